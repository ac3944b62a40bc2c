package sem.mission.behavior.knowledge;

/**
 * To supply an agent with a statement about the current status or mission property value.
 * The value is initialized at the agent creation by the creator and updated by an agent itself
 * when it receives a corresponding notification from the environment.
 * Will present atomic elements in the mission properties base of the agent
 */
public class MissionStateStatement {
    private final MissionPropertyName missionPropertyName;
    private MissionPropertyState missionPropertyStateValue;

    // The same as AgentStateStatement
    // TODO May use abstract factory to create instances
    public static final MissionStateStatement createInstance(MissionPropertyName missionPropertyName, MissionPropertyState missionPropertyState) {
        return new MissionStateStatement(missionPropertyName, missionPropertyState);
    }

    // The same as AgentStateStatement
    // TODO Place in a high level abstract base of statements
    private MissionStateStatement(MissionPropertyName missionPropertyName, MissionPropertyState missionPropertyStateValue) {
        this.missionPropertyName = missionPropertyName;
        this.missionPropertyStateValue = missionPropertyStateValue;
    }

    public MissionPropertyName getMissionPropertyName() {
        return missionPropertyName;
    }

    public void setMissionPropertyStateValue(MissionPropertyState missionPropertyStateValue) {
        this.missionPropertyStateValue = missionPropertyStateValue;
    }

    public MissionPropertyState getMissionPropertyStateValue() {
        return missionPropertyStateValue;
    }

    public String getStatement() {
        return missionPropertyName.toString() + " " + missionPropertyStateValue.toString();
    }
}
