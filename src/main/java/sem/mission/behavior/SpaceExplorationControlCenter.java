package sem.mission.behavior;

import sem.appui.controller.AgentOperationRequest;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.behavior.tasks.AgentBehaviorTask;
import sem.mission.behavior.tasks.TasksExecutionController;

/**
 * A controller class - responsible for Agent's main autonomous operation
 *
 * The Controller controls the high level behavior of the agent by defining strategy for space exploration. This is the
 * basic composite task for the agent.
 *
 * Controller defines the following operations:
 *      To start, to skip the current task of, and to stop the Exploration
 */
public class SpaceExplorationControlCenter {

    // static fields - singleton pattern
    private static final SpaceExplorationControlCenter spaceExplorationControlCenter = new SpaceExplorationControlCenter();

    // getters
    public static final SpaceExplorationControlCenter getInstance() {
        return spaceExplorationControlCenter;
    }

    // static fields to control behavior in production and testing mode
    private static boolean RUNNING_MCLN_TASKS = true;
    /**
     * RUNNING_MCLN_TASKS selects schema zero over schema one at start. With CYCLING_THE_TASKS
     * false, the index runs past the end of the schema and no further task starts, while the state
     * stays EXPLORING.
     */
    private static boolean CYCLING_THE_TASKS = true;

    // static enums - to support strategy pattern implementation
    private enum SpaceExplorationState {
        IDLING,
        EXPLORING;

        boolean isIdling() { return this == IDLING; }

        boolean isExplorationInProgress() { return this == EXPLORING; }
    }

    private enum SpaceExplorationStrategy {
        UNDEFINED,
        TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ZERO,
        TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ONE;

        boolean isStrategyUndefined() { return this == UNDEFINED; }

        boolean isStrategyDefinedBySchemaOne() { return this == TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ONE; }
    }

    // Attributed class to support two behavior schemas/agendas (of tasks)
    class TaskAgenda<AT> {

        private final TasksExecutionController.TaskIdKey taskKey;
        private final AT agenda;

        TaskAgenda(TasksExecutionController.TaskIdKey taskKey, AT agenda) {

            this.taskKey = taskKey;
            this.agenda = agenda;
        }

        public AT getAgenda() {
            return agenda;
        }
    }

    // instance fields to support two behavior schemas/agendas (of tasks)
    private final TaskAgenda[] AGENDA_SCHEMA_ONE = new TaskAgenda[] {
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.RANDOM_WANDERING_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.MOVE_HOME_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.LONG_PAUSE_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.LONG_PAUSE_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.LONG_PAUSE_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.LONG_PAUSE_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.LONG_PAUSE_TASK, ""),
                                                                        new TaskAgenda(TasksExecutionController.TaskIdKey.LONG_PAUSE_TASK, "")
                                                                   };

    // static fields to support two behavior schemas/agendas (of tasks)
    private static final TasksExecutionController.TaskIdKey[] KEY_SCHEMA_ZERO = { TasksExecutionController.TaskIdKey.SPACE_EXPLORATION_SUPERTASK };
    /**
     * Schema one interleaves exploration tasks with status report transmissions. It has six
     * entries, so indices 0 to 5 are used before wrapping.
     */
    private static final TasksExecutionController.TaskIdKey[] KEY_SCHEMA_ONE = {
                                                                                  TasksExecutionController.TaskIdKey.RANDOM_WANDERING_TASK,
                                                                                  TasksExecutionController.TaskIdKey.STATUS_REPORT_TRANSMISSION,
                                                                                  TasksExecutionController.TaskIdKey.ROW_BY_ROW_EXPLORATION_TASK_EAST_PART,
                                                                                  TasksExecutionController.TaskIdKey.STATUS_REPORT_TRANSMISSION,
                                                                                  TasksExecutionController.TaskIdKey.ROW_BY_ROW_EXPLORATION_TASK_WEST_PART,
                                                                                  TasksExecutionController.TaskIdKey.STATUS_REPORT_TRANSMISSION
                                                                              };

    public static final boolean isExplorationStarted() {
        // The task index doubles as the run flag: -1 means stopped, and 0 or more means started.
        return spaceExplorationControlCenter.currentTaskIndex >= 0;
    }

    // Dynamic fields
    private SpaceExplorationStrategy currentlyExecutedStrategy = SpaceExplorationStrategy.UNDEFINED;  // Initial value(s)
    private int currentTaskIndex = -1;  // Negative while the exploration is not started

    /**
     * Counts starts and schema-zero wraps. For example, a start followed by two full passes of
     * schema zero gives 3. Wraps of schema one do not count.
     */
    private int cyclesCounter = 0;

    // used to resume operation
    private AgentBehaviorTask currentlyPausedTask;
    /**
     * Kept so that resuming after a procedure uses the same request that was paused.
     */
    private AgentOperationRequest interruptedOperationRequest;

    private TasksExecutionController.TaskIdKey currentlyExecutedTaskKey;

    private SpaceExplorationState spaceExplorationState = SpaceExplorationState.IDLING;  // Initial value

    // Response method that reacts to the the task execution - from initially called task to the tasks that replace interrupted tasks
    private final TaskLifeCycleListener taskLifeCycleListener = new TaskLifeCycleListener() {

        @Override
        public void taskExecutionPausedBySituationArisen(AgentBehaviorTask currentlyExecutedTask, AgentOperationRequest interruptedOperationRequest) {

            // Update the status of the exploration that is paused
            currentlyPausedTask = currentlyExecutedTask;
            // The outer-instance qualifier is needed because the parameter has the same name as
            // the field.
            SpaceExplorationControlCenter.this.interruptedOperationRequest = interruptedOperationRequest;

            // The task is paused before the procedure is requested. The stored request is later
            // passed back for resumption.
            TasksExecutionController.getInstance().pauseTaskExecution(interruptedOperationRequest);

            // Initiates interruption procedure
            MissionStateChangeResponseController.getInstance().identifySituationAndExecuteProcedure(interruptedOperationRequest, SpaceExplorationControlCenter.this.taskLifeCycleListener);
        }

        @Override
        public void procedureAborted(AgentOperationRequest stoppedOperationRequest) {
            // No action taken
        }

        @Override
        public void procedureCompletedTaskMayProceed(){

            // Resumes with the request saved at pause time. If no pause has happened, that field
            // is still null.
            TasksExecutionController.getInstance().resumeTaskExecution(interruptedOperationRequest);
        }

        @Override
        public void taskExecutionAborted(AgentBehaviorTask stoppedTask) {

        }

        @Override
        public void taskCompleted(AgentBehaviorTask executedTask) {

            // Prohibit further entry when the exploration IS stopped
            if( currentTaskIndex < 0 ) return;

            // Advances before activation. Wrapping past the end is handled in activateSchemaItem.
            ++currentTaskIndex;

            proceedExplorationAccordingStrategy(executedTask);
        }
    };

    private SpaceExplorationControlCenter() {};  // Constructor cannot be called outside

    /**
     * Kick off the space exploration
     */
    public final boolean startExploration() {

        // When exploration is in progress return
        if( spaceExplorationState.isExplorationInProgress() ) return false;

        // Incremented on every start, so the first start makes it 1.
        ++cyclesCounter;
        spaceExplorationState = SpaceExplorationState.EXPLORING;

        // If MCLN tasks are running only the Schema supporting MCLN tasks can be running
        if (RUNNING_MCLN_TASKS) {
            currentlyExecutedStrategy = SpaceExplorationStrategy.TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ZERO;
        } else {
            currentlyExecutedStrategy = SpaceExplorationStrategy.TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ONE;
        }

        // Setting the index to 0 also makes isExplorationStarted return true.
        currentTaskIndex = 0;   // Initialize the task index
        // false keeps a scheduled medium or long pause at full length.
        activateSchemaItem(false);

        // Notifies that the exploration started
        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.MISSION_EVENT, SemEventDistributor.EventId.EXPLORATION_STARTED, null, true, null);

        return true;
    }

    /**
     * Moves to the next schema item without waiting for completion, and returns false when
     * exploration is not started. The key argument does not change which item runs next.
     */
    public final boolean skipCurrentExplorationTask(TasksExecutionController.TaskIdKey abortedTaskIdKey) {

        // When exploration is not running return
        if( currentTaskIndex < 0 ) return false;

        if( abortedTaskIdKey != currentlyExecutedTaskKey ) {
            // TODO - log mismatch in the task key
        }

        ++currentTaskIndex;
        // true replaces a medium or long pause landing here with a short pause.
        activateSchemaItem(true);

        return true;
    }

    /**
     * Returns false when already idling. Only the index and state are reset, so a task already
     * running is not stopped here. Its later completion is ignored by the guard in taskCompleted.
     */
    public final boolean stopExploration() {

        // When exploration is not in progress return
        if( spaceExplorationState.isIdling() ) return false;

        // Stop execution
        clearTheExecutionDataAsExplorationIsAborted();

        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.MISSION_EVENT, SemEventDistributor.EventId.EXPLORATION_STOPPED, null, true, null);

        return true;
    }

    private void clearTheExecutionDataAsExplorationIsAborted() {

        // -1 makes isExplorationStarted false and makes taskCompleted and
        // skipCurrentExplorationTask return early.
        currentTaskIndex = -1;   // This command is used as Task Flag

        spaceExplorationState = SpaceExplorationState.IDLING; // Resets the flag
    }

    /**
     * Method defining the action depending upon the currently chosen execution strategy.
     *
     * @param executedTask the task that just completed
     */
    private void proceedExplorationAccordingStrategy(AgentBehaviorTask executedTask) {

        activateSchemaItem(false);
    }

    /**
     * Activation of the current item of the executed schema
     */
    private void activateSchemaItem(boolean skippingCurrentTask) {

        // Covers a stop that happens between a task completion and this activation.
        if( spaceExplorationState.isIdling() ) return;  // Exploration has been stopped

        if( currentlyExecutedStrategy == SpaceExplorationStrategy.TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ZERO ) {

            // Schema zero has one entry, so every completion moves the index to 1, which wraps
            // back to 0 and counts one more cycle.
            if(CYCLING_THE_TASKS && currentTaskIndex >= KEY_SCHEMA_ZERO.length) {
                currentTaskIndex = 0;
                ++cyclesCounter;
            }
            if( currentTaskIndex < KEY_SCHEMA_ZERO.length) {

                currentlyExecutedTaskKey = KEY_SCHEMA_ZERO[currentTaskIndex];

                // If the task is the pause task and the task is skipped - do not perform the lengthy pause
                if( skippingCurrentTask && (currentlyExecutedTaskKey.isMediumPause() || currentlyExecutedTaskKey.isLongPause()) ) {
                    // The substitution applies only to this activation. The index is unchanged, so
                    // the following item runs normally.
                    currentlyExecutedTaskKey = TasksExecutionController.TaskIdKey.SHORT_PAUSE_TASK;
                }

                TasksExecutionController tasksExecutionController = TasksExecutionController.getInstance();
                System.out.println("Executing Cycle " + cyclesCounter);

                tasksExecutionController.executeTask(currentlyExecutedTaskKey, taskLifeCycleListener);

            }

        } else if( currentlyExecutedStrategy == SpaceExplorationStrategy.TASKS_EXECUTION_IS_DEFINED_BY_SCHEMA_ONE ) {

            // Unlike schema zero, wrapping here does not increment cyclesCounter.
            if( CYCLING_THE_TASKS && currentTaskIndex >= KEY_SCHEMA_ONE.length)  currentTaskIndex = 0;

            if( currentTaskIndex < KEY_SCHEMA_ONE.length ) {

                currentlyExecutedTaskKey = KEY_SCHEMA_ONE[currentTaskIndex];

                // If the task is the pause task and the task is skipped - do not perform the lengthy pause
                if( skippingCurrentTask && (currentlyExecutedTaskKey.isMediumPause() || currentlyExecutedTaskKey.isLongPause()) ) {
                    currentlyExecutedTaskKey = TasksExecutionController.TaskIdKey.SHORT_PAUSE_TASK;
                }

                TasksExecutionController.getInstance().executeTask(currentlyExecutedTaskKey, taskLifeCycleListener);
            }

        }
    }
}
