/*
 * After each simulate call, tells whether the agent's heading is within 0.01 of the last target,
 * comparing around a 360 circle; a new target clears the flag until then.
 */
package sem.mission.explorer.sensors;

import sem.mission.controlles.modelcontroller.interfaces.ModelSensor;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * Watches whether the agent's heading has reached the target direction of its rotation.
 */
public class TargetDirectionSensor implements ModelSensor {

	private final SpaceExplorerModel spaceExplorerModel;
	private double targetDirection;
	private boolean targetDirectionReached;

	public TargetDirectionSensor(SpaceExplorerModel spaceExplorerModel) {
		this.spaceExplorerModel = spaceExplorerModel;
	}

	public void setTargetDirection(double targetDirection) {
		this.targetDirection = targetDirection;
		targetDirectionReached = false;
	}

	public boolean isTargetDirectionReached() {
		return targetDirectionReached;
	}

	@Override
	public void simulate() {
		// The shorter way round counts: heading 359.995 and target 0 give 359.995, then the min
		// with 0.005, so the target is reached.
		double difference = Math.abs(spaceExplorerModel.getCurrentDirectionAngle() - targetDirection) % 360;
		targetDirectionReached = Math.min(difference, 360 - difference) < 0.01;
	}
}
