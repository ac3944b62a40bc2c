package sem.mission.controlles.mclncontroller;

import java.awt.Component;

import mcln.model.MclnActionRequestExecutor;
import mcln.model.MclnModel;
import mcln.model.MclnModelEvent;
import mcln.model.MclnOS;
import mcln.model.ModelStateEvolutionListener;
import mcln.model.PropertyRole;
import mcln.model.SimulationEngineInterface;
import mcln.palette.ThreeShadesConfettiPalette;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.SpaceExplorerModel;

import vw.valgebra.VAlgebra;

/**
 * Executes the Emergency Response controller model, the End of Space net built by the
 * EndOfSpaceResponseControllerBuilder. When a touch sensor has stopped the agent at the world border,
 * the net is entered at its front or rear alert; the operations its action requests name are executed
 * ahead of all task operations, and each is reported back to the net when done. When the net has
 * resolved the emergency and the emergency panel has shown it, the listener of the interrupted request
 * is told that the emergency is resolved.
 */
public final class SemMclnController {

	private static final String FRONT_SPACE_ALERT_UID = "S-0001";
	private static final String REAR_SPACE_ALERT_UID = "S-0005";
	private static final String EXTERNAL_SOURCE_ID = "End Of Space Touch Sensor";
	private static final int ALERT_STATE = ThreeShadesConfettiPalette.MID_PINK_STATE;

	// the action property names of the net's activators
	private static final String MOVE_BACKWARD_ACTION = "Action: Move Backward";
	private static final String CHANGE_DIRECTION_ACTION = "Action: Change Direction";

	private static final double EMERGENCY_MOVE_DISTANCE = 6;

	private static SemMclnController semMclnController;

	public static SemMclnController createInstance(SpaceExplorerModel spaceExplorerModel,
			MclnModel emergencyResponseControllerModel) {
		semMclnController = new SemMclnController(emergencyResponseControllerModel);
		return semMclnController;
	}

	public static SemMclnController getInstance() {
		if (semMclnController == null) {
			throw new RuntimeException("SemMclnController: Attempt get instance before it is created !");
		}
		return semMclnController;
	}

	private final MclnModel emergencyResponseControllerModel;
	private final SimulationEngineInterface simulationEngineInterface = SimulationEngineInterface.getSingletonInstance();

	/** True while an MCLN task runs the engine; otherwise the engine runs for the emergency only. */
	private boolean mclnSimulationRunning;
	private AgentOperationRequest interruptedRequest;

	private final MclnActionRequestExecutor emergencyResponseActionRequestExecutor = new MclnActionRequestExecutor() {
		@Override
		public void processActionRequest(PropertyRole propertyRole, String effectorID, String componentName,
				String propertyName, String stateInterpretation) {
			executeEmergencyResponseAction(effectorID, propertyName);
		}
	};

	private final ModelStateEvolutionListener emergencyResolvedListener = new ModelStateEvolutionListener() {
		@Override
		public void modelExecutionCompleted(MclnModel mclnModel) {
			SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.MISSION_EVENT,
					SemEventDistributor.EventId.PROCESSING_EMERGENCY_SITUATION, null, Boolean.FALSE, null);
		}
	};

	// Reset, Stop, power off and each new start stop the nets as the task's end does
	private final EventDistributionAdapter<Boolean, Object> missionEventDistributionListener =
			new EventDistributionAdapter<Boolean, Object>() {
		@Override
		public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent,
				Boolean value, Object callbackListener) {
			if (eventId == SemEventDistributor.EventId.SIMULATION_CANCELED_AND_RESET_TO_INITIAL_POSITION
					&& Boolean.TRUE.equals(value)) {
				resetSimulation();
				simulationEngineInterface.resetSimulationMechanismOnResetButtonClicked();
			}
		}
	};

	private SemMclnController(MclnModel emergencyResponseControllerModel) {
		this.emergencyResponseControllerModel = emergencyResponseControllerModel;
		emergencyResponseControllerModel.setMclnModelExternalActionProcessor(emergencyResponseActionRequestExecutor);
		emergencyResponseControllerModel.addModelStateEvolutionListener(emergencyResolvedListener);
		SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
				missionEventDistributionListener);
	}

	public void startedRunning() {
		mclnSimulationRunning = true;
	}

	/**
	 * The MCLN task has ended: the emergency response is dropped and its model put into its initial state.
	 */
	public void resetSimulation() {
		mclnSimulationRunning = false;
		interruptedRequest = null;
		emergencyResponseControllerModel.resetEmergencyResponseControllerToInitialState();
	}

	/**
	 * A touch sensor has stopped the agent at the border: the emergency response net is entered at the
	 * alert of the touching sensors.
	 */
	public void processEndOfSpaceEmergency(boolean frontSensors, AgentOperationRequest interruptedRequest) {
		this.interruptedRequest = interruptedRequest;
		SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.MISSION_EVENT,
				SemEventDistributor.EventId.PROCESSING_EMERGENCY_SITUATION, null, Boolean.TRUE, null);
		String alertStatementUID = frontSensors ? FRONT_SPACE_ALERT_UID : REAR_SPACE_ALERT_UID;
		MclnOS.getInstance().placeRealtimeResponseHandlerToSimulationEngine(new MclnModelEvent(alertStatementUID,
				EXTERNAL_SOURCE_ID, MclnModelEvent.EventType.EXT_INPUT, ALERT_STATE));
		simulationEngineInterface.setEngineToStartRunningSimulation();
	}

	/**
	 * The emergency panel has shown the emergency resolved: the interrupted task or test may go on.
	 */
	public void processEmergencyCompletelyResolved() {
		emergencyResponseControllerModel.resetEmergencyResponseControllerToInitialState();
		if (!mclnSimulationRunning) {
			simulationEngineInterface.resetSimulationMechanismOnResetButtonClicked();
		}
		SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.MISSION_EVENT,
				SemEventDistributor.EventId.EMERGENCY_RESPONSE_COMPLETED, null, Boolean.TRUE, null);
		AgentOperationRequest resolvedRequest = interruptedRequest;
		interruptedRequest = null;
		if (resolvedRequest != null) {
			resolvedRequest.callResponseListenerEmergencyResolved(
					resolvedRequest.getRequestedOperation().getOperationName(), true);
		}
	}

	private void executeEmergencyResponseAction(final String effectorID, String propertyName) {
		AgentOperationResponseListener actionResponseListener = new AgentOperationResponseListener() {
			@Override
			public void operationExecuted(AgentOperationRequest agentOperationRequest) {
				simulationEngineInterface.getExternalActionResponseProcessor().processActionResponse(effectorID, "done");
			}
		};
		ModelController modelController = ModelController.getInstance();
		if (MOVE_BACKWARD_ACTION.equals(propertyName)) {
			modelController.executeEmergencyOperation(effectorID, AgentOperation.MOVE_BACKWARD,
					new double[] { EMERGENCY_MOVE_DISTANCE }, actionResponseListener);
		} else if (CHANGE_DIRECTION_ACTION.equals(propertyName)) {
			// face the home point, away from the border
			modelController.executeEmergencyOperation(effectorID, AgentOperation.SPIN_TO_THE_POINT,
					VAlgebra.initVec3(0, 0, 0), actionResponseListener);
		} else {
			modelController.executeEmergencyOperation(effectorID, AgentOperation.MOVE_FORWARD,
					new double[] { EMERGENCY_MOVE_DISTANCE }, actionResponseListener);
		}
	}
}
