package sem.mission.behavior.tasks;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import mcln.model.MclnModel;
import mcln.model.ModelStateEvolutionListener;

import sem.app.DelayingInvoker;
import sem.app.SemAppStateModel;
import sem.appui.SubjectNamePanel;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.appui.splash.SemWelcomePanel;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.behavior.MissionStateChangeResponseController;
import sem.mission.behavior.TaskLifeCycleListener;

/**
 * This class represents the Tasks Execution Controller.
 * It lists and manages all the behavioral tasks available to the agent.
 */
public class TasksExecutionController
{
  // Singleton instances of the class
  private static final TasksExecutionController tasksExecutionController = new TasksExecutionController();

  //------------------------------------------------------

  /**
   * Returns the singleton instance of the Tasks Execution Controller
   * 
   * @return - the one and only existing instance of the Tasks Execution Controller
   */
  public static final TasksExecutionController getInstance()
  {
    // The instance is created once, when the class is loaded.
    return tasksExecutionController;
  }

  //------------------------------------------------------

  /**
   * Returns the information about the status of the task executed
   * currently by the agent
   * 
   * @return   true, when some task has been currently executed by
   *              the agent behavior controller
   *           false, otherwise
   */
  public static final boolean isThereCurrentlyExecutedTask()
  {
    // Non-null from activation until the key is cleared by cleanup, by a rejected key, or before
    // the delayed listener call.
    return tasksExecutionController.currentlyExecutedTaskIdKey != null ;
  }

  //------------------------------------------------------

  /**
   * The listener passed to every executed task. When the model execution
   * is completed it resets the model and then notifies the task life cycle
   * listener, each step after a delay.
   */
  private final ModelStateEvolutionListener modelStateEvolutionListener = new ModelStateEvolutionListener()
  {
     // The reference holder to remember for a while which model has been completed
     private MclnModel completedTaskMclnModel;

     //------------------------------------------------------

     @Override
     public void modelExecutionCompleted( MclnModel taskMclnModel )
     {
       // Update the GUI to indicate that the exploration has been completed
       SubjectNamePanel.getSingleton().setText("S p a c e   E x p l o r a t i o n   C o m p l e t e d");
       
       // Remember the model so it can be reset after the delay
       completedTaskMclnModel = taskMclnModel;

       // Set up an asynchronous task invoker to begin the next phase (model reset)
       // after a delay
       DelayingInvoker delayingInvoker = DelayingInvoker.createInstance();
       // The listener is notified about 4000 ms after completion: a 2000 ms wait before the model
       // reset, then another 2000 ms before the life cycle listener is called.
       delayingInvoker.begin(2000, resetModelToInitialStateAfterDelay);    	       
     }
     
     //------------------------------------------------------
     
     private Runnable callTaskLifeCycleListener = () -> 
     {
       // Reads the controller field at run time, so the listener is the one set by the most recent
       // activation. With no listener, the key stays set.
       if (taskLifeCycleListener != null)
       {
         // Forget the key of currently executed task before calling the listener
         currentlyExecutedTaskIdKey = null;
         
         // Call the listener
         taskLifeCycleListener.taskCompleted(currentlyExecutedAgentBehaviorTask);
       }
     };

     //------------------------------------------------------
     
     private Runnable resetModelToInitialStateAfterDelay = () -> 
     {
       // Reset the Emergency Response Controller to Initial State so the agent
       // can cope with the next request.
       completedTaskMclnModel.resetEmergencyResponseControllerToInitialState();

       // Set up an asynchronous task invoker to begin the next phase (tasks completion)
       // after a delay
       DelayingInvoker delayingInvoker = DelayingInvoker.createInstance();
       delayingInvoker.begin(2000, callTaskLifeCycleListener);    	       
     };
  };

  //======================================================

  /**
   * The enumeration that lists the tasks that can be invoked. A key may
   * carry a runtime argument that is passed to the task when it is executed.
   */
  public static enum TaskIdKey
  {
    SET_3D_VIEW,

    SET_2D_VIEW,

    // Space exploration supertask, started through an MCLN model
    SPACE_EXPLORATION_SUPERTASK,

    MOVE_HOME_TASK, 

    // Pause task with the runtime argument 1000
    SHORT_PAUSE_TASK (1000),    

    // Pause task with the runtime argument 2000
    MEDIUM_PAUSE_TASK (2000),
    
    // Pause task with the runtime argument 3000
    LONG_PAUSE_TASK (3000),
    
    RANDOM_WANDERING_TASK, 

    // Row by row exploration of the west and east part
    ROW_BY_ROW_EXPLORATION_TASK_WEST_PART, ROW_BY_ROW_EXPLORATION_TASK_EAST_PART,
    
    STATUS_REPORT_TRANSMISSION,

    // Not registered with this controller
    STATUS_REPORT_TRANSMISSION_MCLN_TASK,
    
    SLALOM_TASK;
    
    //------------------------------------------------------

    // The runtime argument passed to the referenced task when it is executed
    private final Object runtimeArgument;

    //------------------------------------------------------

    /**
     * Constructor
     */
    private TaskIdKey()
    {
      // Keys built with this constructor pass null as the runtime argument.
      runtimeArgument = null;
    }

    //------------------------------------------------------

    /**
     * Constructor with argument
     * @param runtimeArgument - the argument passed to the task when executed
     */
    private TaskIdKey ( Object runtimeArgument )
    {
      this.runtimeArgument = runtimeArgument;
    }

    //------------------------------------------------------
    
    /**
     * Returns true, when the task marked with this ID is any type of
     * pause-like task (short, medium or long), false otherwise
     */
    public final boolean isPauseTask()
    {
      // Only these three keys suppress the activation message in activateTaskExecution.
      return this == SHORT_PAUSE_TASK || this == MEDIUM_PAUSE_TASK || this == LONG_PAUSE_TASK;
    }

    //------------------------------------------------------
    
    /**
     * Returns true, when the task marked with this ID is short pause task,
     * false otherwise
     */
    public final boolean isShortPause()
    {
      return this == SHORT_PAUSE_TASK;
    }

    //------------------------------------------------------
    
    /**
     * Returns true, when the task marked with this ID is medium pause task,
     * false otherwise
     */
    public final boolean isMediumPause()
    {
      return this == MEDIUM_PAUSE_TASK;
    }

    //------------------------------------------------------
    
    /**
     * Returns true, when the task marked with this ID is long pause task,
     * false otherwise
     */
    public final boolean isLongPause()
    {
      return this == LONG_PAUSE_TASK;
    }
  }

  //------------------------------------------------------
  //------------------------------------------------------

  // The list of available behavioral tasks
  private final Map<TaskIdKey, AgentBehaviorTask> agentBehaviorTasks = new ConcurrentSkipListMap<>();

  // The currently executed task
  private AgentBehaviorTask currentlyExecutedAgentBehaviorTask;

  // The listener that communicates the initiator with the task it activated
  private TaskLifeCycleListener taskLifeCycleListener;

  // The Key of the currently executed task, or null if none available
  private TaskIdKey currentlyExecutedTaskIdKey;

  // The operation request that interrupted the currently executed task
  private AgentOperationRequest interruptedOperationRequest;

  // The task that was paused when the operation was interrupted by an arisen situation
  private AgentBehaviorTask currentlyPausedTask;

  //------------------------------------------------------

  /**
   * The listener of the procedure executed in response to an arisen situation.
   * It aborts the paused task or resumes the task execution.
   */
  TaskLifeCycleListener taskExecutionControllerProcedureListener = new TaskLifeCycleListener()
  {
    // The remaining callbacks of this listener are no-ops; only abort and proceed from the
    // procedure are handled.
    @Override
    public void taskExecutionPausedBySituationArisen( AgentBehaviorTask executedTask,
                                                      AgentOperationRequest interruptedOperationRequest )
    {
    }

    @Override
    public void procedureAborted( AgentOperationRequest stoppedOperationRequest )
    {
      // Relies on currentlyPausedTask having been set when the operation was interrupted and no
      // life cycle listener was attached.
      TasksExecutionController.this.currentlyPausedTask.abortTask(stoppedOperationRequest);
    }

    @Override
    public void procedureCompletedTaskMayProceed()
    {
      // Resumes with the request saved at interruption, not with any argument of this callback.
      TasksExecutionController.getInstance()
          .resumeTaskExecution(TasksExecutionController.this.interruptedOperationRequest);
    }

    @Override
    public void taskCompleted( AgentBehaviorTask executedTask )
    {
    }

    @Override
    public void taskExecutionAborted( AgentBehaviorTask stoppedTask )
    {
    }
  };

  //------------------------------------------------------

  /**
   * The listener of the operations requested by the executed task
   */
  AgentOperationResponseListener taskCallerListener = new AgentOperationResponseListener()
  {
    @Override
    public void operationExecuted( AgentOperationRequest operationRequest )
    {
      // Being called with no current task only produces the log line; the cleanup below then just
      // clears the key.
      if (TasksExecutionController.this.currentlyExecutedAgentBehaviorTask == null)
      {
        System.out.println("Task Execution Controller.Task Caller Listener: Task was Cancelled");
      }
      // Treats every executed operation as completion of the task.
      TasksExecutionController.this.cleanupRuntimeData(false);
    }

    @Override
    public void operationExecutionAborted( AgentOperationRequest agentOperationRequest )
    {
    }

    @Override
    public void operationInterruptedBySituationArisen( AgentOperationRequest interruptedOperationRequest )
    {
      // Requires a task to be currently executed; with none, this line throws
      // NullPointerException.
      TaskLifeCycleListener taskLifeCycleListener =
          TasksExecutionController.this.currentlyExecutedAgentBehaviorTask.getTaskLifeCycleListener();
      // With a listener attached, the initiator decides what to do and this controller keeps no
      // paused state.
      if (taskLifeCycleListener != null)
      {
        // The initiator of the task handles the situation
        AgentBehaviorTask currentTask = TasksExecutionController.this.currentlyExecutedAgentBehaviorTask;
        taskLifeCycleListener.taskExecutionPausedBySituationArisen(currentTask, interruptedOperationRequest);
      }
      else
      {
        // Pause the task and let the procedure responding to the situation decide
        TasksExecutionController.this.currentlyPausedTask = TasksExecutionController.this.currentlyExecutedAgentBehaviorTask;
        TasksExecutionController.this.interruptedOperationRequest = interruptedOperationRequest;
        // This call only shows the postponement message; the paused task and the interrupted
        // request were saved on the two lines above so the procedure listener can later abort or
        // resume.
        TasksExecutionController.getInstance().pauseTaskExecution(interruptedOperationRequest);
        // The procedure reports back through taskExecutionControllerProcedureListener, which
        // either aborts currentlyPausedTask or resumes with the saved request.
        MissionStateChangeResponseController.getInstance()
            .identifySituationAndExecuteProcedure(interruptedOperationRequest,
                TasksExecutionController.this.taskExecutionControllerProcedureListener);
      }
    }
  };

  //======================================================

  /**
   * Constructor, lists all the tasks accessible to the agent
   */
  private TasksExecutionController()
  {
    //-----------------------
    // The tasks assigned to the regular behaviors of the agent
    //-----------------------

    // Add the space exploration supertask
    agentBehaviorTasks.put(TaskIdKey.SPACE_EXPLORATION_SUPERTASK, new MclnTaskStarter(TaskIdKey.SPACE_EXPLORATION_SUPERTASK));

    // One PauseTask instance serves all three pause keys; each call passes the key's own runtime
    // argument of 1000, 2000 or 3000.
    PauseTask pauseTask;
    // The argument 0 serves the west key and 1 the east key.
    agentBehaviorTasks.put(TaskIdKey.ROW_BY_ROW_EXPLORATION_TASK_WEST_PART, new RowByRowExplorationTask( 0 ));
    agentBehaviorTasks.put(TaskIdKey.ROW_BY_ROW_EXPLORATION_TASK_EAST_PART, new RowByRowExplorationTask( 1 ));
    agentBehaviorTasks.put(TaskIdKey.RANDOM_WANDERING_TASK, new RandomWanderingTask());
    agentBehaviorTasks.put(TaskIdKey.MOVE_HOME_TASK, new MoveHomeTask());

    // Pause tasks for the agent. A single pause task instance is shared by all
    // pause keys, the keys differ by their runtime argument
    pauseTask = new PauseTask( 3000 );
    agentBehaviorTasks.put(TaskIdKey.SHORT_PAUSE_TASK, pauseTask  );
    agentBehaviorTasks.put(TaskIdKey.MEDIUM_PAUSE_TASK, pauseTask );
    agentBehaviorTasks.put(TaskIdKey.LONG_PAUSE_TASK, pauseTask   );

    // Add the task that is responsible for transmitting the status report
    agentBehaviorTasks.put(TaskIdKey.STATUS_REPORT_TRANSMISSION, new ReportTransmissionTask());
    
    // Add the "Slalom" task
    agentBehaviorTasks.put(TaskIdKey.SLALOM_TASK, new SlalomTask());
  }

  //------------------------------------------------------

  /**
   * Activates the task mentioned by the ID parameter.
   * The invocation does not deal with task life cycle.
   * 
   * @param taskIdKey - the ID of the task to be activated
   */
  public final void executeTask(TaskIdKey taskIdKey)
  {
    // Close the Splash Popup if it has not been closed yet (by issuing
    // the POWER ON command on our behalf)
    closeSplashPopup();

    // A single task is started separately, so no task listener is registered
    // over its lifecycle; a key that no running task holds is forgotten
    if (currentlyExecutedAgentBehaviorTask == null)
      currentlyExecutedTaskIdKey = null;
    // No listener is passed, so completion shows the "Single task" wording and nothing is
    // notified.
    activateTaskExecution(taskIdKey, null);
  }

  //------------------------------------------------------

  /**
   * Activates the task mentioned by the ID parameter.
   * The caller is registered as the task life cycle listener.
   * 
   * @param taskIdKey - the ID of the task to be activated
   * @param taskLifeCycleListener - the listener that receives the 
   *             notifications about task lifecycle
   */
  public final void executeTask(TaskIdKey taskIdKey, TaskLifeCycleListener taskLifeCycleListener )
  {
    // listAllTasks has an empty body, so this call has no effect.
    listAllTasks();

    activateTaskExecution(taskIdKey, taskLifeCycleListener);
  }

  //------------------------------------------------------

  /**
   * Starts the mentioned task execution. 
   * 
   * @param taskIdKey - the ID of the task to be executed
   * @param taskLifeCycleListener - the listener that receives the 
   *             notifications about task lifecycle
   */
  private void activateTaskExecution(TaskIdKey taskIdKey, TaskLifeCycleListener taskLifeCycleListener)
  {
    // Do not allow the task to be executed, when some of the tasks
    // is already executed
    if (currentlyExecutedTaskIdKey != null)
    {
      // A second activation while a task runs is dropped silently: no message, and the given
      // listener is never called.
      return;
    }

    // Update the flag of currently executed task
    currentlyExecutedTaskIdKey = taskIdKey;

    // The AgentBehaviorTask object to be executed
    AgentBehaviorTask agentBehaviorTask = null;

    String message = "";
    // True exactly when a listener was passed. It only selects the wording of the message.
    boolean taskIsActivatedBySpaceExplorationControlCenter = taskLifeCycleListener != null;
    // A null key throws NullPointerException here. Keys without an argument pass null to the task.
    Object runtimeArgument = taskIdKey.runtimeArgument;

    switch (taskIdKey) 
    {
      case SPACE_EXPLORATION_SUPERTASK:
      case ROW_BY_ROW_EXPLORATION_TASK_WEST_PART:
      case ROW_BY_ROW_EXPLORATION_TASK_EAST_PART:
      case RANDOM_WANDERING_TASK:
      case MOVE_HOME_TASK:
      case SHORT_PAUSE_TASK:
      case MEDIUM_PAUSE_TASK:
      case LONG_PAUSE_TASK:
      case STATUS_REPORT_TRANSMISSION:
      case SLALOM_TASK:
        // Never null for the keys listed above, since the constructor registers each of them.
        agentBehaviorTask = agentBehaviorTasks.get(taskIdKey);
        currentlyExecutedAgentBehaviorTask = agentBehaviorTask;
        this.taskLifeCycleListener = taskLifeCycleListener;
        // A model-based task reports through modelStateEvolutionListener, which ends with the
        // delayed taskCompleted call; every other task reports through taskCallerListener, which
        // calls cleanupRuntimeData.
        if (agentBehaviorTask instanceof MclnTaskStarter)
          agentBehaviorTask.executeTask(modelStateEvolutionListener, taskLifeCycleListener, runtimeArgument);
        else
          agentBehaviorTask.executeTask(taskCallerListener, taskLifeCycleListener, runtimeArgument);
        break;

      // Also reached by SET_3D_VIEW, SET_2D_VIEW and STATUS_REPORT_TRANSMISSION_MCLN_TASK, which
      // have no registered task; the key is cleared so later activations are not blocked.
      default:
        // Unknown key ID, display appropriate message to the user
        message = "Task Execution Controller called with unknown task ID " + taskIdKey;
        currentlyExecutedTaskIdKey = null;
    }

    // No message is displayed when a pause task is activated
    if (!taskIdKey.isPauseTask())
    {
      // Confirm task activation, or display an error if no
      // task has been activated
      if (agentBehaviorTask == null || taskIdKey.isPauseTask() )
      {
        // Task not found - alarm
        AdfOneLineMessageManager.showAlarmMessage(message);
      }
      else 
      {
        // This can be null here when the task completed and was cleaned up during executeTask;
        // then no "Executing" message is shown.
        if (currentlyExecutedAgentBehaviorTask != null)
        {
          // Show the message depending on whether a life cycle listener is attached
          String messagePrefix = taskIsActivatedBySpaceExplorationControlCenter ? "Executing  task   "
                                                                                : "Executing  single  task   ";  
          message = messagePrefix
              + currentlyExecutedAgentBehaviorTask.getTaskMessageName();

          // Display the message composed above in the infoPanel
          AdfOneLineMessageManager.showWarningMessage(message);
        }
      }
    }
  }

  //------------------------------------------------------

  /**
   * Pauses the task that is currently executed by the agent
   * 
   * @param interruptedOperationRequest - the request that caused the
   *             execution of the task to be paused
   * @return  true, when the task has been paused
   *          false, when it was no task to pause
   */
  public final boolean pauseTaskExecution(AgentOperationRequest interruptedOperationRequest)
  {
    // Pause the task execution only if there is some task that can be paused
    if (this.currentlyExecutedAgentBehaviorTask == null)
    {
      // Returns without a message when nothing is running.
      return false;
    }
    
    // Display information message about the event when pausing the task
    AdfOneLineMessageManager.showWarningMessage("TasksExecutionController: "
        + currentlyExecutedAgentBehaviorTask.getTaskMessageName()
        + " is Postponed by "
        + interruptedOperationRequest.getCauseOfInterruption().toString());

    return true;
  }

  //------------------------------------------------------

  /**
   * Resumes the task that was previously paused
   * 
   * @return  true, when the task has been resumed
   *          false, when it was no task to resume
   */
  public final boolean resumeTaskExecution( AgentOperationRequest agentOperationRequest )
  {
    // Resume the task execution only if there is some task that can be resumed
    if (this.currentlyExecutedAgentBehaviorTask == null)
    {
      // Returns without a message when nothing is running.
      return false;
    }

    // No info message about the event when resuming the task
    currentlyExecutedAgentBehaviorTask.resumeTask(agentOperationRequest);
    return true;
  }

  //------------------------------------------------------

  /**
   * Cleans up the data belonging to the aborted task.
   * 
   * @return - the enum key of the task that was currently executed,
   *             and has been aborted, or null if there was none
   */
  public final TaskIdKey cleanupTheAbortedTaskData()
  {
    // If the aborted task has been already erased, don't do anything
    if (currentlyExecutedTaskIdKey == null)
    {
      return null;
    }

    // The key is captured first because cleanupRuntimeData sets it to null.
    TaskIdKey abortedTaskIdKey = currentlyExecutedTaskIdKey; 
    // An abort shows the "terminated" message and does not notify the life cycle listener.
    cleanupRuntimeData(true);
    return abortedTaskIdKey;
  }

  //------------------------------------------------------

  /**
   * Clean up the references to the task currently executed by the agent
   * and notify its life cycle listener, when the task has been completed
   * 
   * @param taskAborted - true, when the task has been aborted
   */
  private final void cleanupRuntimeData(boolean taskAborted)
  {
    // Forget the key of the current task
    currentlyExecutedTaskIdKey = null;

    // The key is cleared even when no task object is held, which lets the next activation proceed.
    if (currentlyExecutedAgentBehaviorTask == null)
    {
      return;
    }

    // Fetch the current task reference and erase it
    AgentBehaviorTask currentTask = currentlyExecutedAgentBehaviorTask;
    // The task and the key are both cleared before the listener is called, so taskCompleted may
    // start another task at once.
    currentlyExecutedAgentBehaviorTask = null;

    // The listener is read before the task's runtime data is cleared.
    TaskLifeCycleListener taskLifeCycleListener = currentTask.getTaskLifeCycleListener();

    // Now clean up all the data tied to the task object
    currentTask.clearRuntimeData();

    if (taskAborted)
    {
      // Display message about terminated task
      showTaskCompletionMessage (taskLifeCycleListener != null, currentTask, false);
    }
    else
    {
      // Display message about completed task
      showTaskCompletionMessage (taskLifeCycleListener != null, currentTask, true);

      // Call the life cycle task callback to notify the caller
      if (taskLifeCycleListener != null)
      {
        // Only completion is reported to the listener; an abort reaches it through nothing in this
        // method.
        taskLifeCycleListener.taskCompleted( currentTask );
      }
    }
  }

  //------------------------------------------------------

  /**
   * Shows the task completion event message.
   * 
   * @param taskIsActivatedBySpaceExplorationControlCenter - true, when a life cycle listener is attached
   * @param currentTask - the task that was executed
   * @param taskCompleted - true, when completed, false, when terminated
   */
  private void showTaskCompletionMessage ( boolean taskIsActivatedBySpaceExplorationControlCenter, 
                                           AgentBehaviorTask currentTask, boolean taskCompleted )
  {
    // A null task shows nothing.
    if (currentTask != null)
    {
      // Show the message depending on whether a life cycle listener is attached
      String messagePrefix = taskIsActivatedBySpaceExplorationControlCenter ? "Task   "
                                                                            : "Single  task   ";
      String suffix = taskCompleted ? "   execution completed"
                                    : "   execution terminated";

      String message = messagePrefix + currentTask.getTaskMessageName() + suffix;

      // Display the message composed above in the infoPanel
      AdfOneLineMessageManager.showWarningMessage(message);
    }
  }

  //------------------------------------------------------

  /**
   * Closes the splash popup and powers the engine on, when the power is off.
   */
  private void closeSplashPopup()
  {
    // If the power is already ON, do nothing
    if (SemAppStateModel.isPowerON())
    {
      // Only the single-task executeTask reaches this method, so only that path powers the engine
      // on and removes the splash panel.
      return;
    }

    // Remove the Splash Mask Popup
    SemWelcomePanel.destroyWelcomePanel();

    // Set engine in POWER ON state
    SemEventDistributor.setPower( null, Boolean.TRUE, null );    
  }

  //------------------------------------------------------

  /**
   * Does nothing.
   */
  public final void listAllTasks()
  {
  }
}
