package sem.mission.behavior;

public enum ModelPropertyName {
    OBSTACLE_LOCATION_ON_FRONT_VIEW("Obstacle location on front view"),
    DISTANCE_FROM_AGENT_TO_OBSTACLE("Distance from Agent to the Obstacle");

    // variable holding the text representation of the data
    private final String text;

    /**
     * Constructor
     *
     * @param text the text to be associated with the particular property name
     */
    ModelPropertyName(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
