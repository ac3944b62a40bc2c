/*
 * Enumerates why a procedure ended early. Each constant carries a display text, a source name and
 * a quoted explanation. The is-methods test identity, and toString yields the combined message.
 */
package sem.mission.controlles.modelcontroller;

public enum CauseOfProcedureFailure {
    UNKNOWN("Unknown", "", ""),
    EMERGENCY_SITUATION("", "Situation", "\"Perimeter Hit. Emergency Response\""),
    OBSTACLE_AVOIDANCE_FAILURE("Obstacle avoidance failure", "Avoidance Procedure",
            "\"Not enough space to get around the obstacle\"");
    private final String text;
    private final String sourceName;
    private final String explanation;

    CauseOfProcedureFailure(String text, String sourceName, String explanation) {
        this.text = text;
        this.sourceName = sourceName;
        this.explanation = explanation;
    }

    public boolean isCauseUnknown() {
        return this == UNKNOWN;
    }

    public boolean isInterruptedByEmergency() {
        return this == EMERGENCY_SITUATION;
    }

    public boolean isObstacleAvoidanceFailure() {
        return this == OBSTACLE_AVOIDANCE_FAILURE;
    }

    public String getText() {
        return text;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getExplanation() {
        return explanation;
    }

    /**
     * Joins the source name and the explanation, keeping the quotes stored in the constant. For
     * example, OBSTACLE_AVOIDANCE_FAILURE gives Avoidance Procedure: "Not enough space to get
     * around the obstacle".
     */
    public String getMessageText() {
        return sourceName + ": " + explanation + ".";
    }

    @Override
    public String toString() {
        return getMessageText();
    }
}
