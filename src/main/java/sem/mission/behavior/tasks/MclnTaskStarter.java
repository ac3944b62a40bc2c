/*
 * Runs the space exploration super task: executeTask loads the task's graph model, registers an
 * action executor on it, then taskOperationsExecutionInvoker places the model in the simulation
 * engine and queues one external input event to start it. The engine then calls the executors with
 * effector requests; each request is moved onto the Swing event thread, turned into agent motion
 * operations on the model controller, and shown in the subject and predicate panels. When an
 * operation completes, agentOperationResponseListener sends "done" for the stored effector ID back
 * to the engine. The effectorID field and currentTransmissionDirectionIndex carry state from one
 * request to the next, so the direction chosen at S-0010 also sets the orientation used at S-0012.
 */
package sem.mission.behavior.tasks;

import javax.swing.SwingUtilities;

import mcln.model.ExternalActionResponseProcessor;
import mcln.model.MclnActionRequestExecutor;
import mcln.model.MclnModel;
import mcln.model.MclnModelEvent;
import mcln.model.MclnOS;
import mcln.model.ModelStateEvolutionListener;
import mcln.model.PropertyRole;
import mcln.model.SimulationEnginExternalEventListener;
import mcln.model.SimulationEngineInterface;
import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

import mclnview.graphview.MclnGraphModel;

import sem.app.DelayingInvoker;
import sem.appui.PredicatePanel;
import sem.appui.SubjectNamePanel;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.controlles.mclncontroller.MclnModelsViewsAndTasksBuilder;
import sem.mission.controlles.mclncontroller.SemMclnController;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

public class MclnTaskStarter extends AgentBehaviorTask {

	/** The name of this task. */
	private static final String TASK_NAME = "Space Exploration Super Task";
	/** The displayed message name of this task. */
	private static final String TASK_MESSAGE_NAME = "\" S p a c e   E x p l o r a t i o n   S u p e r   T a s k\"";
	
	/**
	 * Indexed by currentTransmissionDirectionIndex as set for effector S-0010 and used as a
	 * relative spin (SPIN_TO_THE_DELTA). Red gives index 0 and a delta of -30, yellow gives 1 and
	 * 150, purple gives 2 and 30, and any other interpretation gives 3 and -150.
	 */
	private static final double[] TRANSMISSION_DIRECTION_ANGLES = new double[]{-30, 150, 30, -150};
	
	/**
	 * Absolute targets for SPIN_TO_THE_ANGLE at effector S-0012, using the index chosen at S-0010.
	 * For example, red selects index 0, so the agent turns to 200. If S-0012 comes before any
	 * S-0010, the index still holds its initial value of 0.
	 */
	private static final double[] TRANSMISSION_ORIENTATION_ANGLES = new double[]{ 200, 40, 170, 320};
	
	/**
	 * Registered on the task model by both executeTask variants. It receives effector requests as
	 * well as the exploration start and completion notices, which only set the subject panel text.
	 */
	private final MclnActionRequestExecutor initialTaskActionRequestExecutor = new MclnActionRequestExecutor() {

		@Override
		public void processActionRequest(final PropertyRole propertyRole, final String effectorID, final String componentName, 
				final String propertyName, final String stateInterpretation) {
			// A request from any other thread is re-posted to the Swing event thread and this call
			// returns, so executeInitialTaskActionRequest and the Swing panels it updates run only
			// on that thread.
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(() -> {
					initialTaskActionRequestExecutor.processActionRequest(propertyRole, effectorID, componentName, 
							propertyName, stateInterpretation);
				});
				return;
			}
			executeInitialTaskActionRequest(propertyRole, effectorID, componentName, propertyName, stateInterpretation);
		}

		@Override
		public void explorationStarted(final String superTaskName) {
			final String message = "S p a c e   E x p l o r a t i o n   S t a r t e d";
			SubjectNamePanel.getSingleton().setText(message);
			
		}

		@Override
		public void explorationCompleted(final String superTaskName) {
			final String message = "Exploration Complete";
			SubjectNamePanel.getSingleton().setText(message);			
		}
	};

	/**
	 * On the event thread this runs the look-around handler; from any other thread it re-posts the
	 * request through the look-around executor.
	 */
	private final MclnActionRequestExecutor skyBridgeTransmissionTaskActionRequestExecutor = new MclnActionRequestExecutor() {

		@Override
		public void processActionRequest(final PropertyRole propertyRole, final String effectorID, final String componentName, 
				final String propertyName, final String stateInterpretation) {
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(() -> {
					lookaroundProcedureActionRequestExecutor.processActionRequest(propertyRole, effectorID, componentName, 
									propertyName, stateInterpretation);
				});
				return;
			}
			executeLookAroundProcedureActionRequest(propertyRole, effectorID, componentName, propertyName, stateInterpretation);			
		}
	};

	/**
	 * Handles head-turning requests, using the same hand-off to the event thread as the initial
	 * executor.
	 */
	private final MclnActionRequestExecutor lookaroundProcedureActionRequestExecutor = new MclnActionRequestExecutor() {

		@Override
		public void processActionRequest(final PropertyRole propertyRole, final String effectorID, final String componentName, 
				final String propertyName, final String stateInterpretation) {
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(() -> {
					lookaroundProcedureActionRequestExecutor.processActionRequest(propertyRole, effectorID, componentName, 
									propertyName, stateInterpretation);
				});
				return;
			}
			executeLookAroundProcedureActionRequest(propertyRole, effectorID, componentName, propertyName, stateInterpretation);			
		}		
	};
	
	/**
	 * Passed as the completion listener to the motion operations. It reports "done" for the
	 * effector ID stored by the most recent request, not the ID stored when the operation was
	 * issued.
	 */
	private final AgentOperationResponseListener agentOperationResponseListener = new AgentOperationResponseListener() {

		@Override
		public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {
	   	    final AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
		}
		
		@Override
		public void operationExecuted(final AgentOperationRequest operationRequest) {
			processActionExecutedResponse(effectorID, "done"); 
		}
	};
	
	private static boolean paused;

	private final SimulationEnginExternalEventListener simulationEngineExternalEventsListener;
	private final ExternalActionResponseProcessor simulationEngineActionResponseListener;

	/** The reference to the model controller. */
	private final ModelController modelController = ModelController.getInstance();

	private final SimulationEngineInterface simulationEngineInterface = SimulationEngineInterface.getSingletonInstance();

	private final TasksExecutionController.TaskIdKey mclnTaskToBeStarted;
	
	private int currentTransmissionDirectionIndex = 0;

	/**
	 * These are separate from the base class's private listener fields. Only executeTask sets
	 * them, and taskCompletedProcessor2 reads them. The ModelStateEvolutionListener variant of
	 * executeTask leaves taskCallerListener unset.
	 */
	private AgentOperationResponseListener taskCallerListener;
	
	/** The task life-cycle listener. */
	private TaskLifeCycleListener taskLifeCycleListener;
	
	private String effectorID;
	
	private AgentBehaviorTask thisTask = null;
	// METHODS

	MclnTaskStarter(final TasksExecutionController.TaskIdKey mclnTaskToBeStarted) {
		super(TASK_NAME, TASK_MESSAGE_NAME);
		
		// taskCompletedProcessor2 passes this reference to the life-cycle listener as the
		// completed task.
		this.thisTask = this;
		this.mclnTaskToBeStarted = mclnTaskToBeStarted;

		// Both engine endpoints are fetched once. The event listener receives the starting input
		// event, and the response processor receives the "done" responses.
		simulationEngineExternalEventsListener = simulationEngineInterface.getMclnModelExternalEventListener();
		simulationEngineActionResponseListener = simulationEngineInterface.getExternalActionResponseProcessor();
	}


	private MclnModel taskModel;
	
	private MclnState activeMclnState;
	
	/**
	 * Wraps the same start sequence that both executeTask variants call directly.
	 */
	Runnable taskRunner = () -> taskOperationsExecutionInvoker();

	@Override
	void executeTask(final AgentOperationResponseListener taskCallerListener,
						final TaskLifeCycleListener taskLifeCycleListener, 
									final Object taskRuntimeArgument) {
		this.taskCallerListener = taskCallerListener;
		this.taskLifeCycleListener = taskLifeCycleListener;
		
		MclnOS.getInstance();
		final MclnGraphModel taskGraphModel = MclnModelsViewsAndTasksBuilder.getSpaceExplorationSuperTaskMcLnGraphModel();
		
		taskModel = taskGraphModel.getMclnModel();
		
		// The executor is registered before the starting event is queued, so it is in place for
		// the engine's first effector request.
		taskModel.setMclnModelExternalActionProcessor(initialTaskActionRequestExecutor);
		
		taskOperationsExecutionInvoker();		
	}

	@Override
	void executeTask(final ModelStateEvolutionListener modelExecutionCompletionProcessor, 
								final TaskLifeCycleListener taskLifeCycleListener, final Object taskRuntimeArgument) {
		this.taskLifeCycleListener = taskLifeCycleListener;
		
		MclnOS.getInstance();
		final MclnGraphModel taskGraphModel = MclnModelsViewsAndTasksBuilder.getSpaceExplorationSuperTaskMcLnGraphModel();
		
		taskModel = taskGraphModel.getMclnModel();

		taskModel.setMclnModelExternalActionProcessor(initialTaskActionRequestExecutor);
				
		// Only this variant registers a state evolution listener and shows the exploration-started
		// message; the other variant stores the caller listener instead.
		taskModel.addModelStateEvolutionListener(modelExecutionCompletionProcessor);

		final String taskName = taskModel.getModelName(); 

		initialTaskActionRequestExecutor.explorationStarted(taskName);

		taskOperationsExecutionInvoker();
	}


	private void taskOperationsExecutionInvoker() {
		// The steps run in this order: place the model in the engine, set the engine to run, tell
		// the controller it started, resize the world space, and finally queue the input event.
		MclnOS.getInstance().placeTaskToSimulationEngine(taskModel.getModelUID());

		simulationEngineInterface.setEngineToStartRunningSimulation();
		SemMclnController.getInstance().startedRunning();

		
		final int[] newWorldSpaceSize = new int[]{-75, -45, 150, 90};
		// The resize has no completion listener, so the input event is queued without waiting for
		// it.
		setWorldSpaceSize(newWorldSpaceSize, null);
		
		final String statementUID = "S-0001";
		final String externalSourceID = "Mcln Task Starter";
		final int activePropertyActiveMclnState = ThreeShadesConfettiPalette.CANARY_STATE;

		// The external input event puts statement S-0001 into CANARY_STATE, which starts the
		// model's evolution.
		final MclnModelEvent newSensorInputEvent = new MclnModelEvent(statementUID, externalSourceID, 
				MclnModelEvent.EventType.EXT_INPUT, activePropertyActiveMclnState);
		simulationEngineExternalEventsListener.placeEventIntoTheEventQueue(newSensorInputEvent);
	}

	@Override
	void resumeTask(AgentOperationRequest interruptedOperationRequest) {	
	}

	@Override
	void abortTask(AgentOperationRequest interruptedOperationRequest) {	
	}

	final AgentOperationResponseListener atHomeOperationListener = new AgentOperationResponseListener() {
		@Override
		public void operationExecuted(final AgentOperationRequest operationRequest) {
		}
	};

	private void executeInitialTaskActionRequest(final PropertyRole propertyRole, final String effectorID, 
			final String componentName, final String propertyName, final String stateInterpretation) {

		// A gray state interpretation returns early, without storing the effector ID, issuing an
		// operation or updating the panels.
		if ("$ is gray".equals(stateInterpretation)) return;
		
		this.effectorID = effectorID;
		
		String request = "Undefined";

		// Effectors S-0010 to S-0014 form the transmission sequence: pick a direction, move
		// forward 30, orient, run the antenna and transmission steps, then return home. Any other
		// effector issues no operation but still updates the panels with "Undefined".
		if ("S-0010".equals(effectorID)) {
			currentTransmissionDirectionIndex = -1;
			String direction = "TBD";
			// The substring checks run in order, so an interpretation that contains both "red" and
			// "yellow" selects red.
			if (stateInterpretation.contains("red")) {
				currentTransmissionDirectionIndex = 0;
				direction = "South : East";
			} else if (stateInterpretation.contains("yellow")) {
				currentTransmissionDirectionIndex = 1;
				direction = "North - West";
			} else if (stateInterpretation.contains("purple")) {
				currentTransmissionDirectionIndex = 2;
				direction = "South - West";
			} else {
				currentTransmissionDirectionIndex = 3;
				direction = "North - East";				
			}
			// For example, red produces "Take SOUTH : EAST direction".
			request = "Take " + direction.toUpperCase() + " direction";

			double deltaAngle = TRANSMISSION_DIRECTION_ANGLES[currentTransmissionDirectionIndex];
			ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA, new double[] {deltaAngle}, 
					agentOperationResponseListener);	
						
		} else if ("S-0011".equals(effectorID)) {
			request = "Move to transmission location.";
			ModelController.getInstance().executeMotionOperation(AgentOperation.MOVE_FORWARD, new double[] {30}, 
					agentOperationResponseListener);	
			
		} else if ("S-0012".equals(effectorID)) {
			request = "Take transmission orientation.";
			double targetAngle = TRANSMISSION_ORIENTATION_ANGLES[currentTransmissionDirectionIndex];
			ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_ANGLE, new double[] {targetAngle}, 
					agentOperationResponseListener);	
			
		} else if ("S-0013".equals(effectorID)) {
			request = "Begin transmission.";
			// Expand and transmit are issued with no listener; only the collapse carries the
			// response listener. The engine therefore gets a single "done" for the whole S-0013
			// step.
			executeExpandAntennaOperation(null, null);
			
			double[] locationVector = new double[] {11, 12, 0};
			executeTransmissionOperation(locationVector, null);
			
			executeCollapseAntennaOperation(null, agentOperationResponseListener);

		} else if ("S-0014".equals(effectorID)) {
			request = "Return home.";
			// moveHome issues a spin to the origin, a move to the origin and a spin to angle 0.
			// Only the last of these carries this listener.
			moveHome(agentOperationResponseListener);
		}

		// Runs for every non-gray request, including unrecognized effector IDs.
		processActionExecutionRequest(propertyRole, componentName, propertyName, request);
	}
	
	/**
	 * Runs after the delay scheduled by taskCompletedProcessor. It notifies the caller with a null
	 * request and reports this task as completed to the life-cycle listener; each is skipped if
	 * null.
	 */
	private Runnable taskCompletedProcessor2 = () -> {	
		SemMclnController.getInstance().startedRunning();
		if(taskCallerListener != null) { taskCallerListener.operationExecuted(null); }
    	if(taskLifeCycleListener != null) { taskLifeCycleListener.taskCompleted(thisTask); }
	};

	/**
	 * Resets the controller's simulation and the engine, returns the model to its initial state,
	 * and schedules taskCompletedProcessor2 through DelayingInvoker with a delay of 3000.
	 */
	private Runnable taskCompletedProcessor = () -> {
		SemMclnController.getInstance().resetSimulation();
		simulationEngineInterface.resetSimulationMechanismOnResetButtonClicked();
		System.out.println("Report Transmission Task: CALL BACK: Task execution completed");
		
		taskModel.switchTaskToInitialState();
		
    	final DelayingInvoker delayingInvoker = DelayingInvoker.createInstance();
    	delayingInvoker.begin(3000, taskCompletedProcessor2);
	};


/** Toggled on each look-around request. */
private boolean lookToTheLeft;

/** Head turn angle for looking left or right. */
private static final double HEAD_TURN_ANGLE = 40;


private void executeLookAroundProcedureActionRequest(final PropertyRole propertyRole, final String effectorID, 
		final String componentName, final String propertyName, final String stateInterpretation) {
	
	// Gray interpretations are ignored here as well, before the effector ID is stored.
	if ("$ is gray".equals(stateInterpretation)) return;

	this.effectorID = effectorID;
	
	lookToTheLeft = !lookToTheLeft;

	// Two effector IDs map to each head action: S-0008 and S-0011 turn the head, S-0009 and S-0012
	// set it straight. The property name must contain the exact request text, otherwise no
	// operation is issued. Unlike the initial handler, this one never updates the panels.
	if ("S-0008".equals(effectorID) || "S-0011".equals(effectorID)) {
		if (propertyName.contains("Execute: \"Turn Head Left or Right\" Request")) {
			String actualOperation = "undefined";
			if (stateInterpretation.contains("turn head to the left")) {
				actualOperation = "Turn Head Left";
				ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_LEFT, new double[] {HEAD_TURN_ANGLE} , 
						agentOperationResponseListener);	
			} else if (stateInterpretation.contains("turn head to the right")) {
				actualOperation = "Turn Head Right";
				ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_RIGHT, new double[] {HEAD_TURN_ANGLE} , 
						agentOperationResponseListener);	
			} else {
				return;
			}

		}
	} else if ("S-0009".equals(effectorID) || "S-0012".equals(effectorID)) {
		if (propertyName.contains("Execute: \"Set Head Looking Straight Ahead\" Request")) {
			String actualOperation = "undefined";
			if (stateInterpretation.contains("turn head straight ahead")) {
				actualOperation = "Look Straight Ahead";
				ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double[] {0} , 
						agentOperationResponseListener);	
			} else {
				return;
			}
		}
	}
	
}

/**
 * Each of these helpers forwards one AgentOperation, with its argument and listener, to
 * modelController. A null listener means this task gets no completion callback for that operation.
 */
private void executeExpandAntennaOperation(final Object argument, final AgentOperationResponseListener operationResponseListener) {
	modelController.executeMotionOperation(AgentOperation.EXPAND_ANTENNA, argument, operationResponseListener);
}

private void executeIdleOperation(final Integer argument, final AgentOperationResponseListener operationResponseListener) {
	modelController.executeMotionOperation(AgentOperation.IDLE, argument, operationResponseListener);
}

private void executeTransmissionOperation(final double[] argument, final AgentOperationResponseListener operationResponseListener) {
	modelController.executeMotionOperation(AgentOperation.TRANSMIT_REPORT, argument, operationResponseListener);
}

private void executeCollapseAntennaOperation(final Object argument, final AgentOperationResponseListener operationResponseListener) {
	modelController.executeMotionOperation(AgentOperation.COLLAPSE_ANTENNA, argument, operationResponseListener);
}



private void processActionExecutionRequest(final PropertyRole propertyRole, final String componentName,
		final String propertyName, final String request) {
	// The subject panel shows "component / property", while the predicate panel shows only the
	// request text, for example "Return home.".
	final String subject = componentName + " / " + propertyName;
	SubjectNamePanel.getSingleton().setText(subject);
	final String statementPredicate = componentName + " . " + propertyName + "  -  " + request;
	PredicatePanel.getSingleton().setText(request);


}

private void processActionExecutedResponse(String effectorID, String response) {
	// Hands the effector's response to the engine's external response processor, which allows the
	// model to continue past that effector's request.
	simulationEngineActionResponseListener.processActionResponse(effectorID, response);
}
}
