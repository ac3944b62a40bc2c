package sem.app;

import javax.swing.Timer;

/**
 * Runs a task once, after a delay, on the Event Dispatch Thread.
 */
public final class DelayingInvoker {

    public static DelayingInvoker createInstance() {
        return new DelayingInvoker();
    }

    private DelayingInvoker() {
    }

    /**
     * @param delayMillis The delay in milliseconds
     * @param task The task to run
     */
    public void begin(int delayMillis, Runnable task) {
        Timer timer = new Timer(delayMillis, e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }
}
