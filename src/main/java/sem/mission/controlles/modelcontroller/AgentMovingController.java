/*
 * Moves the agent along its heading in steps of at most 0.25 until a distance is used up. The
 * start call fixes the sign of the move, the remaining distance and, for a point move, the target
 * point. Each executeStep then moves one step, and once nothing remains it places the agent on the
 * target point, if any, and reports success.
 */
package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * Controller of the operations moving the agent along its heading:
 * MOVE_FORWARD, MOVE_BACKWARD and MOVE_TO_THE_POINT.
 */
final class AgentMovingController extends BasicOperationExecutionController<double[]> {

    // distance moved in one step
    private static final double STEP_DISTANCE = 0.25;

    private double moveDirection;
    private double remainingDistance;
    private double[] targetPoint;

    AgentMovingController(SpaceExplorerModel spaceExplorerModel) {
        super(spaceExplorerModel);
    }

    @Override
    void startOperationExecution(AgentOperationRequest<double[], Object> operationRequest) {
        agentOperationRequest = operationRequest;
        actualOperation = operationRequest.getRequestedOperation();
        double[] argument = operationRequest.getArgument();
        // Only MOVE_BACKWARD reverses; MOVE_FORWARD and MOVE_TO_THE_POINT both get +1.
        moveDirection = actualOperation.isMoveBackwardOperation() ? -1 : 1;
        targetPoint = null;
        if (actualOperation == AgentOperation.MOVE_TO_THE_POINT) {
            double[] currentLocation = spaceExplorerModel.getCurrentLocation();
            targetPoint = argument;
            // Straight-line distance to the point; e.g. from (0,0) to (3,4) it is 5, which takes
            // 20 steps.
            remainingDistance = Math.hypot(argument[0] - currentLocation[0], argument[1] - currentLocation[1]);
        } else {
            // The argument's sign is dropped, so -2 on MOVE_FORWARD still moves 2 forward.
            remainingDistance = Math.abs(argument[0]);
        }
    }

    @Override
    boolean executeStep() {
        if (isNONEOperation()) {
            return false;
        }
        // The last step is shortened to what is left; e.g. 1.1 gives four steps of 0.25, then one
        // of about 0.1.
        double step = Math.min(STEP_DISTANCE, remainingDistance);
        spaceExplorerModel.moveModel(moveDirection * step);
        remainingDistance -= step;
        if (remainingDistance > 0) {
            return false;
        }
        if (targetPoint != null) {
            spaceExplorerModel.jumpToThePoint(targetPoint);
        }
        completeOperationExecution();
        return true;
    }
}
