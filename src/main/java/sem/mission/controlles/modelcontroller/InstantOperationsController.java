package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.explorer.model.Obstacle;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.World;

/**
 * Executes the obstacle operations requested by agents, each one in a single step.<br>
 */

public class InstantOperationsController extends BasicOperationExecutionController {
    private static final double[][] OBSTACLE_TO_WORLD_PLACEMENT_MATRIX = new double[4][3];
    //
    private Obstacle obstacle;
    //

    // Constructor

    /**
     * Constructor.
     */
    InstantOperationsController(SpaceExplorerModel spaceExplorerModel) {
        super(spaceExplorerModel);
    }
    //

    // Operation Execution

    @Override
    void startOperationExecution(AgentOperationRequest operationRequest) {
        agentOperationRequest = operationRequest;
        actualOperation = operationRequest.getRequestedOperation();
    }

    @Override
    boolean executeStep() {
        if (!isOperationBeingExecuted()) {
            return false;
        }
        switch (actualOperation) {
            case SHOW_OBSTACLE:
                executeShowObstacleOperation(agentOperationRequest);
                break;
            case HIDE_OBSTACLE:
                executeHideObstacleOperation(agentOperationRequest);
                break;
            case ADD_AD_HOC_OBSTACLE:
                executeAddAdHocObstacleOperation(agentOperationRequest);
                break;
            case REMOVE_AD_HOC_OBSTACLE:
                executeRemoveAdHocObstacleOperation(agentOperationRequest);
                break;
            default:
                break;
        }
        completeOperationExecution();
        return true;
    }
    //

    // Specific Operation Execution

    /**
     * Implementation of SHOW_OBSTACLE operation. <br>
     * Used to place the obstacle at a specific location and angle.
     */
    private void executeShowObstacleOperation(AgentOperationRequest<double[][], Object> operationRequest) {
        double[][] angleAndLocation = operationRequest.getArgument();
        double angle = angleAndLocation[0][0];
        double[] location = angleAndLocation[1];
        spaceExplorerModel.showPermanentObstacle(angle, location);
        // distribute the event to registered listeners
        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
                SemEventDistributor.EventId.OBSTACLE_CREATED, null, true, null);
    }

    /**
     * Implementation of HIDE_OBSTACLE operation. <br>
     * Used to remove the obstacle from the surface.
     */
    private void executeHideObstacleOperation(AgentOperationRequest operationRequest) {
        spaceExplorerModel.removeObstacleFromTheSurface();
        // distribute the event to registered listeners
        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
                SemEventDistributor.EventId.OBSTACLE_REMOVED, null, true, null);
    }

    /**
     * Implementation of ADD AD HOC OBSTACLE operation. <br>
     * Used to add an ad hoc obstacle to the world.
     */
    private void executeAddAdHocObstacleOperation(AgentOperationRequest<Obstacle, Object> operationRequest) {
        // operationRequest is expected to contain the obstacle to be added contained in its argument
        Obstacle obstacle = operationRequest.getArgument();
        obstacle = World.getInstance().addAdHocObstacle(obstacle);
        // distribute the event to registered listeners
        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
                SemEventDistributor.EventId.AD_HOC_OBSTACLE_CREATED, null, true, null);
    }

    /**
     * Implementation of REMOVE AD HOC OBSTACLE operation. <br>
     * Used to remove an ad hoc obstacle from the world.
     */
    private void executeRemoveAdHocObstacleOperation(AgentOperationRequest<Obstacle, Object> operationRequest) {
        // operationRequest is expected to contain the obstacle to be removed contained in its argument
        Obstacle obstacle = operationRequest.getArgument();
        World.getInstance().removeAdHocObstacle(obstacle);
        // distribute the event to registered listeners
        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
                SemEventDistributor.EventId.AD_HOC_OBSTACLE_REMOVED, null, true, null);
    }
    //

    // Cancellation of operation execution

    @Override
    final void cancelCurrentOperation() {
        terminateOperationOnExecutionCanceledOrStopped(true);
    }

    @Override
    final void abortOperationExecution() {
        terminateOperationOnExecutionCanceledOrStopped(false);
    }
}
