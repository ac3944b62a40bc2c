package sem.mission.state.statedata;

import java.awt.Component;
import java.util.concurrent.CopyOnWriteArrayList;

import sem.appui.controller.AppActionResponseListener;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.csysbasedviews.SeCSysLineEntity;

/**
 * Singleton class representing the state data of the mission: the agent's state flags, updated from
 * distributed mission and exploration events, and the obstacle perception data of the front view monitor.
 */
public class MissionStateData {
	
	private static MissionStateData							missionStateData									= new MissionStateData();
	public static MissionStateData getInstance() {
		return missionStateData;
	}
	
	/**
	 * List of interested listeners  of the change of state data.
	 */
	private final CopyOnWriteArrayList<MissionStateDataChangeListener> 	missionStateDataChangeListeners						= new CopyOnWriteArrayList<MissionStateDataChangeListener>();

	/**
	 * The listener which listens to the mission app events of group {@link SemEventDistributor.EventGroupId#MISSION_EVENT}.
	 */
	private static EventDistributionAdapter<Boolean, AppActionResponseListener> missionEventDistributionListener = new EventDistributionAdapter<Boolean, AppActionResponseListener>() {
		@Override
		public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent, Boolean status, AppActionResponseListener appActionResponseListener) {
			// Re-dispatch the event to the appropriate state data's interested client object:
			missionStateData.processAppActionResponse(eventId, sourceComponent, status, appActionResponseListener);
		}
	};

	/**
	 * The listener which listens to the mission app events of group {@link SemEventDistributor.EventGroupId#EXPLORATION_EVENT}.
	 */
	private static EventDistributionAdapter<Boolean, AppActionResponseListener> explorationEventDistributionListener = new EventDistributionAdapter<Boolean, AppActionResponseListener>() {
		@Override
		public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent, Boolean status, AppActionResponseListener appActionResponseListener) {
			// Re-dispatch the event to the appropriate state data's interested client object:
			missionStateData.processAppActionResponse(eventId, sourceComponent, status, appActionResponseListener);
		}
	};
	
	/**
	 * Registration of distributed events interested by this class. 
	 */
	static {
		SemEventDistributor.addEventDistributionListener(
				SemEventDistributor.EventGroupId.MISSION_EVENT, 
				missionEventDistributionListener);
		SemEventDistributor.addEventDistributionListener(
				SemEventDistributor.EventGroupId.EXPLORATION_EVENT, 
				explorationEventDistributionListener);
	}
	
	/**
	 * The kernel of this object - the place where the value of agent's
	 * state's data are stored.
	 */
	private static boolean									powerOn;
	private static boolean									explorationStarted;
	private static boolean									obstacleCreated;
	
	private SeCSysLineEntity obstacleReferenceEntity;
	private int[] obstacleLocationProperties;
	private String obstacleVisibilityPattern;
	
	MissionStateData() {}

	/**
	 * Responsible for processing events coming from distributed app action responses
	 * and updating the state data accordingly.
	 * @param eventId
	 * @param sourceComponent
	 * @param status
	 * @param appActionResponseListener
	 */
	private final void processAppActionResponse(SemEventDistributor.EventId eventId, Component sourceComponent, Boolean status,
			AppActionResponseListener appActionResponseListener) {
		switch (eventId) {
		case POWER:
			powerOn = status;
			break;
		case EXPLORATION_STARTED:
			explorationStarted = true;
			break;
		case EXPLORATION_STOPPED:
			explorationStarted = false;
			break;
			
		case OBSTACLE_CREATED:
			obstacleCreated = true;
			break;
			
		case OBSTACLE_REMOVED:
			obstacleCreated = false;
			break;
		
		default:
			break;
		}
	}
	
	public final boolean isPowerOn() {
		return powerOn;
	}
	
	public final boolean isExplorationStarted() {
		return explorationStarted;
	}
	
	public final boolean isObstacleCreated() {
		return obstacleCreated;
	}
	
	/**
	 * Obstacle perception data of the agent's front view monitor.
	 */
	public SeCSysLineEntity getObstacleReferenceEntity() {
		return obstacleReferenceEntity;
	}

	public int[] getObstacleLocationProperties() {
		return obstacleLocationProperties;
	}
	
	public final String getAgentFrontViewMonitorContentPerception() {
		return obstacleVisibilityPattern;
	}

	public final void setAgentFrontViewMonitorContentPerception(
			SeCSysLineEntity obstacleReferenceEntity,
			int[] obstacleLocationProperties, String obstacleVisibilityPattern) {
		
		this.obstacleReferenceEntity = obstacleReferenceEntity;
		this.obstacleLocationProperties = obstacleLocationProperties;
		this.obstacleVisibilityPattern = obstacleVisibilityPattern;
	}
}
