package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * Base class of all controllers executing agent operations step by step.
 * The {@link AgentOperationExecutor} starts an operation and then calls
 * {@link #executeStep()} on each tick until it returns true.
 *
 * @param <T> type of the operation argument
 */
public abstract class BasicOperationExecutionController<T> {

    protected final SpaceExplorerModel spaceExplorerModel;

    protected AgentOperationRequest<T, Object> agentOperationRequest;

    protected AgentOperation actualOperation = AgentOperation.NONE;

    BasicOperationExecutionController(SpaceExplorerModel spaceExplorerModel) {
        this.spaceExplorerModel = spaceExplorerModel;
    }

    abstract void startOperationExecution(AgentOperationRequest<T, Object> operationRequest);

    /**
     * Executes one step of the operation.
     *
     * @return true when the operation is completed with this step
     */
    abstract boolean executeStep();

    /**
     * Stops the operation: its requester hears it interrupted.
     */
    void cancelCurrentOperation() {
        terminateOperationOnExecutionCanceledOrStopped(true);
    }

    /**
     * Aborts the operation: its requester hears it aborted.
     */
    void abortOperationExecution() {
        terminateOperationOnExecutionCanceledOrStopped(false);
    }

    boolean isOperationBeingExecuted() {
        return !actualOperation.isNONEOperation();
    }

    boolean isNONEOperation() {
        return actualOperation.isNONEOperation();
    }

    /**
     * Ends the operation successfully and notifies the requester.
     */
    void completeOperationExecution() {
        AgentOperationRequest<T, Object> operationRequest = agentOperationRequest;
        actualOperation = AgentOperation.NONE;
        agentOperationRequest = null;
        if (operationRequest == null) {
            return;
        }
        operationRequest.setRequestExecutedSuccessfully();
        operationRequest.callResponseCallBackListener();
    }

    /**
     * Ends the operation before its completion and notifies the requester.
     *
     * @param canceled true when the operation is stopped, false when it is aborted
     */
    void terminateOperationOnExecutionCanceledOrStopped(boolean canceled) {
        if (isNONEOperation()) {
            return;
        }
        cleanupExecution();
        AgentOperationRequest<T, Object> operationRequest = agentOperationRequest;
        actualOperation = AgentOperation.NONE;
        agentOperationRequest = null;
        if (operationRequest == null) {
            return;
        }
        if (canceled) {
            operationRequest.setOperationStopped();
        } else {
            operationRequest.setOperationAborted();
        }
        operationRequest.callResponseCallBackListener();
    }

    /**
     * Brings the controlled parts back to their initial state when an operation is terminated.
     */
    protected void cleanupExecution() {
    }
}
