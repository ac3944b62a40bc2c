/*
 * Holds the single mission world as an assembly of one surface, one permanent obstacle that starts
 * hidden, and a list of ad-hoc obstacles added and removed at run time. createWorld must be called
 * once before getInstance or the static shortcuts, and it also creates the Surface singleton from
 * the same rectangle. Each add and remove updates both the local list and the assembly's ad-hoc
 * parts, then fires an event through the SpaceExplorerModel instance, which must therefore exist.
 * canPermanentObstacleBeShown checks a probe placement of the permanent obstacle against the
 * surface's traffic-safe area.
 */
package sem.mission.explorer.model;

import adf.csys.model.Assembly;
import adf.csys.model.BasicModelEntity;
import adf.csys.model.ModelLineEntity;

import java.util.ArrayList;
import java.util.List;

import sem.app.MissionCSysRectangle;

public class World extends Assembly {

	private static final String WORLD_ID = "WOXX";
	private static final String NAME = "Space Exploration Mission World";
	private static final String SURFACE_ID = "SF-00";
	private static final String SURFACE_NAME = "World Surface";
	private static final String PERMANENT_OBSTACLE_ID = "OB-PERM-00";
	private static final String PERMANENT_OBSTACLE_NAME = "Permanent Obstacle";
	
	private static World world = null;
	/**
	 * Shared across the process and reset to 0 by clearAllWorldAddedContents.
	 */
	private static int obstacleIdCounter = 0;
	
	/**
	 * Also calls Surface.createSurface, which throws if a surface already exists.
	 */
	public static final World createWorld(MissionCSysRectangle missionCSysRectangle) {
		if (world != null)
			throw new RuntimeException("World: Attempt to create one more instance !");
		return world = new World(WORLD_ID, NAME, missionCSysRectangle);
	}

	public static final World getInstance() {
		if (world == null)
			throw new RuntimeException("World: Attempt get instance before it is created !");
		return world;
	}

	/**
	 * Pre-increment, so the first id after a reset is 1.
	 */
	public static final int getNextObstacleId() {
		return ++obstacleIdCounter;
	}
	
	/**
	 * Relies on createWorld having run, because it reads the static instance directly.
	 */
	public static final Surface getWorldSurface() {
		return world.getSurface();
	}
	
	
	public static final Obstacle getPreInstalledObstacle() {
		return world.getPermanentObstacle();
	}
	
	private final Surface surface;
	
	// permanent pre-installed obstacle, if given
	private final Obstacle permanentObstacle;
	
	// dynamic ad-hoc components
	private final List<Obstacle> adHocObstacles = new ArrayList<>();
	
	private World(String worldId, String name, MissionCSysRectangle missionCSysRectangle) {
		super(worldId, name);
		surface = Surface.createSurface(SURFACE_ID, SURFACE_NAME, missionCSysRectangle.getX(), 
				missionCSysRectangle.getY(), missionCSysRectangle.getWidth(), missionCSysRectangle.getHeight()); 
		permanentObstacle = new Obstacle(PERMANENT_OBSTACLE_ID, PERMANENT_OBSTACLE_NAME);
		// The permanent obstacle starts hidden until it is explicitly enabled.
		permanentObstacle.setExists(false); 
	}
	
	public final void clearAllWorldAddedContents() {
		super.clearAllAdHocParts();
		permanentObstacle.setExists(false);
		adHocObstacles.clear();
		// Resetting the counter lets obstacle ids start again from 1 after a clear.
		obstacleIdCounter = 0;
	}

	/**
	 * The obstacle goes into both the local list and the assembly's ad-hoc parts before listeners
	 * are notified.
	 */
	public final Obstacle addAdHocObstacle(Obstacle obstacle) {
		adHocObstacles.add(obstacle); 
		addAdHocPart(obstacle);
		SpaceExplorerModel.getInstance().fireAdHocFeatureAddedToTheWorldEvent(
				this, obstacle);
		return obstacle;
	}

	/**
	 * Creates the obstacle through Obstacle.createNewInstance, then registers and announces it
	 * exactly like the other overload.
	 */
	public final Obstacle addAdHocObstacle(double halfOfWidth, double halfOfHeight, 
			double halfOfDepth, double angle, double[] designatedLocation) {
		Obstacle obstacle = Obstacle.createNewInstance(halfOfWidth, halfOfHeight, 
				halfOfDepth, angle, designatedLocation);
		adHocObstacles.add(obstacle); 
		addAdHocPart(obstacle);
		SpaceExplorerModel.getInstance().fireAdHocFeatureAddedToTheWorldEvent(
				this, obstacle);
		return obstacle;
	}

	/**
	 * The part removed by id is cast to Obstacle and then also removed from the local list by
	 * equality before the event fires.
	 */
	public final Obstacle removeAdHocObstacle(String obstacleId) {
		Obstacle obstacle = (Obstacle) removeAdHocPart(obstacleId);
		adHocObstacles.remove(obstacle);
		SpaceExplorerModel.getInstance().fireAdHocFeatureRemovedFromTheWorldEvent(
				this, obstacle);
		return obstacle;
	}

	public final Obstacle removeAdHocObstacle(Obstacle obstacle) {
		adHocObstacles.remove(obstacle);
		removeAdHocPart(obstacle);
		SpaceExplorerModel.getInstance().fireAdHocFeatureRemovedFromTheWorldEvent(
				this, obstacle);
		return obstacle;
	}
	
	public void permanentObstacleLocationVisibilityChanged(boolean visible) {
		permanentObstacle.permanentObstacleLocationVisibilityChanged(visible);
	}

	public boolean canPermanentObstacleBeShown(double[][] obstacleToWorldPlacementMatrix) {
		// This placement call changes the probe state as a side effect, even when the method then
		// returns false.
		permanentObstacle.placeProbePermanentObjectOnTheSurface(obstacleToWorldPlacementMatrix);
		
		boolean yesItCanBeShown = false;
		
		ModelLineEntity probeReferenceEntity = permanentObstacle.getProbeObstacleReferenceEntity();
		double[] lineHeadPoint = probeReferenceEntity.getCurLineHead();
		// Both ends of the probe's reference line must lie in the two-unit inset traffic area; the
		// end point is checked only if the head passes.
		if (surface.trafficAreaContainsPoint(lineHeadPoint)) {
			double[] lineEndPoint = probeReferenceEntity.getCurLineEnd();
			if (surface.trafficAreaContainsPoint(lineEndPoint)) {
				yesItCanBeShown = true;
			}
		}
		return yesItCanBeShown;
	}
	
	public Surface getSurface() {
		return surface;
	}
	
	public boolean isPermanentObstacleExists() {
		return permanentObstacle.isPermanentObstacleExists();
	}
	
	public final Obstacle getPermanentObstacle() {
		return permanentObstacle;
	}
	
	public final List<BasicModelEntity> getWorldAllPermanentEntitiesOfAllPermanentParts() {
		return super.getAllPermanentEntitiesOfAllPermanentParts();
	}
	
	public final List<BasicModelEntity> getWorldAllAdHocEntitiesOfAllParts() {
		return super.getAllAdHocEntitiesOfAllAdHocParts();
	}
	
}
