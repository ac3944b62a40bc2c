package sem;

import javax.swing.SwingUtilities;

import sem.app.SemApp;
import sem.appui.splash.SemWelcomePanel;
import sem.infrastructure.evdistributor.SemEventDistributor;

/**
 * Starts the mission once per test run through the program's own start, and powers it on.
 */
public final class MissionFixture {

    private static boolean started;

    private MissionFixture() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            SemApp.main(new String[0]);
            // the start runs on the event dispatch thread: wait until it is done, then power on as Escape does
            SwingUtilities.invokeAndWait(() -> {
                SemWelcomePanel.destroyWelcomePanel();
                SemEventDistributor.setPower(null, Boolean.TRUE, null);
            });
        } catch (Exception e) {
            throw new IllegalStateException("The mission could not be started", e);
        }
        started = true;
    }
}
