package sem.mission.explorer.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.SpaceExplorerModel;

class RearTouchSensorTest {

    private static class Listener implements AgentOperationResponseListener {
        final List<String> calls = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        private void heard(String call) {
            calls.add(call);
            done.countDown();
        }

        public void operationExecuted(AgentOperationRequest r) { heard("executed"); }
        public void operationExecutionAborted(AgentOperationRequest r) { heard("aborted"); }
        public <DT, DS> void operationInterruptedByEmergency(AgentOperationRequest<DT, DS> r) { heard("emergency"); }
        // the emergency response net runs after a border touch; the next request waits for its end
        public void emergencyResolved(AgentOperationRequest r, String testPartName, boolean success) { resolved.countDown(); }
    }

    private static final CountDownLatch resolved = new CountDownLatch(1);

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    private static List<String> run(AgentOperation operation, double[] argument) throws Exception {
        Listener listener = new Listener();
        SwingUtilities.invokeAndWait(
            () -> ModelController.getInstance().executeMotionOperation(operation, argument, listener));
        assertTrue(listener.done.await(20, TimeUnit.SECONDS));
        return listener.calls;
    }

    @Test
    void moveBackwardStopsWhenTheRearTouchesTheBorder() throws Exception {
        SpaceExplorerModel model = SpaceExplorerModel.getInstance();
        run(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {-40, 10, 0});

        assertEquals(List.of("emergency"), run(AgentOperation.MOVE_BACKWARD, new double[] {20}));
        // the rear of the tracks is 4 behind the centre, the world area ends at -49
        assertEquals(-45, model.getCurrentLocation()[0], 0.5);
        assertTrue(model.isLeftRearSensorTriggered() && model.isRightRearSensorTriggered());
        assertTrue(!model.isLeftFrontSensorTriggered() && !model.isRightFrontSensorTriggered());
        assertTrue(resolved.await(20, TimeUnit.SECONDS));

        run(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {0, 0, 0});
    }
}
