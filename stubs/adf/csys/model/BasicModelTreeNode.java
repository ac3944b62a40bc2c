// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

/**
 * A named node of a model, identified by its node id.
 */
public class BasicModelTreeNode {

    private final String nodeId;
    private final String name;

    public BasicModelTreeNode(String nodeId, String name) {
        this.nodeId = nodeId;
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }
}
