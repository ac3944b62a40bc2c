package sem.mission.behavior.tasks;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.controlles.modelcontroller.AgentOperation;

/**
 * An agent behavior task that makes the agent do nothing but display an idle
 * behavior.
 * 
 * 
 */
public class PauseTask extends AgentBehaviorTask {
    // FIELDS

    /** The name of this task. */
    private static final String TASK_NAME = "Pause Task";
    /** The displayed message name of this task. */
    private static final String TASK_MESSAGE_NAME = "\" P a u s e   T a s k \"";

    /** The pause task operation execution listener. */
    private final AgentOperationResponseListener pauseTaskListener 
    = new AgentOperationResponseListener() {
	@Override
	public void operationExecuted(final AgentOperationRequest operationRequest) {
	    final AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
	    if (taskCallerListener != null) taskCallerListener.operationExecuted(operationRequest);
	}

	@Override
	public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {
   	    final AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
   	    if (taskCallerListener != null) {
   	    	taskCallerListener.operationExecutionAborted(agentOperationRequest);
   	    }
	}
    };

    // CONSTRUCTOR

    PauseTask(final int pauseTime) {
	super(TASK_NAME, TASK_MESSAGE_NAME);
    }

    // METHODS

    @Override
    final void executeTask(final AgentOperationResponseListener taskCallerListener, 
	    		final TaskLifeCycleListener taskLifeCycleListener, final Object taskRuntimeArgument) {

	setTaskLifeCycleListener(taskCallerListener, taskLifeCycleListener);

	this.runtimeArgument = taskRuntimeArgument;

	executeIdleOperation(((Integer) taskRuntimeArgument).intValue(), pauseTaskListener);

    }

    @Override
    final void resumeTask(AgentOperationRequest interruptedOperationRequest) {
    }

    @Override
    final void abortTask(AgentOperationRequest interruptedOperationRequest) {	
    }

    /**
     * Executes an idle operation.
     * 
     * @param argument
     *            Idle operation argument.
     * @param operationResponseListener
     *            The listener to respond to operation responses.
     */
    private void executeIdleOperation(final Integer argument, final AgentOperationResponseListener 
	    		operationResponseListener) {
	modelController.executeMotionOperation(AgentOperation.IDLE, argument, operationResponseListener);
    }
}
