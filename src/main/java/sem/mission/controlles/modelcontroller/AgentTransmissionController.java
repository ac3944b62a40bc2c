/*
 * Animates a data transmission from the explorer's antenna, one frame per call, for an agent
 * operation request. startOperationExecution must run first: it records the request, sets its
 * argument to the explorer's current location, gets the state-change API from the provider and
 * reports the start. Each executeStep then plays the transmission animation until
 * setFlagRequestExecutionCompleted is called, plays the shutdown animation until the antenna
 * reports it done, and then completes the operation. cleanupExecution reports the abort and resets
 * both the antenna visuals and the AntennaController.
 */
package sem.mission.controlles.modelcontroller;

import sem.appui.MissionTransmissionProvider;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controls.AgentOperationRequestStateChangeApi;
import sem.mission.explorer.model.Antenna;
import sem.mission.explorer.model.SpaceExplorerModel;

public class AgentTransmissionController extends BasicOperationExecutionController<double[]>{
	
	private final Antenna antenna;
	private final AntennaController antennaController;
	/**
	 * Fetched lazily from the provider singleton on the first start and reused for later requests.
	 */
	private MissionTransmissionProvider missionTransmissionProvider;
	private AgentOperationRequestStateChangeApi operationRequestStateChangeApi;
	/**
	 * While this is false, executeStep keeps the transmission animation running.
	 */
	private boolean transmissionCompleted = false;
	
	AgentTransmissionController(SpaceExplorerModel spaceExplorerModel, AntennaController antennaController) {
		super(spaceExplorerModel);
		this.antennaController = antennaController;
		this.antenna = spaceExplorerModel.getAntenna();
	}

	@Override
	void startOperationExecution(AgentOperationRequest<double[], Object> operationRequest) {
		this.agentOperationRequest = operationRequest;
		operationRequest.setSourceBasicOperationExecutionController(this);
		this.actualOperation = operationRequest.getRequestedOperation();
		if (missionTransmissionProvider == null) {
			missionTransmissionProvider = MissionTransmissionProvider.getInstance();
		}
		double[] currentLocation = spaceExplorerModel.getCurrentLocation();
		// The request's argument is the explorer's location as read at start time.
		operationRequest.setArgument(currentLocation);
		operationRequestStateChangeApi = missionTransmissionProvider.getAgentOperationRequestStateChangeApi();
		operationRequestStateChangeApi.executionStarted(operationRequest);
		operationRequest.setActualOperation(actualOperation);
		// Cleared so that a completion flag left over from an earlier request does not end this
		// one on its first step.
		transmissionCompleted = false;
	}

	private void initController() {
		transmissionCompleted = false;
		shutDownTransmission = false;
		this.antenna.setBeamInvisible();
		this.antenna.setWavesInvisible();
	}

	public void setFlagRequestExecutionCompleted() {
		transmissionCompleted = true;
	}

	/**
	 * Set only after at least one running step, so if completion is flagged before the first step,
	 * the shutdown animation is skipped and the operation completes at once.
	 */
	private boolean shutDownTransmission = false;
	@Override
	boolean executeStep() {
		if (isNONEOperation()) {
			return false;    	
		}  
		// Keep animating the transmission until the request reports completion
		if (!transmissionCompleted) {
			antenna.animateMessageTransmission(false);
			spaceExplorerModel.refreshModelUponModification();
			operationRequestStateChangeApi.executeStep();
			shutDownTransmission= true;
			return false;
		}		
		// Then run the shutdown animation until it finishes
		if (shutDownTransmission) {
			boolean transmissionComplete = antenna.animateMessageTransmission(true);
			if (!transmissionComplete) {
				spaceExplorerModel.refreshModelUponModification();
				return false;
			}
		}			
		initController();
		completeOperationExecution();
		return true;
	}
	
	@Override
	final void cancelCurrentOperation() {
		terminateOperationOnExecutionCanceledOrStopped(true);
	}

	@Override
	final
	void abortOperationExecution() {
		terminateOperationOnExecutionCanceledOrStopped(false);
	}

	@Override
	protected void cleanupExecution() {
		// Reports the abort first, then resets the antenna visuals and the antenna controller's
		// state, and refreshes the model once at the end.
		operationRequestStateChangeApi.executionAborted();
		antenna.setPillarAndMirrorInvisible();
		antennaController.cleanupExecution();
		initController();
		antenna.initTransmissionVisualizationData();
		spaceExplorerModel.refreshModelUponModification();
	}
}
