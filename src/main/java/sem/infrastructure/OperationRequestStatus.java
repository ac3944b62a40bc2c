/*
 * Six outcomes of a request; only SUCCESS, STOPPED and ABORTED have a test method, each true for
 * that one constant alone.
 */
package sem.infrastructure;

/**
 * The execution status of an operation request.
 */
public enum OperationRequestStatus {
    SUCCESS,
    FAILURE,
    TIMEOUT,
    ENQUEUED,
    STOPPED,
    ABORTED;

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    public boolean isStopped() {
        return this == STOPPED;
    }

    public boolean isAborted() {
        return this == ABORTED;
    }
}
