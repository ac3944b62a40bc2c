// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.awt.Color;

/**
 * A straight line from its head (point 1) to its end (point 2).
 */
public class ModelLineEntity extends BasicModelEntity {

    private String partId;
    private boolean excluded;

    public ModelLineEntity(String entityId, double[] pnt1, double[] pnt2, Color color) {
        super(entityId, color);
        addDesignPoint(pnt1);
        addDesignPoint(pnt2);
    }

    /** @return the world point of the head, as of the last model-to-world transform */
    public double[] getCurLineHead() {
        return curPoints.get(0);
    }

    /** @return the world point of the end, as of the last model-to-world transform */
    public double[] getCurLineEnd() {
        return curPoints.get(1);
    }

    /**
     * Takes the given arrays themselves as the line's design points, so the line follows later
     * changes of the entity they belong to.
     */
    public void implantOtherEntityPoints(double[] pnt1, double[] pnt2) {
        designPoints.set(0, pnt1);
        designPoints.set(1, pnt2);
    }

    public void modifyPlacement(double[][] mat43) {
        setPlacement(mat43);
    }

    /** Sets the id of the part the line belongs to. */
    public void setPartId(String partId) {
        this.partId = partId;
    }

    /** An excluded line is kept and transformed but not drawn. */
    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }
}
