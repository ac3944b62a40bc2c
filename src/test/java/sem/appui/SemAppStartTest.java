/*
 * Checks the main window built by the fixture's start, and that the power-on state reached the
 * controls and the model controller. The window is found by its title among the showing frames,
 * and its parts are found by a recursive walk of the component tree. All component checks run
 * inside invokeAndWait, so they read Swing state on the event thread. The private engine flag is
 * read by reflection only after that block returns.
 */
package sem.appui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mclnview.graphview.PolyRectangularStackView;

import sem.MissionFixture;
import sem.app.SemAppStateModel;
import sem.appui.controls.AgentOperationActivationButton;
import sem.appui.controls.TwoStateRoundedCornersButton;
import sem.appui.splash.SemWelcomePanel;
import sem.mission.controlles.modelcontroller.ModelController;

/**
 * The program's own start builds the window's parts, and the power on reaches every listener.
 */
class SemAppStartTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    /**
     * Frames are scanned in Frame.getFrames order, and the first showing frame with the title
     * wins. A hidden frame with the same title is skipped. When nothing matches, an AssertionError
     * is thrown, so the test fails with a message rather than a null.
     */
    static JFrame getMainFrame() {
        for (Frame frame : Frame.getFrames()) {
            if ("Space Exploration Mission".equals(frame.getTitle()) && frame.isShowing()) {
                return (JFrame) frame;
            }
        }
        throw new AssertionError("the main window is not showing");
    }

    /**
     * The walk is depth first. A matching component is added before its children are searched, and
     * a match that is itself a Container is still descended into, so nested matches are found too.
     * Results come out in tree order.
     */
    static <T extends Component> List<T> findAll(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(findAll((Container) component, type));
            }
        }
        return found;
    }

    @Test
    void startBuildsTheWindowAndPowerReachesEveryListener() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = getMainFrame();
            assertTrue(frame.getContentPane() instanceof SEMainPanel);
            assertTrue(SwingUtilities.isDescendingFrom(SEMainPanel.getMessageBasePanel(), frame));
            assertTrue(findAll(frame, SemWelcomePanel.class).isEmpty());
            assertTrue(SwingUtilities.isDescendingFrom(SubjectNamePanel.getSingleton(), frame));
            assertTrue(SwingUtilities.isDescendingFrom(PredicatePanel.getSingleton(), frame));

            MclnMMProjectPanel[] cards = {MclnSpaceExplorationSuperTaskHolderPanel.getSingleton(),
                    RandomWanderingTaskHolderPanel.getSingleton(), MclnCommunicationTaskHolderPanel.getSingleton(),
                    EastAndWestSpaceExplorationTaskHolderPanel.getSingleton(),
                    MclnEmergencyResponseControllerHolderPanel.getSingleton(),
                    MclnLookAroundProcedureHolderPanel.getSingleton()};
            // Each card panel must be a direct child of the stack view singleton, must have its
            // graph view built, and must show a header text containing the bright colour constant.
            for (MclnMMProjectPanel card : cards) {
                assertSame(PolyRectangularStackView.getInstance(), card.getParent());
                assertNotNull(card.mclnGraphView);
                assertTrue(card.headerLabel.getText().contains(MclnMMProjectPanel.HEADER_BRIGHT_COLOR));
            }

            assertTrue(SemAppStateModel.isPowerON());
            List<AgentOperationActivationButton> manualButtons = findAll(frame, AgentOperationActivationButton.class);
            // Exactly fourteen activation buttons must exist, and with the power on every one must
            // be enabled.
            assertEquals(14, manualButtons.size());
            manualButtons.forEach(button -> assertTrue(button.isEnabled()));
            List<TwoStateRoundedCornersButton> powerAndVantage = findAll(frame, TwoStateRoundedCornersButton.class);
            powerAndVantage.forEach(button -> assertTrue(button.isEnabled()));
            // get(0) is the first such button in tree order, and it must be in its second state.
            assertTrue(powerAndVantage.get(0).isInSecondState());
        });
        // The field is private, so it is opened by reflection and read on the test thread from the
        // controller singleton.
        Field engineStarted = ModelController.class.getDeclaredField("engineStarted");
        engineStarted.setAccessible(true);
        assertTrue(engineStarted.getBoolean(ModelController.getInstance()));
    }
}
