/*
 * Receives world-change notifications; all three methods have empty default bodies, so
 * implementers override only the ones they need.
 */
package sem.mission.explorer.model;

import sem.infrastructure.WorldHappeningsStatus;

public interface WorldChangeListener {
	
	default void worldReconfigured(
			WorldHappeningsStatus worldHappeningsStatus, boolean eventStatus) {
	}

	default void worldStateChanged(
			WorldHappeningsStatus worldHappeningsStatus) {
	}

	/**
	 * Each call picks its own DT, so any payload type can be passed.
	 */
	default <DT> void worldStructureChanged(
			WorldHappeningsStatus worldHappeningsStatus, DT data) {
	}

}
