/*
 * Drives the started mission with synthetic key events sent through the keyboard focus manager,
 * then polls the world and the mission attributes, since the key handlers apply their changes
 * later. All tests share the one mission the fixture started, and each test ends by undoing its
 * own keys: the width set back by F6, the ad hoc obstacle removed, the permanent obstacle hidden
 * again.
 */
package sem.app;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.attributes.MissionAttributes;
import sem.mission.behavior.knowledge.QAndANavigationAssistant;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.World;

/**
 * The keys released reach the tasks and tests activator; while the permanent obstacle is shown
 * the arrow keys move it. F6 to F8 resize the world, F10 toggles the ad hoc obstacle, F12 lists the tests.
 */
class SemAppKeyboardTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    /**
     * Runs on the event dispatch thread and returns once the focus manager has dispatched the
     * event, with the first listed frame as its source; the key carries a code but no character.
     */
    private static void key(int id, int keyCode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Frame frame = Frame.getFrames()[0];
            KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
                    new KeyEvent(frame, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /**
     * Polls every 50 ms, at most 100 times (about 5 s), and returns the last check so that the
     * caller's assertion fails on timeout.
     */
    private static boolean awaitObstacleShown(boolean shown) throws InterruptedException {
        for (int i = 0; i < 100 && World.getInstance().isPermanentObstacleExists() != shown; i++) {
            Thread.sleep(50);
        }
        return World.getInstance().isPermanentObstacleExists() == shown;
    }

    private static boolean awaitWorldWidth(int width) throws InterruptedException {
        for (int i = 0; i < 100 && MissionAttributes.getInstance().getWidth() != width; i++) {
            Thread.sleep(50);
        }
        return MissionAttributes.getInstance().getWidth() == width;
    }

    /**
     * Shown means the world's ad hoc entity list is non-empty, so the loop waits while emptiness
     * still equals the wanted flag; for example, shown true keeps waiting while the list is empty.
     */
    private static boolean awaitAdHocObstacle(boolean shown) throws InterruptedException {
        for (int i = 0; i < 100 && World.getInstance().getWorldAllAdHocEntitiesOfAllParts().isEmpty() == shown; i++) {
            Thread.sleep(50);
        }
        return World.getInstance().getWorldAllAdHocEntitiesOfAllParts().isEmpty() != shown;
    }

    @Test
    void f8AndF6ResizeTheWorldAndTheBorderDistanceFollows() throws Exception {
        // at home heading east, the eastern border is half the world's width ahead
        CountDownLatch home = new CountDownLatch(1);
        // Only operationExecuted counts the latch down, so any other answer leaves the await below
        // to fail after 10 s.
        SwingUtilities.invokeAndWait(() -> ModelController.getInstance().executeMotionOperation(
                AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {0, 0, 0}, new AgentOperationResponseListener() {
                    @Override
                    public void operationExecuted(AgentOperationRequest request) {
                        home.countDown();
                    }
                }));
        assertTrue(home.await(10, TimeUnit.SECONDS));

        // F8 gives a 200 by 120 world; with the agent at 0,0 heading east, the front border is 200
        // / 2 = 100 ahead.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F8);
        assertTrue(awaitWorldWidth(200));
        assertEquals(120, MissionAttributes.getInstance().getHeight());
        assertEquals(100, QAndANavigationAssistant.getDistanceFromAgentToFrontOrRearBorder(true).getNDistanceToTheBorder(), 0.01);

        // F6 gives a 100 by 60 world, so the border is 100 / 2 = 50 ahead.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F6);
        assertTrue(awaitWorldWidth(100));
        assertEquals(60, MissionAttributes.getInstance().getHeight());
        assertEquals(50, QAndANavigationAssistant.getDistanceFromAgentToFrontOrRearBorder(true).getNDistanceToTheBorder(), 0.01);
    }

    @Test
    void f10TogglesTheAdHocObstacleAndAnyOtherKeyRemovesIt() throws Exception {
        // The first F10 adds the obstacle and the second removes it; then a key other than F10,
        // here A, removes it as well.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F10);
        assertTrue(awaitAdHocObstacle(true));
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F10);
        assertTrue(awaitAdHocObstacle(false));

        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F10);
        assertTrue(awaitAdHocObstacle(true));
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
        assertTrue(awaitAdHocObstacle(false));
    }

    @Test
    void f12ListsTheTests() throws Exception {
        // Standard output is swapped for a buffer only while F12 is dispatched; since the dispatch
        // finishes inside invokeAndWait, the listing is already in the buffer when the old stream
        // is put back in finally.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F12);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("TestKey = CORNER_AREA_EMERGENCY_RESPONSE_TEST"), printed.toString());
        assertTrue(printed.toString().contains("TestKey = BORDER_AREA_EMERGENCY_RESPONSE_TEST"), printed.toString());
    }

    @Test
    void f9ShowsThePermanentObstacleAndTheUpArrowMovesIt() throws Exception {
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F9);
        assertTrue(awaitObstacleShown(true));
        // This is the y of the obstacle's reference line head before the move; one press and
        // release of Up must raise it by exactly 1.
        double y = World.getPreInstalledObstacle().getObstacleReferenceEntity().getCurLineHead()[1];

        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
        assertEquals(y + 1, World.getPreInstalledObstacle().getObstacleReferenceEntity().getCurLineHead()[1], 0.01);
        // the released arrow does not hide it, as other released keys do
        Thread.sleep(300);
        assertTrue(World.getInstance().isPermanentObstacleExists());

        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F9);
        assertTrue(awaitObstacleShown(false));
    }
}
