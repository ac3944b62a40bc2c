/*
 * Exercises the mission control panel's buttons on the running mission. Each button is found in
 * the main frame by its text or by the type of its first action listener, then clicked on the
 * event dispatch thread. Its effect is checked in the app state, the agent's location, the painted
 * mission view, the mission events and the message bar log. Effects that come later are polled.
 * The two longer tests end in finally by undoing what they started and jumping the agent back to
 * 0,0, since all tests share the one mission the fixture started.
 */
package sem.appui;

import static org.junit.jupiter.api.Assertions.*;
import static sem.MissionFixture.jumpTo;
import static sem.MissionFixture.request;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import adf.onelinemessage.AdfOneLineMessageManager;

import mcln.model.ModelStateEvolutionListener;

import sem.MissionFixture;
import sem.MissionFixture.OperationListener;
import sem.app.SemAppStateModel;
import sem.appui.controls.AgentOperationActivationButton;
import sem.appui.controls.RoundedCornersButton;
import sem.appui.controls.TwoStateRoundedCornersButton;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.attributes.MissionAttributes;
import sem.mission.behavior.AgentActivitySwitchboard;
import sem.mission.controlles.mclncontroller.MclnModelsViewsAndTasksBuilder;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.actions.ActionPowerOnOff;
import sem.mission.controlles.modelcontroller.actions.SetVantagePointAction;
import sem.mission.csysbasedviews.MissionObservationView;
import sem.mission.explorer.model.SpaceExplorerModel;

class MissionControlPanelTest {

    /**
     * This is the logger named after the one-line message manager's class; a handler attached to
     * it receives the messages logged under that name, which the exploration test uses to time a
     * Reset.
     */
    private static final Logger messageBar = Logger.getLogger(AdfOneLineMessageManager.class.getName());
    private static SpaceExplorerModel model;

    @BeforeAll
    static void start() {
        MissionFixture.start();
        model = SpaceExplorerModel.getInstance();
    }

    /**
     * Picks the first two-state button whose first action listener has the given type; the
     * one-element array carries the result out of the lambda, and get throws if no button matches.
     */
    private static TwoStateRoundedCornersButton findButton(Class<?> actionType) throws Exception {
        TwoStateRoundedCornersButton[] found = new TwoStateRoundedCornersButton[1];
        SwingUtilities.invokeAndWait(() -> found[0] = SemAppStartTest.findAll(SemAppStartTest.getMainFrame(),
                TwoStateRoundedCornersButton.class).stream()
                .filter(button -> actionType.isInstance(button.getActionListeners()[0]))
                .findFirst().get());
        return found[0];
    }

    /**
     * Same search over rounded-corner buttons, matching their exact text.
     */
    private static RoundedCornersButton findButton(String text) throws Exception {
        RoundedCornersButton[] found = new RoundedCornersButton[1];
        SwingUtilities.invokeAndWait(() -> found[0] = SemAppStartTest.findAll(SemAppStartTest.getMainFrame(),
                RoundedCornersButton.class).stream()
                .filter(button -> text.equals(button.getText()))
                .findFirst().get());
        return found[0];
    }

    private static void click(RoundedCornersButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.doClick());
        // the action answers on the event dispatch thread
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Polls every 50 ms, at most 200 times (about 10 s), then asserts the condition once more so
     * that a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Uses exact equality: the x coordinate must not change at all over 300 ms.
     */
    private static void assertAtRest() throws InterruptedException {
        double x = model.getCurrentLocation()[0];
        Thread.sleep(300);
        assertEquals(x, model.getCurrentLocation()[0]);
    }

    /**
     * Paints the view into an off-screen image of its current size on the event dispatch thread,
     * so that two calls can be compared pixel by pixel.
     */
    private static BufferedImage paintMissionView() throws Exception {
        MissionObservationView view = MissionObservationView.getInstance();
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> view.paint(image.getGraphics()));
        return image;
    }

    /**
     * Returns all pixels as packed RGB ints, row after row, with the scan width equal to the image
     * width.
     */
    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void powerButtonTogglesThePowerBothWaysAndStaysEnabled() throws Exception {
        TwoStateRoundedCornersButton powerButton = findButton(ActionPowerOnOff.class);
        assertTrue(SemAppStateModel.isPowerON());

        // Off is the button's first state; the button must stay enabled so that the power can be
        // switched back on.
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
    void powerOffAbortsTheMoveAndHoldsNewOnesUntilEscapePowersOn() throws Exception {
        try {
            jumpTo(0, 0);
            // Requests a 20 unit move and catches it in motion once x passes 1, so the power cut
            // lands in the middle of the move.
            OperationListener aborted = request(AgentOperation.MOVE_FORWARD, new double[] {20});
            await(() -> model.getCurrentLocation()[0] > 1);

            click(findButton(ActionPowerOnOff.class));
            assertTrue(aborted.done.await(5, TimeUnit.SECONDS));
            // The interrupted move is answered exactly once, as aborted, and afterwards the agent
            // stands still.
            assertEquals(List.of("aborted"), aborted.calls);
            assertAtRest();
            // Every operation activation button is disabled, and the task panel header takes the
            // dim colour.
            SwingUtilities.invokeAndWait(() -> {
                SemAppStartTest.findAll(SemAppStartTest.getMainFrame(), AgentOperationActivationButton.class)
                        .forEach(button -> assertFalse(button.isEnabled()));
                assertTrue(RandomWanderingTaskHolderPanel.getSingleton().headerLabel.getText()
                        .contains(MclnMMProjectPanel.HEADER_DIM_COLOR));
            });

            // a mistake: an operation requested with the power off does not run
            double x = model.getCurrentLocation()[0];
            // Requested with the power off, it is neither answered nor run within 500 ms; the
            // steps below show it was held, not dropped.
            OperationListener held = request(AgentOperation.MOVE_FORWARD, new double[] {2});
            Thread.sleep(500);
            assertTrue(held.calls.isEmpty());
            assertEquals(x, model.getCurrentLocation()[0]);

            SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
                    new KeyEvent(Frame.getFrames()[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
            // Escape powers on later on the event dispatch thread
            SwingUtilities.invokeAndWait(() -> { });
            // With the power back on, the buttons are enabled and the header is bright again.
            assertTrue(SemAppStateModel.isPowerON());
            SwingUtilities.invokeAndWait(() -> {
                SemAppStartTest.findAll(SemAppStartTest.getMainFrame(), AgentOperationActivationButton.class)
                        .forEach(button -> assertTrue(button.isEnabled()));
                assertTrue(RandomWanderingTaskHolderPanel.getSingleton().headerLabel.getText()
                        .contains(MclnMMProjectPanel.HEADER_BRIGHT_COLOR));
            });
            // The held request now runs, and its 2 unit move ends at x + 2.
            assertTrue(held.done.await(5, TimeUnit.SECONDS));
            assertEquals(x + 2, model.getCurrentLocation()[0], 0.01);
        } finally {
            // The power is switched back on only if the test left it off; then the agent goes home
            // for the other tests.
            if (!SemAppStateModel.isPowerON()) {
                SwingUtilities.invokeAndWait(() -> SemEventDistributor.setPower(null, Boolean.TRUE, null));
            }
            jumpTo(0, 0);
        }
    }

    @Test
    void vantageButtonSwitchesTo3DAndBackAndStaysEnabled() throws Exception {
        TwoStateRoundedCornersButton vantageButton = findButton(SetVantagePointAction.class);
        // Takes a snapshot of the 2D view: the 3D view must paint differently from it, and
        // switching back must reproduce it pixel for pixel.
        int[] view2D = pixels(paintMissionView());

        click(vantageButton);
        assertTrue(vantageButton.isInSecondState());
        assertTrue(vantageButton.isEnabled());
        assertFalse(Arrays.equals(view2D, pixels(paintMissionView())));

        click(vantageButton);
        assertFalse(vantageButton.isInSecondState());
        assertTrue(vantageButton.isEnabled());
        assertArrayEquals(view2D, pixels(paintMissionView()));
    }

    @Test
    void startRunsRandomWanderingSkipRestartsTheSuperTaskStopAndResetEndIt() throws Exception {
        RoundedCornersButton startButton = findButton("Start");
        RoundedCornersButton skipButton = findButton("Skip Task");
        RoundedCornersButton stopButton = findButton("Stop");
        // Only the exploration started and stopped events are recorded; the copy-on-write list
        // takes appends from the dispatch thread while the test thread reads it.
        List<SemEventDistributor.EventId> explorationEvents = new CopyOnWriteArrayList<>();
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
                new EventDistributionAdapter<Object, Object>() {
                    @Override
                    public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component c,
                            Object value, Object callbackListener) {
                        if (eventId == SemEventDistributor.EventId.EXPLORATION_STARTED
                                || eventId == SemEventDistributor.EventId.EXPLORATION_STOPPED) {
                            explorationEvents.add(eventId);
                        }
                    }
                });
        // Counts each activation of the super task's model, which is how each entry into the super
        // task is seen.
        AtomicInteger superTaskEntered = new AtomicInteger();
        MclnModelsViewsAndTasksBuilder.getSpaceExplorationSuperTaskMcLnGraphModel().getMclnModel()
                .addModelStateEvolutionListener(new ModelStateEvolutionListener() {
                    @Override
                    public void modelIsBeingActivated(String modelName) {
                        superTaskEntered.incrementAndGet();
                    }
                });
        jumpTo(0, 0);
        try {
            click(startButton);
            // Start fires exactly one started event, disables itself, enables Skip and Stop, and
            // enters the super task once.
            assertEquals(List.of(SemEventDistributor.EventId.EXPLORATION_STARTED), explorationEvents);
            assertFalse(startButton.isEnabled());
            assertTrue(skipButton.isEnabled() && stopButton.isEnabled());
            assertEquals(1, superTaskEntered.get());
            // the super task's world, and its first task, Random Wandering, shown on its card, moves the agent
            await(() -> MissionAttributes.getInstance().getWidth() == 150);
            await(() -> RandomWanderingTaskHolderPanel.getSingleton().isVisible());
            // x passing 1 shows that the task has moved the agent away from 0,0.
            await(() -> model.getCurrentLocation()[0] > 1);
            // the world keys are refused while the exploration runs
            SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
                    new KeyEvent(Frame.getFrames()[0], KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED)));
            Thread.sleep(300);
            // F6 would make the world 100 wide, so a width still at the super task's 150 shows
            // that the key was refused.
            assertEquals(150, MissionAttributes.getInstance().getWidth());

            // skipping the only task of the super task's schema enters the super task again, exploring on
            click(skipButton);
            // Skip re-enters the super task, counted as a second activation, without firing a new
            // exploration event.
            assertEquals(2, superTaskEntered.get());
            assertEquals(1, explorationEvents.size());
            assertTrue(skipButton.isEnabled() && stopButton.isEnabled());
            // The agent keeps exploring: it must get 1 past the point where the skip found it.
            double skippedAt = model.getCurrentLocation()[0];
            await(() -> model.getCurrentLocation()[0] > skippedAt + 1);

            click(stopButton);
            // Stop sends the stopped event, restores the 100 wide world, re-enables only Start,
            // and leaves the agent at rest.
            assertEquals(SemEventDistributor.EventId.EXPLORATION_STOPPED, explorationEvents.get(1));
            assertTrue(startButton.isEnabled());
            assertFalse(skipButton.isEnabled() || stopButton.isEnabled());
            assertEquals(100, MissionAttributes.getInstance().getWidth());
            assertAtRest();

            click(startButton);
            // Starting again counts as the third entry into the super task.
            assertEquals(3, superTaskEntered.get());
            double stoppedAt = model.getCurrentLocation()[0];
            await(() -> model.getCurrentLocation()[0] > stoppedAt + 1);
            // Reset in the moment an operation of the running exploration has completed
            RoundedCornersButton resetButton = findButton("Reset");
            CountDownLatch reset = new CountDownLatch(1);
            // Fires once, on the first logged message that starts with Operation and contains
            // completed; the latch count check keeps later messages from clicking again.
            Handler resetOnCompletion = new Handler() {
                @Override
                public synchronized void publish(LogRecord logRecord) {
                    if (logRecord.getMessage().startsWith("Operation") && logRecord.getMessage().contains("completed")
                            && reset.getCount() == 1) {
                        // publish may run off the event dispatch thread, so the click is queued
                        // onto that thread.
                        SwingUtilities.invokeLater(resetButton::doClick);
                        reset.countDown();
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            };
            messageBar.addHandler(resetOnCompletion);
            try {
                // Waits up to 60 s for an operation to complete, then an empty task flushes the
                // queued Reset click.
                assertTrue(reset.await(60, TimeUnit.SECONDS));
                SwingUtilities.invokeAndWait(() -> { });
            } finally {
                // The handler is removed even on timeout, so no later message can click Reset.
                messageBar.removeHandler(resetOnCompletion);
            }
            assertTrue(startButton.isEnabled());
            assertFalse(skipButton.isEnabled() || stopButton.isEnabled());
            assertEquals(100, MissionAttributes.getInstance().getWidth());
            // the agent is back at its initial position, at the centre facing east, and the nets are stopped
            for (int i = 0; i < 20; i++) {
                // Twenty checks over about 2 s show that the pose holds at 0,0 heading 0, not
                // merely passes through it.
                MissionFixture.assertAt(0, 0, 0);
                Thread.sleep(100);
            }
        } finally {
            // Stops the exploration on the event dispatch thread whatever happened in the test,
            // then sends the agent home.
            SwingUtilities.invokeAndWait(AgentActivitySwitchboard::stopExploration);
            jumpTo(0, 0);
        }
    }
}
