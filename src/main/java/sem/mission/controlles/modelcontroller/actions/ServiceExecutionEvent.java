package sem.mission.controlles.modelcontroller.actions;

/**
 * Reports how a service was executed: 1 = success, 2 = failure, 3 = timeout.
 */
public class ServiceExecutionEvent {

    private final int executionStatus;

    public ServiceExecutionEvent(int executionStatus) {
        this.executionStatus = executionStatus;
    }

    public int getExecutionStatus() {
        return executionStatus;
    }
}
