// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/**
 * The engine's port for the answers to action requests; it only queues, so any thread may call it,
 * also from inside MclnActionRequestExecutor.processActionRequest.
 */
public interface ExternalActionResponseProcessor {

    void processActionResponse(String effectorID, String response);
}
