/*
 * Accepts motion, test, manual and emergency requests, wraps each in an AgentOperationRequest,
 * puts it on the request queue and then prompts the AgentOperationExecutor, which takes up queued
 * work only when it is idle. The executor records the request it is running through
 * setCurrentlyExecutedModelMotionOperationRequest. Sensor events and aborts act on that recorded
 * request: they clear the queue and then cancel or abort the executor's work. Mission events from
 * the distributor set engineStarted on POWER and reset the explorer model on a simulation reset.
 */
package sem.mission.controlles.modelcontroller;

import java.awt.Component;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.MclnEvent;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.mclncontroller.SemMclnController;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * The entry point of all agent operations: requests are queued and then executed
 * one at a time by the {@link AgentOperationExecutor}. The requester's listener is
 * told when its request is executed, interrupted or aborted.
 */
public final class ModelController {

    /**
     * Event codes carried by an MclnEvent. Code 1 comes from the front touch sensors and marks the
     * front side in the border emergency. Code 5 is an obstacle seen ahead. Any other code, such
     * as the rear sensors' 2, goes down the border emergency path as a rear touch.
     */
    private static final int FRONT_TOUCH_SENSOR_EVENT = 1;
    private static final int FRONT_VIEW_RECOGNITION_SENSOR_EVENT = 5;

    /**
     * Created eagerly when the class loads, so the constructor's listener registration happens on
     * first use of the class.
     */
    private static final ModelController modelController = new ModelController();

    public static ModelController getInstance() {
        return modelController;
    }

    // the executor runs operations only while the engine is started (power on)
    boolean engineStarted;
    private boolean paused;

    private final ModelOperationRequestQueue modelOperationRequestQueue =
        ModelOperationRequestQueue.getModelOperationRequestQueue();
    private final AgentOperationExecutor agentOperationExecutor;
    private final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();

    // the request being executed keeps its ENQUEUED status until the execution ends
    private AgentOperationRequest<double[], Object> currentlyExecutedRequest;

    /**
     * Runs whenever a mission-group event is distributed. Only the two event ids tested below have
     * any effect; every other id is ignored.
     */
    private final EventDistributionAdapter<Boolean, Object> missionEventDistributionListener =
        new EventDistributionAdapter<Boolean, Object>() {
            @Override
            public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent,
                                                  Boolean value, Object callbackListener) {
                // POWER carries the new on/off state, which is copied into engineStarted as it
                // arrives.
                if (eventId == SemEventDistributor.EventId.POWER) {
                    engineStarted = value;
                } else if (eventId == SemEventDistributor.EventId.SIMULATION_CANCELED_AND_RESET_TO_INITIAL_POSITION
                        && Boolean.TRUE.equals(value)) {
                    // The model is reset only when the event value is TRUE; a FALSE or null value
                    // leaves the model as it is.
                    spaceExplorerModel.resetModel();
                }
            }
        };

    /**
     * The executor is built before the listener is registered, and it is given this controller and
     * the shared explorer model.
     */
    private ModelController() {
        agentOperationExecutor = new AgentOperationExecutor(this, spaceExplorerModel);
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
                                                         missionEventDistributionListener);
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Sensor handling and abort read this field. The abort path sets it back to null itself.
     */
    void setCurrentlyExecutedModelMotionOperationRequest(AgentOperationRequest<double[], Object> operationRequest) {
        currentlyExecutedRequest = operationRequest;
    }

    /**
     * For IDLE the argument must be an Integer, otherwise the cast throws ClassCastException.
     * Example: 2500 becomes 2.5. Every other operation passes its argument through unchanged.
     */
    public <DT> void executeMotionOperation(AgentOperation operation, DT argument,
                                           AgentOperationResponseListener operationResponseListener) {
        // IDLE callers give milliseconds, the idling controller takes seconds
        Object requestArgument = operation == AgentOperation.IDLE ? ((Integer) argument) / 1000.0 : argument;
        executeRequest(AgentOperationRequest.createAgentMotionRequest("", operation, requestArgument,
                                                                      null, operationResponseListener));
    }

    /**
     * The same path as above, but the caller names the effector instead of leaving the ID blank.
     */
    public void executeMotionOperation(String effectorID, AgentOperation operation, double[] argument,
                                       AgentOperationResponseListener operationResponseListener) {
        executeRequest(AgentOperationRequest.createAgentMotionRequest(effectorID, operation, argument,
                                                                      null, operationResponseListener));
    }

    /**
     * The test flag is set before the request is enqueued, so the request is already marked when
     * the executor picks it up.
     */
    public void executeMotionTestOperation(AgentOperation operation, double[] argument,
                                           AgentOperationResponseListener operationResponseListener) {
        AgentOperationRequest operationRequest =
            AgentOperationRequest.createAgentMotionRequest("", operation, argument, null, operationResponseListener);
        operationRequest.setTest();
        executeRequest(operationRequest);
    }

    /**
     * The int is widened into a one-element array, so 90 becomes {90.0}, and the call goes through
     * the double[] overload.
     */
    public void executeMotionTestOperation(AgentOperation operation, int argument,
                                           AgentOperationResponseListener operationResponseListener) {
        executeMotionTestOperation(operation, new double[]{argument}, operationResponseListener);
    }

    /**
     * Executes the operation named as the event of a manual control.
     */
    public void processManuallyInvolvedExecution(SemEventDistributor.EventId eventId, double[] argument,
                                                 AgentOperationResponseListener operationResponseListener) {
        // The event id and the operation are matched by constant name. When no AgentOperation
        // shares the event's name, nothing is queued and the listener is never told anything.
        for (AgentOperation operation : AgentOperation.values()) {
            if (operation.name().equals(eventId.name())) {
                executeRequest(AgentOperationRequest.createManuallyDefinedAgentMotionRequest(operation, argument,
                                                                          null, operationResponseListener));
                return;
            }
        }
    }

    /**
     * Queues an operation of the emergency response ahead of all other waiting operations.
     */
    public void executeEmergencyOperation(String emergencyRequestUID, AgentOperation operation, double[] argument,
                                          AgentOperationResponseListener operationResponseListener) {
        // The executor is prompted after the enqueue, as in executeRequest. If it is busy, the
        // emergency request waits at the head of the queue.
        modelOperationRequestQueue.enqueueEmergencyOperationRequest(
            AgentOperationRequest.createAgentEmergencyRequest(emergencyRequestUID, operation, argument,
                                                              null, operationResponseListener));
        agentOperationExecutor.processOperationEnqueuedIfCurrentlyIdling();
    }

    /**
     * The request is enqueued before the executor is prompted, so an idle executor finds it when
     * it looks at the queue.
     */
    private void executeRequest(AgentOperationRequest operationRequest) {
        modelOperationRequestQueue.enqueueOperationRequest(operationRequest);
        agentOperationExecutor.processOperationEnqueuedIfCurrentlyIdling();
    }

    /**
     * Stops the executed operation when a sensor reports an obstacle on the route (event 5)
     * or a touch of the world border (event 1 front, 2 rear).
     */
    public void processSensorEvent(MclnEvent mclnEvent) {
        // The field is copied to a local so that the checks and the interruption below all work on
        // the same request.
        AgentOperationRequest interruptedRequest = currentlyExecutedRequest;
        // Nothing happens when no request is running, when the running one has already ended, or
        // when it is an emergency operation. Emergency operations are never interrupted by
        // sensors.
        if (interruptedRequest == null || !interruptedRequest.isRequestEnqueued() ||
            interruptedRequest.isEmergencyOperation()) {
            return;
        }
        // An obstacle stops only forward moves. Rotations and other operations go on, and the
        // method returns either way.
        if (mclnEvent.getEventCode() == FRONT_VIEW_RECOGNITION_SENSOR_EVENT) {
            AgentOperation operation = interruptedRequest.getRequestedOperation();
            if (operation.isMoveForwardOperation()) {
                interruptedRequest.setCauseOfInterruption(CauseOfInterruption.OBSTACLE_IS_ON_THE_ROUTE);
                // The event data is recorded as the thing that caused the stop.
                interruptedRequest.setSourceOfInterruption(mclnEvent.getEventData());
                stopCurrentOperation();
            }
            return;
        }
        // Any code other than 5 is treated as a border touch. The request is marked as an
        // emergency, stopped, and then handed over with frontSensors set to true only for code 1.
        interruptedRequest.setCauseOfInterruption(CauseOfInterruption.EMERGENCY_SITUATION);
        stopCurrentOperation();
        processEndOfSpaceEmergency(mclnEvent.getEventCode() == FRONT_TOUCH_SENSOR_EVENT, interruptedRequest);
    }

    /**
     * The queue is cleared before the cancellation, so no waiting request is left for the executor
     * to start afterwards.
     */
    private void stopCurrentOperation() {
        modelOperationRequestQueue.clearQueue();
        agentOperationExecutor.cancelCurrentOperation();
    }

    /**
     * Hands the request stopped at the world border to the emergency response controller.
     */
    private void processEndOfSpaceEmergency(boolean frontSensors, AgentOperationRequest interruptedRequest) {
        SemMclnController.getInstance().processEndOfSpaceEmergency(frontSensors, interruptedRequest);
    }

    /**
     * Drops the waiting operations and aborts the executed one.
     */
    public void abortCurrentOperationAsAgentActivityAborted() {
        // Waiting requests are dropped even when nothing is running.
        modelOperationRequestQueue.clearQueue();
        AgentOperationRequest abortedRequest = currentlyExecutedRequest;
        // The field is cleared before the abort. When the running request has already ended, only
        // the queue is cleared.
        currentlyExecutedRequest = null;
        if (abortedRequest != null && abortedRequest.isRequestEnqueued()) {
            // The cause is set before the executor aborts, so whatever reads the request after the
            // abort sees SYSTEM_RESET.
            abortedRequest.setCauseOfInterruption(CauseOfInterruption.SYSTEM_RESET);
            agentOperationExecutor.abortExecutedOperation();
        }
    }

    /**
     * Delegates to the explorer model. restoreCurrentState below is the matching call.
     */
    public void saveCurrentState() {
        spaceExplorerModel.saveCurrentState();
    }

    public void restoreCurrentState() {
        spaceExplorerModel.restoreCurrentState();
    }
}
