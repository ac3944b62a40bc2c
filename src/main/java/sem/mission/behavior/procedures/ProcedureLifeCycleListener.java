/*
 * Callbacks through which a procedure reports how it ended. Implementing the incomplete outcome is
 * optional.
 */
package sem.mission.behavior.procedures;

import sem.appui.controller.AgentOperationRequest;

public interface ProcedureLifeCycleListener {
	void procedureExecuted();
	default void procedureIncomplete(AgentOperationRequest incompleteOperationRequest) {
		// ignored by default
	}
	void procedureAborted(AgentOperationRequest stoppedOperationRequest);
}
