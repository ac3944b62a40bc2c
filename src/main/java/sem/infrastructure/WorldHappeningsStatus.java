package sem.infrastructure;

/**
 * The status of the world changes reported by the space explorer model.
 */
public enum WorldHappeningsStatus {
    /**
     * SpaceExplorerModel fires ADDED when the obstacle is shown or moved, and REMOVED when it is
     * taken off.
     */
    AD_HOC_FEATURE_ADDED,
    AD_HOC_FEATURE_REMOVED
}
