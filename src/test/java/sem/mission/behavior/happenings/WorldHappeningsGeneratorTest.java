/*
 * Checks that a happening registered for a location on the agent's path is announced exactly once
 * when the agent passes it, and that one off the path is not announced. A handler on the logger
 * named after AdfOneLineMessageManager records every message text. The agent is jumped to the
 * origin and the two happenings are registered and armed on the Swing thread. A straight eastward
 * move then runs, and the recorded texts are counted. The execute helper blocks until each motion
 * operation reports that it has finished, so every step completes before the next one begins.
 */
package sem.mission.behavior.happenings;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import adf.onelinemessage.AdfOneLineMessageManager;

import sem.MissionFixture;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

/**
 * A happening registered at a location on the agent's way, and checked before the test starts, is announced in the
 * message bar when the agent gets there.
 */
class WorldHappeningsGeneratorTest {

    /**
     * Logger.getLogger returns the same shared instance for this name anywhere in the JVM, so the
     * handler added below sees everything published there while it is attached.
     */
    private static final Logger messageBar = Logger.getLogger(AdfOneLineMessageManager.class.getName());

    /**
     * invokeAndWait only places the request on the event thread; completion arrives later through
     * the listener. The latch turns that callback into a blocking wait, and the 20 second timeout
     * fails the test instead of letting it hang.
     */
    private static void execute(AgentOperation operation, double[] argument) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> ModelController.getInstance().executeMotionOperation(
            operation, argument, new AgentOperationResponseListener() {
                public void operationExecuted(AgentOperationRequest r) { done.countDown(); }
            }));
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    void aHappeningOnTheAgentsWayIsAnnouncedOnce() throws Exception {
        MissionFixture.start();
        // A copy-on-write list, because publish can run on a thread other than the test thread
        // that reads the list.
        List<String> messages = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                messages.add(logRecord.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached only after this jump, so nothing the jump logs is counted.
        execute(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[]{0, 0, 0});
        messageBar.addHandler(handler);
        try {
            SwingUtilities.invokeAndWait(() -> WorldHappeningsGenerator.setWorldHappeningsPerAgentLocation(
                new double[][]{{5, 0, 0}, {5, 20, 0}}, new String[]{"Dust storm ahead", "Crater on the left"}));
            // The happenings must be checked after registration and before the move; the test's
            // premise is that they are only announced once armed this way.
            SwingUtilities.invokeAndWait(WorldHappeningsGenerator::checkHappenings);
            // eastward through (5, 0): several steps of 0.25 fall within its reach
            execute(AgentOperation.MOVE_FORWARD, new double[]{10});

            // Requiring exactly one match shows that the repeated steps inside the happening's
            // reach do not announce it again; the full list becomes the failure message.
            assertEquals(1, messages.stream().filter("Dust storm ahead"::equals).count(), messages.toString());
            // (5, 20) lies 20 off the eastward path along y = 0, so it must stay silent.
            assertFalse(messages.contains("Crater on the left"));
        } finally {
            // The logger is shared by the whole JVM, so the handler is removed even on failure.
            // The agent is also sent back to the origin so later tests start from a known pose.
            messageBar.removeHandler(handler);
            execute(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[]{0, 0, 0});
        }
    }
}
