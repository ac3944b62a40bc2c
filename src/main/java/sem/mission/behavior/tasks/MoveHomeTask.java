/*
 * Sends the agent to its home position and relays the outcome to whoever started the task.
 * executeTask stores the caller and life-cycle listeners plus the runtime argument, then starts
 * the move through the moveHome(listener) method this class inherits, passing an internal
 * listener. That internal listener forwards each executed or aborted response to the caller
 * listener. Resume and abort requests do nothing.
 */
package sem.mission.behavior.tasks;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.controlles.modelcontroller.ModelController;

/**
 * A task for moving the agent to its home position.
 * 
 */

class MoveHomeTask extends AgentBehaviorTask {
	// FIELDS

	/** The name of this task. */
	private static final String TASK_NAME = "Move Home Task";
	/** The displayed message name of this task. */
	private static final String TASK_MESSAGE_NAME = "\" M o v e   H o m e \"";

	/** The move task operation execution listener. */
	private final AgentOperationResponseListener moveHomeTaskListener 
	= new AgentOperationResponseListener() {
		@Override
		public void operationExecuted(final AgentOperationRequest operationRequest) {
			// The caller listener is read when the response arrives, so it is whatever
			// setTaskLifeCycleListener last stored; if it is null, the response is dropped.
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

	MoveHomeTask() {
		super(TASK_NAME, TASK_MESSAGE_NAME);
	}

	// METHODS

	@Override
	final void executeTask(final AgentOperationResponseListener taskCallerListener, 
			final TaskLifeCycleListener taskLifeCycleListener, final Object taskRuntimeArgument) {

		// Listeners must be registered before the move starts, because the forwarding listener
		// reads them when responses come back.
		setTaskLifeCycleListener(taskCallerListener, taskLifeCycleListener);

		this.runtimeArgument = taskRuntimeArgument;
		
		moveHome();
		
	}

	@Override
	final void resumeTask(AgentOperationRequest interruptedOperationRequest) {
	}

	/**
	 * Abort has an empty body, so calling it does not stop a move already in progress.
	 */
	@Override
	final void abortTask(AgentOperationRequest interruptedOperationRequest) {	
	}
	
	// PRIVATE METHODS

	private void moveHome() {
		final ModelController modelController = ModelController.getInstance();
		// Passes the internal forwarding listener, not the caller's listener, so every response
		// goes through the null check above.
		moveHome(moveHomeTaskListener);
	}
	
}
