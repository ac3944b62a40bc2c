// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** How a model is run; every SEM model is a part of the multi-model program and takes external input. */
public enum MclnModelExecutionAttributes {
    MULTI_MODEL_WITH_EXTERNAL_INPUT
}
