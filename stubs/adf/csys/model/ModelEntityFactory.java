// A small replacement of the adf library, written from SEM's calls.
package adf.csys.model;

import java.awt.Color;

/**
 * Creates model entities; the given points are copied.
 */
public final class ModelEntityFactory {

    private ModelEntityFactory() {
    }

    public static ModelLineEntity createLineEntity(String entityId, double[] pnt1, double[] pnt2,
                                                   Color color, boolean visible) {
        ModelLineEntity lineEntity = new ModelLineEntity(entityId, pnt1, pnt2, color);
        lineEntity.setVisible(visible);
        return lineEntity;
    }

    public static ModelLineEntity createLineEntity(double[] pnt1, double[] pnt2, Color color) {
        return new ModelLineEntity(null, pnt1, pnt2, color);
    }

    public static ModelStraightArrowEntity createStraightArrowEntity(String entityId, String name,
                                                                     double[] start, double[] end) {
        return new ModelStraightArrowEntity(entityId, name, start, end);
    }
}
