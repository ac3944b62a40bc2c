package sem.mission.controlles.modelcontroller;

import java.util.LinkedList;

import sem.appui.controller.AgentOperationRequest;

/**
 * The queue of agent operation requests waiting for their execution.
 * The request being executed is no longer in the queue.
 */
final class ModelOperationRequestQueue {

    /**
     * One shared queue. Every access is synchronized on this instance, so the queue's methods may
     * be called from several threads.
     */
    private static final ModelOperationRequestQueue modelOperationRequestQueue = new ModelOperationRequestQueue();

    static ModelOperationRequestQueue getModelOperationRequestQueue() {
        return modelOperationRequestQueue;
    }

    private final LinkedList<AgentOperationRequest> operationRequests = new LinkedList<>();

    private ModelOperationRequestQueue() {
    }

    synchronized int getQueueSize() {
        return operationRequests.size();
    }

    /**
     * Removes the next request from the queue.
     *
     * @return the request to be executed next, or null if the queue is empty
     */
    synchronized AgentOperationRequest takeNextOperationRequest() {
        // poll gives null on an empty queue rather than throwing.
        return operationRequests.poll();
    }

    synchronized void enqueueOperationRequest(AgentOperationRequest operationRequest) {
        // There is no duplicate check: the same request added twice is queued twice.
        operationRequest.setRequestEnqueued();
        operationRequests.add(operationRequest);
    }

    /**
     * Places an emergency request ahead of all other requests but after the emergency requests already waiting.
     */
    synchronized void enqueueEmergencyOperationRequest(AgentOperationRequest operationRequest) {
        operationRequest.setRequestEnqueued();
        int index = 0;
        // Emergency requests keep their arrival order among themselves. Example: [E1, E2, N1] plus
        // E3 gives index 2, so [E1, E2, E3, N1].
        while (index < operationRequests.size() && operationRequests.get(index).isEmergencyOperation()) {
            index++;
        }
        operationRequests.add(index, operationRequest);
    }

    synchronized void clearQueue() {
        operationRequests.clear();
    }
}
