/*
 * Drives an agent around an obstacle as a chain of motion operations, issuing one per completed
 * step. executeProcedure stores the interrupted request and the lifecycle listener, then starts by
 * backing up. Each time the model controller reports an operation done, the shared listener calls
 * executeNextStep, which issues the operation for nextStep and advances it. The steps turn and
 * move off the route, turn and cross past the obstacle, rejoin the route and head on in the
 * original direction. Geometry from the first step is kept in fields and in a SuggestedSolution
 * for the later steps.
 */
package sem.mission.behavior.procedures;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.CauseOfProcedureFailure;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.csysbasedviews.SeCSysLineEntity;

import vw.valgebra.VAlgebra;

public class ObstacleAvoidanceProcedure extends BehaviorControlProcedure {
	private static final boolean ROTATE_AROUND_AGENT_CENTER = true;

	/**
	 * AGENT_RADIUS plus SAFETY_GAP, 8.0 in all, is the clearance added both to the sideways move
	 * and to the crossing distance; OBSTACLE_DEPTH adds nothing while it is 0.0.
	 */
	private static double AGENT_RADIUS = 6.0;
	private static double BACKUP_DISTANCE = 4.0; // to move the agent after detecting an obstacle 
	private static double SHORT_SAFETY_GAP = 1.0 ; // absolute minimum CLEARANCE
	private static double SAFETY_GAP = 2.0 ; // normal CLEARANCE
	private static double OBSTACLE_WIDTH = 2.0 ;
	private static double OBSTACLE_DEPTH = 0.0 ;

	private enum ExecutionStep
	{
		SPIN_TO_MOVE_ALONG_THE_OBSTACLE(""), 
		MOVE_ALONG_THE_OBSTACLE(""),
		TURN_TO_CROSS_THE_OBSTACLE(""),
		MOVE_TO_CROSS_THE_OBSTACLE(""),
		TURN_TO_INTERRUPTED_ROUTE(""),
		MOVE_TO_ORIGINAL_ROUT(""),
		TURN_TO_RESTOR_ORIGUNAL_DIRECTION(""),
		MOVE_ALONG_ORIGINAL_DIRECTION(""),
		LAST_STEP_EXECUTED("");
		
		private final String text;
		
		ExecutionStep(String text){
	     this.text = text;
	   }
		private boolean isLastStepExecuted() {
			return this == LAST_STEP_EXECUTED;
		}
	}


	/**
	 * This one listener is passed with every motion operation of a step, so each completion
	 * advances the chain by exactly one step.
	 */
	private final AgentOperationResponseListener operationExecutionListener =  new AgentOperationResponseListener() {

		@Override
		public void operationExecuted( AgentOperationRequest agentOperationRequest ) {
			// While steps remain, the next operation is issued from inside this callback.
			if (!nextStep.isLastStepExecuted())
				executeNextStep();
			else
			{
				// The listener is copied before the field is cleared, so the notification still
				// reaches it while the procedure drops its reference.
				ProcedureLifeCycleListener listener = procedureLifeCycleListener;			
				startingAngle = 0.00;
				procedureLifeCycleListener= null;
				listener.procedureExecuted();
			}
		}

		@Override
		public void operationExecutionAborted( AgentOperationRequest agentOperationRequest ) {
			// An abort of any operation issued with this listener ends the whole procedure, and no
			// further steps are issued.
			ProcedureLifeCycleListener listener = procedureLifeCycleListener;			
			startingAngle = 0.00;
			procedureLifeCycleListener= null; 
			listener.procedureAborted(agentOperationRequest);
		}
	};
	private final ModelController modelController = ModelController.getInstance();
	private double[ ] bypassingStartingPoint;
	private SeCSysLineEntity obstacleReferenceEntity;
	private SuggestedSolution suggestedSolution;
	private double startingAngle;
	private boolean leftBypassingMethodSelected;
	private AgentOperationRequest providedOperationRequest;
	private ProcedureLifeCycleListener procedureLifeCycleListener;
	private ExecutionStep nextStep;
	/**
	 * Filled in place at the first step with the route direction from before the detour, and
	 * reused at the last step to rejoin that heading; the SuggestedSolution holds this same array.
	 */
	private final double[ ] routeDirectionUnitVector = new double [] {0.0, 0.0, 0.0};
	private double[ ] movingOffRouteStepVector;
	private double distanceFromAgentToObstacle;
	private double[ ] movingOffRoutUnitVector;
	private double[ ] bypassingTargetPoint = new double [3];
	private double distanceToMoveBeyondTheObstacle;
	private double[ ] obstacleCrossingStepVector = new double [3];
	private double[ ] returnToTheRoutPoint;
	private double[] finalStepDestinationPoint;
	
	@Override
	void executeProcedure(AgentOperationRequest agentOperationRequest, ProcedureLifeCycleListener procedureLifeCycleListener) {
		providedOperationRequest = agentOperationRequest;
		this.procedureLifeCycleListener = procedureLifeCycleListener;
		doTheAvoidance();
	}
	/**
	 * Backs up BACKUP_DISTANCE (4.0) first; the completion of that move triggers the first
	 * geometry step.
	 */
	void doTheAvoidance() {
		double [] distanceArgument = {BACKUP_DISTANCE} ;
		modelController.executeMotionOperation(AgentOperation.MOVE_BACKWARD, distanceArgument, operationExecutionListener);
		nextStep = ExecutionStep.SPIN_TO_MOVE_ALONG_THE_OBSTACLE;
	}
	/**
	 * A negative angle turns the head left, a positive one turns it right, and exactly 0.0
	 * straightens it; only the magnitude is passed as the argument.
	 */
	private void activateHeadTurnOperation(double deltaAngle, AgentOperationResponseListener operationResponseListener) {
		if (deltaAngle < 0.0) {
			// turn left
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_LEFT, new double [] { Math.abs(deltaAngle) }, operationResponseListener);
		}else if (deltaAngle > 0.0) {
			// turn Right
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_RIGHT, new double [] { Math.abs(deltaAngle) }, operationResponseListener);
		}else if (deltaAngle == 0.0) {
			// look straight ahead
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double [] {0.0}, operationResponseListener);
		}
	}	
	/**
	 * Handles the step named by nextStep: it issues one motion operation with
	 * operationExecutionListener and sets nextStep to the following step, so the listener's next
	 * callback runs that step.
	 */
	private void executeNextStep() {	
		double [] distanceArgument = {0.0, 0.0, 0.0};
		switch( nextStep) {
		case SPIN_TO_MOVE_ALONG_THE_OBSTACLE: 
			// Snapshot of the agent's pose after backing up; the location becomes the start of the
			// detour.
			startingAngle = spaceExplorerModel.getCurrentDirectionAngle();
			bypassingStartingPoint = spaceExplorerModel.getCurrentLocation();
			
			spaceExplorerModel.getCurrentDirectionUnitVector(routeDirectionUnitVector);
			// The request's interruption source must be a SeCSysLineEntity, or this cast throws
			// ClassCastException.
			obstacleReferenceEntity = ((SeCSysLineEntity) providedOperationRequest.getSourceOfInterruption());
			suggestedSolution = SuggestedSolution.createSuggestedSolution(bypassingStartingPoint, routeDirectionUnitVector, obstacleReferenceEntity);
			// The assistance picks the side to bypass; the answer, the sideways move vector and
			// the distance to the obstacle are read from the solution it returns.
			suggestedSolution = ObstacleAvoidanceAssistance.chooseStartingDirection(suggestedSolution);
			Answer suggestedAnswer = suggestedSolution.getSuggestedAnswer();
			leftBypassingMethodSelected =  suggestedAnswer.answerIsSpinToTheLeft();
			
			distanceFromAgentToObstacle = suggestedSolution.getDistanceFromAgentToObstacle();
			double[] movingOffRoutVector = suggestedSolution.getAgentMoveVector();
			
			movingOffRoutUnitVector = VAlgebra. normalizeVec3( movingOffRoutVector);
			// The sideways move is lengthened by 8.0 along its own direction: a move vector
			// (3,4,0) of length 5 has unit (0.6,0.8,0), extension (4.8,6.4,0) and step
			// (7.8,10.4,0), length 13.
			double[] extensionVector = VAlgebra.scaleVec3(SAFETY_GAP + AGENT_RADIUS, movingOffRoutUnitVector) ;
			movingOffRouteStepVector = VAlgebra.addVec3(movingOffRoutVector, extensionVector);
			bypassingTargetPoint = VAlgebra.addVec3( bypassingStartingPoint, movingOffRouteStepVector);
			suggestedSolution.setMovingOffRouteStepVector(movingOffRouteStepVector);
			suggestedSolution.setMovingOffRouteUnitVector(movingOffRoutUnitVector);
			
			// Forward distance for the crossing; with the obstacle 5.0 away this is 5.0 + 0.0 +
			// 2.0 + 6.0 = 13.0.
			distanceToMoveBeyondTheObstacle = distanceFromAgentToObstacle + OBSTACLE_DEPTH + SAFETY_GAP + AGENT_RADIUS;
			modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_POINT, bypassingTargetPoint, operationExecutionListener);
			nextStep = ExecutionStep.MOVE_ALONG_THE_OBSTACLE;
			Answer agentDirectionFound = suggestedSolution.getSuggestedAnswer();
			// Spinning right turns the head 90 to the left, and otherwise 90 to the right; the
			// head turn gets no listener, so its completion does not advance the steps.
			double headRotationDirection = (agentDirectionFound.answerIsSpinToTheRight())? -90.0 : 90.0;
			activateHeadTurnOperation(headRotationDirection, null);
			break;
		case MOVE_ALONG_THE_OBSTACLE:
			modelController.executeMotionOperation(AgentOperation.MOVE_TO_THE_POINT, bypassingTargetPoint, operationExecutionListener);		
			nextStep = ExecutionStep.TURN_TO_CROSS_THE_OBSTACLE;
			break;
		case TURN_TO_CROSS_THE_OBSTACLE:
			double[] angle ;
			// The sign of the quarter turn follows the chosen side: -90 after a left bypass, +90
			// after a right one.
			if (leftBypassingMethodSelected)
				angle = new double [] { -90.0 };
			else
				angle = new double [] { 90.0 };
			modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA,angle, operationExecutionListener);	
			nextStep = ExecutionStep.MOVE_TO_CROSS_THE_OBSTACLE;
			break;
		case MOVE_TO_CROSS_THE_OBSTACLE:
			// check that the agent can move straight beyond the obstacle
			if(ObstacleAvoidanceAssistance.canAgentMoveForwardToTheGivenDistance(distanceToMoveBeyondTheObstacle).answerIsNo()) {
				// If the way ahead is not clear for the full crossing distance, the request is
				// marked failed and reported incomplete; no operation is issued, so no further
				// callback comes and the chain stops here.
				providedOperationRequest.setCauseOfProcedureFailure(CauseOfProcedureFailure.OBSTACLE_AVOIDANCE_FAILURE);
				procedureLifeCycleListener.procedureIncomplete(providedOperationRequest);
				return;
			}
			distanceArgument = new double[] {distanceToMoveBeyondTheObstacle} ;	
			modelController.executeMotionOperation(AgentOperation.MOVE_FORWARD, distanceArgument, operationExecutionListener);			
			nextStep = ExecutionStep.TURN_TO_INTERRUPTED_ROUTE;
			break;
		case TURN_TO_INTERRUPTED_ROUTE: 
			double[] obstacleCrossingDirectionUnitVector = {0.0, 0.0, 0.0};
			// The crossing vector uses the heading measured now and the planned distance, and it
			// is added to the planned target point rather than to a measured location.
			spaceExplorerModel.getCurrentDirectionUnitVector(obstacleCrossingDirectionUnitVector);
			obstacleCrossingStepVector = VAlgebra.scaleVec3(distanceToMoveBeyondTheObstacle,obstacleCrossingDirectionUnitVector);
			double[] pointAfterObstacleIsCrossed = VAlgebra.addVec3( bypassingTargetPoint, obstacleCrossingStepVector);
			suggestedSolution.setObstacleCrossingStepVector(obstacleCrossingStepVector);
			suggestedSolution.setPointAfterObstacleIsCrossed(pointAfterObstacleIsCrossed);
			
			// findReturnToTheRoutePoint can read the crossing step and point because they were
			// stored in the solution just before this call.
			returnToTheRoutPoint = ObstacleAvoidanceAssistance.findReturnToTheRoutePoint(suggestedSolution);
			modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_POINT, returnToTheRoutPoint, operationExecutionListener);
			nextStep = ExecutionStep.MOVE_TO_ORIGINAL_ROUT;
			break;
		case MOVE_TO_ORIGINAL_ROUT:
			modelController.executeMotionOperation(AgentOperation.MOVE_TO_THE_POINT, returnToTheRoutPoint , operationExecutionListener);
			nextStep = ExecutionStep.TURN_TO_RESTOR_ORIGUNAL_DIRECTION;
			break;
		case TURN_TO_RESTOR_ORIGUNAL_DIRECTION:
			double restoredAngle = 0;
			// A value of 0.0 straightens the head, undoing the 90-degree turn from the first step;
			// again no listener is passed.
			activateHeadTurnOperation(restoredAngle, null);
			double distanceToMoveAlongTheRout = 6.0;
			// The final point lies 6.0 along the original route direction from the return point;
			// direction (1,0,0) and return point (10,2,0) give (16,2,0).
			double[] alongTheRoutStepVector = VAlgebra.scaleVec3(distanceToMoveAlongTheRout, this.routeDirectionUnitVector); 
			finalStepDestinationPoint = VAlgebra.addVec3( returnToTheRoutPoint, alongTheRoutStepVector);
			modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_POINT, finalStepDestinationPoint, operationExecutionListener);
			nextStep = ExecutionStep.MOVE_ALONG_ORIGINAL_DIRECTION;
			break;
		case MOVE_ALONG_ORIGINAL_DIRECTION:
			modelController.executeMotionOperation(AgentOperation.MOVE_TO_THE_POINT, finalStepDestinationPoint, operationExecutionListener);
			// The callback after this move sees LAST_STEP_EXECUTED and reports procedureExecuted.
			nextStep = ExecutionStep.LAST_STEP_EXECUTED;
			break;
		default:
			break;
		}
	}
}
