// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/**
 * Carries out what a model asks of the outside world. The engine calls the seven-argument
 * processActionRequest, whose default hands on to the five-argument one; the other methods tell
 * the executor where the multi-model program is.
 */
public interface MclnActionRequestExecutor {

    default void processActionRequest(PropertyRole propertyRole, String effectorID, String componentName,
            String propertyName, String stateInterpretation) {
    }

    default void processActionRequest(PropertyRole propertyRole, String modelName, String modelRuntimeArgument,
            String effectorID, String componentName, String propertyName, String stateInterpretation) {
        processActionRequest(propertyRole, effectorID, componentName, propertyName, stateInterpretation);
    }

    default void explorationStarted(String superTaskName) {
    }

    default void explorationCompleted(String superTaskName) {
    }

    default void taskStarted(String taskName) {
    }

    default void taskEnded(String taskName) {
    }

    default void procedureStarted(String procedureName) {
    }

    default void procedureEnded(String procedureName) {
    }

    default void callingModelRestored(String callingModelName) {
    }

    default void emergencyResponseActivated(String message) {
    }
}
