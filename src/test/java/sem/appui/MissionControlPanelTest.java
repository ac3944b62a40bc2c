package sem.appui;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.app.SemAppStateModel;
import sem.appui.controls.TwoStateRoundedCornersButton;
import sem.mission.controlles.modelcontroller.actions.ActionPowerOnOff;
import sem.mission.controlles.modelcontroller.actions.SetVantagePointAction;

class MissionControlPanelTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    private static TwoStateRoundedCornersButton findButton(Class<?> actionType) throws Exception {
        TwoStateRoundedCornersButton[] found = new TwoStateRoundedCornersButton[1];
        SwingUtilities.invokeAndWait(() -> found[0] = SemAppStartTest.findAll(SemAppStartTest.getMainFrame(),
                TwoStateRoundedCornersButton.class).stream()
                .filter(button -> actionType.isInstance(button.getActionListeners()[0]))
                .findFirst().get());
        return found[0];
    }

    private static void click(TwoStateRoundedCornersButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.doClick());
        // the action answers on the event dispatch thread
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void powerButtonTogglesThePowerBothWaysAndStaysEnabled() throws Exception {
        TwoStateRoundedCornersButton powerButton = findButton(ActionPowerOnOff.class);
        assertTrue(SemAppStateModel.isPowerON());

        click(powerButton);
        assertFalse(SemAppStateModel.isPowerON());
        assertFalse(powerButton.isInSecondState());
        assertTrue(powerButton.isEnabled());

        click(powerButton);
        assertTrue(SemAppStateModel.isPowerON());
        assertTrue(powerButton.isInSecondState());
        assertTrue(powerButton.isEnabled());
    }

    @Test
    void vantageButtonSwitchesTo3DAndBackAndStaysEnabled() throws Exception {
        TwoStateRoundedCornersButton vantageButton = findButton(SetVantagePointAction.class);

        click(vantageButton);
        assertTrue(vantageButton.isInSecondState());
        assertTrue(vantageButton.isEnabled());

        click(vantageButton);
        assertFalse(vantageButton.isInSecondState());
        assertTrue(vantageButton.isEnabled());
    }
}
