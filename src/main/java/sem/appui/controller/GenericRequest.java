package sem.appui.controller;

import static sem.infrastructure.OperationRequestStatus.*;

import adf.flyout.MainFrameFlyingMessageManager;

import sem.infrastructure.OperationRequestStatus;
import sem.mission.controlles.modelcontroller.BasicOperationExecutionController;
import sem.mission.controlles.modelcontroller.CauseOfInterruption;
import sem.mission.controlles.modelcontroller.CauseOfProcedureFailure;

public abstract class GenericRequest<OT, DT, DS> {
    protected static long instanceCnt = 0;
    private final long requestID;
    private final OT operation;
    private final boolean manuallyActivatedOperation;
    private final boolean emergencyOperation;
    private final String emergencyRequestUID;
    private final RequestExecutionListener requestExecutionListener;


    private DS sourceOfInterruption;
    private CauseOfInterruption causeOfInterruption;
    private CauseOfProcedureFailure causeOfProcedureFailure;

    // execution status management
    private OperationRequestStatus operationRequestStatus = SUCCESS;


    private boolean executingFromQueue;
    private boolean test;


    // argument of operation (e.g. position to be reached in case of movement operation)
    private DT argument;

    // in case an operation of different type than the requested one is to be executed
    private OT actualOperation;

    // instance of basic operation execution controller instance responsible for executing the request
    private BasicOperationExecutionController sourceBasicOperationExecutionController;


    // motion request parameters
    private double distanceTraveled;


    GenericRequest(String emergencyRequestUID, OT operation,
                   DT argument, boolean manuallyActivatedOperation, boolean emergencyOperation,
                   RequestExecutionListener requestExecutionListener) {
        requestID = ++instanceCnt;
        this.emergencyRequestUID = emergencyRequestUID;
        this.operation = operation;
        this.actualOperation = operation;  // unless it is set differently, for simple request actual and requested operation are equal
        this.argument = argument;
        this.manuallyActivatedOperation = manuallyActivatedOperation;
        this.emergencyOperation = emergencyOperation;
        this.requestExecutionListener = requestExecutionListener;
    }


    public boolean isManuallyActivatedOperation() {
        return manuallyActivatedOperation;
    }


    /**
     * Returns whether callback Listener was provided in the request to send acknowledgement upon execution
     * of requested operation.
     */
    public abstract boolean isResponseCallBackListenerProvided();


    /**
     * Calls back the Listener to send acknowledgement upon execution of requested operation.
     */
    public abstract void callResponseCallBackListener();

    public void callResponseCallBackListener(OperationRequestStatus operationRequestStatus) {};

    /**
     * Calls back the Listener to notify about resolving of emergency.
     * @param testPartName Name identifying the process part in which emergency arose.
     * @param success if the emergency was successfully managed.
     */
    public void callResponseListenerEmergencyResolved(String testPartName, boolean success) {};

    public boolean isTest() {
        return test;
    }


    public void setTest() {
        test = true;
    }


    public boolean isEmergencyOperation() {
        return emergencyOperation;
    }


    public String getEmergencyRequestUID() {
        return emergencyRequestUID;
    }



    public DS getSourceOfInterruption() {
        return sourceOfInterruption;
    }


    public void setSourceOfInterruption(DS sourceOfInterruption) {
        this.sourceOfInterruption = sourceOfInterruption;
    }


    public CauseOfInterruption getCauseOfInterruption() {
        return causeOfInterruption;
    }


    public void setCauseOfInterruption(CauseOfInterruption causeOfInterruption) {
        this.causeOfInterruption = causeOfInterruption;
    }


    public boolean isInterruptedByOperator() {
        return causeOfInterruption != null && causeOfInterruption.isInterruptedByOperator();
    }


    public boolean isInterruptedByTask() {
        return causeOfInterruption != null && causeOfInterruption.isInterruptedByTask();
    }


    public boolean isInterruptedByEmergency() {
        return causeOfInterruption != null && causeOfInterruption.isInterruptedByEmergency();
    }


    public boolean isInterruptedByObstacleSituation() {
        return causeOfInterruption != null && causeOfInterruption.isInterruptedByObstacleSituation();
    }


    public boolean isInterruptedBySituation() {
        return causeOfInterruption != null && causeOfInterruption.isInterruptedBySituation();
    }


    public CauseOfProcedureFailure getCauseOfProcedureFailure() {
        return causeOfProcedureFailure;
    }


    public void setCauseOfProcedureFailure(CauseOfProcedureFailure causeOfProcedureFailure) {
        this.causeOfProcedureFailure = causeOfProcedureFailure;
    }


    public BasicOperationExecutionController getSourceBasicOperationExecutionController() {
        return sourceBasicOperationExecutionController;
    }


    public void setSourceBasicOperationExecutionController(BasicOperationExecutionController sourceBasicOperationExecutionController) {
        this.sourceBasicOperationExecutionController = sourceBasicOperationExecutionController;
    }


    /**
     * @return The actual requested operation.
     */
    public OT getActualOperation() {
        return actualOperation;
    }


    /**
     * Sets the actual requested operation.
     *
     * @param actualOperation The actual requested operation.
     */
    public void setActualOperation(OT actualOperation) {
        this.actualOperation = actualOperation;
    }

    public long getRequestID() {
        return requestID;
    }

    /**
     * @return The operation assigned at the initiation of the request instance.
     */
    public OT getRequestedOperation() {
        return operation;
    }


    public boolean isArgumentAssigned() {
        if (argument == null)
            return false;

        Class clazz = argument.getClass();
        Class componentType = clazz.getComponentType();

        if (!clazz.isArray()) {
            MainFrameFlyingMessageManager.showFlyDownAlertMessage("Generic Request: Argument is not array");
            return false;
        }

        if (componentType.isPrimitive()) {
            if (int.class.isAssignableFrom(componentType)) {
                return true;
            } else if (double.class.isAssignableFrom(componentType)) {
                return true;
            }
        }

        MainFrameFlyingMessageManager.showFlyDownAlertMessage("Generic Request: Argument is not \"int\" of \"double\" array");
        return false;
    }


    /**
     * @param argument Argument of the operation, e.g. <code>double[] position</code> defining target position.
     */
    public void setArgument(DT argument) {
        this.argument = argument;
    }


    /**
     * @return An argument of current operation request, e.g. target position for movement operation requests.
     */
    public DT getArgument() {
        return argument;
    }


    public RequestExecutionListener getRequestExecutionListener() {
        return requestExecutionListener;
    }

    public OperationRequestStatus getOperationRequestStatus() {
        return operationRequestStatus;
    }

    public boolean isRequestEnqueued() {
        return operationRequestStatus == ENQUEUED;
    }

    public void setRequestEnqueued() {
        this.operationRequestStatus = ENQUEUED;
        executingFromQueue = true;
    }


    public boolean isExecutingFromQueue() {
        return executingFromQueue;
    }

    public boolean isRequestExecutedSuccessfully() {
        return operationRequestStatus == SUCCESS;
    }


    public void setRequestExecutedSuccessfully() {
        this.operationRequestStatus = SUCCESS;
    }


    public boolean isRequestFailed() {
        return operationRequestStatus == FAILURE;
    }


    public void setRequestFailed() {
        this.operationRequestStatus = FAILURE;
    }


    public boolean isTimeout() {
        return operationRequestStatus == TIMEOUT;
    }


    public void setTimeout() {
        operationRequestStatus = TIMEOUT;
    }


    public boolean isOperationInterrupted() {
        return operationRequestStatus.isStopped() || operationRequestStatus.isAborted();
    }


    public void setOperationStopped() {
        operationRequestStatus = STOPPED;
    }


    public boolean isOperationStopped() {
        return operationRequestStatus.isStopped();
    }


    public void setOperationAborted() {
        operationRequestStatus = ABORTED;
    }


    public boolean isOperationAborted() {
        return operationRequestStatus.isAborted();
    }


    public double getDistanceTraveled() {
        return distanceTraveled;
    }


    public void setDistanceTraveled(double distanceTraveled) {
        this.distanceTraveled = distanceTraveled;
    }


    @Override
    public String toString() {
        return "Operation Request: ID= " + requestID + ", operation = " + operation + ", status = " + operationRequestStatus + ", executed from queue = " + executingFromQueue;
    }

}
