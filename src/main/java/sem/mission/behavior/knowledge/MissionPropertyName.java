package sem.mission.behavior.knowledge;

/**
 * Due to the mission specifics and requirements Agent is supplied with a statement regarding the initial knowledge of its
 * mission conditions. This implies that such Mission Knowledge includes properties of the mission and possible states.
 * The following enum defines possible mission property types.
 * Should be appropriately completed if more property types required
 */
public enum MissionPropertyName {
    AGENT_ACTIVITY_STATUS("Agent activity status"),
    AGENT_ROUTE_CONDITION("Agent route condition");

    private final String text;

    private MissionPropertyName(String text) {
        this.text = text;
    }

    public boolean isAgentActivityStatus() {
        return this == AGENT_ACTIVITY_STATUS;
    }

    public boolean isRouteCondition() {
        return this == AGENT_ROUTE_CONDITION;
    }

    @Override
    public String toString() {
        return text;
    }
}
