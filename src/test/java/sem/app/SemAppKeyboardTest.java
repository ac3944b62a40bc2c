package sem.app;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.mission.explorer.model.World;

/**
 * The keys released reach the tasks and tests activator; while the permanent obstacle is shown
 * the arrow keys move it.
 */
class SemAppKeyboardTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    private static void key(int id, int keyCode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Frame frame = Frame.getFrames()[0];
            KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
                    new KeyEvent(frame, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    private static boolean awaitObstacleShown(boolean shown) throws InterruptedException {
        for (int i = 0; i < 100 && World.getInstance().isPermanentObstacleExists() != shown; i++) {
            Thread.sleep(50);
        }
        return World.getInstance().isPermanentObstacleExists() == shown;
    }

    @Test
    void f9ShowsThePermanentObstacleAndTheUpArrowMovesIt() throws Exception {
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F9);
        assertTrue(awaitObstacleShown(true));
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
