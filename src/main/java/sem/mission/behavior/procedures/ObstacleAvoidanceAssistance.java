package sem.mission.behavior.procedures;

import sem.infrastructure.AgentBorderAttributes;
import sem.infrastructure.AgentBordersDescriptor;
import sem.mission.behavior.knowledge.QAndANavigationAssistant;
import sem.mission.csysbasedviews.SeCSysLineEntity;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.World;

import vw.valgebra.VAlgebra;

/**
 * Stateless static helpers that read the agent's pose from the model singleton and write their
 * results into the SuggestedSolution passed in.
 */
final class ObstacleAvoidanceAssistance {
    private static final World world = World.getInstance();
    private static final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();

    /**
     * Checks whether the front border is at least at the given distance from the agent.
     *
     * @param givenDistance the distance to move
     * @return YES if the agent can move, NO otherwise
     */
    static final Answer canAgentMoveForwardToTheGivenDistance(double givenDistance) {

        AgentBordersDescriptor agentBordersDescriptor = AgentBordersDescriptor.createAgentBordersDescriptor();
        AgentBorderAttributes agentFrontBorderAttributes =
                QAndANavigationAssistant.getDistanceToTheFrontBorder(agentBordersDescriptor);

        // The comparison is strict, so a front border exactly at givenDistance still answers YES.
        if (agentFrontBorderAttributes.getNDistanceToTheBorder() < givenDistance) {
            return Answer.NO;
        }
        return Answer.YES;
    }

    static final SuggestedSolution whichObstacleEdgeIsCloser(SuggestedSolution suggestedSolution) {

        return null;
    }

    /**
     * Method finds the obstacle according to the given entity and sets all the necessary information
     * into the given <code>suggestedSolution</code>, which is provided as the method parameter and
     * returned after the assistance completed.
     *
     * @param suggestedSolution the solution to fill in
     * @return the given solution
     */
    static final SuggestedSolution chooseStartingDirection(SuggestedSolution suggestedSolution) {
        SeCSysLineEntity obstacleReferenceEntity = suggestedSolution.getObstacleReferenceEntity();

        double[] p1 = obstacleReferenceEntity.getModelPoint1();
        double[] p2 = obstacleReferenceEntity.getModelPoint2();
        double[] obstacleWidthVector = VAlgebra.subVec3(p2, p1);

        double[] agentDirectionUnitVector = {0,0,0};
        spaceExplorerModel.getCurrentDirectionUnitVector(agentDirectionUnitVector);
        double[] obstacleWidthUnitVector = VAlgebra.normalizeVec3(obstacleWidthVector);

        double cosBetweenAgentAndObstacleOrientation = VAlgebra.dot3(agentDirectionUnitVector, obstacleWidthUnitVector);
        // Taking the absolute cosine folds the angle into 0..90 degrees, whichever end of the
        // obstacle p1 is. A cosine just past 1 from rounding makes acos return NaN.
        double obstacleOrientationAngle =
                Math.toDegrees(Math.acos(Math.abs(cosBetweenAgentAndObstacleOrientation)));

        double[] obstacleStartPoint, obstacleEndPoint;
        // After this, obstacleEndPoint is the end the agent's heading points toward. A
        // perpendicular obstacle (cos 0) takes the else branch.
        if (cosBetweenAgentAndObstacleOrientation > 0) {
            obstacleStartPoint = p1;
            obstacleEndPoint = p2;
        } else {
            obstacleStartPoint = p2;
            obstacleEndPoint = p1;
        }

        // The z of heading x (end point - agent) is positive when the end point lies
        // counterclockwise of the heading. For example, heading (1,0,0) and offset (0,1,0) give z
        // = 1, so the agent spins left. Zero, with the end point dead ahead or behind, spins
        // right.
        double[] zVector = VAlgebra.cross3(agentDirectionUnitVector,
                VAlgebra.subVec3(obstacleEndPoint, spaceExplorerModel.getCurrentLocation()));
        Answer answer;
        if (zVector[2] > 0) {
            answer = Answer.SPIN_TO_THE_LEFT;
        } else {
            answer = Answer.SPIN_TO_THE_RIGHT;
        }

        double[] agentCurrentLocation = spaceExplorerModel.getCurrentLocation();
        double[] obstacleDirectionVector = VAlgebra.subVec3(obstacleStartPoint, obstacleEndPoint);
        double[] obstacleDirectionUnitVector = VAlgebra.normalizeVec3(obstacleDirectionVector);
        double[] vectorFromObstacleEndPointToAgentCurrentLocation =
                                VAlgebra.subVec3(agentCurrentLocation, obstacleEndPoint);
        // The agent's offset from the end point is projected onto the end-to-start direction. With
        // end (0,0,0), start (-4,0,0) and agent (-3,2,0), dot is 3, the move vector is (3,0,0),
        // the foot is (-3,0,0) and the distance is 2.
        double dot = VAlgebra.dot3(vectorFromObstacleEndPointToAgentCurrentLocation, obstacleDirectionUnitVector);
        double[] vectorFromFootToEndPointOfTheObstacle = VAlgebra.scaleVec3(-dot, obstacleDirectionUnitVector);
        double[] agentMoveVector = vectorFromFootToEndPointOfTheObstacle;

        double[] footPointVector = VAlgebra.subVec3(obstacleEndPoint, vectorFromFootToEndPointOfTheObstacle);
        double distanceFromAgentToObstacle = VAlgebra.distVec3(agentCurrentLocation, footPointVector);

        // At this stage we find agent operation avoidInitiateMove request argument,
        // which is "agentMoveVector"
        // This vector added to the current agent location will bring the agent to the side adjacent
        // to the agent's side from the obstacle's side

        // Store the findings for further analysis before the agent operation avoidInitiateMove execution
        suggestedSolution.setObstacleOrientationAngle(obstacleOrientationAngle);
        suggestedSolution.setSuggestedAnswer(answer);
        suggestedSolution.setAgentMoveVector(agentMoveVector);
        suggestedSolution.setDistanceFromAgentToObstacle(distanceFromAgentToObstacle);

        return suggestedSolution;
    }

    /**
     * Analyze the agent position and determines which way to elect to return back to the ideal route
     * which agent was on before interrupted by the obstacle.
     *
     * @param suggestedSolution a solution adjusted by the obstacle avoidance procedures and the assistance class,
     *                          which is used for the logic of further off route and return to route moves
     * @return 3D point, or null if the orientation angle is out of range
     */
    static final double[] findReturnToTheRoutePoint(SuggestedSolution suggestedSolution) {
        double obstacleOrientationAngle = suggestedSolution.getObstacleOrientationAngle();
        double absObstacleOrientationAngle = Math.abs(obstacleOrientationAngle);
        double[] routeReturnPoint = null;
        // Exactly 60 goes to the along-obstacle branch. Angles above 90, or a NaN angle, match
        // neither branch and give null.
        if (0 <= absObstacleOrientationAngle && absObstacleOrientationAngle < 60) {
            routeReturnPoint = findStraightWayToTheRoute(suggestedSolution);
        }
        else if (60 <= absObstacleOrientationAngle && absObstacleOrientationAngle <= 90) {
            routeReturnPoint = findTheWayAlongTheObstacle(suggestedSolution);
        }
        return routeReturnPoint;
    }

    /**
     * Calculates the point for the agent to make a decision to drive to.  Agent will stop at the point if it was
     * found to be empty with help of some sensor, otherwise agent will halt at the obstacle adjacent to the given point.
     * Agent will stop immediately if it will find out the point is located inside the obstacle.
     *
     * @param suggestedSolution a solution adjusted by the obstacle avoidance procedures and the assistance class,
     *                          which is used for the logic of further off route and return to route moves
     * @return 3D point
     */
    private static final double[] findStraightWayToTheRoute(SuggestedSolution suggestedSolution) {
        double[] bypassStartingPoint = suggestedSolution.getBypassStartingPoint();
        double[] routeDirectionUnitVector = suggestedSolution.getRouteDirectionUnitVector();
        double[] pointAfterObstacleIsCrossed = suggestedSolution.getPointAfterObstacleIsCrossed();
        double[] vectorFromStartPointToMidPoint = VAlgebra.subVec3(pointAfterObstacleIsCrossed, bypassStartingPoint);
        // The crossed point is projected onto the route line through the bypass start, which needs
        // a unit route direction. Start (0,0,0), direction (1,0,0) and crossed point (5,2,0) give
        // (5,0,0).
        double dot = VAlgebra.dot3(vectorFromStartPointToMidPoint, routeDirectionUnitVector);
        double[] vectorFromStartPointToFinalPoint = VAlgebra.scaleVec3(dot, routeDirectionUnitVector);
        return VAlgebra.addVec3(bypassStartingPoint, vectorFromStartPointToFinalPoint);
    }

    /**
     * Method calculates the route return point according to the angle between the route and the environment edge,
     * which is adjacent to the obstacle if the angle laims between 60 and 90 degrees.
     * @param suggestedSolution a solution adjusted by the obstacle avoidance procedures and the assistance class,
     *                          which is used for the logic of further off route and return to route moves
     * @return 3D point
     */
    private static final double[] findTheWayAlongTheObstacle(SuggestedSolution suggestedSolution) {
        double[] obstacleCrossingStepVector = suggestedSolution.getObstacleCrossingStepVector();
        double distanceToMoveBeyondTheObstacle = VAlgebra.vec3Len(obstacleCrossingStepVector);

        double[] routeDirectionUnitVector = suggestedSolution.getRouteDirectionUnitVector();
        double[] movingOffRouteStepVector = suggestedSolution.getMovingOffRouteStepVector();
        double[] movingOffRoutUnitVector = suggestedSolution.getMovingOffRouteUnitVector();
        double[] obstacleCrossingUnitVector = VAlgebra.normalizeVec3(obstacleCrossingStepVector);
        double dotCosBetweenObstacleCrossingAndRouteDirections =
                VAlgebra.dot3(routeDirectionUnitVector, obstacleCrossingUnitVector);
        // This angle is recomputed from the crossing step and is not the stored
        // obstacleOrientationAngle. Near 90 degrees its tangent grows without bound.
        double angleBetweenRoutAndCrossingDirections =
                Math.acos(dotCosBetweenObstacleCrossingAndRouteDirections);
        double obstacleOrientationAngle =
                Math.toDegrees(angleBetweenRoutAndCrossingDirections);
        // For example, a crossing step (4,3,0) against route (1,0,0) has length 5 and tan 0.75, so
        // the adjustment is 3.75.
        double adjustment = distanceToMoveBeyondTheObstacle * Math.tan(angleBetweenRoutAndCrossingDirections);
        double[] adjustmentVector = VAlgebra.scaleVec3(adjustment, movingOffRoutUnitVector);
        double[] vectorFromStartPointToFinalPoint = VAlgebra.subVec3(movingOffRouteStepVector, adjustmentVector);
        // The negation makes the result crossed - offRouteStep + adjustment*offRouteUnit. With an
        // off-route step of (0,5,0) along (0,1,0), the crossed point shifts by (0,-1.25,0).
        vectorFromStartPointToFinalPoint = VAlgebra.scaleVec3(-1.0, vectorFromStartPointToFinalPoint);
        double[] pointAfterObstacleIsCrossed = suggestedSolution.getPointAfterObstacleIsCrossed();
        return VAlgebra.addVec3(pointAfterObstacleIsCrossed, vectorFromStartPointToFinalPoint);
    }

}
