/*
 * Holds the single Agent assembly for the mission model: createAgent must be called once before
 * getInstance, which throws a RuntimeException until then.
 */
package sem.mission.explorer.model;

import adf.csys.model.Assembly;
import adf.csys.model.BasicModelEntity;
import adf.csys.model.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * Agent node and entity in the hierarchy of part entities of the mission agent.
 */
public class Agent extends Assembly {


  private static Agent agent = null;

  /**
   * A second call throws instead of replacing the stored agent, and nothing clears the static
   * field, so at most one Agent is ever created.
   */
  public static final Agent createAgent(String nodeId, String name) {
    if (agent != null) {
      throw new RuntimeException("Agent: Attempt to create one more instance !");
    }
    agent = new Agent(nodeId, name);
    return agent;
  }

  public static final Agent getInstance() {
    if (agent == null) {
      throw new RuntimeException("Agent: Attempt get instance before it is created !");
    }
    return agent;
  }


  private List<Part> partList = new ArrayList<>();
  private List<BasicModelEntity> assemblyEntityList = new ArrayList<>();

  /**
   * Private, so the only way to build an Agent is through createAgent and its one-instance check.
   */
  private Agent(final String agentId, String name) {
    super(agentId, name);
  }


}
