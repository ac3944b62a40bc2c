// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** The engine's port for external inputs; it only queues, so any thread may call it. */
public interface SimulationEnginExternalEventListener {

    void placeEventIntoTheEventQueue(MclnModelEvent mclnModelEvent);
}
