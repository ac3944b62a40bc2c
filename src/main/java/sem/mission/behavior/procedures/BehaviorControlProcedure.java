package sem.mission.behavior.procedures;

import sem.appui.controller.AgentOperationRequest;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * Purpose of this class is to provide arrangement of a sequence of requests to a model controller.
 * The objective is to hide the complexity of sending agent control commands to the model
 * from the user's perspective, etc. For example, in a case of an obstacle avoidance, you
 * may be required to suspend your task processing, stop agent, locate the obstacle edge, try to
 * go around it in two different directions, return to the initial routing position and resume
 * the task. The task procedures definition and implementation purpose is to incapsulate
 * this type of multiple manipulations with the agent.
 *
 * @see ProcedureLifeCycleListener
 */
public abstract class BehaviorControlProcedure {

    protected static SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
    /**
     * Execute procedure.
     *
     * @param operationRequest      the operation request
     * @param lifeCycleListener the lifecycle listener
     */
    abstract void executeProcedure(AgentOperationRequest operationRequest,
                                   ProcedureLifeCycleListener lifeCycleListener);
}
