/*
 * Builds a model node holding a red direction marker from the origin to the unit x point. The
 * constructor registers the marker, and direction queries are passed to it.
 */
package sem.mission.explorer.model;

import java.awt.Color;

import sem.infrastructure.SemConstants;

public class SeEngine extends BasicSeModelNode implements SemConstants
{	
	private static final double[] DIRECTION_BASE_POINT ={0,0,0};
	private static final double[] DIRECTION_TIP_POINT  ={1,0,0};

	private ModelPosition modelPosition;
	
	SeEngine(String nodeId,String name)
	{
		super(nodeId,name);
		// Runs in the constructor so the marker exists before any direction query; another build
		// call replaces the field and registers a further marker.
		build();
	}
	
	public void build()
	{
		modelPosition =new ModelPosition("Agent Direction",DIRECTION_BASE_POINT,DIRECTION_TIP_POINT,Color.RED);
		modelPosition.setExcluded(true);
		this.addPermanentEntity(modelPosition);
	}
	
	public double[] getCurrentDirectionVector()
	{
		return this.modelPosition.getCurrentDirectionVector();
	}
}
