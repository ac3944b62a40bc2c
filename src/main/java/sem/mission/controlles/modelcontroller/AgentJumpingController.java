package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.SpaceExplorerModel;

import vw.valgebra.VAlgebra;

/**
 * Controller of the jumping operations.
 * 
 * @see BasicOperationExecutionController
 * @see AgentOperationRequest
 * 
 * @see SpaceExplorerModel#jumpSpinAndMoveToThePoint
 */
final class AgentJumpingController
    extends BasicOperationExecutionController<double[]> {

    // =============================================================
    /**
     * Enumeration of all stages of the executing of the jump operation
     * to be carried out by the Controller.  
     */
    private enum ExecutionPhase {
        
        NONE,
        DISAPPEARANCE,        
        JUMPING,
        DISPLAY_PAUSE_ENDED,
        DONE;

        
        private boolean isNone() {
            return this == NONE;
        }


        private boolean isDone() {
            return this == DONE;
        }
        
        
    }
    // =============================================================
    
    
    // =============================================================
    // NONE -> DISAPPEARANCE -> JUMPING -> DISPLAY_PAUSE_ENDED -> DONE -> NONE

    // operation execution stage
    private ExecutionPhase currentExecutionPhase = ExecutionPhase.NONE;    

    /**
     * -1 means no delay is pending.
     */
    private int delayCounter = -1;


    
    /**
     * Constructs Agent Jumping Controller.
     *
     * @param spaceExplorerModel the {@link SpaceExplorerModel} to operate
     * with.
     */
    AgentJumpingController(SpaceExplorerModel spaceExplorerModel) {
        super(spaceExplorerModel);
    }

    
    /**
     * Executes the jumping operation.
     * 
     * @param operationRequest the requested operation.
     */
    @Override
	public void startOperationExecution(
                AgentOperationRequest<double[], Object>
                    operationRequest) {
        
    	this.agentOperationRequest = operationRequest;
        
        actualOperation = operationRequest.getRequestedOperation();
        
        if (   !actualOperation.isJumpSpinAndMoveToThePoint () 
            && !actualOperation.isJumpSpinToTheAngle        ()  
            && !actualOperation.isJumpMoveStraightAhead     () 
        ) {
            // Other operations leave the phase as it is, so no jump phases run for them.
            return;
        }

        // With delays of 2, 2, 10 and 1, the operation completes on the 15th executeStep after
        // start.
        currentExecutionPhase = ExecutionPhase.DISAPPEARANCE;

        setDelay(2);    // 2 cycles
    }

    
    
    /**
     * Executes the step of this Controller.
     * 
     * @return whether current operation is done.
     */
    @Override
	boolean executeStep() {
        if (actualOperation.isNONEOperation ()) {
            return false;
        }
        
        if (currentExecutionPhase.isNone ()) {
            return false;
        }
        
        // While a delay is running, the current phase is not executed.
        boolean stillDelaying = countDownDelay();
        if (stillDelaying) {
            return false;
        }
        
        return executeJumpStep(true);
    }
    

    /**
     * Executes the jumping.
     * 
     * @param executeContinues whether the jumping is continuing
     * @return whether the jump operation is completed
     */
    private final boolean executeJumpStep(boolean executeContinues) {
        switch (currentExecutionPhase) {
        case DISAPPEARANCE: {
            currentExecutionPhase = ExecutionPhase.JUMPING;

            // wait for a moment
            setDelay(2);
            
            return false;        
        }
            
        case JUMPING: {
            double[] targetLocation = null;
            double targetDirectionAngle = 0;
            
            switch (actualOperation) {
            // The facing angle is computed from the location before the jump.
            case  JUMP_SPIN_AND_MOVE_TO_THE_POINT:
                /*
                 * Target location is provided as the operation
                 * argument.
                 */                
                targetLocation = agentOperationRequest.getArgument();
                                
                targetDirectionAngle = 
                    findDirectionAngleToTheTargetPointFromCurrentLocation(targetLocation);
                break;
                        

            // Uses the target location already stored on the model, not the request argument.
            case JUMP_SPIN_TO_THE_ANGLE: {
                /*
                 * Target location is already set as a model property.
                 */ 
                targetLocation = spaceExplorerModel.getTargetLocation();
                targetDirectionAngle = 
                    findDirectionAngleToTheTargetPointFromCurrentLocation(targetLocation);                    
                break;
            }
        
                
            case JUMP_MOVE_STRAIGHT_AHEAD: {
                /*
                 * Target location is provided as the operation
                 * argument.
                 */ 
                targetLocation = agentOperationRequest.getArgument();
                targetDirectionAngle = 0;
                break;
                        
            }
            default:
                break;
            }
              
            // jump spin and move
            spaceExplorerModel.jumpSpinAndMoveToThePoint(targetDirectionAngle, targetLocation);
            // The jump itself is applied in this one step, and the phases after it are only
            // display pauses.
            currentExecutionPhase = ExecutionPhase.DISPLAY_PAUSE_ENDED;
            
            // wait for a moment
            setDelay(10);                     
            
            return false;                
        }    

        
        // finish the current operation and 
        // pass the control to the next operation
        case DISPLAY_PAUSE_ENDED: {
            currentExecutionPhase = ExecutionPhase.DONE;
            
            // A delay of 1 holds back no step, so the next step runs DONE.
            setDelay(1);

            return false;                
        }    
          
              
        case DONE: {
            processJumpOperationCompleting();
            
            // Back to NONE, so further steps return false until the next start.
            currentExecutionPhase = ExecutionPhase.NONE;            
            break;
        }    

            
        case NONE: {
            break;
        }    
        default:
            break;
        }

        // True is returned only after DONE has completed the operation, or from NONE, which
        // executeStep already filters out.
        return true;
    }
    
    
    /**
     * Completes the operation execution. 
     */
    private final void processJumpOperationCompleting() {
        completeOperationExecution();    
    }
    

    /**
     * Sets the number of cycles to be delayed as an action
     * to model jumping and coming back operations.
     * 
     * @param delay the number of cycles to be delayed
     */
    private final void setDelay(int delay) {
        // A delay of n holds back n-1 steps and lets the nth run the phase, e.g. 10 gives 9 idle
        // steps. The delay must be at least 1, because from 0 the counter goes below 0 and keeps
        // delaying.
        delayCounter = delay;
    }
    

    /**
     * Counts down the delay.
     * 
     * @return whether the delay is still running.
     */
    private final boolean countDownDelay() {
        // If no delay is currently set,
        // return FALSE
        if (delayCounter == -1) {
            return false;
        }
        
        // A counter of 2 gives true on the first call (it is then 1) and false on the second,
        // which also clears it to -1.
        if (--delayCounter != 0) {
            return true;            
        }
        
        delayCounter = -1;
        return false;            
    }
    
        
    /**
     * Cancels the operation. 
     * 
     */
    @Override
	final void cancelCurrentOperation() {
        terminateOperationOnExecutionCanceledOrStopped(true);
    }
    
    

    /**
     * Aborts the operation. 
     * 
     */
    @Override
	final void abortOperationExecution() {
        terminateOperationOnExecutionCanceledOrStopped(false);
    }
    
    
    
    
    /**
     * Finds angle to the target point taking into consideration 
     * agents current position and target position.
     * 
     * @return the found angle to the target that agent should be turned on
     */
    private double findDirectionAngleToTheTargetPointFromCurrentLocation(double[] worldTargetLocationVector) {
        
        double[] currentLocationVector = spaceExplorerModel.getCurrentLocation();
        
        // find direction vector from the current location to the target point
        double[] selectedDirectionVector = VAlgebra.subVec3(worldTargetLocationVector, currentLocationVector);
        
        final double dx = selectedDirectionVector[0];
        
        
        final double dy = selectedDirectionVector[1];
        
        
        // Only x and y are used, and the angle runs counterclockwise from the +x axis. For
        // example, dx=0 and dy=-1 give -90 degrees, which is shifted to 270.
        double th = Math.atan2(dy, dx);
        
          if( th < 0 ){
              th = 2 * Math.PI + th;
          }
        
          return th * (180.0 / Math.PI);
    }

}
