/*
 * Presses manual operation buttons and checks how the explorer model's pose changes. Each button
 * is found by its exact tooltip across all frames and clicked on the event thread. The test then
 * waits for an IDLE request queued behind the button's operation, so the operation has finished
 * before any assertion reads the model. jumpTo places the agent before a sequence and again after
 * it, so the next test starts from home.
 */
package sem.appui.controls;

import static org.junit.jupiter.api.Assertions.*;
import static sem.MissionFixture.jumpTo;
import static sem.MissionFixture.request;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import adf.csys.model.BasicModelEntity;

import sem.MissionFixture;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.explorer.model.SpaceExplorerModel;

class ManualOperationsPanelTest {

    private static SpaceExplorerModel model;

    @BeforeAll
    static void start() {
        MissionFixture.start();
        model = SpaceExplorerModel.getInstance();
    }

    /**
     * The search is depth first and returns the first button whose tooltip equals the text
     * exactly. It returns null when no button in the subtree matches.
     */
    private static AgentOperationActivationButton findButton(Container container, String tooltip) {
        for (Component component : container.getComponents()) {
            if (component instanceof AgentOperationActivationButton
                    && tooltip.equals(((AgentOperationActivationButton) component).getToolTipText())) {
                return (AgentOperationActivationButton) component;
            }
            if (component instanceof Container) {
                AgentOperationActivationButton button = findButton((Container) component, tooltip);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Every frame is searched, so a matching button in each frame gets clicked. When no frame
     * holds a match, nothing is clicked.
     */
    private static void click(String tooltip) {
        for (Frame frame : Frame.getFrames()) {
            AgentOperationActivationButton button = findButton(frame, tooltip);
            if (button != null) {
                button.doClick();
            }
        }
    }

    // clicks the button, then waits for an idle queued behind its operation
    private static void clickAndAwait(String tooltip) throws Exception {
        SwingUtilities.invokeAndWait(() -> click(tooltip));
        // The tooltip is passed as the failure message, so a timeout names the button that did not
        // finish.
        assertTrue(request(AgentOperation.IDLE, 1).done.await(20, TimeUnit.SECONDS), tooltip);
    }

    private static void assertPose(double x, double y, double heading) {
        assertEquals(x, model.getCurrentLocation()[0], 0.01);
        assertEquals(y, model.getCurrentLocation()[1], 0.01);
        assertAngle(heading, model.getCurrentDirectionAngle());
    }

    private static void assertAngle(double expected, double angle) {
        // The difference is folded into the range -180 to 180 so that 0 and 360 compare equal.
        // Java's % keeps the dividend's sign, so 540 is added to keep the value positive. Example:
        // expected 0 and angle 359.995 give (359.995 + 540) % 360 - 180 = -0.005, which passes.
        assertEquals(0, ((angle - expected) % 360 + 540) % 360 - 180, 0.01, "angle " + angle);
    }

    private static boolean isAntennaShown() {
        // The antenna counts as shown as soon as any one of its permanent entities is visible.
        return model.getAntenna().getPermanentEntityList().stream().anyMatch(BasicModelEntity::isVisible);
    }

    @Test
    void moveForwardButtonMovesByABorderAwareStep() throws Exception {
        // the front of the agent is 21 units from the eastern border: a 10 unit step, not the far 20
        jumpTo(25, 0);
        clickAndAwait("Move Forward");
        // The front is 21 units from the border, so the step is 10: 25 + 10 = 35.
        assertEquals(35, model.getCurrentLocation()[0], 0.01);
        jumpTo(0, 0);
    }

    @Test
    void motionHeadAndAntennaButtonsRunTheirOperations() throws Exception {
        // the rear of the agent is 21 units from the western border: a 10 unit step back
        jumpTo(-25, 0);
        clickAndAwait("Move Backward");
        assertPose(-35, 0, 0);

        // In the asserted results, a spin or a single track step turns by 15 degrees. Spinning
        // left gives 15, the left track forward gives 345 (that is, -15), and each opposite step
        // brings the heading back to 0 at the same place.
        clickAndAwait("Spin To The Left");
        assertPose(-35, 0, 15);
        clickAndAwait("Spin To The Right");
        assertPose(-35, 0, 0);
        clickAndAwait("Left Track Forward");
        assertAngle(345, model.getCurrentDirectionAngle());
        clickAndAwait("Left Track Backward");
        assertPose(-35, 0, 0);
        clickAndAwait("Right Track Forward");
        assertAngle(15, model.getCurrentDirectionAngle());
        clickAndAwait("Right Track Backward");
        assertPose(-35, 0, 0);

        // The head turns 30 degrees to either side: left reads 30, right reads 330. Straight
        // returns it to 0 each time.
        clickAndAwait("Turn Head Left");
        assertAngle(30, model.getHeadCurrentDirectionAngle());
        clickAndAwait("Turn Head Straight");
        assertAngle(0, model.getHeadCurrentDirectionAngle());
        clickAndAwait("Turn Head Right");
        assertAngle(330, model.getHeadCurrentDirectionAngle());
        clickAndAwait("Turn Head Straight");
        assertAngle(0, model.getHeadCurrentDirectionAngle());

        // The antenna starts hidden. Expanding it must make at least one of its entities visible,
        // and collapsing it must hide them all again.
        assertFalse(isAntennaShown());
        clickAndAwait("Expand Antenna");
        assertTrue(isAntennaShown());
        // (the transmission between them is the one MissionTransmissionProviderTest runs)
        clickAndAwait("Collapse Antenna");
        assertFalse(isAntennaShown());
        jumpTo(0, 0);
    }
}
