/*
 * Enumerates causes of an interruption, each holding a readable label that toString returns; each
 * predicate tests this against fixed constants.
 */
package sem.mission.controlles.modelcontroller;

public enum CauseOfInterruption {
	UNKNOWN("Unknown"),
	SYSTEM_RESET("System Reset"),
	REMOTE_OPERATOR("Remote Operator"),
	INTERNAL_TASK("Internal Task"),
	/**
	 * The escaped quotes become literal quote marks in the printed label.
	 */
	EMERGENCY_SITUATION("Situation: \"Perimeter Hit. Emergency Response\""),
	OBSTACLE_IS_ON_THE_ROUTE("Situation: \"Obstacle Is on the Route\""),
	OBSTACLE_AVOIDANCE_FAILURE("Avoidance Procedure: \"Not space to get around the obstacle\".");

	private final String text;

	private CauseOfInterruption(final String text) {
		this.text = text;
	}

	public boolean isCauseUnknown() {
		return this == UNKNOWN;
	}
	
	public boolean isInterruptedByOperator() {
		return this == REMOTE_OPERATOR;
	}

	public boolean isInterruptedByTask() {
		return this == INTERNAL_TASK;
	}
	
	public boolean isInterruptedByEmergency() {
		return this == EMERGENCY_SITUATION;
	}
	
	public boolean isInterruptedByObstacleSituation() {
		return this == OBSTACLE_IS_ON_THE_ROUTE;
	}

	/**
	 * Starts false and ORs in a match for OBSTACLE_IS_ON_THE_ROUTE only, so EMERGENCY_SITUATION
	 * and OBSTACLE_AVOIDANCE_FAILURE both return false here.
	 */
	public boolean isInterruptedBySituation() {
		boolean interruptedBySituation = false;
		interruptedBySituation |= this == OBSTACLE_IS_ON_THE_ROUTE;
		return interruptedBySituation;
	}	
	
	@Override
	public String toString() {
		return text;
	}
}
