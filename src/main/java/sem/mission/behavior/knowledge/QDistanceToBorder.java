package sem.mission.behavior.knowledge;

/**
 * The type Q distance to border.
 */
public enum QDistanceToBorder {
    UNDEFINED("UNDEFINED", 0),
    FAR("FAR", 20),
    QUITE_CLOSE("QUITE  CLOSE", 16),
    PRETTY_CLOSE("PRETTY  CLOSE", 10),
    VERY_CLOSE("VERY  CLOSE", 6),
    DANGEROUSLY_CLOSE("DANGEROUSLY  CLOSE", 2);

    private final String name;
    private final double threshold;


    /**
     * Instantiates a new Q distance to border.
     *
     * @param name      the name
     * @param threshold the threshold
     */
    QDistanceToBorder(String name, double threshold) {
        this.name = name;
        this.threshold = threshold;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }


    /**
     * Gets threshold.
     *
     * @return the threshold
     */
    public double getThreshold() {
        return threshold;
    }
}
