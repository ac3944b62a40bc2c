package sem.infrastructure.evdistributor;

import java.awt.Component;

import sem.app.SemAppStateModel;

/**
 * Distributes the GUI orchestration and state model events of the SEM app to the
 * listeners registered for the event group. Events are delivered synchronously,
 * on the caller's thread.
 */
public final class SemEventDistributor extends EventDistributionSupport {

    /**
     * Identifies the SET of event channels a listener receives.
     * All events of a group carry the same argument type.
     */
    public enum EventGroupId {
        MISSION_EVENT,
        EXPLORATION_EVENT,
        STRING_ARGUMENT_GROUP,
        GUI_MANUAL_ACTION_EVENT;

        /**
         * The id is the constant's name, so renaming a constant changes its id.
         */
        public String getId() {
            return name();
        }
    }

    /**
     * Identifies a distributed event within its group.
     */
    public enum EventId {
        POWER,
        EXPLORATION_STARTED,
        EXPLORATION_STOPPED,
        PROCESSING_EMERGENCY_SITUATION,
        EMERGENCY_RESPONSE_COMPLETED,
        SIMULATION_CANCELED_AND_RESET_TO_INITIAL_POSITION,
        OPERATION_ACTIVATED,
        OBSTACLE_CREATED,
        OBSTACLE_REMOVED,
        AD_HOC_OBSTACLE_CREATED,
        AD_HOC_OBSTACLE_REMOVED,
        IDLE_OPERATION_UPDATED,
        // manual operation requests, named as the agent operations they request
        MOVE_FORWARD,
        MOVE_BACKWARD,
        SPIN_TO_THE_LEFT,
        SPIN_TO_THE_RIGHT,
        LEFT_TRACK_FORWARD,
        LEFT_TRACK_BACKWARD,
        RIGHT_TRACK_FORWARD,
        RIGHT_TRACK_BACKWARD,
        TURN_AGENT_HEAD_LEFT,
        TURN_AGENT_HEAD_STRAIGHT,
        TURN_AGENT_HEAD_RIGHT,
        EXPAND_ANTENNA,
        COLLAPSE_ANTENNA,
        TRANSMIT_REPORT
    }

    private SemEventDistributor() {
    }

    /**
     * Distributes an event to the listeners of the group.
     *
     * @param groupId Identifies the SET of event channels
     * @param eventId Partial Identification of the distributed event
     * @param sourceComponent The component causing the event
     * @param argument The event related object or null
     * @param callbackListener The caller's callback listener or null
     */
    public static <DT, LT> void distributeGuiStateModelEvent(EventGroupId groupId, EventId eventId,
            Component sourceComponent, DT argument, LT callbackListener) {
        // The type parameters are not checked here. The argument must have the type the group's
        // listeners expect.
        distributeEvent(groupId, eventId, sourceComponent, argument, callbackListener);
    }

    /**
     * Switches the app power: the app state model is updated first, then
     * the POWER event is distributed to the mission event listeners.
     */
    public static <LT> void setPower(Component sourceComponent, Boolean powerOn, LT callbackListener) {
        // A null or FALSE input becomes FALSE, so the state model and the event always get the
        // same non-null value.
        Boolean power = Boolean.valueOf(Boolean.TRUE.equals(powerOn));
        // The model is updated before distribution, so listeners reading the power state see the
        // new value.
        SemAppStateModel.setPowerON(power);
        distributeEvent(EventGroupId.MISSION_EVENT, EventId.POWER, sourceComponent, power, callbackListener);
    }

    /**
     * Tells the mission event listeners to reset their models and views to the initial state.
     */
    public static <LT> void executeResetModel(Component sourceComponent, Boolean resetModel, LT callbackListener) {
        distributeEvent(EventGroupId.MISSION_EVENT, EventId.SIMULATION_CANCELED_AND_RESET_TO_INITIAL_POSITION,
                sourceComponent, resetModel, callbackListener);
    }

    /**
     * Distributes the given operation event to the mission event listeners.
     */
    public static void sendOperationEvent(EventId eventId) {
        // Operation events have no source and no callback. TRUE keeps the argument a Boolean, like
        // the other MISSION_EVENT events.
        distributeEvent(EventGroupId.MISSION_EVENT, eventId, null, Boolean.TRUE, null);
    }
}
