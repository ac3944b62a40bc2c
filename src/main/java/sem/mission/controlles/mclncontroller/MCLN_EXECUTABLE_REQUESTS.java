/*
 * Lists the requests an MCLN controller can carry out, pairing each constant with a readable label
 * and an agent operation that callers read through the two getters; every constant declared here
 * carries AgentOperation.NONE.
 */
package sem.mission.controlles.mclncontroller;

import sem.mission.controlles.modelcontroller.AgentOperation;

/**
 * An enumeration of available requests; some parameters are needed.
 *
 */

public enum MCLN_EXECUTABLE_REQUESTS {
		SPIN("Spin", AgentOperation.NONE),
		MOVE_AHEAD("Move Ahead", AgentOperation.NONE),
		SPIN_AND_MOVE("Spin & Move", AgentOperation.NONE),
		TURN_AND_MOVE("Turn & Move", AgentOperation.NONE),
		MOVE_SOUTH("Move South", AgentOperation.NONE),
		MOVE_NORTH("Move North", AgentOperation.NONE),
		MOVE_HOME("Move Home", AgentOperation.NONE),
		END_OF_TASK("End of Task", AgentOperation.NONE);
	
	/**
	 * Both fields are assigned only in the constructor, so each constant's label and operation
	 * stay fixed once the enum is loaded.
	 */
	private String mclnRequest;
	private AgentOperation agentOperation;
	private MCLN_EXECUTABLE_REQUESTS(String mclnRequest, AgentOperation agentOperation) {
		this.mclnRequest = mclnRequest;
		this.agentOperation = agentOperation;
	}
	public String getMclnRequest() { 
		return mclnRequest; 
	}
	public AgentOperation getAgentOperation() {
		return agentOperation;
	}

}
