/*
 * Runs agent operations one at a time, driven by a Swing timer that ticks every 30 ms. Each
 * AgentOperation is mapped to the controller that performs it. A request is taken from the shared
 * ModelOperationRequestQueue and handed to its controller, and each later tick calls that
 * controller's executeStep until it reports completion. Each tick also refreshes GPS status,
 * navigation state, border distances, world happenings and, while the agent moves or rotates, the
 * sensors. When an operation completes, the next queued request is started or the timer stops. A
 * manually activated forward or backward move has its requested distance replaced by a step chosen
 * from how close the border is, and the distances before and after the move are reported when it
 * ends.
 */
package sem.mission.controlles.modelcontroller;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import sem.appui.controller.AgentOperationRequest;
import sem.infrastructure.AgentBorderAttributes;
import sem.infrastructure.AgentBordersDescriptor;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.behavior.happenings.WorldHappeningsGenerator;
import sem.mission.behavior.knowledge.QAndANavigationAssistant;
import sem.mission.behavior.knowledge.QDistanceToBorder;
import sem.mission.controlles.modelcontroller.interfaces.ModelSensor;
import sem.mission.explorer.model.NavigationalState;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.utils.math.MathUtils;

/**
 * Holds the current request, operation and controller, which the timer tick, the start path and
 * the cancel and abort methods all share. A non-null currentOperationExecutionController means an
 * operation is in progress.
 */
class AgentOperationExecutor {
    private final AgentMovingController            agentMovingController;
    private final AgentHeadTurningController       agentHeadTurningController;
    private final AgentRotatingController          agentRotatingController;
    private final AgentJumpingController           agentJumpingController;
    private final AntennaController                antennaController;
    private final AgentIdlingController            agentIdlingController;
    private final AgentTransmissionController      agentTransmissionController;
    private final WorldSpaceResizingController     worldSpaceResizingController;
    private final InstantOperationsController      instantOperationsController;

    private final List<ModelSensor>               sensors;

    /**
     * Several operations share one controller instance; for example, every rotation and track
     * operation goes to agentRotatingController. An operation with no entry here makes
     * startOperationExecution throw.
     */
    private final Map<AgentOperation, BasicOperationExecutionController>
        operationToControllerMap = new HashMap<>();
    private final ModelController                  modelController;
    private final SpaceExplorerModel               spaceExplorerModel;

    private final ModelOperationRequestQueue       modelOperationRequestQueue;
    private       AgentOperationRequest<double[], Object>
                                                   currentOperationRequest;
    /**
     * Kept after the controller is cleared, because the completion message in execStep reads it on
     * the tick the operation finishes.
     */
    private       AgentOperation                   currentRequestedOperation;

    /**
     * While this is null, execStep ignores ticks and processOperationEnqueuedIfCurrentlyIdling may
     * start a new request.
     */
    private       BasicOperationExecutionController
                                                   currentOperationExecutionController;

    /**
     * A value of -1 means no border-based step was computed for the current move.
     * updateMotionRequestDistance sets it to the rounded raw border distance, and
     * showDistanceAfterOperationCompleted resets it to -1.
     */
    private       double                           distanceBeforeMove = -1;
    /**
     * The rounded step chosen for a manual move; it is only used in the completion message.
     */
    private       double                           distanceToMove     = -1;

    /**
     * Reused on every tick: it is cleared and then refilled by QAndANavigationAssistant while the
     * agent moves or rotates.
     */
    private final AgentBordersDescriptor  agentBordersDescriptor;

    /**
     * javax.swing.Timer delivers ticks on the event dispatch thread. A tick does nothing while the
     * engine is not started or is paused, but the timer keeps running, so isExecutionRunning stays
     * true during a pause.
     */
    private final Timer executionTickTimer = new Timer(30, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (!modelController.engineStarted  ||  modelController.isPaused()) {
                return;
            }
            execStep();
        }
    });


    /**
     * Builds one controller per kind of operation, registers each for the operations it performs,
     * and reads the model's sensors once.
     */
    AgentOperationExecutor(ModelController modelController, SpaceExplorerModel spaceExplorerModel) {
        this.agentBordersDescriptor = AgentBordersDescriptor.createAgentBordersDescriptor();
        this.modelController      = modelController;
        this.spaceExplorerModel   = spaceExplorerModel;
        this.modelOperationRequestQueue = ModelOperationRequestQueue.getModelOperationRequestQueue();
        this.agentIdlingController  = new AgentIdlingController();
        this.operationToControllerMap
            .put(AgentOperation.IDLE, agentIdlingController);

        this.worldSpaceResizingController = new WorldSpaceResizingController(spaceExplorerModel);
        this.operationToControllerMap
            .put(AgentOperation.CHANGE_WORLD_SPACE, worldSpaceResizingController);

        this.agentMovingController  = new AgentMovingController(spaceExplorerModel);
        this.operationToControllerMap
            .put(AgentOperation.MOVE_FORWARD, agentMovingController);
        this.operationToControllerMap
            .put(AgentOperation.MOVE_BACKWARD, agentMovingController);
        this.operationToControllerMap
            .put(AgentOperation.MOVE_TO_THE_POINT, agentMovingController);

        this.agentHeadTurningController = new AgentHeadTurningController(spaceExplorerModel);

        this.operationToControllerMap
            .put(AgentOperation.TURN_AGENT_HEAD_LEFT, agentHeadTurningController);
        this.operationToControllerMap
            .put(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, agentHeadTurningController);
        this.operationToControllerMap
            .put(AgentOperation.TURN_AGENT_HEAD_RIGHT, agentHeadTurningController);

        this.agentRotatingController = new AgentRotatingController(spaceExplorerModel);
        this.operationToControllerMap
            .put(AgentOperation.SPIN_TO_THE_LEFT, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.SPIN_TO_THE_RIGHT, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.LEFT_TRACK_FORWARD, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.LEFT_TRACK_BACKWARD, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.RIGHT_TRACK_FORWARD, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.RIGHT_TRACK_BACKWARD, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.SPIN_TO_THE_POINT, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.SPIN_TO_THE_ANGLE, agentRotatingController);
        this.operationToControllerMap
            .put(AgentOperation.SPIN_TO_THE_DELTA, agentRotatingController);

        this.agentJumpingController = new AgentJumpingController(spaceExplorerModel);
        this.operationToControllerMap
            .put(AgentOperation.JUMP_SPIN_AND_MOVE_TO_THE_POINT, agentJumpingController);
        this.operationToControllerMap
            .put(AgentOperation.JUMP_SPIN_TO_THE_ANGLE, agentJumpingController);
        this.operationToControllerMap
            .put(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, agentJumpingController);

        this.antennaController = new AntennaController(spaceExplorerModel);
        this.operationToControllerMap
            .put(AgentOperation.EXPAND_ANTENNA, antennaController);
        this.operationToControllerMap
            .put(AgentOperation.COLLAPSE_ANTENNA, antennaController);

        // The transmission controller receives the same antennaController instance that is
        // registered for the antenna operations.
        this.agentTransmissionController = new AgentTransmissionController(spaceExplorerModel, antennaController);
        this.operationToControllerMap
            .put(AgentOperation.TRANSMIT_REPORT, agentTransmissionController);

        this.instantOperationsController = new InstantOperationsController(spaceExplorerModel);
        this.operationToControllerMap
                .put(AgentOperation.SHOW_OBSTACLE, instantOperationsController);
        this.operationToControllerMap
                .put(AgentOperation.HIDE_OBSTACLE, instantOperationsController);

        this.operationToControllerMap
                .put(AgentOperation.ADD_AD_HOC_OBSTACLE, instantOperationsController);
        this.operationToControllerMap
                .put(AgentOperation.REMOVE_AD_HOC_OBSTACLE, instantOperationsController);

        this.sensors = spaceExplorerModel.getAllSensors();
    }


    /**
     * Starts a request only when the executor is idle: the queue holds exactly one request, no
     * controller is current, and the timer is stopped. If the queue holds zero or several
     * requests, the method returns without starting anything. While an operation runs, execStep
     * takes later requests as each operation completes.
     */
    final void processOperationEnqueuedIfCurrentlyIdling() {
        int operationsInQueue = modelOperationRequestQueue.getQueueSize();
        if (operationsInQueue != 1) {
            // currently this is not a situation when an operation can be started
            return;
        }

        // if there is an operation currently attempting to be executed
        // no new operation can be started
        if (currentOperationExecutionController != null) {
            return;
        }

        // if the executionTickTimer is running it is also an indication
        // that last operation is not finished yet
        if (isExecutionRunning()) {
            return;
        }

        // exactly one operation is enqueued and nothing is being executed:
        // this queued operation has to be started here

        AgentOperationRequest
            agentOperationRequest = modelOperationRequestQueue.takeNextOperationRequest();

        // Removes the single queued request and starts it, which also starts the timer.
        startOperationExecution(agentOperationRequest);
    }


    /**
     * The order of steps matters. The request fields are set before the controller lookup, the
     * manual move distance is adjusted before the controller sees the request, and the timer is
     * started last so the first tick finds the controller set. This method is called from both the
     * idle path and execStep.
     */
    private final void startOperationExecution(AgentOperationRequest<double[], Object> operationRequest) {

        spaceExplorerModel.hideAgentDirectionVector();

        spaceExplorerModel.hideFrontDistanceVector();
        spaceExplorerModel.hideLeftSideDistanceVector();
        spaceExplorerModel.hideRightSideDistanceVector();

        // a previously assigned controller may still be set here; it is simply replaced below
        if (currentOperationExecutionController != null) {
        }

        currentOperationRequest = operationRequest;
        currentRequestedOperation = operationRequest.getRequestedOperation();

        currentOperationExecutionController =
            operationToControllerMap.get(currentRequestedOperation);
        // An operation with no registered controller throws a RuntimeException with no message; by
        // then the current request and operation fields have already been replaced.
        if (currentOperationExecutionController == null) {
            throw new RuntimeException();
        }

        // specific handling of "Move Forward" / "Move Backward" operations:
        // if this operation was activated manually we need to read the distance
        // to the border and calculate step based on the proximity of the border

        if ((currentRequestedOperation.isMoveForwardOperation()  ||
             currentRequestedOperation.isMoveBackwardOperation()   )  &&
            (currentOperationRequest.isManuallyActivatedOperation()  )     ) {
            double distance = currentOperationRequest.getArgument()[0];
            // Replaces the requested distance with a step computed from the border distance in the
            // direction of travel. The call also fills distanceBeforeMove and distanceToMove for
            // the completion message.
            distance = updateMotionRequestDistance(currentRequestedOperation.isMoveForwardOperation());
            // A new one-element array is stored on the same request object that is passed to the
            // controller below, so the controller starts with the adjusted distance.
            currentOperationRequest.setArgument(new double[] {distance});
        }

        // operation request that is currently being executed needs to be communicated to the model controller

        modelController.setCurrentlyExecutedModelMotionOperationRequest(currentOperationRequest);

        currentOperationExecutionController.startOperationExecution(operationRequest);

        SemEventDistributor.sendOperationEvent(SemEventDistributor.EventId.OPERATION_ACTIVATED);

        executionTickTimer.start();
    }


    final boolean isExecutionRunning() {
        // True from the moment an operation starts until the queue runs empty or the operation is
        // cancelled or aborted, including while paused.
        return executionTickTimer.isRunning();
    }


    /**
     * Delegates to the rotating controller, which holds the target angle used by the point, angle
     * and delta spin operations.
     */
    final boolean isTargetDirectionAssigned() {
        return agentRotatingController.isTargetDirectionAssigned();
    }


    final double getTargetDirection() {
        return agentRotatingController.getTargetAngle();
    }


    /**
     * Runs one tick. It advances the operation, refreshes the derived state and, on completion,
     * reports the result and moves on to the next queued request or stops the timer.
     */
    private final void execStep() {
        if (currentOperationExecutionController == null) {
            return;
        }

        // Returns true on the tick that finishes the current operation.
        boolean isOperationCompleted = currentOperationExecutionController.executeStep();

        // The GPS status is refreshed on every tick, whatever the operation is.
        GPS.getInstance().updateStatus();  //  refresh status for the current agent position

        // These flags are read after the step, so the refreshes below reflect the agent's state
        // after this tick's change.
        final boolean moveOperationInProgress   = agentMovingController.isOperationBeingExecuted();
        final boolean rotateOperationInProgress = agentRotatingController.isOperationBeingExecuted();

        NavigationPropertyStateUpdater
         .updateNavigationPropertyState(moveOperationInProgress, rotateOperationInProgress);

        // Border distances and the permanent-obstacle probe are recomputed only while the agent's
        // position or heading can be changing.
        if (moveOperationInProgress   ||  rotateOperationInProgress) {
            agentBordersDescriptor.clearDescription();
            QAndANavigationAssistant.getDistanceToAllBorders(agentBordersDescriptor);
            spaceExplorerModel.probeIfPermanentObstacleCanBeShown();
        }

        if (isOperationCompleted) {
            spaceExplorerModel.hideAgentDirectionVector();
            // The completion message is shown before the mission check and the sensor simulation,
            // and before the controller is cleared.
            showDistanceAfterOperationCompleted(currentRequestedOperation);
        }

        WorldHappeningsGenerator.checkMissionStatusAndGenerate();

        // Runs on the completion tick as well, but simulates the sensors only if a move or
        // rotation is still reported as in progress.
        simulateSensors();

        if (!isOperationCompleted) {
            return;
        }

        // while an operation's execution is finished -
        // attempt to start next enqueued operation - if any

        System.gc();

        // The controller is cleared before the next request is taken, so startOperationExecution
        // begins from a clean state. If the queue is empty, the timer stops, which lets
        // processOperationEnqueuedIfCurrentlyIdling start the next request later.
        currentOperationExecutionController = null;

        AgentOperationRequest
                agentOperationRequest = modelOperationRequestQueue.takeNextOperationRequest();

        // A null result means the queue is empty.
        if (agentOperationRequest != null) {
            startOperationExecution(agentOperationRequest);
        } else {
            executionTickTimer.stop();
        }
    }


    /**
     * Reports the border distance after an operation completes. For forward and backward moves it
     * uses the front or rear border. For any other operation movingForward stays true, so the
     * front border is reported. Every distance shown has 4.0 subtracted and is rounded to two
     * decimals; for example, a raw distance of 25.678 is shown as 21.68.
     */
    private final void showDistanceAfterOperationCompleted(AgentOperation completedOperation) {
        AgentBorderAttributes agentBorderAttributes;

        double                numericDistanceToTheBorder;
        Direction             directionTowardTheBorder;
        QDistanceToBorder     qDistanceToBorder;

        boolean movingForward = true;

        if (completedOperation.isMoveForwardOperation()  ||
            completedOperation.isMoveBackwardOperation()   ) {

            movingForward = completedOperation.isMoveForwardOperation();
            agentBorderAttributes =
                    QAndANavigationAssistant.getDistanceFromAgentToFrontOrRearBorder(movingForward);

            numericDistanceToTheBorder = agentBorderAttributes.getNDistanceToTheBorder();
            directionTowardTheBorder   = agentBorderAttributes.getDirectionTowardTheBorder();
            qDistanceToBorder          = agentBorderAttributes.getQDistanceToTheBorder();

            numericDistanceToTheBorder =
                    MathUtils.roundDoubleToDoubleWith2DPs(numericDistanceToTheBorder
                            - 4.0);

            // A negative value means no border-based step was computed for this move, so only the
            // final distance is shown; otherwise the before, move and after values are shown.
            if (distanceBeforeMove < 0) {
                AdfOneLineMessageManager
                        .showCenteredInfoMessage("Operation" +
                                "  \"" + (movingForward ? "Moving Forward" : "Moving Backwaed") + "\"" +
                                "  completed." + "    " +
                                "Direction \"" + directionTowardTheBorder + "\"." + "    " +
                                "Distance from Agent's front to the border" + ":  " +
                                numericDistanceToTheBorder + "." + "    " +
                                "Estimate:  " + qDistanceToBorder.getName() + ".");
            } else {
                AdfOneLineMessageManager
                        .showCenteredInfoMessage("Operation" +
                                "  \"" + (movingForward ? "Moving Forward" : "Moving Backwaed") + "\"" +
                                "  completed." + "    " +
                                "Direction \"" + directionTowardTheBorder + "\"." + "    " +
                                "Distance from Agent's front to the border" + ":" +
                                " " + "before" + ":  " +
                                (distanceBeforeMove - 4.0) +
                                "    " + "move" + ":  " +
                                distanceToMove +
                                "    " + "after" + ":  " +
                                numericDistanceToTheBorder + "." + "    " +
                                "Estimate:  " + qDistanceToBorder.getName() + ".");
            }

            // Resets the sentinel so that the next move without a computed step shows the short
            // message.
            distanceBeforeMove = -1;

            return;
        }

        // This is reached for every operation other than a forward or backward move.
        agentBorderAttributes =
                QAndANavigationAssistant.getDistanceFromAgentToFrontOrRearBorder(movingForward);

        numericDistanceToTheBorder = agentBorderAttributes.getNDistanceToTheBorder();
        directionTowardTheBorder   = agentBorderAttributes.getDirectionTowardTheBorder();
        qDistanceToBorder          = agentBorderAttributes.getQDistanceToTheBorder();

        numericDistanceToTheBorder =
            MathUtils.roundDoubleToDoubleWith2DPs(numericDistanceToTheBorder
                                                  - 4.0);

        // The "Operation ... completed." prefix is left out when the operation name is empty.
        AdfOneLineMessageManager
            .showCenteredInfoMessage((completedOperation.getOperationName().length() != 0  ?
                                                 ("Operation:" +
                                                  "  \"" + completedOperation.getOperationName() + "\"" +
                                                  "  completed." + "    "     ):
                                                 "") +
                    "Direction \"" + directionTowardTheBorder + "\"." +
                    "    " + "Distance from Agent's front to the border"
                                                  + ":  " +
                    numericDistanceToTheBorder + "." +
                    "    " + "Estimate:  " +
                    qDistanceToBorder.getName() + ".");

        distanceBeforeMove = -1;
    }


    private final void printStateAfterStepExecution() {
        boolean isLeftFrontSensorTriggered  = spaceExplorerModel.isLeftFrontSensorTriggered();
        boolean isRightFrontSensorTriggered = spaceExplorerModel.isRightFrontSensorTriggered();

        NavigationalState navigationalState = spaceExplorerModel.getNavigationalState();
        Direction currentDirection =
            ModelNavigationAssistant
                      .convertDirectionAngleToDirection(navigationalState.getCurrentDirectionAngle());
    }


    /**
     * Each sensor in the list from the model is simulated once per qualifying tick.
     */
    private final void simulateSensors() {
        if (!agentMovingController.isOperationBeingExecuted()    &&
            !agentRotatingController.isOperationBeingExecuted()     ) {
            // sensors are simulated only while the agent moves or rotates
            return;
        }

        for (ModelSensor modelSensor: sensors) {
            modelSensor.simulate();
        }
    }


    /**
     * Stops the timer first, so no tick runs during the cancellation. Requests still in the queue
     * are left there.
     */
    final void cancelCurrentOperation() {
        executionTickTimer.stop();

        if (currentOperationExecutionController == null) {
            return;
        }

        // The field is cleared before the controller's cancel runs, so any tick or nested call
        // during the cancellation sees no current operation.
        BasicOperationExecutionController
                currentOperationExecutionControllerCopy = currentOperationExecutionController;
        currentOperationExecutionController = null;

        currentOperationExecutionControllerCopy.cancelCurrentOperation();
    }


    /**
     * Stops the timer and asks the current controller to abort. A controller that reports
     * isNONEOperation is cleared and then a RuntimeException with an empty message is thrown,
     * without calling abortOperationExecution.
     */
    final void abortExecutedOperation() {
        executionTickTimer.stop();

        if (currentOperationExecutionController == null) {
            return;
        }

        if (currentOperationExecutionController.isNONEOperation()) {
            System.out.println("Agent Operation Executor:    A B O R T I N G  Operation controller "
                    + currentOperationExecutionController.getClass().getSimpleName() + "  is inactive");

            currentOperationExecutionController = null;
            throw new RuntimeException("");
        }

        currentOperationExecutionController.abortOperationExecution();

        currentOperationExecutionController = null;
    }


    /**
     * Queries the front border when moving forward and the rear border otherwise. It stores the
     * rounded raw distance in distanceBeforeMove and the rounded step in distanceToMove, shows the
     * planned move, and returns the unrounded step. For example, a border distance of 30.0 and a
     * step of 10.0 give a residual of 30.0 - 10.0 - 4.0 = 16.0.
     */
    private final double updateMotionRequestDistance(boolean movingForward) {
        final AgentBorderAttributes agentBorderAttributes =
                QAndANavigationAssistant.getDistanceFromAgentToFrontOrRearBorder(movingForward);

        final double numericDistanceToTheBorder = agentBorderAttributes.getNDistanceToTheBorder();
        final Direction directionTowardTheBorder = agentBorderAttributes.getDirectionTowardTheBorder();
        final QDistanceToBorder qDistanceToBorder = agentBorderAttributes.getQDistanceToTheBorder();

        // This value is stored without the 4.0 offset; the completion message subtracts it when
        // displaying.
        this.distanceBeforeMove =
             MathUtils.roundDoubleToDoubleWith2DPs(numericDistanceToTheBorder);

        // calculate the step value

        final double stepToMove = calculateStepDistance(qDistanceToBorder, numericDistanceToTheBorder);
        this.distanceToMove = MathUtils.roundDoubleToDoubleWith2DPs(stepToMove);

        double restOfTheDistanceToTheBorder = numericDistanceToTheBorder
                - stepToMove
                - 4.0;

        restOfTheDistanceToTheBorder = MathUtils.roundDoubleToDoubleWith2DPs(restOfTheDistanceToTheBorder);

        AdfOneLineMessageManager
                .showCenteredInfoMessage("Operation" +
                        "  \"" + (movingForward ? "Moving Forward" : "Moving Backwaed") + "\"." + "    " +
                        "Direction \"" + directionTowardTheBorder + "\".    " +
                        "Distance to move:  " + stepToMove + ".    Estimate:  " +
                        qDistanceToBorder.getName() + ".   " +
                        "Residual distance to the border after move:  " +
                        restOfTheDistanceToTheBorder);

        return stepToMove;
    }


    /**
     * Walks the thresholds from FAR down. At each level, if subtracting that level's threshold
     * from the distance leaves more than the next lower threshold, that level's threshold is the
     * step. With thresholds of, say, FAR 20 and QUITE_CLOSE 10, a distance of 35 leaves 15, which
     * exceeds 10, so the step is 20. The difference is rounded to two decimals before each
     * comparison.
     */
    private final double calculateStepDistance(QDistanceToBorder distanceToABorder, double numericDistanceToABorder) {
        double restOfDistanceToTheBorder = numericDistanceToABorder - QDistanceToBorder.FAR.getThreshold();
        restOfDistanceToTheBorder = MathUtils.roundDoubleToDoubleWith2DPs(restOfDistanceToTheBorder);
        if (restOfDistanceToTheBorder > QDistanceToBorder.QUITE_CLOSE.getThreshold()) {
            return QDistanceToBorder.FAR.getThreshold();
        }

        restOfDistanceToTheBorder =
                numericDistanceToABorder - QDistanceToBorder.QUITE_CLOSE.getThreshold();
        restOfDistanceToTheBorder =
                MathUtils.roundDoubleToDoubleWith2DPs(restOfDistanceToTheBorder);
        if (restOfDistanceToTheBorder > QDistanceToBorder.PRETTY_CLOSE.getThreshold()) {
            return QDistanceToBorder.QUITE_CLOSE.getThreshold();
        }

        restOfDistanceToTheBorder =
                numericDistanceToABorder - QDistanceToBorder.PRETTY_CLOSE.getThreshold();
        restOfDistanceToTheBorder =
                MathUtils.roundDoubleToDoubleWith2DPs(restOfDistanceToTheBorder);
        if (restOfDistanceToTheBorder > QDistanceToBorder.VERY_CLOSE.getThreshold()) {
            return QDistanceToBorder.PRETTY_CLOSE.getThreshold();
        }
        
        restOfDistanceToTheBorder =
                numericDistanceToABorder - QDistanceToBorder.VERY_CLOSE.getThreshold();
        restOfDistanceToTheBorder =
                MathUtils.roundDoubleToDoubleWith2DPs(restOfDistanceToTheBorder);
        if (restOfDistanceToTheBorder > QDistanceToBorder.DANGEROUSLY_CLOSE.getThreshold()) {
            return QDistanceToBorder.VERY_CLOSE.getThreshold();
        }
        // This is the fallback when no level leaves enough room; it is returned whatever the
        // remaining distance, including zero or a negative value.
        return QDistanceToBorder.DANGEROUSLY_CLOSE.getThreshold();
    }

}
