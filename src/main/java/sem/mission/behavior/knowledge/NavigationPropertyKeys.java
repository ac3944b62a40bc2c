/*
 * Fixed keys for the three border-distance navigation properties, each holding a readable label.
 */
package sem.mission.behavior.knowledge;

public enum NavigationPropertyKeys {
    DISTANCE_TO_THE_FRONT_BORDER("Distance to the front border"),
    DISTANCE_TO_THE_LEFT_BORDER("Distance to the left border"),
    DISTANCE_TO_THE_RIGHT_BORDER("Distance to the right border");

    private final String text;

    NavigationPropertyKeys(String text) {
        this.text = text;
    }

    /**
     * Returns the label, so printing a key gives text such as "Distance to the left border" rather
     * than the constant name.
     */
    @Override
    public String toString() {
        return text;
    }
}
