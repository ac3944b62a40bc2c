/*
 * Carries out motion requests by parsing the property name as operation:argument and turning it
 * into one or more ModelController motion operations. The runtime argument selects East or West
 * handling, and West flips the sign of spin angles. Turn requests alternate between the left and
 * right track using a counter kept across calls, and a move-home request resets that counter. In
 * each sequence only the last operation is given agentOperationResponseListener.
 */
package sem.mission.controlles.listeners;

import mcln.model.MclnActionRequestExecutor;
import mcln.model.PropertyRole;
import mcln.model.SimulationEngineInterface;

import sem.mission.controlles.mclncontroller.MCLN_EXECUTABLE_REQUESTS;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

import vw.valgebra.VAlgebra;

public class EastWestSpaceExplorationTaskActionRequestExecutor extends CommonMethods
        implements MclnActionRequestExecutor {
    private final ModelController modelController = ModelController.getInstance();
    private final SimulationEngineInterface simulationEngineInterface =
            SimulationEngineInterface.getSingletonInstance();
    // toggles between left and right track turns
    private int turnLeft = 0;
    
    /**
     * The response processor is taken from the simulation engine singleton and stored in the
     * inherited field.
     */
    public EastWestSpaceExplorationTaskActionRequestExecutor() {
        simulationEngineActionResponseProcessor =
                simulationEngineInterface.getExternalActionResponseProcessor();
    }

    @Override
    public void processActionRequest(final PropertyRole propertyRole,
                                     final String modelName,
                                     final String modelRuntimeArgument,
                                     final String effectorID,
                                     final String componentName,
                                     final String propertyName,
                                     final String stateInterpretation) {
        // propertyName needs at least one colon; without one, reading index 1 throws
        // ArrayIndexOutOfBoundsException, and Double.valueOf below throws NumberFormatException on
        // a non-numeric argument.
        String[] operationAndArguments = propertyName.split(":");
        String operationName = operationAndArguments[0];
        String firstArgument = operationAndArguments[1];
        this.effectorID = effectorID;

        // A null runtime argument, or one without East, is handled as West space.
        final boolean processingEastSpace = modelRuntimeArgument != null &&
                modelRuntimeArgument.contains("East");
        
        if(MCLN_EXECUTABLE_REQUESTS.SPIN.getMclnRequest().equals(operationName)) {
            double deltaAngle = Double.valueOf(firstArgument);
            // West mirrors East: a requested 90 becomes -90.
            deltaAngle = processingEastSpace? deltaAngle: deltaAngle * -1.0;
            modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA,
                    new double[]{deltaAngle}, agentOperationResponseListener);
            return;
        }
        
        if(MCLN_EXECUTABLE_REQUESTS.MOVE_AHEAD.getMclnRequest().equals(operationName)) {
            double distance = Double.valueOf(firstArgument);
            modelController.executeMotionOperation(AgentOperation.MOVE_FORWARD,
                    new double[]{distance}, agentOperationResponseListener);
            return;
        }
        
        if(MCLN_EXECUTABLE_REQUESTS.TURN_AND_MOVE.getMclnRequest().equals(operationName)){
            double turnBackAngle = Double.valueOf(firstArgument);
            // The counter is read before it is incremented, so the first call uses the left track
            // (0 becomes 1) and the next uses the right track (1 becomes 0).
            final boolean runLeftTrackOnly = turnLeft == 0;
            turnLeft = ++turnLeft % 2;
            if(runLeftTrackOnly){
                // The track turn gets no listener; the forward move of 40 that follows reports the
                // response.
                modelController.executeMotionOperation(AgentOperation.LEFT_TRACK_FORWARD,
                    new double[]{turnBackAngle}, null);
            } else {
                modelController.executeMotionOperation(AgentOperation.RIGHT_TRACK_FORWARD,
                    new double[]{turnBackAngle}, null);
            }
            
            modelController.executeMotionOperation(AgentOperation.MOVE_FORWARD,
                new double[]{40}, agentOperationResponseListener);
        }
        
        if(MCLN_EXECUTABLE_REQUESTS.MOVE_HOME.getMclnRequest().equals(operationName)) {
            // Resets the toggle so the next turn-and-move after returning home starts with the
            // left track.
            turnLeft = 0;
            final double[] targetLocationVector = VAlgebra.initVec3(0, 0, 0);
            // Faces the origin, drives to it, then spins to angle 0; only the last step reports
            // back through the listener.
            modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_POINT,
                    targetLocationVector, null);
            modelController.executeMotionOperation(AgentOperation.MOVE_TO_THE_POINT,
                    targetLocationVector, null);
            final double[] targetAngle = new double[]{0};
            modelController.executeMotionOperation(AgentOperation.SPIN_TO_THE_ANGLE,
                    targetAngle, agentOperationResponseListener);
        }
    }
}
