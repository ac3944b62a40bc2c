package sem.infrastructure;

/**
 * An event reported by a mission sensor: an event code and the event data.
 *
 * @param <DT> Data type of the event data
 */
public class MclnEvent<DT> {

    private final int eventCode;
    private final DT eventData;

    /**
     * @param eventCode Identifies the kind of the event
     * @param sourceName The name of the reporting sensor, not kept
     * @param eventData The event data
     */
    public MclnEvent(int eventCode, String sourceName, DT eventData) {
        this.eventCode = eventCode;
        this.eventData = eventData;
    }

    public int getEventCode() {
        return eventCode;
    }

    public DT getEventData() {
        return eventData;
    }
}
