/*
 * Builds the track's four outline edges from the corners of an 8 by 3 rectangle, passed through a
 * placement matrix made from the given angle and vector. The front and rear edges are kept for the
 * touch sensors. The sensor setters attach the sensors after construction, and the four trigger
 * queries delegate to them, so both setters must be called before any query.
 */
package sem.mission.explorer.model;

import adf.csys.model.ModelEntityFactory;
import adf.csys.model.ModelLineEntity;

import java.awt.Color;

import sem.mission.explorer.sensors.TrackFrontTouchSensor;
import sem.mission.explorer.sensors.TrackRearTouchSensor;

import vw.valgebra.VAlgebra;

/**
 * A track of the agent: its outline in the agent's coordinates (x forward, y to the left).
 * The front and the rear line run from the left end (head) to the right end; the touch
 * sensors of the track watch their ends.
 */
public class Track extends BasicSeModelNode {

	/**
	 * The rectangle reaches 4 forward and back and 1.5 to each side of the track's own origin,
	 * which makes it 8 long and 3 wide.
	 */
	private static final double HALF_OF_LENGTH = 4.0;
	private static final double HALF_OF_WIDTH = 1.5;

	private final ModelLineEntity frontLineEntity;
	private final ModelLineEntity rearLineEntity;

	private TrackFrontTouchSensor frontTouchSensor;
	private TrackRearTouchSensor rearTouchSensor;

	public Track(String nodeId, String name, Color color, double placementAngle, double[] placementVector) {
		super(nodeId, name);
		double[][] placementMatrix = new double[4][3];
		VAlgebra.initMat43(placementMatrix, placementAngle, placementVector);
		// Each corner goes through the same matrix, so the edges built from them keep the
		// rectangle's shape in the placed position.
		double[] frontLeft = VAlgebra.mat43XVec3(placementMatrix, new double[] {HALF_OF_LENGTH, HALF_OF_WIDTH, 0});
		double[] frontRight = VAlgebra.mat43XVec3(placementMatrix, new double[] {HALF_OF_LENGTH, -HALF_OF_WIDTH, 0});
		double[] rearLeft = VAlgebra.mat43XVec3(placementMatrix, new double[] {-HALF_OF_LENGTH, HALF_OF_WIDTH, 0});
		double[] rearRight = VAlgebra.mat43XVec3(placementMatrix, new double[] {-HALF_OF_LENGTH, -HALF_OF_WIDTH, 0});

		// The front and rear lines both run from the left corner to the right corner, so their
		// first point is always the left end.
		frontLineEntity = ModelEntityFactory.createLineEntity(frontLeft, frontRight, color);
		rearLineEntity = ModelEntityFactory.createLineEntity(rearLeft, rearRight, color);
		addPermanentEntity(frontLineEntity);
		// The side edges run front-right to rear-right and rear-left to front-left, so the four
		// edges, in the order they are added, close the loop.
		addPermanentEntity(ModelEntityFactory.createLineEntity(frontRight, rearRight, color));
		addPermanentEntity(rearLineEntity);
		addPermanentEntity(ModelEntityFactory.createLineEntity(rearLeft, frontLeft, color));
	}

	public ModelLineEntity getFrontLineEntity() {
		return frontLineEntity;
	}

	public ModelLineEntity getRearLineEntity() {
		return rearLineEntity;
	}

	/**
	 * Until this setter is called, the front trigger queries throw NullPointerException; the rear
	 * setter below does the same for the rear queries.
	 */
	public void setFrontTouchSensor(TrackFrontTouchSensor frontTouchSensor) {
		this.frontTouchSensor = frontTouchSensor;
	}

	public void setRearTouchSensor(TrackRearTouchSensor rearTouchSensor) {
		this.rearTouchSensor = rearTouchSensor;
	}

	public boolean isLeftFrontSensorTriggered() {
		return frontTouchSensor.isLeftSensorTriggered();
	}

	public boolean isRightFrontSensorTriggered() {
		return frontTouchSensor.isRightSensorTriggered();
	}

	public boolean isLeftRearSensorTriggered() {
		return rearTouchSensor.isLeftSensorTriggered();
	}

	public boolean isRightRearSensorTriggered() {
		return rearTouchSensor.isRightSensorTriggered();
	}
}
