/*
 * VectorPoint subtype whose three constructors pass their arguments unchanged to the matching
 * VectorPoint constructors, including an explicit parameterless one, since declaring any
 * constructor removes the implicit default.
 */
package sem.mission.explorer.model;

import adf.csys.model.VectorPoint;

import java.awt.Color;

/**
 * Context related VectorPoint implementation with an explicit parameterless
 * default constructor.
 */

public class AgentObservationPoint extends VectorPoint {

  public AgentObservationPoint() {
    super();
  }
  public AgentObservationPoint(double[] point) {
    super(point);
  }

  public AgentObservationPoint(String name,
                        String entityId, Color presentationColor, double x, double y, double z) {
   super(name, entityId, presentationColor, x, y, z);

  }

}
