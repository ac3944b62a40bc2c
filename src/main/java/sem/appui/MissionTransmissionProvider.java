/*
 * Simulates a status report transmission as a count of execution steps. executionStarted stores
 * the request and resets the counter, each executeStep adds one, and at the hundredth step the
 * request is completed. Completion flags the source controller when it is an
 * AgentTransmissionController. One shared instance holds this state, so only one transmission is
 * tracked at a time, and a new start replaces the request in progress.
 */
package sem.appui;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controls.AgentOperationRequestStateChangeApi;
import sem.mission.controlles.modelcontroller.AgentTransmissionController;

/**
 * Provides the status report transmission: it lasts a fixed number of execution steps,
 * then tells the transmission controller that the transmission is completed.
 */
public final class MissionTransmissionProvider {

    private static final int TRANSMISSION_STEPS = 100;

    private static final MissionTransmissionProvider missionTransmissionProvider = new MissionTransmissionProvider();

    public static MissionTransmissionProvider getInstance() {
        return missionTransmissionProvider;
    }

    private AgentOperationRequest<double[], Object> transmittedRequest;
    private int stepCounter;

    private final AgentOperationRequestStateChangeApi<double[], Object> agentOperationRequestStateChangeApi =
            new AgentOperationRequestStateChangeApi<double[], Object>() {

        @Override
        public void executionStarted(AgentOperationRequest<double[], Object> request) {
            transmittedRequest = request;
            stepCounter = 0;
        }

        @Override
        public void executeStep() {
            // With no request in progress a step does nothing. The pre-increment completes on the
            // hundredth step after a start: that step raises the counter from 99 to 100, and 100
            // >= 100 is true.
            if (transmittedRequest != null && ++stepCounter >= TRANSMISSION_STEPS) {
                executionCompleted(transmittedRequest);
            }
        }

        @Override
        public void executionCompleted(AgentOperationRequest<double[], Object> request) {
            if (request.getSourceBasicOperationExecutionController() instanceof AgentTransmissionController) {
                ((AgentTransmissionController) request.getSourceBasicOperationExecutionController())
                        .setFlagRequestExecutionCompleted();
            }
            // Clearing the request turns later executeStep calls into no-ops until the next start.
            transmittedRequest = null;
        }

        @Override
        public void executionAborted() {
            // An abort drops the request without flagging its controller.
            transmittedRequest = null;
        }
    };

    private MissionTransmissionProvider() {
    }

    public AgentOperationRequestStateChangeApi<double[], Object> getAgentOperationRequestStateChangeApi() {
        return agentOperationRequestStateChangeApi;
    }
}
