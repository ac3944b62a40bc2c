package sem.mission.explorer.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sem.MissionFixture.jumpTo;
import static sem.MissionFixture.request;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.MissionFixture.OperationListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.explorer.model.SpaceExplorerModel;

class RearTouchSensorTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    @Test
    void moveBackwardStopsWhenTheRearTouchesTheBorder() throws Exception {
        SpaceExplorerModel model = SpaceExplorerModel.getInstance();
        jumpTo(-40, 10);

        // Without the sensor, the move would end at -60.
        OperationListener move = request(AgentOperation.MOVE_BACKWARD, new double[] {20});
        move.await();
        assertEquals(List.of("emergency"), move.calls);
        // the rear of the tracks is 4 behind the centre, the world area ends at -49
        assertEquals(-45, model.getCurrentLocation()[0], 0.5);
        // Only the two rear sensors may be triggered by a backward touch.
        assertTrue(model.isLeftRearSensorTriggered() && model.isRightRearSensorTriggered());
        assertTrue(!model.isLeftFrontSensorTriggered() && !model.isRightFrontSensorTriggered());
        // the emergency response net runs after a border touch; the next request waits for its end
        assertTrue(move.resolved.await(20, TimeUnit.SECONDS));

        // The agent returns to the origin only after the emergency net has finished.
        jumpTo(0, 0);
    }
}
