package sem.mission.explorer.model;

import adf.csys.model.ModelPolyLineEntity;

import java.awt.Color;

import vw.valgebra.VAlgebra;

/**
 * The control unit of the agent between its tracks, carrying the mirror antenna and the head.
 * The head turns about the vertical axis through the agent's centre; its first line is its front.
 */
public class SemBody extends BasicSeModelNode {

	private static final double HEAD_HEIGHT = 3.0;

	private final Antenna antenna;
	private final AgentHeadPolyLineEntity headPolyLineEntity;
	private final double[][] headPlacementMatrix = new double[4][3];

	public SemBody(String nodeId, String name, Color color) {
		super(nodeId, name);
		ModelPolyLineEntity bodyPolyLineEntity = new ModelPolyLineEntity(color, true);
		bodyPolyLineEntity.addPoint(new double[] {4.0, 1.5, 1.0});
		bodyPolyLineEntity.addPoint(new double[] {4.0, -1.5, 1.0});
		bodyPolyLineEntity.addPoint(new double[] {-4.0, -1.5, 1.0});
		bodyPolyLineEntity.addPoint(new double[] {-4.0, 1.5, 1.0});
		addPermanentEntity(bodyPolyLineEntity);

		headPolyLineEntity = AgentHeadPolyLineEntity.createLineEntity("HD00", color, new int[] {0}, Color.YELLOW);
		headPolyLineEntity.addPoint(new double[] {1.0, 1.0, HEAD_HEIGHT});
		headPolyLineEntity.addPoint(new double[] {1.0, -1.0, HEAD_HEIGHT});
		headPolyLineEntity.addPoint(new double[] {-1.0, -1.0, HEAD_HEIGHT});
		headPolyLineEntity.addPoint(new double[] {-1.0, 1.0, HEAD_HEIGHT});
		addPermanentEntity(headPolyLineEntity);

		// the mirror is a dish around the start of the antenna beam
		ModelPolyLineEntity mirrorPolyLineEntity = new ModelPolyLineEntity(color, true);
		for (int i = 0; i < 18; i++) {
			double[] point = VAlgebra.createPointOnCircle(1.2, i * 20.0, 7.0);
			point[0] += 1.0;
			mirrorPolyLineEntity.addPoint(point);
		}
		antenna = new Antenna("AN00", "Antenna", mirrorPolyLineEntity, color, 0.0, new double[] {0, 0, 0});
		addPermanentEntityList(antenna.getPermanentEntityList());
	}

	public Antenna getAntenna() {
		return antenna;
	}

	public void changeMirrorToNewPosition(double angle) {
		antenna.changeMirrorToNewPosition(angle);
	}

	public void changePillarToNewPosition(double[] placement) {
		antenna.changePillarToNewPosition(placement);
	}

	/**
	 * Turns the head to the given angle (degrees, counter-clockwise) relative to the body.
	 */
	void changeHeadToNewPosition(double headAngle) {
		VAlgebra.initMat43(headPlacementMatrix, headAngle, null);
		headPolyLineEntity.modifyPlacement(headPlacementMatrix);
	}
}
