package sem.infrastructure;

/**
 * The agent activity changes reported by the space explorer model.
 */
public enum AgentActivityStatus {
    SIMULATION_RESET,
    SIMULATION_STARTED
}
