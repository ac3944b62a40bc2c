/*
 * Checks that a report transmission requested through the model controller runs to its end. The
 * request is issued on the Swing event thread with a zero-filled three-element argument, and the
 * listener's callback counts down a latch that the test thread waits on.
 */
package sem.appui;

import static org.junit.jupiter.api.Assertions.*;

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

class MissionTransmissionProviderTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    @Test
    void reportTransmissionEndsAfterItsSteps() throws Exception {
        CountDownLatch transmitted = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> ModelController.getInstance().executeMotionOperation(
                AgentOperation.TRANSMIT_REPORT, new double[3], new AgentOperationResponseListener() {
                    @Override
                    public void operationExecuted(AgentOperationRequest request) {
                        transmitted.countDown();
                    }
                }));
        // The wait is bounded at twenty seconds. If the callback never runs, await returns false
        // and the test fails instead of hanging.
        assertTrue(transmitted.await(20, TimeUnit.SECONDS));
    }
}
