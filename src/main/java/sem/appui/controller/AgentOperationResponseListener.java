package sem.appui.controller;

import sem.mission.controlles.modelcontroller.actions.CallbackListener;

public interface AgentOperationResponseListener extends CallbackListener {




    /*
     * Notifies an object registered for receiving agent motion response of completing its request
     * related to a particular effector (e.g. entity, weapon system).
     *
     * @param effectorID A specific identifier of an effector being partially responsible for executing a requested
     * motion.
     * @param operationRequest An instance of operation request that originated the execution.
     */
    public default void operationExecuted(String effectorID, AgentOperationRequest operationRequest) {};

    /**
     * Notifies an object registered for receiving agent motion responses of completing its request - all related effectors executed successfully
     * the operation (requested motion operation of the agent).
     *
     * @param agentOperationRequest An instance of operation request that originated the execution.
     */
    public default void operationExecuted(AgentOperationRequest agentOperationRequest) {}

    /**
     * Notifies an object registered for receiving agent motion responses of failing to complete its request - at least one related effector did not
     * execute its own part of the operation.
     *
     * @param agentOperationRequest An instance of operation request that originated the execution.
     */
    public default void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {}

    /**
     * Notifies an object registered for receiving agent motion responses of interrupting its request by a situation
     * that arose during the execution.
     *
     * @param agentOperationRequest  An instance of operation request that originated the execution.
     */
    public default <DT, DS> void operationInterruptedBySituationArisen(AgentOperationRequest<DT, DS> agentOperationRequest) {};

    public default <DT, DS> void operationInterruptedByEmergency(AgentOperationRequest<DT, DS> agentOperationRequest) {};


    public default void emergencyResolved(AgentOperationRequest agentOperationRequest, String testPartName, boolean success) {};
}
