package sem.infrastructure.evdistributor;

import java.awt.Component;
import java.util.Hashtable;

/**
 * This class is responsible for registering event distribution
 * listeners. In addition it is responsible for distributing events to registered
 * GUI elements.<br>
 * The method for registering GUI listeners is synchronized.
 * 
 *
 */
abstract class EventDistributionSupport {
    
    /**
     * This static member holds the registered GUI component listeners.
     */
    private static Hashtable<SemEventDistributor.EventGroupId, EventListenerAggregate> eventGroupIdToListenerGroupMap;
    
    /**
     * Registers an event listener at the event distribution service
     * 
     * @param eventGroupID Identifies the SET of event channels the listener wants to receive
     * @param listener The event listener who wants to hear of GUI orchestration and state model 
     *                 events
     */
    public static synchronized void addEventDistributionListener(SemEventDistributor.EventGroupId eventGroupID, EventDistributionListener <?,?>listener) {
        if((eventGroupID == null) || listener == null) {
            return;
        }

        if(eventGroupIdToListenerGroupMap == null) {
            eventGroupIdToListenerGroupMap = new Hashtable<SemEventDistributor.EventGroupId, EventListenerAggregate>();
        }

        EventListenerAggregate listenerGroup = eventGroupIdToListenerGroupMap.get(eventGroupID);

        if(listenerGroup == null) {
            listenerGroup = new EventListenerAggregate(EventDistributionListener.class);
            eventGroupIdToListenerGroupMap.put(eventGroupID, listenerGroup);
        }

        listenerGroup.add(listener);
    }
    
    /**
     * Distributes an event to listeners specified by the groupId argument.
     * IMPLEMENTATION REMINDER :
     * It is the responsibility of a distribution listener to recognize the 
     * event id it is interested in and ignore other events. 
     *
     * @param groupId Identifies the SET of event channels the listener wants to receive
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
    final static <DT, LT> void distributeEvent(SemEventDistributor.EventGroupId groupId, SemEventDistributor.EventId eventId, Component sourceComponent, DT argument, LT callbackListener) {
        if((eventGroupIdToListenerGroupMap == null) || (groupId == null) || (groupId.getId().length() == 0)) {
            return;
        }

        EventListenerAggregate listenerGroup = eventGroupIdToListenerGroupMap.get(groupId);

        if(listenerGroup == null) {
            return;
        }

        EventDistributionListener []groupedListeners = (EventDistributionListener [])listenerGroup.getListenersInternal();

        for(EventDistributionListener eventDistributionListener: groupedListeners) {
            eventDistributionListener.onGuiStateModelEventFired(eventId, sourceComponent, argument, callbackListener);
        }
    }
}
