package sem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import sem.app.SemApp;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.appui.splash.SemWelcomePanel;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * Starts the mission once per test run through the program's own start, and powers it on;
 * requests the agent's operations as the program's callers do, and records their answers.
 */
public final class MissionFixture {

    /**
     * Shared by every test class in the run; start is synchronized so only one of them runs the
     * program's main.
     */
    private static boolean started;

    private MissionFixture() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            // The program starts with no arguments, as from a plain launch.
            SemApp.main(new String[0]);
            // the start runs on the event dispatch thread: wait until it is done, then power on as Escape does
            SwingUtilities.invokeAndWait(() -> {
                SemWelcomePanel.destroyWelcomePanel();
                SemEventDistributor.setPower(null, Boolean.TRUE, null);
            });
        } catch (Exception e) {
            throw new IllegalStateException("The mission could not be started", e);
        }
        // Set only after both steps succeed, so a failed start throws and the next call tries
        // again.
        started = true;
    }

    /**
     * Records the answers to one operation request: the calls heard, the request and
     * the agent's location when the first one came, and the emergency resolved.
     */
    public static class OperationListener implements AgentOperationResponseListener {
        /**
         * Answers come on the program's threads while the test reads them, hence the thread-safe
         * list and the volatile fields.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();
        public final CountDownLatch done = new CountDownLatch(1);
        public final CountDownLatch resolved = new CountDownLatch(1);
        public volatile AgentOperationRequest request;
        public volatile double[] location;
        public volatile String resolvedPart;

        /**
         * Each answer replaces the stored request and location; the latch opens on the first
         * answer only.
         */
        private void heard(String call, AgentOperationRequest request) {
            this.request = request;
            location = SpaceExplorerModel.getInstance().getCurrentLocation();
            calls.add(call);
            done.countDown();
        }

        public void operationExecuted(AgentOperationRequest r) { heard("executed", r); }
        public void operationExecutionAborted(AgentOperationRequest r) { heard("aborted", r); }
        public <DT, DS> void operationInterruptedBySituationArisen(AgentOperationRequest<DT, DS> r) { heard("situation", r); }
        public <DT, DS> void operationInterruptedByEmergency(AgentOperationRequest<DT, DS> r) { heard("emergency", r); }

        /**
         * Does not open done: a resolved emergency has its own latch, so awaiting done never waits
         * for it.
         */
        public void emergencyResolved(AgentOperationRequest r, String testPartName, boolean success) {
            resolvedPart = testPartName;
            resolved.countDown();
        }

        public void await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    /**
     * Requests the operation on the event dispatch thread, as the program's controls and tasks do.
     */
    public static OperationListener request(AgentOperation operation, Object argument) throws Exception {
        OperationListener listener = new OperationListener();
        // invokeAndWait returns once the request is handed over, not when the operation ends;
        // callers wait on done.
        SwingUtilities.invokeAndWait(
            () -> ModelController.getInstance().executeMotionOperation(operation, argument, listener));
        return listener;
    }

    /**
     * Puts the agent at the point, heading 0 (east).
     */
    public static void jumpTo(double x, double y) throws Exception {
        // The third value is the heading, so the agent faces east after the jump.
        assertTrue(request(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {x, y, 0}).done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Asserts the agent's location and heading, to a hundredth.
     */
    public static void assertAt(double x, double y, double heading) {
        SpaceExplorerModel model = SpaceExplorerModel.getInstance();
        double[] location = model.getCurrentLocation();
        assertEquals(x, location[0], 0.01);
        assertEquals(y, location[1], 0.01);
        assertEquals(heading, model.getCurrentDirectionAngle(), 0.01);
    }
}
