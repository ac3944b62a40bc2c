package sem.mission.behavior;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.behavior.tasks.AgentBehaviorTask;

/**
 * Interface for lifecycle events for executed tasks.
 *
 * An API to processes information about the lifecycle stages of the tasks.
 */
public interface TaskLifeCycleListener {

    /**
     * Handles task execution when the task is paused because some situation has arisen
     *
     * The task hands over the operation to the Mission State Change Response Controller, where the situation is handled
     * and a behavior procedure is executed to restore normal mission flow.
     *
     * @param currentlyExecutedTask the task that is paused
     * @param interruptedOperationRequest the operation request that was interrupted
     */
    void taskExecutionPausedBySituationArisen(AgentBehaviorTask currentlyExecutedTask, AgentOperationRequest interruptedOperationRequest);

    /**
     * Notifies that the procedure was aborted
     *
     * @param abortedOperationRequest the operation request of the aborted procedure
     */
    void procedureAborted(AgentOperationRequest abortedOperationRequest);

    // Notifies that procedure IS NOT complete
    default void procedureIncomplete(AgentOperationRequest incompleteOperationRequest) {};

    /**
     * Handles completion of the operation procedure, after which the task may proceed
     *
     */
    void procedureCompletedTaskMayProceed();

    /**
     * Notifies of stoppage of the currently executed task
     *
     * @param stoppedTask the task stopped during execution
     */
    void taskExecutionAborted(AgentBehaviorTask stoppedTask);

    /**
     * Sends notification of task completion
     *
     * @param executedTask the task that completed execution
     */
    void taskCompleted(AgentBehaviorTask executedTask);
}
