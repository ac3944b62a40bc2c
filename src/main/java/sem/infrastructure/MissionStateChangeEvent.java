package sem.infrastructure;

/**
 * A change of the mission state: the fact that changed and its cause.
 */
public final class MissionStateChangeEvent {

    private final Object fact;
    private final Object cause;

    public MissionStateChangeEvent(Object fact, Object cause) {
        this.fact = fact;
        this.cause = cause;
    }

    public Object getFact() {
        return fact;
    }

    public Object getCause() {
        return cause;
    }
}
