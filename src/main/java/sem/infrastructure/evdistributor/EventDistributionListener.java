package sem.infrastructure.evdistributor;

import java.awt.Component;
import java.util.EventListener;

/**
 * The interface that GUI components must implement in order to receive
 * distributed GUI and/or state model events.
 *
 * @param <DT> Data type of the event data structure
 */
public interface EventDistributionListener<DT, LT> extends EventListener {
    
    /**
     * Receives a distributed event
     * @param eventId Partial Identification of the distributed event
     * @param sourceComponent The component causing the event
     * @param argument The event related object or null
     * @param callbackListener The caller may register a callback listener to be notified of 
     *                         changes happening in the event distribution process. For instance, 
     *                         the caller might want to know if a property of the subject matter 
     *                         declared to be dirty has been processed by the distribution listener 
     *                         so that it may react appropriately. Null if no callback listener has 
     *                         been registered.  
     */
    void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent, DT argument, LT callbackListener);
}
