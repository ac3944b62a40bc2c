// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vw.valgebra.VAlgebra;

/**
 * A drawable entity of a model, made of points kept in three stages: the design points it was
 * given, the model-scope points (the design points moved by the entity's own placement, identity
 * unless set) and the current world points (the model-scope points moved by the last
 * model-to-world transform). Each stage is recomputed from the one before, never accumulated.
 */
public class BasicModelEntity {

    private final String entityId;
    private Color color;
    private boolean visible = true;
    private boolean exists = true;

    final List<double[]> designPoints = new ArrayList<>();
    final List<double[]> modelPoints = new ArrayList<>();
    final List<double[]> curPoints = new ArrayList<>();
    private final double[][] placement = new double[4][3];

    BasicModelEntity(String entityId, Color color) {
        this.entityId = entityId;
        this.color = color;
        VAlgebra.initMat43(placement, 0.0, null);
    }

    /** Adds a copy of the point as design, model-scope and current point. */
    final void addDesignPoint(double[] point) {
        designPoints.add(VAlgebra.copyVec3(point));
        modelPoints.add(VAlgebra.copyVec3(point));
        curPoints.add(VAlgebra.copyVec3(point));
    }

    /** Replaces the placement by a copy of the matrix and updates the model-scope points. */
    final void setPlacement(double[][] mat43) {
        for (int i = 0; i < 4; i++) {
            VAlgebra.copyVec3(placement[i], mat43[i]);
        }
        updateModelPoints();
    }

    private void updateModelPoints() {
        for (int i = 0; i < designPoints.size(); i++) {
            VAlgebra.mat43XVec3(modelPoints.get(i), placement, designPoints.get(i));
        }
    }

    /**
     * Computes the current world points: the model-scope points moved by the given 4x3 transform.
     */
    public void modelToWorldTransform(double[][] mat43) {
        updateModelPoints();
        for (int i = 0; i < modelPoints.size(); i++) {
            VAlgebra.mat43XVec3(curPoints.get(i), mat43, modelPoints.get(i));
        }
    }

    /** @return the current world points, as of the last model-to-world transform */
    public List<double[]> getCurPoints() {
        return Collections.unmodifiableList(curPoints);
    }

    /** @return true if the last point is to be joined to the first */
    public boolean isClosed() {
        return false;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
