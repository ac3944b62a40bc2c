/*
 * Holds the data of one obstacle bypass, shared between ObstacleAvoidanceProcedure and
 * ObstacleAvoidanceAssistance. The start point, route direction and obstacle entity are fixed at
 * creation, and the rest is filled in over the procedure's steps. The procedure reads the answer,
 * sideways move vector and obstacle distance after chooseStartingDirection. It stores the
 * off-route step and unit vectors in its first step, and the crossing step and point before
 * findReturnToTheRoutePoint runs. Arrays are stored and returned as given, with no copying, so a
 * caller that changes an array changes the solution.
 */
package sem.mission.behavior.procedures;

import sem.mission.csysbasedviews.SeCSysLineEntity;

public class SuggestedSolution {
	private  final double[ ] bypassStartingPoint;
	private final SeCSysLineEntity obstacleReferenceEntity;
	/**
	 * This is the same array object the procedure fills with the route direction; no copy is made
	 * here.
	 */
	private final double [] routeDirectionUnitVector; 
	private double obstacleOrientationAngle; 
	private Answer suggestedAnswer;
	private double[] agentMoveVector;
	private double distanceFromAgentToObstacle;
	private double[ ] pointAfterObstacleIsCrossed;
	private double[ ] obstacleCrossingStepVector ;
	private double[] movingOffRouteStepVector;
	private double [ ] movingOffRouteUnitVector;
	/**
	 * This is the only way to create an instance, since the constructor is private; the other
	 * fields stay null or 0.0 until set.
	 */
	public static SuggestedSolution createSuggestedSolution(double[ ] bypassStartingPoint, 
			double [] routeDirectionUnitVector,  SeCSysLineEntity obstacleReferenceEntity) {
		return new SuggestedSolution (bypassStartingPoint, routeDirectionUnitVector, obstacleReferenceEntity);
	}
	private SuggestedSolution (double[ ] bypassStartingPoint, double [] routeDirectionUnitVector, SeCSysLineEntity obstacleReferenceEntity) {
		this.bypassStartingPoint = bypassStartingPoint;
		this.routeDirectionUnitVector = routeDirectionUnitVector;
		this.obstacleReferenceEntity = obstacleReferenceEntity;
	}
	public double[ ] getBypassStartingPoint( ) {
		return bypassStartingPoint;
	}

	public SeCSysLineEntity getObstacleReferenceEntity(){
		return obstacleReferenceEntity;
	}
	public double [] getRouteDirectionUnitVector() {
		return routeDirectionUnitVector;
	}
	public double getObstacleOrientationAngle() {
		return obstacleOrientationAngle;
	}
	public void setObstacleOrientationAngle(double obstacleOrientationAngle) {
		this.obstacleOrientationAngle = obstacleOrientationAngle;
	}
	/**
	 * Null until set; the procedure calls answerIsSpinToTheLeft and answerIsSpinToTheRight on it,
	 * so it has to be set before the procedure's first step reads it.
	 */
	public Answer getSuggestedAnswer() {
		return suggestedAnswer;
	}
	public void setSuggestedAnswer(Answer suggestedAnswer) {
		this.suggestedAnswer = suggestedAnswer;
	}
	public double[] getAgentMoveVector() {
		return agentMoveVector;
	}
	public void setAgentMoveVector(double[] agentMoveVector) {
		this.agentMoveVector = agentMoveVector;
	}
	public double getDistanceFromAgentToObstacle() {
		return distanceFromAgentToObstacle;
	}
	public void setDistanceFromAgentToObstacle(double distanceFromAgentToObstacle) {
		this.distanceFromAgentToObstacle = distanceFromAgentToObstacle;
	}
	public double[ ] getPointAfterObstacleIsCrossed( ) {
		return pointAfterObstacleIsCrossed;
	}
	/**
	 * Set by the procedure from the planned target point plus the crossing step, not from a
	 * measured location.
	 */
	public void setPointAfterObstacleIsCrossed(double[ ] pointAfterObstacleIsCrossed) {
		this.pointAfterObstacleIsCrossed = pointAfterObstacleIsCrossed;
	}
	public double[ ] getObstacleCrossingStepVector() {
		return obstacleCrossingStepVector;
	}
	public void setObstacleCrossingStepVector(double[ ] obstacleCrossingStepVector) {
		this.obstacleCrossingStepVector = obstacleCrossingStepVector;
	}
	public double[] getMovingOffRouteStepVector() {
		return movingOffRouteStepVector;
	}
	public void setMovingOffRouteStepVector(double[] movingOffRouteStepVector) {
		this.movingOffRouteStepVector = movingOffRouteStepVector;
	}
	public double [ ] getMovingOffRouteUnitVector( ) {
		return movingOffRouteUnitVector;
	}
	public void setMovingOffRouteUnitVector(double [ ]movingOffRouteUnitVector) {
		this.movingOffRouteUnitVector = movingOffRouteUnitVector;
	}
}
