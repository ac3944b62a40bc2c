package sem.infrastructure.evdistributor;

import java.lang.reflect.Array;
import java.util.EventListener;

/**
 * Holds the listeners of one event group. The array of listeners is replaced
 * on each addition, so an array handed out earlier may be iterated safely
 * while listeners are being added.
 */
class EventListenerAggregate {

    private final Class<? extends EventListener> listenerClass;
    private EventListener[] listeners;

    /**
     * @param listenerClass The type of the listeners, it is the component type of the listener array
     */
    EventListenerAggregate(Class<? extends EventListener> listenerClass) {
        if (listenerClass == null) {
            throw new NullPointerException("listener class is null");
        }
        this.listenerClass = listenerClass;
        listeners = (EventListener[]) Array.newInstance(listenerClass, 0);
    }

    /**
     * Adds the listener to the group.
     */
    synchronized void add(EventListener listener) {
        EventListener[] newListeners = (EventListener[]) Array.newInstance(listenerClass, listeners.length + 1);
        System.arraycopy(listeners, 0, newListeners, 0, listeners.length);
        newListeners[listeners.length] = listener;
        listeners = newListeners;
    }

    /**
     * @return The listeners of the group, in an array whose component type is the listener class
     */
    synchronized EventListener[] getListenersInternal() {
        return listeners;
    }
}
