/*
 * Turns the agent by an angle counted in hundredths of a degree. The start call turns the request
 * into a signed remaining angle and a pivot, which is 0 for a spin about the centre and ±3 for a
 * track turn, and hands the target heading to the model. Each executeStep then turns one step, and
 * it subtracts whatever spinModel or turnModel returns rather than the requested step, so a turn
 * that fell short is simply continued. Steps are 150 while more than 300 remain, then at most 15,
 * so the turn slows near its end.
 */
package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.utils.math.MathUtils;

/**
 * Controller of the operations turning the agent: spins about its centre
 * and track turns about the centre line of the stopped track.
 * Angles are handled in hundredths of a degree, positive to the left.
 */
final class AgentRotatingController extends BasicOperationExecutionController<double[]> {

    private static final long STEP_ANGLE = 150;
    private static final long BREAK_CRITERIA = 300;
    private static final long LOW_SPEED_STEP_ANGLE = 15;

    // body y of the tracks' centre lines: the left track is at +3, the right one at -3
    private static final double TRACK_CENTER = 3.0;

    private boolean targetDirectionAssigned;
    private double targetAngle;

    private long remainingAngle;
    private double pivotCenter;

    AgentRotatingController(SpaceExplorerModel spaceExplorerModel) {
        super(spaceExplorerModel);
    }

    boolean isTargetDirectionAssigned() {
        return targetDirectionAssigned;
    }

    double getTargetAngle() {
        return targetAngle;
    }

    @Override
    void startOperationExecution(AgentOperationRequest<double[], Object> operationRequest) {
        agentOperationRequest = operationRequest;
        actualOperation = operationRequest.getRequestedOperation();
        double[] argument = operationRequest.getArgument();
        long currentAngle = spaceExplorerModel.getCurrentDirectionAngleAsLong();
        pivotCenter = 0;
        switch (actualOperation) {
            case SPIN_TO_THE_POINT:
                double[] location = spaceExplorerModel.getCurrentLocation();
                // Bearing of the point in degrees, in (-180, 180]; e.g. the point (1,1) seen from
                // the origin gives 45.
                double pointAngle = Math.toDegrees(Math.atan2(argument[1] - location[1], argument[0] - location[0]));
                // Normalised to [-18000, 18000), so a spin never goes past half a turn; e.g. from
                // heading 35000 to 1000 the delta of -34000 becomes 2000, a turn of 20 degrees to
                // the left.
                remainingAngle = shortestWay(MathUtils.doubleToLongWith2DPs(pointAngle) - currentAngle);
                break;
            case SPIN_TO_THE_ANGLE:
                remainingAngle = shortestWay(MathUtils.doubleToLongWith2DPs(argument[0]) - currentAngle);
                break;
            case SPIN_TO_THE_DELTA:
                // The delta is not normalised, so an argument of 400 turns more than a full
                // circle.
                remainingAngle = MathUtils.doubleToLongWith2DPs(argument[0]);
                break;
            case SPIN_TO_THE_LEFT:
                // The sign of the argument is dropped; the operation alone fixes the direction.
                remainingAngle = MathUtils.doubleToLongWith2DPs(Math.abs(argument[0]));
                break;
            case SPIN_TO_THE_RIGHT:
                remainingAngle = -MathUtils.doubleToLongWith2DPs(Math.abs(argument[0]));
                break;
            // a track running forward turns the agent toward the other, stopped track
            case LEFT_TRACK_FORWARD:
            case LEFT_TRACK_BACKWARD:
                // The pivot lies on the right track's line; LEFT_TRACK_FORWARD gives a negative
                // (rightward) angle and backward gives a positive one.
                pivotCenter = -TRACK_CENTER;
                remainingAngle = MathUtils.doubleToLongWith2DPs(Math.abs(argument[0]))
                                 * (actualOperation == AgentOperation.LEFT_TRACK_FORWARD ? -1 : 1);
                break;
            default:
                // Reached only by the two right-track operations: the pivot lies on the left
                // track's line and forward gives a positive (leftward) angle.
                pivotCenter = TRACK_CENTER;
                remainingAngle = MathUtils.doubleToLongWith2DPs(Math.abs(argument[0]))
                                 * (actualOperation == AgentOperation.RIGHT_TRACK_FORWARD ? 1 : -1);
        }
        // The target heading is wrapped into [0, 36000) before conversion; e.g. 35000 + 2000 gives
        // 1000.
        targetAngle = MathUtils.longToDoubleWith2DPs(Math.floorMod(currentAngle + remainingAngle, 36000L));
        targetDirectionAssigned = true;
        spaceExplorerModel.setTargetDirectionalAssigned(true);
        spaceExplorerModel.setTargetDirection(targetAngle);
    }

    private static long shortestWay(long deltaAngle) {
        return Math.floorMod(deltaAngle + 18000, 36000L) - 18000;
    }

    @Override
    boolean executeStep() {
        if (isNONEOperation()) {
            return false;
        }
        if (remainingAngle != 0) {
            long absRemainingAngle = Math.abs(remainingAngle);
            // E.g. with 500 left the steps are 150, 150 (down to 200), then 15 each, the last one
            // trimmed to what remains.
            long stepAngle = Long.signum(remainingAngle) *
                (absRemainingAngle > BREAK_CRITERIA ? STEP_ANGLE : Math.min(absRemainingAngle, LOW_SPEED_STEP_ANGLE));
            remainingAngle -= pivotCenter == 0 ? spaceExplorerModel.spinModel(stepAngle)
                                               : spaceExplorerModel.turnModel(stepAngle, pivotCenter);
            if (remainingAngle != 0) {
                return false;
            }
        }
        // A zero remaining angle, such as a spin to the current heading, completes on the first
        // step.
        completeOperationExecution();
        return true;
    }
}
