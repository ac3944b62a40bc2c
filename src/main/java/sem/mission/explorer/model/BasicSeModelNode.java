package sem.mission.explorer.model;

import adf.csys.model.Part;

/**
 * Base class of the parts the agent and its world are built of: each part keeps its
 * entities in its own coordinates, the model places them in the world.
 */
public abstract class BasicSeModelNode extends Part {

	BasicSeModelNode(String nodeId, String name) {
		super(nodeId, name);
	}
}
