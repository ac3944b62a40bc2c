package sem.infrastructure;

import java.awt.event.ActionEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * Generates tick events on the Event Dispatch Thread. The generator ticks every
 * {@link #TICK_MILLIS} milliseconds; the delay and the period of a subscription
 * are counted in ticks.
 */
public final class TimeEventGenerator {

    /**
     * The base tick interval in milliseconds.
     */
    private static final int TICK_MILLIS = 500;

    private static final TimeEventGenerator timeEventGenerator = new TimeEventGenerator();

    public static TimeEventGenerator getInstance() {
        return timeEventGenerator;
    }

    /**
     * A subscription for tick events. While enabled, its listener is called
     * after the delay and then once every period.
     */
    public static final class EventDefinition {

        private final int delay;
        private final int period;
        private final TimeEventGeneratorListener listener;
        private volatile boolean enabled;
        private int ticksToNextEvent;

        private EventDefinition(int delay, int period, TimeEventGeneratorListener listener) {
            this.delay = delay;
            this.period = period;
            this.listener = listener;
        }

        /**
         * Enables or disables the tick events; enabling restarts the delay count.
         */
        public void setEnabled(boolean enabled) {
            ticksToNextEvent = delay;
            this.enabled = enabled;
        }

        private void tick(ActionEvent e) {
            if (!enabled) {
                return;
            }
            if (ticksToNextEvent > 0) {
                ticksToNextEvent--;
                return;
            }
            ticksToNextEvent = period - 1;
            listener.actionPerformed(e);
        }
    }

    private final CopyOnWriteArrayList<EventDefinition> eventDefinitions = new CopyOnWriteArrayList<EventDefinition>();

    private TimeEventGenerator() {
        Timer timer = new Timer(TICK_MILLIS, e -> {
            for (EventDefinition eventDefinition : eventDefinitions) {
                eventDefinition.tick(e);
            }
        });
        timer.start();
    }

    /**
     * Subscribes the listener for tick events.
     *
     * @param delay The number of ticks before the first event
     * @param period The number of ticks between events
     * @param enabled Whether the events start at once
     * @param listener The listener called on the Event Dispatch Thread
     * @return The subscription, to enable or disable the events
     */
    public EventDefinition subscribeForTickEvent(int delay, int period, boolean enabled, TimeEventGeneratorListener listener) {
        EventDefinition eventDefinition = new EventDefinition(delay, period, listener);
        eventDefinition.setEnabled(enabled);
        eventDefinitions.add(eventDefinition);
        return eventDefinition;
    }
}
