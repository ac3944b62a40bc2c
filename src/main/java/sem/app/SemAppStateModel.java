package sem.app;

/**
 * The state of the SEM app: the one source of truth for the power.
 */
public final class SemAppStateModel {

    private static volatile boolean powerON;

    private SemAppStateModel() {
    }

    public static boolean isPowerON() {
        return powerON;
    }

    /**
     * Sets the power; called by the event distributor before the POWER event is distributed.
     */
    public static void setPowerON(boolean on) {
        powerON = on;
    }
}
