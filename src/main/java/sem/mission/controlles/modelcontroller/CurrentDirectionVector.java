/*
 * A VectorPoint for a heading; the two-value constructor fills a three-element point with z set to
 * zero.
 */
package sem.mission.controlles.modelcontroller;

import adf.csys.model.VectorPoint;

public class CurrentDirectionVector extends VectorPoint {

    public CurrentDirectionVector() {
    }

    public CurrentDirectionVector(double[] point) {
        super(point);
    }

    public CurrentDirectionVector(double x, double y) {
        super(new double[] {x, y, 0});
    }
}
