package sem.mission.explorer.model;

/**
 * The greep of the robot the can selectively grasp (greep) elements for transport operations.
 */

public class Greep extends BasicSeModelNode {



  Greep(String nodeId, String name) {
    super(nodeId, name);
    build();
  }

  public void build() {

  }

}
