// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** The drawn shape of a statement; the plain view draws every statement as a ball. */
public enum PropertyType {
    H_TEXT_OPERATION,
    V_OPERATION
}
