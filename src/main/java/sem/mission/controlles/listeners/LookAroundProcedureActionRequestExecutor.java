/*
 * Carries out the look-around procedure's action requests by turning text in the property name and
 * state interpretation into head motion operations on the model controller. Each request stores
 * its effector ID in a field. When the motion finishes, the response listener reads that field and
 * reports "done" to the simulation engine's response processor. A second request that arrives
 * before the first motion completes overwrites the stored ID, so the completion is reported under
 * the later effector.
 */
package sem.mission.controlles.listeners;

import mcln.model.ExternalActionResponseProcessor;
import mcln.model.MclnActionRequestExecutor;
import mcln.model.PropertyRole;
import mcln.model.SimulationEngineInterface;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

public class LookAroundProcedureActionRequestExecutor implements MclnActionRequestExecutor {
    private final ModelController modelController = ModelController.getInstance();
    private final SimulationEngineInterface simulationEngineInterface =
            SimulationEngineInterface.getSingletonInstance();
    /**
     * Fetched once, in the constructor, from the engine singleton, and used for every response
     * this executor sends.
     */
    private final ExternalActionResponseProcessor simulationEngineActionResponseListener;
    /**
     * Shared state between the request and its asynchronous completion callback.
     */
    private String effectorID;
    private boolean lookToTheLeft;

    public LookAroundProcedureActionRequestExecutor() {
        simulationEngineActionResponseListener =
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
        this.effectorID = effectorID;
        lookToTheLeft = !lookToTheLeft;
        // Only effectors S-0008 and S-0011 may turn the head left or right; any request from them
        // that matches no phrase returns without a motion and without a response.
        if("S-0008".equals(effectorID) || "S-0011".equals(effectorID)) {
            if(propertyName.contains("Execute: \"Turn Head Left or Right\" Request")) {
                String actualOperation = "undefined";
                // The left phrase is checked first, and the return below skips the right check, so
                // a state text containing both phrases turns the head left.
                if(stateInterpretation.contains("turn head to the left")) {
                    actualOperation = "Turn Head Left";
                    ModelController.getInstance().executeMotionOperation(
                        AgentOperation.TURN_AGENT_HEAD_LEFT, new double[]{40},
                        agentOperationResponseListener);
                    return;
                }

                if(stateInterpretation.contains("turn head to the right")) {
                    actualOperation = "Turn Head Right";
                    ModelController.getInstance().executeMotionOperation(
                        AgentOperation.TURN_AGENT_HEAD_RIGHT, new double[]{40},
                        agentOperationResponseListener);
                }
            }
            
            return;
        }
        
        // Apart from the two turning effectors above, only S-0009 and S-0012 continue; requests
        // from any other effector are dropped and get no response.
        if(!("S-0009".equals(effectorID) || "S-0012".equals(effectorID))){
            return;
        }

        if(propertyName.contains("Execute: \"Set Head Looking Straight Ahead\" Request")) {
            String actualOperation = "undefined";
            if(stateInterpretation.contains("turn head straight ahead")) {
                actualOperation = "Look Straight Ahead";
                ModelController.getInstance().executeMotionOperation(
                    AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double[]{0},
                    agentOperationResponseListener);
            }
        }
    }
    
    private final AgentOperationResponseListener agentOperationResponseListener =
        new AgentOperationResponseListener() {
            @Override
            public void operationExecuted(AgentOperationRequest operationRequest) {
                // Uses the stored field, not a per-request value, so the ID reported is the one
                // from the most recent request.
                processActionExecutedResponse(effectorID, "done");
            }

            // An aborted motion reports nothing, so the engine receives no response for that
            // request.
            @Override
            public void operationExecutionAborted(final AgentOperationRequest agentOperationRequest) {

            }
        };
    
    private void processActionExecutedResponse(final String effectorID,
                                               final String response) {
        simulationEngineActionResponseListener.processActionResponse(effectorID, response);
    }
}
