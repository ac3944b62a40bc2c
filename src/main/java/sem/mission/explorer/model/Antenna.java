/*
 * Builds and animates a robot antenna as permanent model entities: a mirror polyline supplied by
 * the caller, a pillar polyline with four leg lines, a beam line and 22 circular wave polylines
 * along that beam. The constructor places the pillar and then runs build, and every other method
 * relies on the entities build creates. changeMirrorToNewPosition turns mirror, waves and beam
 * together, and changePillarToNewPosition moves the pillar. animateMessageTransmission is called
 * repeatedly: every third call shifts wave visibility one step along the beam and feeds in new
 * waves in packets, and on shutdown it fades the beam until it is hidden.
 */
package sem.mission.explorer.model;

import adf.csys.model.ModelEntityFactory;
import adf.csys.model.ModelLineEntity;
import adf.csys.model.ModelPointEntity;
import adf.csys.model.ModelPolyLineEntity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import vw.valgebra.VAlgebra;

/**
 * Simulation of the mirror antenna of the robot, consisting of the mirror, a pillar with four legs
 * and a communication beam.
 * The transmission is visualized as a sequence of circular waves of decreasing radius along the
 * beam line, which are shown and hidden step by step to form a moving wave animation.
 */

public class Antenna extends BasicSeModelNode {


  /**
   * Used for every wave except index 0, which build colours red.
   */
  private final Color WAVE_COLOR = new Color(0x66BBCC);
  private final Color BEAM_COLOR = Color.BLUE;

  private final double[][] mirrorPlacementMatrix = new double[4][3];
  private final double[][] pillarPlacementMatrix = new double[4][3];

  private final ModelPolyLineEntity mirrorPolylineEntity;
  /**
   * Index 0 is the wave nearest the mirror, at z 6.0; index i > 0 sits at z = 7.0 - 2.5 i before
   * placement. The animation moves visibility from index k to k + 1.
   */
  private final List<ModelPolyLineEntity> beamWaveList = new ArrayList();
  private final ModelPolyLineEntity pillarPolylineEntity =
                                                 new ModelPolyLineEntity(Color.YELLOW, true);

  private final double[] mirrorCenterPoint = new double[3];
  private ModelPointEntity mirrorCenterPointEntity;
  private ModelLineEntity beamLineEntity;

  /**
   * Only the z component of antennaPlacementVector is used: with z = 3.0 the pillar is offset to
   * (-1.9, 0.0, 8.0). The mirror stays hidden until setVisible(true).
   */
  Antenna(String nodeId, String name,
          ModelPolyLineEntity mirrorPolylineEntity,
          Color antennaColor,
          double placementAngle,
          double[] antennaPlacementVector) {
    super(nodeId, name);
    this.mirrorPolylineEntity = mirrorPolylineEntity;
    this.mirrorPolylineEntity.setVisible(false);
    pillarPolylineEntity.setColor(antennaColor);
    VAlgebra.initMat43(mirrorPlacementMatrix, 0.0, null);
    double[] pillarPlacementVector =
                                   new double[]{-1.9, 0.0, antennaPlacementVector[2] + 5.0};
    VAlgebra.initMat43(pillarPlacementMatrix, 0.0, pillarPlacementVector);
    build(antennaColor);
  }

  public void setPillarAndMirrorInvisible() {
    setVisible(false);
  }

  /**
   * Toggles only the mirror and pillar parts; waves and beam keep their own visibility, which the
   * animation methods drive. The leg fields are set in build, which the constructor runs before
   * any caller can get here.
   */
  @Override
  public void setVisible(boolean visible) {
    mirrorPolylineEntity.setVisible(visible);
    pillarPolylineEntity.setVisible(visible);
    pillarLegEntity0.setVisible(visible);
    pillarLegEntity1.setVisible(visible);
    pillarLegEntity2.setVisible(visible);
    pillarLegEntity3.setVisible(visible);
  }

  /**
   * Half the side of the square pillar base and top, so the corners sit at x, y = ±0.25.
   */
  double pillarBaseWidth = 0.25;
  ModelLineEntity pillarLegEntity0;
  ModelLineEntity pillarLegEntity1;
  ModelLineEntity pillarLegEntity2;
  ModelLineEntity pillarLegEntity3;

  /**
   * Runs once from the constructor. A second call would append four more points to the same pillar
   * polyline and register every entity again.
   */
  public void build(Color antennaColor) {
    addPermanentEntity(mirrorPolylineEntity);
    // Build the waves as circles of decreasing radius along the beam.
    double r1 = 0.95;
    // The radius shrinks by 0.015 per wave, from 0.95 for wave 0 to 0.95 - 21 × 0.015 = 0.635 for
    // wave 21, so the waves taper along the beam.
    double r1Reduction = 0.015;
    // Wave i sits at z = 7.0 - 2.5 i, reaching -45.5 for i = 21. Wave 0 is the exception and is
    // drawn one unit lower, at 6.0.
    double z = 7.0, zStep = 2.5;
    double[] currPnt = null;
    int N = 18;
    // 360 / N is integer division and is exact here: 360 / 18 = 20, so each circle gets points at
    // angles 0, 20, ..., 340.
    double angle, angleDelta = 360 / N;
    int nWaves = 22;
    ModelPolyLineEntity beamPolylineEntity;
    for (int i = 0; i < nWaves; i++) {
      angle = 0.0;
      beamPolylineEntity = new ModelPolyLineEntity(
                                  "WV0" + i, (i == 0 ? Color.RED : WAVE_COLOR), false, true);
      for (int j = 0; j < N; j++) {
        currPnt = VAlgebra.createPointOnCircle(r1, angle, (i == 0 ? (z - 1.0) : z));
        // Moves each circle to x = 1.0 so it is centred in x on the beam line built below, which
        // runs at x = 1.0.
        currPnt[0] += 1.0;
        currPnt[1] -= 0.0083;
        beamPolylineEntity.addPoint(currPnt);
        angle += angleDelta;
      }
      addPermanentEntity(beamPolylineEntity);
      beamWaveList.add(beamPolylineEntity);
      z -= zStep;
      r1 -= r1Reduction;
    }
    // The beam runs from z 7.0 down to -45.0, spanning the wave circles from z 6.0 to -45.5.
    double[] pnt0 = new double[]{1.0, 0.0, 7.0};
    double[] pnt1 = new double[]{1.0, 0.0, -45.0};
    beamLineEntity = ModelEntityFactory.createLineEntity("BEAM", pnt0, pnt1, BEAM_COLOR, false);
    addPermanentEntity(beamLineEntity);
    // Base corners sit at z 2.0; mat43XVec3 writes each placed point back into the same array.
    double[] pnt2 = new double[]{-pillarBaseWidth, -pillarBaseWidth, 2.0};
    double[] pnt3 = new double[]{-pillarBaseWidth, pillarBaseWidth, 2.0};
    double[] pnt4 = new double[]{pillarBaseWidth, pillarBaseWidth, 2.0};
    double[] pnt5 = new double[]{pillarBaseWidth, -pillarBaseWidth, 2.0};
    VAlgebra.mat43XVec3(pnt2, pillarPlacementMatrix, pnt2);
    VAlgebra.mat43XVec3(pnt3, pillarPlacementMatrix, pnt3);
    VAlgebra.mat43XVec3(pnt4, pillarPlacementMatrix, pnt4);
    VAlgebra.mat43XVec3(pnt5, pillarPlacementMatrix, pnt5);
    // The top corners lie below the base (1.76 for the first two, 1.16 for the other two), so the
    // top is tilted.
    double[] pnt6 = new double[]{-pillarBaseWidth, -pillarBaseWidth, 1.76};
    double[] pnt7 = new double[]{-pillarBaseWidth, pillarBaseWidth, 1.76};
    double[] pnt8 = new double[]{pillarBaseWidth, pillarBaseWidth, 1.16};
    double[] pnt9 = new double[]{pillarBaseWidth, -pillarBaseWidth, 1.16};
    VAlgebra.mat43XVec3(pnt6, pillarPlacementMatrix, pnt6);
    VAlgebra.mat43XVec3(pnt7, pillarPlacementMatrix, pnt7);
    VAlgebra.mat43XVec3(pnt8, pillarPlacementMatrix, pnt8);
    VAlgebra.mat43XVec3(pnt9, pillarPlacementMatrix, pnt9);
    // Only the four top corners form the pillar polyline. Its point i becomes the start of leg i
    // below: leg 0 ends at base corner pnt2 and leg 3 at pnt5.
    pillarPolylineEntity.addPoint(pnt6);
    pillarPolylineEntity.addPoint(pnt7);
    pillarPolylineEntity.addPoint(pnt8);
    pillarPolylineEntity.addPoint(pnt9);
    addPermanentEntity(pillarPolylineEntity);
    pillarLegEntity0 = ModelEntityFactory.createLineEntity(
                       pillarPolylineEntity.getModelScopePoint(0), pnt2, antennaColor);
    pillarLegEntity0.implantOtherEntityPoints(pillarPolylineEntity.getModelScopePoint(0), pnt2);
    addPermanentEntity(pillarLegEntity0);
    pillarLegEntity1 = ModelEntityFactory.createLineEntity(
                       pillarPolylineEntity.getModelScopePoint(1), pnt3, antennaColor);
    pillarLegEntity1.implantOtherEntityPoints(pillarPolylineEntity.getModelScopePoint(1), pnt3);
    addPermanentEntity(pillarLegEntity1);
    pillarLegEntity2 = ModelEntityFactory.createLineEntity(
                       pillarPolylineEntity.getModelScopePoint(2), pnt4, antennaColor);
    pillarLegEntity2.implantOtherEntityPoints(pillarPolylineEntity.getModelScopePoint(2), pnt4);
    addPermanentEntity(pillarLegEntity2);
    pillarLegEntity3 = ModelEntityFactory.createLineEntity(
                       pillarPolylineEntity.getModelScopePoint(3), pnt5, antennaColor);
    pillarLegEntity3.implantOtherEntityPoints(pillarPolylineEntity.getModelScopePoint(3), pnt5);
    addPermanentEntity(pillarLegEntity3);
    // All pillar parts start hidden, like the mirror in the constructor, so that setVisible(true)
    // shows them together.
    pillarPolylineEntity.setVisible(false);
    pillarLegEntity0.setVisible(false);
    pillarLegEntity1.setVisible(false);
    pillarLegEntity2.setVisible(false);
    pillarLegEntity3.setVisible(false);
  }

  /**
   * The offset vector and its negation wrap the yaw rotation, so the turn happens about a point
   * shifted from the model origin rather than about the origin itself. These matrices are scratch
   * buffers reused on every call.
   */
  private final double[] turnAntennaOffsetVec = new double[]{1.0, 0.0, -8.0};
  private final double[] turnAntennaBackOffsetVec = new double[]{-1.0, 0.0, 8.0};
  private final double[][] transformationMat = new double[4][3];
  private final double[][] turnAntennaOffsetMat = new double[4][3];
  private final double[][] turnAntennaBackOffsetMat = new double[4][3];
  private final double[][] turnAntennaWMat = new double[4][3];
  private final double[][] turnBeamElementMat = new double[4][3];

  /**
   * Resets the same counters as initTransmissionVisualizationData and also hides the beam and
   * restores its colour.
   */
  void setToInitialState() {
    highlightedWavesCounter = 0;
    skipCounter = 1;
    shutDownCounter = -1;
    showCounter = -1;
    alphaDecrease = 0;
    setBeamInvisible();
    showCounter = -1;
  }

  /**
   * Composes the offset, the rotation by -newAngle and the back offset. turnBeamElementMat is
   * computed the same way as turnAntennaWMat and is applied to every wave and to the beam, so all
   * of them turn with the mirror as one unit.
   */
  void changeMirrorToNewPosition(double newAngle) {
    VAlgebra.initYawYRotMat43(transformationMat, -newAngle, null);
    VAlgebra.initMat43(turnAntennaOffsetMat, 0.0, turnAntennaOffsetVec);
    VAlgebra.initMat43(turnAntennaBackOffsetMat, 0.0, turnAntennaBackOffsetVec);
    VAlgebra.trf43Xtrf43(turnAntennaWMat, transformationMat, turnAntennaOffsetMat);
    VAlgebra.trf43Xtrf43(turnAntennaWMat, turnAntennaBackOffsetMat, turnAntennaWMat);
    mirrorPolylineEntity.modifyPlacement(turnAntennaWMat);
    mirrorPolylineEntity.modelToWorldTransform(mirrorPlacementMatrix);
    VAlgebra.trf43Xtrf43(turnBeamElementMat, transformationMat, turnAntennaOffsetMat);
    VAlgebra.trf43Xtrf43(turnBeamElementMat, turnAntennaBackOffsetMat, turnBeamElementMat);
    for (ModelPolyLineEntity beamModelPolyLineEntity : beamWaveList) {
      beamModelPolyLineEntity.modifyPlacement(turnBeamElementMat);
      beamModelPolyLineEntity.modelToWorldTransform(mirrorPlacementMatrix);
    }
    beamLineEntity.modifyPlacement(turnBeamElementMat);
    beamLineEntity.modelToWorldTransform(mirrorPlacementMatrix);
  }

  void changePillarToNewPosition(double[] newPlacement) {
    // transformationMat is shared with changeMirrorToNewPosition, so it is reinitialised before
    // each use: first as a pure translation for the pillar, then with a null vector for the legs.
    VAlgebra.initMat43(transformationMat, 0.0, newPlacement);
    pillarPolylineEntity.modifyPlacement(transformationMat);
    VAlgebra.initMat43(transformationMat, 0.0, null);
    pillarLegEntity0.modelToWorldTransform(transformationMat);
    pillarLegEntity1.modelToWorldTransform(transformationMat);
    pillarLegEntity2.modelToWorldTransform(transformationMat);
    pillarLegEntity3.modelToWorldTransform(transformationMat);
  }

  public void setBeamVisible() {
    beamLineEntity.setVisible(true);
  }

  public void setWavesInvisible() {
    ModelPolyLineEntity beamPolylineEntity;
    int waveSize = beamWaveList.size();
    for (int i = 0; i < waveSize; i++) {
      beamPolylineEntity = beamWaveList.get(i);
      beamPolylineEntity.setVisible(false);
    }
  }

  /**
   * Also restores BEAM_COLOR, undoing the alpha fading from shutdown, so the next transmission
   * starts with a fully opaque beam.
   */
  public void setBeamInvisible() {
    beamLineEntity.setVisible(false);
    beamLineEntity.setColor(BEAM_COLOR);
  }


  /**
   * highlightedWavesCounter cycles over five steps: values 0, 1 and 2 feed a visible wave, while 3
   * and 4 do not, and 4 resets the counter to 0. This gives packets of three waves separated by
   * two gaps.
   */
  private int HIGHLIGHTED_PACKAGE_SIZE = 3;
  private int highlightedWavesCounter = 0;
  /**
   * Only every third call animates: values 1 and 2 return early, and 3 passes and resets the
   * counter to 1.
   */
  private int skipCounter = 1;
  /**
   * -1 means idle; during shutdown it counts the remaining steps.
   */
  private int shutDownCounter = -1;
  /**
   * -1 means not started; otherwise it holds the steps left until the beam line is shown.
   */
  private int showCounter = -1;
  private int alphaDecrease = 0;

  /**
   * Call before starting a transmission; unlike setToInitialState, it leaves the beam's visibility
   * unchanged.
   */
  public void initTransmissionVisualizationData() {
    highlightedWavesCounter = 0;
    skipCounter = 1;
    shutDownCounter = -1;
    showCounter = -1;
    alphaDecrease = 0;
  }


  /**
   * Returns true only on the call that completes a shutdown, and false otherwise, including on
   * skipped calls.
   */
  public boolean animateMessageTransmission(boolean shutDownTransmission) {
    if ((skipCounter++) % 3 != 0) {
      return false;
    }
    skipCounter = 1;
    ModelPolyLineEntity beamPolylineEntity;
    boolean visible;
    // Index of the last wave: 21 with 22 waves.
    int waveSize = (beamWaveList.size() - 1);
    if (shutDownTransmission) {
      // Shutdown lasts 22 active steps: the counter starts at 21 and drops by one per step until
      // it reaches -1.
      if (shutDownCounter == -1) {
        // Initialize;
        shutDownCounter = waveSize;
        alphaDecrease = 0;
      }
    } else {
      // Counting down from 21 - 4 = 17, the beam line appears on the 17th active step.
      if (showCounter == -1) {
        // Initialize;
        showCounter = waveSize - 4;
      }
    }
    boolean highlighting;
    // Walks from the end toward index 0, copying each wave's visibility to the next index: i = 1
    // copies 20 into 21, and i = 21 copies 0 into 1. Going backwards reads every value before it
    // is overwritten; the old state of the last wave drops off.
    for (int i = 1; i <= waveSize; i++) {
      beamPolylineEntity = beamWaveList.get(waveSize - i);
      visible = beamPolylineEntity.isVisible();
      beamWaveList.get(waveSize - i + 1).setVisible(visible);
      highlighting = false;
      // After the shift, index 0 is free and takes its new state from the packet pattern.
      if (i == waveSize) {
        if (highlightedWavesCounter < HIGHLIGHTED_PACKAGE_SIZE) {
          highlighting = true;
          highlightedWavesCounter++;
        } else if (highlightedWavesCounter < 4) {
          highlighting = false;
          highlightedWavesCounter++;
        } else {
          highlightedWavesCounter = 0;
        }
        // During shutdown no new waves enter, and the beam alpha falls by 6 per step, from 249 on
        // the first step to 0xFF - 22 × 6 = 123 on the last.
        if (shutDownTransmission) {
          shutDownCounter--;
          highlighting = false;
          // Beam shall become slightly faded over the last waves.
          alphaDecrease += 6;
          beamLineEntity.setColor(new Color(0, 0, 0xEE, 0xFF - alphaDecrease));
        }
        beamPolylineEntity.setVisible(highlighting);
        if (showCounter > 0) {
          showCounter--;
          if (showCounter == 0) {
            setBeamVisible();
          }
        }
      }
    }
    // By the 22nd shutdown step every index holds a state fed during shutdown, so all waves are
    // already hidden.
    if (shutDownTransmission && shutDownCounter == -1) {
      // Shut down operation is over.
      setBeamInvisible();
      showCounter = -1;
      return true;
    }
    return false;
  }

}
