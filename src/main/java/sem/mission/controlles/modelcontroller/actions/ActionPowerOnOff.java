/*
 * Toggles system power from a two-state button: exec reads the requested state, disables the
 * button, closes the welcome panel only when powering on, and hands the switch to AppUIController
 * with the inherited listener. That listener's callback re-enables the button on success.
 */
package sem.mission.controlles.modelcontroller.actions;

import sem.appui.MissionControlPanel;
import sem.appui.controller.AppUIController;
import sem.appui.controls.TwoStateRoundedCornersButton;
import sem.appui.splash.SemWelcomePanel;
import sem.infrastructure.OperationRequestStatus;

public class ActionPowerOnOff extends BasicAsynchronousAction
{
	private final TwoStateRoundedCornersButton button;
	private final MissionControlPanel missionControlPanel;

	public ActionPowerOnOff(MissionControlPanel missionControlPanel,TwoStateRoundedCornersButton button)
	{
		super("Power On/Off Action");
		this.missionControlPanel=missionControlPanel;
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
		// The second button state means the user asked for power on.
		boolean powerOn = button.isInSecondState();
		button.setEnabled(false);
		
		if (powerOn)
			SemWelcomePanel.destroyButDoNotTurnPowerON();
		
		AppUIController.switchPower(button, powerOn, getAppActionResponseListener());
	}

	@Override
	void success(OperationRequestStatus operationRequestStatus)
	{
		button.setEnabled(true);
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
