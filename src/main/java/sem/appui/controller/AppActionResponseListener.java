package sem.appui.controller;

import sem.infrastructure.OperationRequestStatus;
import sem.mission.controlles.modelcontroller.actions.CallbackListener;

public interface AppActionResponseListener extends CallbackListener {
    public default void requestExecuted(AppActionRequest actionRequest) {}

    public default void requestExecuted(OperationRequestStatus operationRequestStatus) {};
}
