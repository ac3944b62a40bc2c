package sem.mission.explorer.model;

import adf.csys.model.ModelLineEntity;

import java.awt.Color;

import vw.valgebra.VAlgebra;

/**
 * This class adds a direction related additional property to the simple geometric position notion:
 * the location is the current head of the line, the direction is the vector from the head
 * to the end of the line.
 */
public class ModelPosition extends ModelLineEntity {

  private double[] directionVector = new double[3];

  ModelPosition(final String positionName,
                final double[] pnt1, final double[] pnt2,
                final Color color) {
    super(positionName, pnt1, pnt2, color);
  }


  public double[] getCurrentLocationVector() {
    return getCurLineHead();
  }

  public double[] getCurrentDirectionVector() {
    // Recalc precondition:
    getCurLineHead();
    getCurLineEnd();
    VAlgebra.subVec3(directionVector, getCurLineEnd(), getCurLineHead());
    return directionVector;
  }

}
