/*
 * Static entry points turn control requests into model changes: power goes through the event
 * distributor, which updates the app state model before notifying mission listeners, while view
 * changes set the mission view's vantage point directly. Each request is answered through the
 * given listener once the work has returned.
 */
package sem.appui.controller;

import java.awt.Component;

import sem.app.SemAppStateModel;
import sem.appui.controls.ViewRotationOperation;
import sem.infrastructure.OperationRequestStatus;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.behavior.AgentActivitySwitchboard;
import sem.mission.csysbasedviews.MissionObservationView;

/**
 * Executes the requests of the main window's controls: power and vantage point.
 */
public final class AppUIController {

    private AppUIController() {
    }

    /**
     * Switches the power on or off and answers the listener.
     */
    public static void switchPower(Component source, boolean powerOn, AppActionResponseListener listener) {
        // Agent activity is stopped before the POWER event goes out, so listeners of power off
        // find it already stopped.
        if (!powerOn) {
            AgentActivitySwitchboard.powerOff();
        }
        SemEventDistributor.setPower(source, powerOn, listener);
        // Distribution runs synchronously, so SUCCESS reaches the listener only after every
        // mission listener has handled POWER.
        if (listener != null) {
            listener.requestExecuted(OperationRequestStatus.SUCCESS);
        }
    }

    public static void set3DObservationView(AppActionResponseListener listener) {
        setObservationView(ViewRotationOperation.SET_3D_VIEW, true, listener);
    }

    public static void set2DObservationView(AppActionResponseListener listener) {
        setObservationView(ViewRotationOperation.SET_2D_VIEW, false, listener);
    }

    /**
     * Reads the value that setPower writes before distributing, so listeners asking during the
     * POWER event see the new power.
     */
    public static boolean isPowerOn() {
        return SemAppStateModel.isPowerON();
    }

    private static void setObservationView(ViewRotationOperation operation, boolean threeD,
            AppActionResponseListener listener) {
        MissionObservationView.getInstance().setVantagePoint3D(threeD);
        AppActionRequest request = AppActionRequest.createViewRotationOperationRequest(operation,
                threeD, null, listener);
        // The request is marked successful first, so the callback receives SUCCESS as its status.
        request.setRequestExecutedSuccessfully();
        request.callResponseCallBackListener(request.getOperationRequestStatus());
    }
}
