package sem.infrastructure;

/**
 * Marks the SEM model classes sharing the SEM constants.
 */
public interface SemConstants {
}
