/*
 * Tree node type that only passes its node id and name to BasicModelTreeNode.
 */
package sem.mission.explorer.model;

import adf.csys.model.BasicModelTreeNode;

public class Actions extends BasicModelTreeNode {


  public Actions(String nodeId, String name) {
    super(nodeId, name);
  }

}
