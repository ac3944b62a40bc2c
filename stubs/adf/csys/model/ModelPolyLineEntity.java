// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.awt.Color;

/**
 * A polyline through its points in the order they are added; a closed one also joins the last
 * point to the first.
 */
public class ModelPolyLineEntity extends BasicModelEntity {

    private final boolean closed;

    public ModelPolyLineEntity(Color color, boolean closed) {
        this(null, color, true, closed);
    }

    public ModelPolyLineEntity(String entityId, Color color, boolean visible, boolean closed) {
        super(entityId, color);
        this.closed = closed;
        setVisible(visible);
    }

    public void addPoint(double[] point) {
        addDesignPoint(point);
    }

    /**
     * @return the model-scope point itself (not a copy); placement changes update it in place
     */
    public double[] getModelScopePoint(int index) {
        return modelPoints.get(index);
    }

    public void modifyPlacement(double[][] mat43) {
        setPlacement(mat43);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
