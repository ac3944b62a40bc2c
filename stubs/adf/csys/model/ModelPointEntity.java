// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.awt.Color;

/**
 * An entity of a single point.
 */
public class ModelPointEntity extends BasicModelEntity {

    ModelPointEntity(String entityId, double[] point, Color color) {
        super(entityId, color);
        addDesignPoint(point);
    }
}
