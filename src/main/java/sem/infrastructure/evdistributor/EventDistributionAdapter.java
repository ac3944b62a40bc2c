package sem.infrastructure.evdistributor;

import java.awt.Component;

/**
 * Adapter class for an EventDistributionListener
 * 
 *
 * @param <DT> Data type of the event data structure
 */
public class EventDistributionAdapter<DT, LT> implements EventDistributionListener<DT, LT> {
    
    /**
     * Receives a distributed event
     */
    @Override
	public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent, DT argument, LT callbackListener) {
    }
}
