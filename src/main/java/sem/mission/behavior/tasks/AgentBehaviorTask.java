package sem.mission.behavior.tasks;

import mcln.model.ModelStateEvolutionListener;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

import vw.valgebra.VAlgebra;

/**
 * This class is the base abstract class for all agent behavior tasks.
 * 
 */


public abstract class AgentBehaviorTask {
    // ENUM
    /** The cardinal direction of the agent. */
    enum CardinalDirection {
	UNKNOWN("Unknown"), TEST("Test"), SCENARIO01("Scenario 01"), SCENARIO02("Scenario 02"), 
	NORTH("North"), SOUTH("South"), EAST("East"), WEST("West");
	private final String cardinalDirection;

	CardinalDirection(String cardinalDirection) {
	    this.cardinalDirection = cardinalDirection;
	}

	@Override
	public String toString() {
	    return cardinalDirection;
	}
    }

    // FIELDS

    final AgentOperationResponseListener endOfMoveHomeOperationListener = new AgentOperationResponseListener() {
	@Override
	public void operationExecuted(final AgentOperationRequest operationRequest) {
	    final AgentOperationResponseListener taskCallerListener = getTaskCallerListener();

	    if (taskCallerListener != null) taskCallerListener.operationExecuted(operationRequest);
	}
    };

    /** The name of this task. */
    private final String taskName;

    private final String messageName;

    /** The task command to be executed or executing. */
    Object runtimeArgument;

    /** The task caller task life-cycle listener. */
    private AgentOperationResponseListener taskCallerListener;

    /** The task life-cycle listener. */
    private TaskLifeCycleListener taskLifeCycleListener;

    /** The reference to the model controller. */
    final ModelController modelController = ModelController.getInstance();

    // METHODS
    
    // CONSTRUCTORS
    AgentBehaviorTask(final String taskName, final String messageName) {
	this.taskName = taskName;
	this.messageName = messageName;
    }
    
    // GETTERS AND SETTERS
    /**
     * Gets the name of this agent behavior task instance.
     * 
     * @return The name of this agent behavior task instance.
     */
    public final String getTaskName() {
	return taskName;
    }
    
    public String getTaskMessageName() {
	return messageName;
    }

    /**
     * Sets the task caller listener and the task life cycle listener.
     * 
     * @param taskCallerListener
     *            The task caller that wants to know when the task is
     *            completed.
     * @param taskLifeCycleListener
     *            The task operation manager.
     */
    final void setTaskLifeCycleListener(final AgentOperationResponseListener taskCallerListener,
	    final TaskLifeCycleListener taskLifeCycleListener) {
	this.taskCallerListener = taskCallerListener;
	this.taskLifeCycleListener = taskLifeCycleListener;
    }

    /**
     * Gets the task caller operation manager.
     * 
     * @return The task caller operation manager.
     */
    final AgentOperationResponseListener getTaskCallerListener() {
	return taskCallerListener;
    }

    /**
     * Gets the task life-cycle listener.
     * 
     * @return The task life-cycle listener.
     */
    final TaskLifeCycleListener getTaskLifeCycleListener() {
	return taskLifeCycleListener;
    }

    /**
     * Resets the runtime data of the task.
     */
    final void clearRuntimeData() {
	taskCallerListener = null;
	taskLifeCycleListener = null;
    }


    // EXECUTE TASK DEFINITION
    /**
     * Executes the agent behavior task. Does nothing by default; subclasses
     * may override this method in order to add their specific code.
     * 
     * @param taskCallerListener
     *            The task caller that wants to know when the task is
     *            completed.
     * @param taskLifeCycleListener
     *            The task life-cycle manager.
     * @param taskRuntimeArgument
     *            The task behavior runtime argument.
     */
    void executeTask(final AgentOperationResponseListener taskCallerListener,
	    final TaskLifeCycleListener taskLifeCycleListener, final Object taskRuntimeArgument) {}

    /**
     * Executes the agent behavior task with a model state evolution
     * listener. Does nothing by default; subclasses may override this method
     * in order to add their specific code.
     * 
     * @param modelExecutionCompletionProcessor
     *            The listener notified of the model state evolution.
     * @param taskLifeCycleListener
     *            The task life-cycle manager.
     * @param taskRuntimeArgument
     *            The task behavior runtime argument.
     */
    void executeTask(final ModelStateEvolutionListener modelExecutionCompletionProcessor,
	    final TaskLifeCycleListener taskLifeCycleListener, final Object taskRuntimeArgument) {}

    /**
     * Resumes the task with the interrupted operation information.
     * Subclasses provide their own implementation of the resuming in
     * order to add their specific code.
     * 
     * @param interruptedOperationRequest
     *            Interrupted operation request information.
     */
    abstract void resumeTask(final AgentOperationRequest interruptedOperationRequest);

    /**
     * Aborts the task with the interrupted operation information.
     * Subclasses provide their own implementation of the aborting in
     * order to add their specific code.
     * 
     * @param interruptedOperationRequest
     *            Interrupted operation request information.
     */
    abstract void abortTask(final AgentOperationRequest interruptedOperationRequest);

    void setWorldSpaceSize(final int[] newWorldSpaceSize, final AgentOperationResponseListener operationStepExecutionListener) {
	ModelController.getInstance().executeMotionOperation(AgentOperation.CHANGE_WORLD_SPACE, newWorldSpaceSize,
		operationStepExecutionListener);
    }
    
    void moveHome(final AgentOperationResponseListener endOfMoveHomeOperationListener) {
	    final ModelController modelController = ModelController.getInstance();
	final double[] targetLocationVector = VAlgebra.initVec3(0.0, 0.0, 0.0);
	modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_POINT, targetLocationVector, null);
	modelController.executeMotionOperation(AgentOperation.MOVE_TO_THE_POINT, targetLocationVector, null);
	final double[] targetAngle = new double[] { 0 };
	modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_ANGLE, targetAngle, endOfMoveHomeOperationListener);
    }
}
