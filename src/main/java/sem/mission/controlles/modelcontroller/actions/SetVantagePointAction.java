/*
 * Switches the observation view between 3D and 2D from a two-state button. The button is disabled
 * during the asynchronous request and, on success, re-enabled only if AppUIController reports
 * power on.
 */
package sem.mission.controlles.modelcontroller.actions;

import sem.appui.controller.AppUIController;
import sem.appui.controls.TwoStateRoundedCornersButton;
import sem.infrastructure.OperationRequestStatus;

public class SetVantagePointAction extends BasicAsynchronousAction
{
	private TwoStateRoundedCornersButton button;

	public SetVantagePointAction(TwoStateRoundedCornersButton button)
	{
		super("Agent View Rotation Action");
		this.button = button;
	}

	@Override
	boolean isAllowed()
	{
        return true;
	}
	
	@Override
	void exec()
	{
		button.setEnabled(false);

		// The second state selects the 3D view, and the first state selects the 2D view.
		if (button.isInSecondState())
			AppUIController.set3DObservationView(getAppActionResponseListener());
		else
			AppUIController.set2DObservationView(getAppActionResponseListener());
	}

	@Override
	void success(OperationRequestStatus operationRequestStatus)
	{
		button.setEnabled(AppUIController.isPowerOn());
	}

	@Override
	void failure(OperationRequestStatus operationRequestStatus)
	{
	}

	@Override
	void timeout(OperationRequestStatus operationRequestStatus)
	{
	}
}
