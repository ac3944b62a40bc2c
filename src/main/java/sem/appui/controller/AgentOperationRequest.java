/*
 * Builds agent operation requests and reports their outcome to an optional response listener. The
 * three factories differ only in the source string and the two flags they pass to the shared
 * GenericRequest constructor. Status and cause of interruption are set on the request elsewhere
 * through the GenericRequest setters. callResponseCallBackListener reads them to choose exactly
 * one listener method, and callResponseListenerEmergencyResolved forwards emergency resolution
 * only for emergency-interrupted requests.
 */
package sem.appui.controller;

import sem.mission.controlles.modelcontroller.AgentOperation;

public class AgentOperationRequest<DT, DS> extends GenericRequest<AgentOperation, DT, DS> {

    /**
     * May be null; both callback methods then return without doing anything.
     */
    private AgentOperationResponseListener operationResponseListener;


    /**
     * Factory method for creating "agent movement" request for operation status
     * leading to manually defined movement.
     *
     */
    public static final <DT, DS> AgentOperationRequest createManuallyDefinedAgentMotionRequest(AgentOperation operation,
                                                                                               DT targetValue,
                                                                                               RequestExecutionListener requestExecutionListener,
                                                                                               AgentOperationResponseListener agentOperationResponseListener) {
        // A manual request carries an empty string as its source, sets the manual flag true and
        // leaves the emergency flag false.
        return new AgentOperationRequest("", operation, targetValue, true, false,
                                         requestExecutionListener, agentOperationResponseListener);
    }

    /**
     * Factory method for creating "agent movement" request.
     *
     */
    public static final <DT, DS> AgentOperationRequest createAgentMotionRequest(String operationSource,
                                                                                AgentOperation operation,
                                                                                DT targetValue,
                                                                                RequestExecutionListener requestExecutionListener,
                                                                                AgentOperationResponseListener agentOperationResponseListener) {
        // operationSource fills the emergencyRequestUID slot, so getEmergencyRequestUID returns it
        // even though the emergency flag stays false.
        return new AgentOperationRequest(operationSource, operation, targetValue, false, false,
                                         requestExecutionListener, agentOperationResponseListener);
    }

    /**
     * Factory method for creating "emergency agent" request.
     *
     */
    public static final <DT, DS> AgentOperationRequest createAgentEmergencyRequest(String emergencyRequestUID,
                                                                                   AgentOperation operation,
                                                                                   DT targetValue,
                                                                                   RequestExecutionListener requestExecutionListener,
                                                                                   AgentOperationResponseListener agentOperationResponseListener) {
        // This is the only factory that sets the emergency flag to true.
        return new AgentOperationRequest(emergencyRequestUID, operation, targetValue, false, true, requestExecutionListener,
                                         agentOperationResponseListener);
    }



    private AgentOperationRequest(String emergencyRequestUID, AgentOperation operation, DT targetValue,
                                  boolean manuallyActivatedOperation, boolean emergencyOperation,
                                  RequestExecutionListener requestExecutionListener,
                                  AgentOperationResponseListener operationResponseListener) {
        // The superclass takes the next requestID from the static counter, starts actualOperation
        // equal to operation and leaves status at SUCCESS.
        super(emergencyRequestUID, operation, targetValue, manuallyActivatedOperation, emergencyOperation,
              requestExecutionListener);
        this.operationResponseListener = operationResponseListener;

    }



    /**
     * @return The requested agent motion operation, if an operation type different from the actual
     * one was assigned, this method returns the operation type assigned at the initiation of the request instance.
     */
    public AgentOperation getRequestedOperation() {
        // Stays the constructor's operation even after setActualOperation changes what
        // getActualOperation returns.
        return super.getRequestedOperation();
    }


    /**
     * @return The actual requested agent motion operation.
     */
    public AgentOperation getActualOperation() {
        return super.getActualOperation();
    }


    public boolean isResponseCallBackListenerProvided() {
        return operationResponseListener != null;
    }


    public void callResponseCallBackListener() {
        if (operationResponseListener == null) {
            return;
        }

        // execute the appropriate method
        if (isOperationStopped() && isInterruptedByEmergency()) {
            // Branch order decides the outcome. If a stopped request's cause reports both
            // emergency and situation, emergency wins.
            operationResponseListener.operationInterruptedByEmergency(this);
        } else if (isOperationStopped() && isInterruptedBySituation()) {
            // A STOPPED request whose cause is neither emergency nor situation (for example, an
            // operator cause) skips both branches and reaches operationExecuted.
            operationResponseListener.operationInterruptedBySituationArisen(this);
        } else if (isOperationAborted() || isRequestFailed() || isTimeout()) {
            // ABORTED, FAILURE or TIMEOUT all go here, whatever the cause of interruption.
            operationResponseListener.operationExecutionAborted(this);
        } else {
            // Status starts as SUCCESS, so a request whose status was never updated is reported as
            // executed; ENQUEUED also lands here.
            operationResponseListener.operationExecuted(this);
        }
    }


    public void callResponseListenerEmergencyResolved(String testPartName, boolean success) {
        if (operationResponseListener == null) {
            return;
        }
        // isOperationInterrupted is true for both STOPPED and ABORTED, so an aborted emergency
        // request is notified here although the dispatch above sent it to
        // operationExecutionAborted.
        if (isOperationInterrupted() && isInterruptedByEmergency()) {
            operationResponseListener.emergencyResolved(this, testPartName, success);
        }
    }

}
