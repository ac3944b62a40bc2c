package sem.appui.controls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.SpaceExplorerModel;

class ManualOperationsPanelTest {

    private static final SpaceExplorerModel model = SpaceExplorerModel.getInstance();

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    // heading east at the given point
    private static void jumpTo(double x) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> ModelController.getInstance().executeMotionOperation(
                AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {x, 0, 0},
                new AgentOperationResponseListener() {
                    @Override
                    public void operationExecuted(AgentOperationRequest request) {
                        done.countDown();
                    }
                }));
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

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

    @Test
    void moveForwardButtonMovesByABorderAwareStep() throws Exception {
        // the front of the agent is 21 units from the eastern border: a 10 unit step, not the far 20
        jumpTo(25);
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                AgentOperationActivationButton button = findButton(frame, "Move Forward");
                if (button != null) {
                    button.doClick();
                }
            }
        });
        double x = 25;
        for (int i = 0; i < 100 && (x == 25 || x != model.getCurrentLocation()[0]); i++) {
            x = model.getCurrentLocation()[0];
            Thread.sleep(100);
        }
        assertEquals(35, model.getCurrentLocation()[0], 0.01);
        jumpTo(0);
    }
}
