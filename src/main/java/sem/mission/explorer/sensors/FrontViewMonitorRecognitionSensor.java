/*
 * Watches the front view monitor perception held in the MissionStateData singleton and reports an
 * obstacle to the ModelController when it first comes into the agent's path. Each simulate call
 * reads the reference entity, location properties and pattern, and stops early when the properties
 * or the pattern is null. doPatternRecognition tests the location at index 2 and the dispersion at
 * index 3 against the recognition rule fields. It keeps situationDetected as a latch, so an event
 * fires only on entering the situation and a resolved message shows only on leaving it.
 */
package sem.mission.explorer.sensors;

import adf.onelinemessage.AdfOneLineMessageManager;

import sem.infrastructure.MclnEvent;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.controlles.modelcontroller.interfaces.ModelSensor;
import sem.mission.csysbasedviews.SeCSysLineEntity;
import sem.mission.state.statedata.MissionStateData;

public class FrontViewMonitorRecognitionSensor implements ModelSensor {

	/**
	 * Latch kept across simulate calls: it is true from the call that first detects the situation
	 * until a call finds the situation gone.
	 */
	private boolean situationDetected;

	@Override
	public void simulate() {

		SeCSysLineEntity obstacleReferenceEntity = MissionStateData.getInstance().getObstacleReferenceEntity();
		int[] obstacleLocationProperties = MissionStateData.getInstance().getObstacleLocationProperties();
		String obstacleLocationPattern = MissionStateData.getInstance().getAgentFrontViewMonitorContentPerception();

		// No situation to recognize
		if (obstacleLocationProperties == null || obstacleLocationPattern == null) {
			return;
		}

		// True only on the first call of a run of detections; later calls with the obstacle still
		// ahead return false and fire nothing.
		boolean attentionIsNeeded = doPatternRecognition(obstacleReferenceEntity, obstacleLocationProperties,
				obstacleLocationPattern);

		if (attentionIsNeeded) {

			// Information about the pattern

			int scrPnt1 = obstacleLocationProperties[4];
			int scrPnt2 = obstacleLocationProperties[5];
			int scrWidth = obstacleLocationProperties[6];
			int leftInd = obstacleLocationProperties[0];
			int rightInd = obstacleLocationProperties[1];
			int location = obstacleLocationProperties[2];
			int dispersion = obstacleLocationProperties[3];
			
			// Report obstacle detected
			fireObstacleDetectedEvent(obstacleReferenceEntity);
		}

		return;
	}

	/**
	 * Does the pattern recognition
	 * @param obstacleReferenceEntity 
	 * @param obstacleLocationProperties 
	 * @param obstacleLocationPattern 
	 * @return whether attention is needed
	 */
	private boolean doPatternRecognition(SeCSysLineEntity obstacleReferenceEntity, int[] obstacleLocationProperties, String obstacleLocationPattern) {
		boolean generateDetectionEvent = false;

		// Throw the attention needed event if and only if the situation is changing
		int location = obstacleLocationProperties[2];
		int dispersion = obstacleLocationProperties[3];
		// Example: location 15 with dispersion 25 passes both rules, while location 15 with
		// dispersion 20 fails the spread rule and takes the else branch.
		if (isObstacleOnTheWayOfAgent(location) && isObstacleInFrontOfAgent(dispersion)) {
			if (!situationDetected) {
				AdfOneLineMessageManager.showCenteredInfoMessage("Front View Monitor Recognition Sensor: ATTENTION NEEDED ! ");
				generateDetectionEvent = true;
				situationDetected = true;
			}
		}
		else {
			if (situationDetected) {
				AdfOneLineMessageManager.showCenteredInfoMessage("Front View Monitor Recognition Sensor: Situation resolved ! ");
				situationDetected = false;
			}
		}

		return generateDetectionEvent;
	}
	
	/* ----------------- Recognition rules ----------------- */
	
	int CENTER_LOCATION = 15;
	
	/**
	 * The location window runs from 5 to 25, exclusive at both ends, so a location of exactly 5 or
	 * 25 does not count as on the agent's way.
	 */
	int CENTER_LOWER_DEVIATION = CENTER_LOCATION - 10;
	int CENTER_UPPER_DEVIATION = CENTER_LOCATION + 10;
	
	int OBSTACLE_SPREAD_IN_MONITOR = 10;
	int SPREAD_LOWER_DEVIATION = OBSTACLE_SPREAD_IN_MONITOR - 10;
	int SPREAD_UPPER_DEVIATION = OBSTACLE_SPREAD_IN_MONITOR + 10;
	
	private boolean isObstacleOnTheWayOfAgent(int location) {
		if ((CENTER_LOWER_DEVIATION < location) && (location < CENTER_UPPER_DEVIATION)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean isObstacleInFrontOfAgent(int dispersion) {
		// Strict comparison against 20, so a dispersion of exactly 20 does not count as in front.
		if (dispersion > SPREAD_UPPER_DEVIATION) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/* ----------------------------------------------------- */
	
	/**
	 * Fires an event which indicates that an obstacle has been detected by the sensor.
	 */
	private void fireObstacleDetectedEvent(SeCSysLineEntity obstacleReferenceEntity) {
		// The reference entity is passed along as the event's payload.
		MclnEvent mclnEvent = new MclnEvent<SeCSysLineEntity>(
				5, 
				"Front View Monitor Recognition Sensor", 
				obstacleReferenceEntity);
		ModelController.getInstance().processSensorEvent(mclnEvent);
	}
}
