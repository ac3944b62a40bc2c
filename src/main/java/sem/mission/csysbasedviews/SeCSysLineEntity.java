package sem.mission.csysbasedviews;

import adf.csys.model.ModelLineEntity;

import java.awt.Graphics;

import sem.mission.explorer.model.Obstacle;

import vw.valgebra.VAlgebra;

/**
 * The reference line of an obstacle (its front lower edge) as the agent's front view shows it.
 * The view looks from the agent's location along its heading with a field of view of 90 degrees;
 * the line's ends get the screen x where the view shows them, the left one first.
 */
public class SeCSysLineEntity {

	// a line end closer to the eye than this is cut to this distance
	private static final double NEAR_DISTANCE = 0.01;

	private final Obstacle obstacle;
	private final ModelLineEntity modelLineEntity;

	private boolean inFront;
	private int viewWidth;
	private int leftScrX;
	private int rightScrX;

	SeCSysLineEntity(Obstacle obstacle) {
		this.obstacle = obstacle;
		this.modelLineEntity = obstacle.getObstacleReferenceEntity();
	}

	/**
	 * Projects the line into a view of the given width, seen from the location in the given direction.
	 *
	 * @return the distance ahead to the nearer end of the line, or infinity if the line is not ahead
	 */
	double projectIntoTheView(double[] eyeLocation, double[] directionUnitVector, int viewWidth) {
		this.viewWidth = viewWidth;
		// The heading turned 90 degrees counterclockwise in the xy plane, so aside values are
		// positive to the left.
		double[] leftUnitVector = {-directionUnitVector[1], directionUnitVector[0], 0};
		double[] point1 = VAlgebra.subVec3(getModelPoint1(), eyeLocation);
		double[] point2 = VAlgebra.subVec3(getModelPoint2(), eyeLocation);
		double ahead1 = VAlgebra.dot3(point1, directionUnitVector);
		double ahead2 = VAlgebra.dot3(point2, directionUnitVector);
		double aside1 = VAlgebra.dot3(point1, leftUnitVector);
		double aside2 = VAlgebra.dot3(point2, leftUnitVector);

		// A line with both ends at or behind the near distance is not drawn and reports no
		// section. The old screen x values stay but are ignored.
		inFront = ahead1 > NEAR_DISTANCE || ahead2 > NEAR_DISTANCE;
		if (!inFront) {
			return Double.POSITIVE_INFINITY;
		}
		// an end behind the eye is replaced by the point where the line comes into the view
		if (ahead1 <= NEAR_DISTANCE) {
			// ahead2 exceeds NEAR_DISTANCE here, so the divisor is positive. Example: end1 (ahead
			// -1, aside 0), end2 (3, 4): t = 1.01 / 4, so aside1 = 1.01 and ahead1 = 0.01.
			aside1 += (aside2 - aside1) * (NEAR_DISTANCE - ahead1) / (ahead2 - ahead1);
			ahead1 = NEAR_DISTANCE;
		} else if (ahead2 <= NEAR_DISTANCE) {
			aside2 += (aside1 - aside2) * (NEAR_DISTANCE - ahead2) / (ahead1 - ahead2);
			ahead2 = NEAR_DISTANCE;
		}
		// aside/ahead of 1 (45 degrees left) maps to 0, 0 maps to the centre and -1 maps to
		// viewWidth. With width 800: 0, 400, 800. Ends beyond 45 degrees fall outside the view and
		// are kept. The int cast saturates for huge ratios.
		int scrX1 = (int) Math.rint(viewWidth / 2.0 * (1.0 - aside1 / ahead1));
		int scrX2 = (int) Math.rint(viewWidth / 2.0 * (1.0 - aside2 / ahead2));
		// Which model point ends up left depends on the side the line is seen from, so the ends
		// are ordered only after projection.
		leftScrX = Math.min(scrX1, scrX2);
		rightScrX = Math.max(scrX1, scrX2);
		// A clipped end counts at NEAR_DISTANCE, so the result can be 0.01.
		return Math.min(ahead1, ahead2);
	}

	void drawEntity(Graphics g, int scrY) {
		// Uses the values of the last projection. Nothing is drawn for a removed obstacle.
		if (isEntityDeemedExisting()) {
			g.drawLine(leftScrX, scrY, rightScrX, scrY);
		}
	}

	public boolean isEntityDeemedExisting() {
		return obstacle.isExists() && inFront;
	}

	public double[] getModelPoint1() {
		return modelLineEntity.getCurLineHead();
	}

	public double[] getModelPoint2() {
		return modelLineEntity.getCurLineEnd();
	}

	/**
	 * @return the screen x of the left and the right end, and the indicators holding
	 *         the view section of the left end at 0 and of the right end at 1, -1 if not shown
	 */
	public int[][] getEntityPresentationInTheView(int[] indicators, int monitorWidth, int viewSectionWidth) {
		// Fills the caller's array in place and returns it as the second row, so it needs at least
		// two elements.
		indicators[0] = findSection(leftScrX, monitorWidth, viewSectionWidth);
		indicators[1] = findSection(rightScrX, monitorWidth, viewSectionWidth);
		return new int[][] {{leftScrX, rightScrX}, indicators};
	}

	/**
	 * @return the view section of the left or the right end, -1 if that end is not shown
	 */
	public int findEdgeSection(boolean leftEdge, int viewSectionWidth) {
		// Measured against the width of the last projection.
		return findSection(leftEdge ? leftScrX : rightScrX, viewWidth, viewSectionWidth);
	}

	private int findSection(int scrX, int monitorWidth, int viewSectionWidth) {
		if (!isEntityDeemedExisting() || scrX < 0 || scrX >= monitorWidth) {
			return -1;
		}
		// Example: x 450 with sections 100 wide gives section 4. A zero section width throws
		// ArithmeticException.
		return scrX / viewSectionWidth;
	}
}
