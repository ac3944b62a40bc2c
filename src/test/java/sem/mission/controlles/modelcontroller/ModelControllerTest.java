package sem.mission.controlles.modelcontroller;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.explorer.model.SpaceExplorerModel;

class ModelControllerTest {

    private static SpaceExplorerModel model;

    private static class Listener implements AgentOperationResponseListener {
        final List<String> calls = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch resolved = new CountDownLatch(1);
        AgentOperationRequest request;
        double[] location;

        private void heard(String call, AgentOperationRequest request) {
            this.request = request;
            location = model.getCurrentLocation();
            calls.add(call);
            done.countDown();
        }

        public void operationExecuted(AgentOperationRequest r) { heard("executed", r); }
        public void operationExecutionAborted(AgentOperationRequest r) { heard("aborted", r); }
        public void operationInterruptedByEmergency(AgentOperationRequest r) { heard("emergency", r); }
        public void emergencyResolved(AgentOperationRequest r, String part, boolean success) { resolved.countDown(); }

        void await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    @BeforeAll
    static void start() {
        MissionFixture.start();
        model = SpaceExplorerModel.getInstance();
    }

    private static Listener request(AgentOperation operation, Object argument) throws Exception {
        Listener listener = new Listener();
        SwingUtilities.invokeAndWait(
            () -> ModelController.getInstance().executeMotionOperation(operation, argument, listener));
        return listener;
    }

    private static void run(AgentOperation operation, Object argument) throws Exception {
        request(operation, argument).await();
    }

    // heading 0 (east) at the given point
    private static void jumpTo(double x, double y) throws Exception {
        run(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[]{x, y, 0});
    }

    private static void assertAt(double x, double y, double heading) {
        double[] location = model.getCurrentLocation();
        assertEquals(x, location[0], 0.01);
        assertEquals(y, location[1], 0.01);
        assertEquals(heading, model.getCurrentDirectionAngle(), 0.01);
    }

    @Test
    void moveAlongTheHeadingAndSpin() throws Exception {
        jumpTo(0, 0);
        run(AgentOperation.SPIN_TO_THE_ANGLE, new double[]{30});
        Listener move = request(AgentOperation.MOVE_FORWARD, new double[]{10});
        move.await();
        assertAt(10 * Math.cos(Math.PI / 6), 5, 30);

        // 185 to the left, not 175 to the right
        Listener spin = request(AgentOperation.SPIN_TO_THE_DELTA, new double[]{185});
        for (int i = 0; i < 400 && model.getCurrentDirectionAngle() == 30; i++) {
            Thread.sleep(5);
        }
        double heading = model.getCurrentDirectionAngle();
        assertTrue(heading > 30 && heading < 180, "heading " + heading);
        spin.await();
        assertAt(10 * Math.cos(Math.PI / 6), 5, 215);

        run(AgentOperation.SPIN_TO_THE_ANGLE, new double[]{200});
        assertAt(10 * Math.cos(Math.PI / 6), 5, 200);
        assertEquals(List.of("executed"), move.calls);
    }

    @Test
    void trackTurnPivotsAboutTheStoppedTrack() throws Exception {
        jumpTo(0, 0);
        run(AgentOperation.LEFT_TRACK_FORWARD, new double[]{90});
        assertAt(3, -3, 270);
    }

    @Test
    void idleTakesMilliseconds() throws Exception {
        long start = System.currentTimeMillis();
        run(AgentOperation.IDLE, 1000);
        long lasted = System.currentTimeMillis() - start;
        assertTrue(lasted > 950 && lasted < 2000, "lasted " + lasted);
    }

    @Test
    void requestWaitsInTheQueueAndAbortStopsTheRunningOne() throws Exception {
        jumpTo(0, 0);
        // the idle would end first if it did not wait for the move
        Listener move = request(AgentOperation.MOVE_FORWARD, new double[]{2});
        Listener idle = request(AgentOperation.IDLE, 100);
        idle.await();
        assertEquals(List.of("executed"), move.calls);

        Listener aborted = request(AgentOperation.MOVE_FORWARD, new double[]{20});
        Listener dropped = request(AgentOperation.IDLE, 100);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> ModelController.getInstance().abortCurrentOperationAsAgentActivityAborted());
        aborted.await();
        assertEquals(List.of("aborted"), aborted.calls);
        assertTrue(model.getCurrentLocation()[0] < 20);
        Thread.sleep(300);
        assertTrue(dropped.calls.isEmpty());
    }

    @Test
    void moveTowardTheBorderStopsAtItWithAnEmergency() throws Exception {
        jumpTo(38, 0);
        Listener move = request(AgentOperation.MOVE_FORWARD, new double[]{20});
        move.await();
        assertEquals(List.of("emergency"), move.calls);
        assertTrue(move.request.isInterruptedByEmergency());
        assertEquals(45, move.location[0], 0.5);
        // the emergency response net backs the agent off before the next test starts
        assertTrue(move.resolved.await(30, TimeUnit.SECONDS));
        jumpTo(0, 0);
    }
}
