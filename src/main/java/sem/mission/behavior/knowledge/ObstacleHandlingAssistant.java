/*
 * Finds the obstacle nearest to the agent's position. findAnObstacleClosestToAgent wraps each
 * obstacle in a DistanceBetweenTheAgentAndAnObstacle, which stores the distance from the agent
 * location to the obstacle's placement location. It then sorts the wrappers by that distance and
 * returns the obstacle at the front of the list, or null when the array is empty.
 */
package sem.mission.behavior.knowledge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sem.mission.explorer.model.Obstacle;

import vw.valgebra.VAlgebra;

public class ObstacleHandlingAssistant {

	/**
	 * Pairs an obstacle with its distance from the agent, fixed once construction ends; the
	 * natural ordering is ascending distance, which is what lets Collections.sort put the nearest
	 * obstacle first.
	 */
	static class DistanceBetweenTheAgentAndAnObstacle implements Comparable {
		private double distance;
		private final double[] agentLocation;
		private final Obstacle obstacle;
		private final double[] obstacleLocation;
		private final double agentAngle;
		
		DistanceBetweenTheAgentAndAnObstacle(double[] agentLocation, double agentAngle, 
				Obstacle obstacle, double initialDistance) {
			this.agentLocation = agentLocation;
			this.agentAngle = agentAngle;
			this.obstacle = obstacle;
			this.obstacleLocation  = obstacle.getPlacementLocation();
			distance = initialDistance;
			distance = VAlgebra.distVec3(obstacleLocation, agentLocation);
		}
		
		/**
		 * Compares only the stored distances, e.g. 3.0 against 5.0 gives -1; an argument of any
		 * other type fails the cast with a ClassCastException.
		 */
		public int compareTo(Object o) {
			DistanceBetweenTheAgentAndAnObstacle otherInstance = 
					(DistanceBetweenTheAgentAndAnObstacle) o; 
			if (distance < otherInstance.distance) {
				return -1;
			}
			if (distance == otherInstance.distance) {
				return 0;
			}
			return 1;
		}
		
		Obstacle getObstacle() { return obstacle; }

	    public final String toString () {
	      return obstacle.getNodeId();
	    }
	}
	
	public static final Obstacle findAnObstacleClosestToAgent(double[] agentLocation, 
    		double agentAngle, Obstacle[] allObjectsInTheWorld) {
		// An empty array returns null, so callers must check for it; without this guard, get(0)
		// below would throw on the empty list.
		if (allObjectsInTheWorld.length == 0) {
			return null;
		}
		int objectListSize = allObjectsInTheWorld.length;
		List<DistanceBetweenTheAgentAndAnObstacle> distanceBetweenTheAgentAndAnObstacleList = new ArrayList<DistanceBetweenTheAgentAndAnObstacle>();
		for (int i = 0; i < objectListSize; i++) {
			Obstacle obstacle = allObjectsInTheWorld[i];
			DistanceBetweenTheAgentAndAnObstacle distanceBetweenTheAgentAndAnObstacle =
					new DistanceBetweenTheAgentAndAnObstacle(agentLocation, agentAngle, obstacle,
							objectListSize-i);
			distanceBetweenTheAgentAndAnObstacleList.add( 
					distanceBetweenTheAgentAndAnObstacle );
		}
		for (DistanceBetweenTheAgentAndAnObstacle obstacle : distanceBetweenTheAgentAndAnObstacleList) {
		}
		// Collections.sort is stable, so obstacles at equal distance keep their array order and
		// the earliest of them wins.
		Collections.sort(distanceBetweenTheAgentAndAnObstacleList);
		for (DistanceBetweenTheAgentAndAnObstacle obstacle : distanceBetweenTheAgentAndAnObstacleList) {
		}
		// After sorting, index 0 holds the smallest distance: distances 7, 2 and 5 sort to 2, 5,
		// 7, so the second obstacle is returned.
		DistanceBetweenTheAgentAndAnObstacle shortestDistance = distanceBetweenTheAgentAndAnObstacleList.get(0);
		return shortestDistance.getObstacle();
	}
}
