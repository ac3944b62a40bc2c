// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** An input from outside the net: put a statement of the running (root) model into a palette state. */
public final class MclnModelEvent {

    public enum EventType {
        EXT_INPUT
    }

    final String statementUID;
    final String externalSourceID;
    final EventType eventType;
    final int stateId;
    /** The model the input goes to; null for the root model. */
    MclnModel mclnModel;

    public MclnModelEvent(String statementUID, String externalSourceID, EventType eventType, int stateId) {
        this.statementUID = statementUID;
        this.externalSourceID = externalSourceID;
        this.eventType = eventType;
        this.stateId = stateId;
    }
}
