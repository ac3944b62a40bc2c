/*
 * Animates the antenna expanding or collapsing, moving a fixed amount on each executeStep call.
 * startOperationExecution sets the direction and the start values. Unfolding shows the antenna,
 * raises the pillar from 0 to 3.6 and then opens the mirror from 0 to 130. Folding closes the
 * mirror first, then lowers the pillar and hides the antenna. Each step's height and angle are
 * pushed to the model. cleanupExecution skips the animation and snaps everything back to the
 * collapsed state.
 */
package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.Antenna;
import sem.mission.explorer.model.SpaceExplorerModel;

public class AntennaController extends BasicOperationExecutionController {
	private final static double COLLAPSED_ANTENNA_ANGLE = 0.0;
	/**
	 * Degrees per step, so opening or closing the mirror takes 130 / 2 = 65 moving steps.
	 */
	private final static double MIRROR_ROTATION_ANGLE = 2.0; 
	private final static double EXPANDED_ANTENNA_ANGLE = 130.0;
	private final static double COLLAPSED_PILLAR_HEIGHT = 0.0;
	/**
	 * At 0.1 per step the pillar needs about 36 steps to reach 3.6. The limit is checked before
	 * each addition, and floating-point sums drift, so the final height can pass the limit by up
	 * to one step.
	 */
	private final static double PILLAR_MOTION_STEP = 0.1;
	private final static double EXPANDED_PILLAR_HEIGHT = 3.6;
	
	
	private double currentAngle = COLLAPSED_ANTENNA_ANGLE;
	private double currentTurnAngle = MIRROR_ROTATION_ANGLE;
	private double currentHeight = COLLAPSED_PILLAR_HEIGHT;
	private double currentMotionStep = PILLAR_MOTION_STEP;
	private final Antenna antenna;
	private boolean unfoldingOperation;
	/**
	 * Only index 2, the pillar height, is ever changed here. The other two coordinates stay 0.
	 */
	private double[] newPosition = {0.0, 0.0, 0.0};
	private boolean antennaExpanded = false;
	private boolean shutDownTransmission = false;

	AntennaController(SpaceExplorerModel spaceExplorerModel) {	
		super(spaceExplorerModel);
		antenna = spaceExplorerModel.getAntenna();
	}

	@Override
	void startOperationExecution(AgentOperationRequest operationRequest) {
		this.agentOperationRequest = operationRequest;
		AgentOperation requestedOperation = operationRequest.getRequestedOperation();
		unfoldingOperation = requestedOperation.isExpandAntennaOperation();
		startMirrorOpening(unfoldingOperation);
		startPillarOpening(unfoldingOperation);
		actualOperation = requestedOperation;		
	}

	
	private void startPillarOpening(boolean unfoldingOperation) {
		if (unfoldingOperation) {
			antenna.setVisible(true);
			currentHeight = COLLAPSED_PILLAR_HEIGHT;
			currentMotionStep = PILLAR_MOTION_STEP;
		} else {
			currentHeight = EXPANDED_PILLAR_HEIGHT;
			// A negative step makes the same addition in processPillarOperation lower the pillar.
			currentMotionStep = -PILLAR_MOTION_STEP;
		}
	}

	private void startMirrorOpening(boolean unfoldingOperation) {
		if (unfoldingOperation) {
			currentAngle = COLLAPSED_ANTENNA_ANGLE;
			currentTurnAngle = MIRROR_ROTATION_ANGLE;
		} else {
			shutDownTransmission = true;
			currentAngle = EXPANDED_ANTENNA_ANGLE;
			currentTurnAngle = -MIRROR_ROTATION_ANGLE;
			antennaExpanded = false;

		}
	}

	@Override
	boolean executeStep() {
		if (isNONEOperation()) {
			return false;    	
		}  
		// The method returns true only on the call where both parts have reached their targets.
		// That call moves nothing and then calls completeOperationExecution.
		boolean targetReached = false;		
		// Unfolding raises the pillar first, then opens the mirror; folding runs in reverse
		if (unfoldingOperation) {
			boolean pillarTargetReached = processPillarOperation(unfoldingOperation);
			if (pillarTargetReached) {
				boolean mirrorTargetReached = processMirrorOperation(unfoldingOperation);	
				if (!mirrorTargetReached) {
					return false;
				} else {
					antennaExpanded = true;
					targetReached = true;
				}
			}
		} else {
			boolean mirrorTargetReached = processMirrorOperation(unfoldingOperation);
			if (mirrorTargetReached) {
				boolean pillarTargetReached = processPillarOperation(unfoldingOperation);
				if (pillarTargetReached) {
					targetReached = true;
				} else {
					return false;
				}
			}
		}

		if (!targetReached) {
			return false;
		} else {
			completeOperationExecution();
		}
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

	/**
	 * Resets all counters to their collapsed defaults, hides the antenna and beam, and pushes
	 * angle 0 and a zero pillar position to the model in one step.
	 * AgentTransmissionController.cleanupExecution also calls this method.
	 */
	@Override
	protected void cleanupExecution() {
		this.currentAngle = COLLAPSED_ANTENNA_ANGLE;
		this.currentTurnAngle = MIRROR_ROTATION_ANGLE;
		this.currentHeight = COLLAPSED_PILLAR_HEIGHT;
		this.currentMotionStep = PILLAR_MOTION_STEP;
		this.newPosition = new double[]{0.0, 0.0, 0.0};
		this.antennaExpanded = false;
		this.shutDownTransmission = false;
		antenna.setVisible(false);
		antenna.setBeamInvisible();
		antenna.animateMessageTransmission(true);
		spaceExplorerModel.changeMirrorToNewPosition(currentAngle);
		spaceExplorerModel.changePillarToNewPosition(newPosition);
		spaceExplorerModel.refreshModelUponModification();
	}

	/**
	 * Either moves the height by one step and returns false, or returns true without moving once
	 * the target is reached. When folding reaches height 0 or below, this method also hides the
	 * antenna and refreshes the model.
	 */
	private synchronized boolean processPillarOperation(boolean unfoldingOperation) {
		if (unfoldingOperation) {
			double currentToTargetHeightDiff = currentHeight - EXPANDED_PILLAR_HEIGHT;
			if (currentToTargetHeightDiff >= 0) {
				return true;
			}
			currentHeight +=  currentMotionStep;
		} else {
			double currentToTargetHeightDiff =  currentHeight - COLLAPSED_PILLAR_HEIGHT;
			if (currentToTargetHeightDiff <= 0) {
				antenna.setVisible(false);
				spaceExplorerModel.refreshModelUponModification();
				return true;
			}
			currentHeight +=  currentMotionStep;
		}
		// The new height is sent to the model without a refresh. The caller decides when to
		// refresh.
		newPosition[2] = currentHeight;		
		spaceExplorerModel.changePillarToNewPosition(newPosition);
		return false;
	}

	
	/**
	 * Uses the same check-then-step pattern for the mirror angle. Each new angle is pushed to the
	 * model, but there is no refresh here.
	 */
	private synchronized boolean processMirrorOperation(boolean unfoldingAntenna) {
		if (unfoldingAntenna) {
			double currentToTargetAngleDiff =  currentAngle - EXPANDED_ANTENNA_ANGLE;
			if (currentToTargetAngleDiff >= 0) {
				return true;
			}
			currentAngle +=  currentTurnAngle;	
		} else {
			double currentToTargetAngleDiff =  currentAngle - COLLAPSED_ANTENNA_ANGLE;
			if (currentToTargetAngleDiff <= 0) {
				return true;
			}
			currentAngle +=  currentTurnAngle;
		}	
		spaceExplorerModel.changeMirrorToNewPosition(currentAngle);
		return false;					
	}
}
