package sem.appui.controller;

import sem.appui.controls.ViewRotationOperation;
import sem.infrastructure.OperationRequestStatus;

/**
 * Request for a view rotation. It is built only through createViewRotationOperationRequest, so it
 * is never manual or emergency and always has an empty source string.
 */
public class AppActionRequest<DT, DS> extends GenericRequest<ViewRotationOperation, DT, DS> {



    /**
     * May be null; both callback overloads then do nothing.
     */
    private AppActionResponseListener appActionResponseListener;


    /**
     * Factory method for creating a view rotation request.
     *
     * @param viewRotationOperation The requested view rotation operation.
     * @param argument Argument of the operation.
     * @param operationExecutionListener Listener notified about the execution of the request.
     * @param appActionResponseListener Listener receiving the response to the request.
     */
    public static final AppActionRequest createViewRotationOperationRequest(ViewRotationOperation viewRotationOperation,
                                                                            Boolean argument,
                                                                            RequestExecutionListener operationExecutionListener,
                                                                            AppActionResponseListener appActionResponseListener) {
        // The Boolean argument becomes the DT target value of the generic request.
        return new AppActionRequest(viewRotationOperation, argument, false, false,
                                    operationExecutionListener, appActionResponseListener);
    }


    private AppActionRequest(ViewRotationOperation requestedOperation, DT argument,
                             boolean manuallyActivatedRequest, boolean emergencyOperation,
                             RequestExecutionListener requestExecutionListener,
                             AppActionResponseListener appActionResponseListener) {
        super("", requestedOperation, argument, manuallyActivatedRequest, emergencyOperation, requestExecutionListener);
        this.appActionResponseListener = appActionResponseListener;
    }

    /**
     * @return The requested view rotation operation, if an operation type different from the actual
     * one was assigned, this method returns the operation type assigned at the initiation of the request instance.
     */
    public ViewRotationOperation getRequestedOperation() {
        return super.getRequestedOperation();
    }


    /**
     * @return The actual requested view rotation operation.
     */
    public ViewRotationOperation getActualOperation() {
        return super.getActualOperation();
    }

    @Override
    public boolean isResponseCallBackListenerProvided() {
        return appActionResponseListener != null;
    }

    @Override
    public void callResponseCallBackListener() {
        if (appActionResponseListener == null) {
            return;
        }
        appActionResponseListener.requestExecuted(this);
    }

    /**
     * Unlike the no-argument overload, this passes only the given status to the listener, not the
     * request itself.
     */
    public void callResponseCallBackListener(OperationRequestStatus operationRequestStatus) {
        if (appActionResponseListener == null) {
            return;
        }
        appActionResponseListener.requestExecuted(operationRequestStatus);
    }
}
