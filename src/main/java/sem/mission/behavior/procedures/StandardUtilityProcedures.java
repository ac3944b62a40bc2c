/*
 * Issues a look-around sequence of agent motion operations through the shared ModelController. The
 * sequence is an idle pause, a head turn of 40 to the first side, a return to straight, a shorter
 * idle, a turn of 40 to the other side, and a final return to straight.
 */
package sem.mission.behavior.procedures;

import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

public class StandardUtilityProcedures {
	private final static ModelController modelController = ModelController.getInstance();
	public static void generateLookAroundRequests(boolean lookToTheLeftFirst, AgentOperationResponseListener agentOperationResponseListener) {
		// The idle steps pass a null listener, so the caller's listener receives responses only
		// for the head turns.
		modelController.executeMotionOperation(AgentOperation.IDLE, 1000, null) ;
		// The flag only swaps which side is turned to first; both branches turn to both sides by
		// the same amount.
		if (lookToTheLeftFirst) {
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_LEFT, new double [] { 40.0 }, agentOperationResponseListener);
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double [] { 0.0 }, agentOperationResponseListener);
			modelController.executeMotionOperation(AgentOperation.IDLE, 100, null) ;
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_RIGHT, new double [] { 40.0 }, agentOperationResponseListener);
		}else {
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_RIGHT, new double [] { 40.0 }, agentOperationResponseListener);
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double [] { 0.0 }, agentOperationResponseListener);
			modelController.executeMotionOperation(AgentOperation.IDLE, 100, null) ;
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_LEFT, new double [] { 40.0 }, agentOperationResponseListener);
		}
	  // Shared by both branches, so the head always ends facing straight.
	  ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double [] { 0.0 }, agentOperationResponseListener);
	}


}
