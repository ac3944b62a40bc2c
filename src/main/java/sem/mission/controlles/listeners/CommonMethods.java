/*
 * Lets agent operations report completion back to the simulation engine through one shared
 * response listener. Each completion callback sends the response "done", paired with an effector
 * ID, to the external action response processor held in a protected field. Aborted operations send
 * nothing.
 */
package sem.mission.controlles.listeners;

import mcln.model.ExternalActionResponseProcessor;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;

public class CommonMethods {
    protected ExternalActionResponseProcessor simulationEngineActionResponseProcessor;
    /**
     * Static, so every instance shares this one value; it starts empty, and the callbacks that
     * receive no effector ID report whatever value it holds at that moment.
     */
    protected static String effectorID = "";

    protected final AgentOperationResponseListener agentOperationResponseListener =
            new AgentOperationResponseListener() {
                @Override
                public void operationExecuted(AgentOperationRequest operationRequest) {
                    processActionExecutedResponse(effectorID, "done");
                }

                @Override
                public void operationExecuted(String effectorID, AgentOperationRequest operationRequest) {
                    // The parameter shadows the static field, so this variant reports the ID the
                    // caller supplied rather than the shared one.
                    processActionExecutedResponse(effectorID, "done");
                }

                @Override
                public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {

                }

                @Override
                public void emergencyResolved(AgentOperationRequest operationRequest, String testPartName, boolean success) {
                    processActionExecutedResponse(effectorID, "done");
                }
            };

    private void processActionExecutedResponse(final String effectorID,
                                               final String response) {
        // The processor field must be set before any callback arrives, because this call
        // dereferences it.
        simulationEngineActionResponseProcessor.processActionResponse(effectorID, response);
    }
}
