package sem.mission.explorer.model;

import adf.csys.view.DoubleRectangle;

/**
 * Provides an implicit context related double rectangle construction facility as a special
 * implementation of the generalized and therefore context insensitive parent class DoubleRectangle.
 */

public class ModelDoubleRectangle extends DoubleRectangle {

  public final static ModelDoubleRectangle
  getInstance(int x, int y, int width, int height) {
    return (new ModelDoubleRectangle(x, y, width, height));
  }

  public ModelDoubleRectangle(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
