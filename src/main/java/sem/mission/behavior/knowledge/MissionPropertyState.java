package sem.mission.behavior.knowledge;

/**
 * Due to the mission specifics and requirements Agent is supplied with a statement regarding the initial knowledge of its
 * mission conditions. This implies that such Mission Knowledge includes properties of the mission and possible states.
 * The following enum defines possible mission property states.
 * Should be appropriately completed if more property types required
 */
public enum MissionPropertyState {
    AGENT_OPERATION_INTERRUPTED("Agent operation interrupted"),
    OBSTACLE_IS_ON_THE_ROUTE("Obstacle detected on the route");

    private final String text;

    public boolean isAgentActivityInterrupted() {
        return this == AGENT_OPERATION_INTERRUPTED;
    }

    public boolean isObstacleOnTheWay() {
        return this == OBSTACLE_IS_ON_THE_ROUTE;
    }

    private MissionPropertyState(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
