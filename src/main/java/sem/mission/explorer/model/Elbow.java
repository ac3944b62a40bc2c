package sem.mission.explorer.model;

/**
 * The opposite, lower part of the arm from the greep.
 */
public class Elbow extends BasicSeModelNode {



  Elbow(String nodeId, String name) {
    super(nodeId, name);
    build();
  }

  public void build() {

  }

}
