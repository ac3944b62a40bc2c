package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.utils.math.MathUtils;

import vw.valgebra.VAlgebra;

/**
 * The controller of the {@link SpaceExplorerModel} which carry out 
 * all head turning operation.
 * 
 */
public class AgentHeadTurningController extends BasicOperationExecutionController<double[]> {

	/**
	 * Angles here are in hundredths of a degree, like the long head angles, so 150 is a normal
	 * step of 1.5 degrees.
	 */
	private final long STEP_ANGLE						= 150;
	/**
	 * Within 300 (3 degrees) of the target, rotation switches to LOW_SPEED_STEP_ANGLE, 0.15
	 * degrees per step.
	 */
	private final long BREAK_CRITERIA					= 300;
	private final long DOUBLE_BREAK_CRITERIA			= 4;
	private final long LOW_SPEED_STEP_ANGLE				= 15;
	/**
	 * A step angle of zero marks the rotation as finished.
	 */
	private final long STOP_CRITERIA					= 0;
	
	// target direction angle of the Agent Head
	private double headTargetDirectionAngle;
	// target direction angle of the Agent Head, in hundredths of a degree
	private long headTargetDirectionAngleAsLong;
	
	/**
	 * Whether target direction angle is assigned.
	 */
	private boolean targetAssigned;

	private int numberOfStepsToMove; 
	private int stepCounter;
	
	private long stepAngle = STEP_ANGLE;
	
	private boolean lowSpeed = false;
	
	// current direction angle of the Agent Head, in hundredths of a degree
	private long headCurrentDirectionAngleAsLong;
	
	
	
	
	/* ===============================================================
	 * START OF INITIALIZING METHODS REGION
	 * =============================================================== */
	
	
	
	/**
	 * Constructs Agent Head Turning Controller.
	 * 
	 * @param spaceExplorerModel the {@link SpaceExplorerModel} to be controlled.
	 */
	AgentHeadTurningController(SpaceExplorerModel spaceExplorerModel) {
		super(spaceExplorerModel);

	}
		
	
	
	/**
	 * Starts the head turning operation by determining the target head direction angle.
	 * 
	 */
	@Override
	void startOperationExecution(AgentOperationRequest<double[], Object> operationRequest) {
		
		// get the requested operation
		AgentOperation requestedOperation = operationRequest.getRequestedOperation();
		
		// if the requested operation is not Head Rotation,
		// go to process the end of operation
		if (!requestedOperation.isHeadRotatingOperation()) {
		    processOperationCompleting();
		    return;
		}
		
		// get the target direction angle
		targetAssigned = operationRequest.isArgumentAssigned();
		
		// if target direction angle is not set,
		// throw exception
		if (!targetAssigned) {
		    throw new RuntimeException("Agent Rotation Controller: Target Direction Angle not provided !");
		}
		
		// Reset for each request. The previous rotation may have left stepAngle at 15, 1 or 0, and
		// a zero step would end the new rotation on its first step.
		stepAngle = STEP_ANGLE;
		lowSpeed = false;

		// assign operation request
		this.agentOperationRequest = operationRequest;
				
		boolean turnHeadLeft = (requestedOperation == AgentOperation.TURN_AGENT_HEAD_LEFT);
		boolean turnHeadStraight = (requestedOperation == AgentOperation.TURN_AGENT_HEAD_STRAIGHT);
		boolean turnHeadRight = (requestedOperation == AgentOperation.TURN_AGENT_HEAD_RIGHT);
		double target = 0;
		double headCurrentDirectionalAngle = spaceExplorerModel.getHeadCurrentDirectionAngle();
		double deltaFromCurrentHeadDirectionAngle = 0;
		      
		actualOperation = requestedOperation;
		
		if (!turnHeadLeft && !turnHeadRight && !turnHeadStraight) {
		    throw new RuntimeException("Unexpected Head Rotation operation !");
        } else {
        	// determine the delta angle from the current head direction.
    		deltaFromCurrentHeadDirectionAngle = operationRequest.getArgument()[0];
    		// Rounded to two decimals so the value converts exactly to hundredths.
    		deltaFromCurrentHeadDirectionAngle = MathUtils.roundDoubleToDoubleWith2DPs(deltaFromCurrentHeadDirectionAngle);
            if (turnHeadLeft) {
                // Left turns are always positive and right turns negative, whatever sign the
                // argument carries.
                deltaFromCurrentHeadDirectionAngle = Math.abs(deltaFromCurrentHeadDirectionAngle);    
            } else if (turnHeadStraight) {	
            	double agentCurrentDirectionAngle = spaceExplorerModel.getCurrentDirectionAngle();
            	double headCurrentDirectionAngle = spaceExplorerModel.getHeadCurrentDirectionAngle();
                double delta = headCurrentDirectionAngle - agentCurrentDirectionAngle;
            	// When head and body already align, this returns early, and neither the request's
            	// actual operation nor the target-assigned flag is set.
            	if (delta==0) {
            		System.out.println("!!!!!!!!!!!!  Request ignored as angle is 0");
            		return;
            	}
            	
            	// bring the opposite of the delta into the range [-180, 180)
            	final double PI3 = 180*3;
            	// Example: a head 30 degrees past the body gives (-30+540)%360-180 = -30, a right
            	// turn back, and a delta of 200 gives 160, a left turn. Java's % keeps the
            	// dividend's sign, and the +540 keeps it positive for any delta below 540.
            	delta = (-delta+PI3)%360-180;
            	deltaFromCurrentHeadDirectionAngle = MathUtils.roundDoubleToDoubleWith2DPs(delta);
        		// A delta of exactly 180 comes out as -180, so a half turn goes right.
        		if (deltaFromCurrentHeadDirectionAngle>0) {
        			actualOperation = AgentOperation.TURN_AGENT_HEAD_LEFT;
        		} else {
        			actualOperation = AgentOperation.TURN_AGENT_HEAD_RIGHT;
        		}
            }
            else if (turnHeadRight) {
                deltaFromCurrentHeadDirectionAngle = -Math.abs(deltaFromCurrentHeadDirectionAngle);
            }

        }
		
		
		deltaFromCurrentHeadDirectionAngle = ModelNavigationAssistant.normalizeDirectionAngle(deltaFromCurrentHeadDirectionAngle);
			
		// target is always relative to current head direction
		target = (headCurrentDirectionalAngle + deltaFromCurrentHeadDirectionAngle);
		target = MathUtils.roundDoubleToDoubleWith2DPs(target);
		// Wraps into (0, 360]: 350+20 = 370 becomes 10, 10-20 = -10 becomes 350, and exactly 0
		// becomes 360.
		if (target>360) {
			target-=360;
		} else	if (target<=0) {
			target = 360-(Math.abs(target));
		}
		
		setHeadTargetDirectionAngle(target);
		// From here on, the current angle is tracked locally from turnAgentHead results rather
		// than read again from the model.
		headCurrentDirectionAngleAsLong = spaceExplorerModel.getHeadCurrentDirectionAngleAsLong();

		// if we want a move across 0
		if (deltaFromCurrentHeadDirectionAngle>0 && headCurrentDirectionAngleAsLong>headTargetDirectionAngleAsLong) {
			// 36000 hundredths is a full turn. Turning left from 350 to 10 degrees, the target
			// 1000 becomes 37000, so its gap to the current 35000 is 2000, the 20 degrees actually
			// turned.
			headTargetDirectionAngleAsLong+=3600*10;
		}
		
		if (deltaFromCurrentHeadDirectionAngle<0 && headCurrentDirectionAngleAsLong<headTargetDirectionAngleAsLong) {
			// This is the mirror case for a right turn across 0. From 10 to 350 degrees, the
			// current 1000 becomes 37000, which is 2000 above the target 35000.
			headCurrentDirectionAngleAsLong+=3600*10;
		}
		
				
		// For TURN_AGENT_HEAD_STRAIGHT this records the resolved left or right turn.
		operationRequest.setActualOperation(actualOperation);

		// mark the target direction as assigned
		spaceExplorerModel.setTargetDirectionalAssigned(true);
	}
	
	
	
	/**
	 * Sets the head target direction angle, rounded to two decimal places,
	 * together with its <code>long</code> representation.
	 * 
	 * @param newHeadTargetDirectionAngle the target direction angle to be set
	 */
	private final void setHeadTargetDirectionAngle(double newHeadTargetDirectionAngle) {
		newHeadTargetDirectionAngle = MathUtils.roundDoubleToDoubleWith2DPs(newHeadTargetDirectionAngle);		
		// After rounding, only 0.0 and -0.0 pass this test, so both are stored as plain 0.
		headTargetDirectionAngle = Math.abs(newHeadTargetDirectionAngle) < 0.01 ? 0 : newHeadTargetDirectionAngle;
		headTargetDirectionAngleAsLong = MathUtils.doubleToLongWith2DPs(headTargetDirectionAngle);
	}

	
	

	/* ===============================================================
	 * END OF INITIALIZING METHODS REGION
	 * =============================================================== */
	
	
	
	
	
	/* ===============================================================
	 * START OF EXECUTING METHODS REGION
	 * =============================================================== */
	
	
	
	/**
	 * Executes the atomic step of the operation.
	 */
	@Override
	boolean executeStep() {
		// if no operation is being executed,
		// return false
		if (!isOperationBeingExecuted()) {
			return false;
		}

		boolean targetReached = doRotation();
		if (targetReached) {
			processOperationCompleting();			
		}
		return targetReached;
	}
	
	
	
	/**
	 * Does head rotation.<br><br>
	 * 
	 * @return whether head rotation is completed.
	 */
	private synchronized boolean doRotation() {

		// Set when the previous step was clamped to a remaining gap of zero.
		if (stepAngle==STOP_CRITERIA) {
			return true;
		}
		
		// a step never goes past the target
		stepAngle = Math.min(stepAngle, Math.abs(headTargetDirectionAngleAsLong-headCurrentDirectionAngleAsLong));
		
		switch (actualOperation) {
		case TURN_AGENT_HEAD_LEFT:
		    // The amount returned by the model, not the requested step, is added to the tracked
		    // angle.
		    headCurrentDirectionAngleAsLong+=spaceExplorerModel.turnAgentHead(stepAngle);
		    break;
		case TURN_AGENT_HEAD_RIGHT:
		    headCurrentDirectionAngleAsLong+=spaceExplorerModel.turnAgentHead(-stepAngle);
		default:
		}		

		spaceExplorerModel.getHeadCurrentDirectionAngleAsLong();
		
		long absDiff = Math.abs(headTargetDirectionAngleAsLong-headCurrentDirectionAngleAsLong); 
		if (absDiff==0) {
			return true;
		}
		
		if (absDiff!=stepAngle && absDiff<STOP_CRITERIA) {
			return true;
		}
		
		// slow down when approaching the target
		if (!lowSpeed && absDiff<=BREAK_CRITERIA) {
			// Entered once per operation. lowSpeed keeps later passes from setting the step back
			// to 15 after it has dropped to 1.
			stepAngle=LOW_SPEED_STEP_ANGLE;
			lowSpeed = true;
		}
		
		// Inside the final 0.15 degrees the head moves one hundredth per step, so a gap of 15 then
		// takes 15 steps.
		if (lowSpeed && absDiff<=LOW_SPEED_STEP_ANGLE) {
			stepAngle=1;
		}
		
		return false;
	}
	
	/**
	 * Does nothing for the head turning operation. 
	 * 
	 */
	@Override
	void cancelCurrentOperation() {
	}
	
	

	/**
	 * Does nothing for the head turning operation. 
	 * 
	 */
	@Override
	void abortOperationExecution() {
	}
	
	
	
	/**
	 * Processes the operation completing.
	 */
	private void processOperationCompleting() {
		completeOperationExecution();		
	}
	
	
	
    /**
     * Finds the angle between the agent direction vector and the head direction vector.
     * 
     * @return the found angle in degrees, within [0, 360)
     */
    private double findAngleBetweenAgentAndHeadDirectionVectors(double[] agentCurrentDirectionVector, double[] headCurrentDirectionVector) {
      double crossProduct = agentCurrentDirectionVector[1] * headCurrentDirectionVector[0] - agentCurrentDirectionVector[0] * headCurrentDirectionVector[1];
      double dotProduct = agentCurrentDirectionVector[0] * headCurrentDirectionVector[0] + agentCurrentDirectionVector[1] * headCurrentDirectionVector[1];
      
      double th = Math.atan2(crossProduct, dotProduct);
      if( th < 0 ){
          th = 2 * Math.PI + th;
      }
      
      return th * (180.0 / Math.PI);
  }
	
	
	
    /**
     * Finds the direction angle from the current location to the target point.
     * 
     * @return the found angle in degrees, within [0, 360)
     */
    private double findDirectionAngleToTheTargetPointFromCurrentLocation(double[] worldTargetLocationVector) {
        double[] currentLocationVector = spaceExplorerModel.getCurrentLocation();

        // find direction vector from the current location to the target point
        double[] selectedDirectionVector = VAlgebra.subVec3(worldTargetLocationVector, currentLocationVector);
      
    double dx = selectedDirectionVector[0];
	double dy = selectedDirectionVector[1];
    double th = Math.atan2(dy, dx);
    
        if( th < 0 ){
            th = 2 * Math.PI + th;
        }
      
      return th * (180.0 / Math.PI);
    }
  
	
	/* ===============================================================
	 * END OF EXECUTING METHODS REGION
	 * =============================================================== */
	
	
	
}
