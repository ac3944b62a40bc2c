// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.awt.Color;

/**
 * A named, coloured point {x, y, z}.
 */
public class VectorPoint {

    private final String name;
    private final String entityId;
    private final Color presentationColor;
    private final double[] point;

    public VectorPoint() {
        this(null, null, null, 0.0, 0.0, 0.0);
    }

    public VectorPoint(double[] point) {
        this(null, null, null, point[0], point[1], point[2]);
    }

    public VectorPoint(String name, String entityId, Color presentationColor, double x, double y, double z) {
        this.name = name;
        this.entityId = entityId;
        this.presentationColor = presentationColor;
        this.point = new double[]{x, y, z};
    }
}
