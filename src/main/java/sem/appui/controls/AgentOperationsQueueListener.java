/*
 * Callbacks through which a queue of agent operation requests reports each change in its state to
 * a listener. Most callbacks pass the queue's current contents as an array, along with the request
 * or flag that changed.
 */
package sem.appui.controls;

import sem.appui.controller.AgentOperationRequest;

public interface AgentOperationsQueueListener {
    
    void operationRequestEnqueued(AgentOperationRequest newAgentOperationRequest,
            AgentOperationRequest[] queueArray);
    
    void agentOperationRequestDequeued(AgentOperationRequest dequeuedAgentOperationRequest,
            AgentOperationRequest[] queueArray);
    
    void agentOperationRequestInterrupted(AgentOperationRequest interruptedAgentOperationRequest,
            AgentOperationRequest[] queueArray);
    
    /**
     * Unlike the other queue events, this one carries neither the executed request nor the queue
     * contents.
     */
    void agentOperationRequestExecuted();
    
    void agentOperationsQueuePowerOn(boolean powerOn,
            AgentOperationRequest[] queueArray);
    
    void agentOperationsQueueStatusOn(boolean statusOn,
            AgentOperationRequest[] queueArray);
    
    void agentOperationsQueueCleared(AgentOperationRequest[] queueArray);
    
    // Method to notify which operation is being currently run
    void currentOperationUpdated(String labelForCurrentOperation);
}
