// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** Told when a model is entered and when it has run to its end. */
public interface ModelStateEvolutionListener {

    /** @param modelName the name under which the model is entered (its invocation name when invoked) */
    default void modelIsBeingActivated(String modelName) {
    }

    default void modelExecutionCompleted(MclnModel mclnModel) {
    }
}
