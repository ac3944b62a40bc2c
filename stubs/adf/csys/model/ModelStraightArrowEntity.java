// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import vw.valgebra.VAlgebra;

/**
 * A straight arrow from its start (tail) to its end (tip).
 */
public class ModelStraightArrowEntity extends BasicModelEntity {

    private final String name;

    ModelStraightArrowEntity(String entityId, String name, double[] start, double[] end) {
        super(entityId, null);
        this.name = name;
        addDesignPoint(start);
        addDesignPoint(end);
    }

    /**
     * Moves the arrow to copies of the given start and end points.
     */
    public void modifyPlacement(double[] start, double[] end) {
        VAlgebra.copyVec3(designPoints.get(0), start);
        VAlgebra.copyVec3(designPoints.get(1), end);
    }
}
