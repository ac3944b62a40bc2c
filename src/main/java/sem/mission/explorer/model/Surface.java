/*
 * Keeps a single rectangular ground surface. Creating it stores the bounds, derives four border
 * segments, and then builds a grid of line entities, two inset rectangles used for containment
 * tests, and four arrow entities for showing agent directions. createSurface must run once before
 * getInstance. modifySpaceSize later re-runs init and build on that same instance with new bounds.
 * Getters hand out the border and rectangle arrays themselves, so callers holding them see later
 * rebuilds.
 */
package sem.mission.explorer.model;

import adf.csys.model.ModelEntityFactory;
import adf.csys.model.ModelLineEntity;
import adf.csys.model.ModelStraightArrowEntity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import sem.app.MissionCSysRectangle;

import vw.valgebra.VAlgebra;

public class Surface extends BasicSeModelNode {

	/**
	 * Singleton holder; it stays null until createSurface runs and is never reset here.
	 */
	private static Surface surface = null;
	
	// according to MissionCSysRectangle
	private double x;
	private double y;
	private double width;
	private double height;
	
	/**
	 * A second call throws even with different bounds, so after creation the bounds can change
	 * only through modifySpaceSize.
	 */
	public static Surface createSurface(String nodeId, String name, int x, int y, int width, int height) {
		if (surface != null)
			throw new RuntimeException("Surface: Attempt to create one more instance !");
		return surface  = new Surface(nodeId, name, x, y, width, height);
	}
	
	public static Surface getInstance() {
		if (surface == null)
			throw new RuntimeException("Surface: Attempt get instance before it is created !");
		return surface;
	}
	
	
	/**
	 * createSurface must have run first, because this uses the static instance directly; init must
	 * come before build, since build reads the new x, y, width and height.
	 */
	public static void modifySpaceSize(MissionCSysRectangle missionCSysRectangle) {
		surface.init(missionCSysRectangle.getX(), missionCSysRectangle.getY(), 
				missionCSysRectangle.getWidth(), missionCSysRectangle.getHeight());
		surface.build();
	}

	/**
	 * Zero vectors used as the initial placement of all four arrow entities below.
	 */
	private final double[] directionStart = new double[] {0, 0, 0};
	private final double[] directionEnd = new double[] {0, 0, 0};

	/**
	 * Indexed as [corner][axis]: build fills [0] with the lower-left point and [1] with the
	 * upper-right point.
	 */
	private final double[][] worldAreaOutlineRect = new double[2][2];
	private final double[][] trafficSafeAreaRect = new double[2][2];
	
	private final ModelStraightArrowEntity agentDirectionVectorEntity = ModelEntityFactory.createStraightArrowEntity("SA01", "Front direction ray", directionStart, directionEnd);
	private final ModelStraightArrowEntity motionDistanceEntity = ModelEntityFactory.createStraightArrowEntity("LSDR", "Left side direction ray", directionStart, directionEnd);
	private final ModelStraightArrowEntity leftSideDistanceEntity = ModelEntityFactory.createStraightArrowEntity("LSDR", "Left side direction ray", directionStart, directionEnd);
	private final ModelStraightArrowEntity rightSideDistanceEntity = ModelEntityFactory.createStraightArrowEntity("RSDR", "Right side direction ray", directionStart, directionEnd);
	
	/**
	 * Each border is a start and end point, each point holding three components.
	 */
	private final double[][] northernBorder = new double[2][3];
	private final double[][] southernBorder = new double[2][3];
	private final double[][] westernBorder = new double[2][3];
	private final double[][] easternBorder = new double[2][3];
	
	
	/**
	 * init must precede build, because build lays out the grid from the fields that init sets.
	 */
	private Surface(String nodeId, String name, int x, int y, int width, int height) {
		super(nodeId, name);
		init(x, y, width, height);
		build();
	}

	private void init(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		// Corners run from the top-left (x, y+height) clockwise.
		northernBorder[0] = VAlgebra.initVec3(x, y + height);
		northernBorder[1] = VAlgebra.initVec3(x + width, y + height);
		
		// Each border starts on the very array that ends the previous one, so the four borders
		// form a closed loop top-left, top-right, bottom-right, bottom-left, back to top-left,
		// with shared corner objects.
		easternBorder[0] = northernBorder[1];
		easternBorder[1] = VAlgebra.initVec3(x + width, y);
		
		southernBorder[0] = easternBorder[1];
		southernBorder[1] = VAlgebra.initVec3(x, y);
		
		westernBorder[0] = southernBorder[1];
		westernBorder[1] = northernBorder[0];
	}
	
	
	private void build() {
		// Runs first so a rebuild from modifySpaceSize starts from an empty entity set instead of
		// adding a second grid.
		clearEntityCollections();
		
		Color lineColor = new Color(0x333333);
		Color borderColor = new Color(0x666666);
		List<ModelLineEntity> border = new ArrayList<>();

		// horizontal lines
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		// A double counter, compared directly against the double height and width fields.
		double i = 0;
		int lineCnt = 0;
		// The counter steps by 2, so lines fall every two units from the top edge down; with
		// height 10 and y 0 the lines are at y 10, 8, 6, 4, 2 and 0.
		for (; i < height + 1; i++, i++) {
			double currentY = y + height - i;
			minY = Math.min(minY, currentY);
			maxY = Math.max(maxY, currentY);
			double[] linePnt1 = {x, currentY, 0};
			double[] linePnt2 = {x + width, currentY, 0};
			lineCnt++;
			ModelLineEntity modelLineEntity = ModelEntityFactory.createLineEntity(linePnt1, linePnt2, lineColor);
			// Only i == 0 (the top edge) and i >= height count as border. With an odd height such
			// as 9, the last line lands at y+1 and is treated as an interior line, so only the top
			// line gets the border colour.
			if (i != 0 && !(i >= height)) {
				addPermanentEntity(modelLineEntity);
			} else {
				modelLineEntity.setColor(borderColor);
				border.add(modelLineEntity);
			}
		}

		// vertical lines
		i = 0;
		lineCnt = 0;
		// Same two-unit spacing left to right; with x 0 and width 20 the lines are at x 0, 2, …,
		// 20, and the lines at 0 and 20 become border.
		for (; i < width + 1; i++, i++) {
			double currentX = x + i;
			 minX = Math.min(minX, currentX);
			 maxX = Math.max(maxX, currentX);
			double[] linePnt1 = {currentX, y, 0};
			double[] linePnt2 = {currentX, y + height, 0};
			lineCnt++;
			ModelLineEntity modelLineEntity = ModelEntityFactory.createLineEntity(linePnt1, linePnt2, lineColor);
			if (i != 0 && !(i >= width)) {
				addPermanentEntity(modelLineEntity);
			} else {
				modelLineEntity.setColor(borderColor);
				border.add(modelLineEntity);
			}
		}
		
		// Inset one unit from the grid extremes; with x 0, y 0, width 20 and height 10 this gives
		// (1,1) to (19,9).
		worldAreaOutlineRect[0][0] = minX + 1;
		worldAreaOutlineRect[0][1] = minY + 1;
		worldAreaOutlineRect[1][0] = maxX - 1;
		worldAreaOutlineRect[1][1] = maxY - 1;
		
		// Two-unit inset for the traffic area; the same example gives (2,2) to (18,8).
		double safetyZone = 2;
		trafficSafeAreaRect[0][0] = minX + safetyZone;
		trafficSafeAreaRect[0][1] = minY + safetyZone;
		trafficSafeAreaRect[1][0] = maxX - safetyZone;
		trafficSafeAreaRect[1][1] = maxY - safetyZone;
		
		addPermanentEntityList(border);

		// The following entities to be initialized for visualization
		addPermanentEntity(agentDirectionVectorEntity);
		addPermanentEntity(motionDistanceEntity);
		addPermanentEntity(leftSideDistanceEntity);
		addPermanentEntity(rightSideDistanceEntity);
	}
	
	public double[][] getWorldAreaOutline() {
		return worldAreaOutlineRect;
	}

	public double[][] getSafetyAreaOutline() {
		return trafficSafeAreaRect;
	}

	public double[][] getNorthernBorder() {
		return northernBorder;
	}

	public double[][] getSouthernBorder() {
		return southernBorder;
	}

	public double[][] getWesternBorder() {
		return westernBorder;
	}

	public double[][] getEasternBorder() {
		return easternBorder;
	}
	
	/**
	 * Tests against the one-unit inset outline, not the raw bounds.
	 */
	public boolean containsPoint(double[] point) {
		return VAlgebra.outlineContainsPoint(worldAreaOutlineRect, point);
	}
	
	public boolean trafficAreaContainsPoint(double[] point) {
		return VAlgebra.outlineContainsPoint(trafficSafeAreaRect, point);
	}
	
	/**
	 * Sets both the visible and the exists flags, whereas updateGivenVector changes only
	 * visibility.
	 */
	public void updateAgentDirectionVectorVisibility(boolean visible) {
		agentDirectionVectorEntity.setVisible(visible);
		agentDirectionVectorEntity.setExists(visible);		
	}

	public void updateAgentDirectionVector(double[][] transformationMatrix, double[] lineStart, double[] lineEnd, Color color, boolean visible) {
		updateGivenVector(agentDirectionVectorEntity, transformationMatrix, lineStart, lineEnd, color, visible);		
	}

	public void updateMotionDistanceVector(double[][] transformationMatrix, double[] lineStart, double[] lineEnd, Color color, boolean visible) {
		
	}

	public void updateLeftSideDirectionVector(double[][] transformationMatrix, double[] lineStart, double[] lineEnd, Color color, boolean visible) {
		
	}

	public void updateRightSideDirectionVector(double[][] transformationMatrix, double[] lineStart, double[] lineEnd, Color color, boolean visible) {
		
	}

	private void updateGivenVector(
			ModelStraightArrowEntity directionToProcess,
			double[][] transformationMatrix,
			double[] lineStart, double[] lineEnd, Color color, boolean visible) {
		// Placement is set in model coordinates first and then transformed to the world, so this
		// order matters.
		directionToProcess.modifyPlacement(lineStart, lineEnd);
		directionToProcess.modelToWorldTransform(transformationMatrix);
		// A null colour keeps the arrow's current colour.
		if (color != null)
			directionToProcess.setColor(color);
		directionToProcess.setVisible(visible);
	}

}
