package sem.mission.state.statedata;

/**
 * Interface representing the contract of clients interested in modifications of the mission state data.
 * By default the client is just notified that the state data has changed.
 */
public interface MissionStateDataChangeListener {

	default void missionStateDataUpdated() {	}
}
