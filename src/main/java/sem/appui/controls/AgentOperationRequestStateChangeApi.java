package sem.appui.controls;

import sem.appui.controller.AgentOperationRequest;

/**
 * An interface that needs to be implemented by those controls (buttons) in the
 * graphical user interface that may receive request to be executed.
 * The interface receives a request for the agent operation and starts an operation
 * for processing the request given.
 */
public interface AgentOperationRequestStateChangeApi<DT, DS> {
    
    /**
     * Executed when the processing of the request is started.
     * @param request The request to be processed by the button.
     */
    void executionStarted(AgentOperationRequest<DT, DS> request);
    
    /**
     * Executed when the processing of the request proceeds to the next step.
     * This method may be used by the implementations to update the state of
     * data being processed.
     */
    default void executeStep() { }
    
    /**
     * Executed when the processing of the request is completed.
     * @param request The request to be processed by the button.
     */
    void executionCompleted(AgentOperationRequest<DT, DS> request);
    
    /**
     * Executed when the processing is aborted before regular completion.
     * The implementation may use this information to properly update its
     * internal state.
     */
    default void executionAborted() { }
}
