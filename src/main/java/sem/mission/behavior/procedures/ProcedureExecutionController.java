/*
 * Keeps one shared instance that starts a behavior procedure chosen by key and tracks at most one
 * running procedure at a time. A caller passes a key, an optional request and its own listener.
 * The controller records these, looks up the registered procedure and hands it an internal
 * listener rather than the caller's. When the procedure reports success, an incomplete run or an
 * abort, that internal listener clears the tracked key, procedure and parent listener before
 * passing the event on to the caller.
 */
package sem.mission.behavior.procedures;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import sem.appui.controller.AgentOperationRequest;

public class ProcedureExecutionController {
	private static final ProcedureExecutionController procedureExecutionController;
	static {
		procedureExecutionController =  new ProcedureExecutionController();
	}
	public static final ProcedureExecutionController getInstance() {
		return procedureExecutionController;
	}
	public enum ProcedureIdKey
	{
		OBSTACLE_AVOIDANCE("Obstacle Avoidance");
		
		private final String text;
		
		ProcedureIdKey(String text){
	     this.text = text;
	   }
	   @Override
	   public String toString(){
	     return text;
	   }
	}
	/**
	 * Every procedure started here reports back to this listener. Each callback copies the parent
	 * listener first, then clears the shared fields, and only then forwards the event. A parent
	 * that starts another procedure from inside its callback therefore does not have the new state
	 * wiped afterwards.
	 */
	private final ProcedureLifeCycleListener procedureLifeCycleListener = new ProcedureLifeCycleListener() {

		@Override
		public void procedureExecuted() {
			// The parent is copied before the field is nulled, because the forward call still
			// needs it.
			ProcedureLifeCycleListener parentListener = stateChangeResponseController;
			currentlyExecutedProcedureKey = null;
			stateChangeResponseController = null;
			currentlyExecutedBehaviorControlProcedure = null;
			parentListener.procedureExecuted();
		}

		@Override
		public void procedureIncomplete( AgentOperationRequest incompleteOperationRequest ) {
			ProcedureLifeCycleListener parentListener = stateChangeResponseController;
			currentlyExecutedProcedureKey = null;
			stateChangeResponseController = null;
			currentlyExecutedBehaviorControlProcedure = null;
			parentListener.procedureIncomplete( incompleteOperationRequest );
		}

		@Override
		public void procedureAborted(AgentOperationRequest stoppedOperationRequest) {
			ProcedureLifeCycleListener parentListener = stateChangeResponseController;
			currentlyExecutedProcedureKey = null;
			stateChangeResponseController = null;
			currentlyExecutedBehaviorControlProcedure = null;
			parentListener.procedureAborted(stoppedOperationRequest);
		}
		
	};
	/**
	 * Filled once in the constructor. The map orders its keys by the enum's natural ordinal order.
	 */
	private final Map< ProcedureIdKey,  BehaviorControlProcedure > behaviorControlProcedures = new ConcurrentSkipListMap< > ();
	private ProcedureIdKey currentlyExecutedProcedureKey;
	private BehaviorControlProcedure currentlyExecutedBehaviorControlProcedure;
	private ProcedureLifeCycleListener stateChangeResponseController; 
	
	
	private ProcedureExecutionController() {
		behaviorControlProcedures.put(ProcedureIdKey.OBSTACLE_AVOIDANCE, new ObstacleAvoidanceProcedure());
	}
	/**
	 * Convenience overload for procedures that need no triggering request; it passes a null
	 * request.
	 */
	public final void executeProcedure(ProcedureIdKey procedureIdKey,
			ProcedureLifeCycleListener procedureLifeCycleListener) 
	{
		executeProcedure(procedureIdKey, null, procedureLifeCycleListener);
	}
	public final void executeProcedure(ProcedureIdKey procedureIdKey, AgentOperationRequest agentOperationRequest,
			ProcedureLifeCycleListener parentControllerProcedureLifeCycleListener) 
	{
		// These fields are overwritten on every call, so starting a second procedure replaces the
		// record of the first, including its parent listener.
		currentlyExecutedProcedureKey = procedureIdKey;
		stateChangeResponseController = parentControllerProcedureLifeCycleListener;
		BehaviorControlProcedure behaviorControlProcedure = null;
		String message = "";
		switch(procedureIdKey)
		{
		case OBSTACLE_AVOIDANCE:
			behaviorControlProcedure = behaviorControlProcedures.get(procedureIdKey);
			currentlyExecutedBehaviorControlProcedure = behaviorControlProcedure;
			// The internal listener is passed here instead of the parent, so the tracked state is
			// reset before the parent hears of the outcome.
			behaviorControlProcedure.executeProcedure(agentOperationRequest, procedureLifeCycleListener);
			break;
		default:
			message = "Procedure Execution Controller called with unknown procedure ID " + procedureIdKey;
		}
		// This check runs after the procedure call. A procedure that reports back before returning
		// has already cleared the field, and in that case the message stays empty.
		if (currentlyExecutedBehaviorControlProcedure != null)
			message = "Executing \"" + procedureIdKey.toString() +"\"  Procedure";
		AdfOneLineMessageManager.showWarningMessage(message);
	}
}
