// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** What a statement stands for in a net; the engine acts on some roles (see MclnOS). Facts have none. */
public enum PropertyRole {
    TASK_ENTRANCE,
    TASK_EXIT,
    TASK_INVOCATION,
    OPERATION_INVOCATION,
    ACTIVATOR,
    PROCEDURE_ENTRANCE,
    PROCEDURE_EXIT,
    PROCEDURE_INVOCATION,
    EXPLORATION_COMPLETE,
    EMERGENCY_RESPONSE,
    EMERGENCY_RESOLVED
}
