/*
 * Keeps one line entity per obstacle the view knows of. The pre-installed obstacle is added at
 * construction; ad hoc obstacles are added and removed as the world reports them. On every agent
 * move or rotation, reinitialisation or world change, each entity is projected from the agent's
 * location and heading. The nearest entity that exists goes to the obstacle monitor, and the panel
 * is repainted. Painting draws a horizon and then every entity, scaled horizontally from the
 * monitor's width to the panel's width.
 */
package sem.mission.csysbasedviews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

import sem.infrastructure.WorldHappeningsStatus;
import sem.mission.explorer.model.Obstacle;
import sem.mission.explorer.model.SpaceExplorationModelEventListener;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.World;

/**
 * The agent's front view: shows the reference lines of the obstacles ahead of the agent and,
 * whenever the agent or the world changes, hands the nearest one to the front view obstacle monitor.
 */
public class AgentFrontView extends JPanel
		implements SpaceExplorationModelEventListener<World, Obstacle> {

	// the monitor's own screen; the panel shows it stretched to its size
	private static final Dimension MONITOR_SIZE = new Dimension(310, 120);

	/**
	 * Created eagerly, so the constructor's registration as a model listener happens when the
	 * class loads.
	 */
	private static AgentFrontView agentFrontView = new AgentFrontView();

	public static AgentFrontView getInstance() {
		return agentFrontView;
	}

	private final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
	/**
	 * Keyed by obstacle, so a repeated add notice keeps the existing entity. Insertion order is
	 * both the drawing order and the tie-break for the nearest entity.
	 */
	private final Map<Obstacle, SeCSysLineEntity> obstacleReferenceEntities = new LinkedHashMap<>();
	/**
	 * A reused buffer that the model fills on each update, so no array is allocated per event.
	 */
	private final double[] directionUnitVector = new double[3];

	private AgentFrontView() {
		setPreferredSize(MONITOR_SIZE);
		setBackground(Color.BLACK);
		Obstacle permanentObstacle = World.getPreInstalledObstacle();
		obstacleReferenceEntities.put(permanentObstacle, new SeCSysLineEntity(permanentObstacle));
		spaceExplorerModel.addAgentChangeListener(this);
	}

	@Override
	public void modelReinitialized(double currentHdgAngle, double[] currentPositionXyz) {
		updateView();
	}

	@Override
	public void agentMovedOrRotated(double currentHdgAngle, double[] currentPositionXyz) {
		updateView();
	}

	@Override
	public void worldStructureChanged(WorldHappeningsStatus currentState, World world, Obstacle obstacle) {
		// Any status other than AD_HOC_FEATURE_ADDED removes the obstacle. The pre-installed
		// obstacle is the exception and is never removed.
		if (currentState == WorldHappeningsStatus.AD_HOC_FEATURE_ADDED) {
			obstacleReferenceEntities.putIfAbsent(obstacle, new SeCSysLineEntity(obstacle));
		} else if (obstacle != World.getPreInstalledObstacle()) {
			obstacleReferenceEntities.remove(obstacle);
		}
		updateView();
	}

	private void updateView() {
		double[] agentLocation = spaceExplorerModel.getCurrentLocation();
		spaceExplorerModel.getCurrentDirectionUnitVector(directionUnitVector);
		SeCSysLineEntity nearestEntity = null;
		double nearestDistance = Double.POSITIVE_INFINITY;
		for (SeCSysLineEntity entity : obstacleReferenceEntities.values()) {
			// Projection runs for every entity before the existence test, and paint later draws
			// every entity, not only the nearest one.
			double distance = entity.projectIntoTheView(agentLocation, directionUnitVector, MONITOR_SIZE.width);
			// The comparison is strict and starts from infinity, so on equal distances the entity
			// inserted first wins. If no entity exists, null goes to the monitor.
			if (entity.isEntityDeemedExisting() && distance < nearestDistance) {
				nearestEntity = entity;
				nearestDistance = distance;
			}
		}
		AgentFrontViewObstacleMonitor.getInstance().processViewMonitorContent(MONITOR_SIZE, nearestEntity);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The horizon runs across the middle of the panel at every size.
		int horizonY = getHeight() / 2;
		g.setColor(Color.DARK_GRAY);
		g.drawLine(0, horizonY, getWidth(), horizonY);
		// The scaling goes onto a copy, so g keeps its transform for the rest of painting. The
		// copy is disposed at the end.
		Graphics2D monitorGraphics = (Graphics2D) g.create();
		monitorGraphics.setColor(Color.GREEN);
		// Only x is scaled. A 620-pixel-wide panel gives a factor of 2.0 over the 310-wide
		// monitor, while horizonY stays in panel pixels.
		monitorGraphics.scale((double) getWidth() / MONITOR_SIZE.width, 1.0);
		for (SeCSysLineEntity entity : obstacleReferenceEntities.values()) {
			entity.drawEntity(monitorGraphics, horizonY);
		}
		monitorGraphics.dispose();
	}
}
