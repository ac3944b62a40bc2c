package sem.mission.behavior.knowledge;

import java.awt.Color;

import sem.infrastructure.AgentBorderAttributes;
import sem.infrastructure.AgentBordersDescriptor;
import sem.mission.controlles.modelcontroller.Direction;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.Surface;

import vw.valgebra.VAlgebra;

/**
 * A calculator that consumes the low level data coming from the model and 
 * processes it so that it becomes useful for and can be added to the controller's
 * dataStructures that is made available to the calculators.
 *
 */
public class QAndADataCalculator {

	/**
	 * Reference axis for the corner bearings: angles are in degrees, counter-clockwise from +x.
	 */
	private static final double [] X_UNIT_VECTOR = {1, 0, 0};
	private static final double [] Z_INWARD_DIRECTION = {0, 0, 1};
	/**
	 * Crossing a heading with (0,0,-1) turns it 90 degrees counter-clockwise, to the left: (1,0,0)
	 * becomes (0,1,0). Crossing with (0,0,1) turns it to the right: (1,0,0) becomes (0,-1,0).
	 */
	private static final double [] Z_OUTWARD_DIRECTION = {0, 0, -1};
	private static final Color DIRECTION_VECTOR_COLOR = new Color(0xFF8800);
	
	
	private static final Surface WORLD_SPACE = Surface.getInstance();
	private static final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
	
	/**
	 * Row 0 holds the minimum corner and row 1 the maximum corner. These values are read once when
	 * the class loads, so later changes to the surface are not seen here.
	 */
	private static final double[][] worldAreaOutline = WORLD_SPACE.getWorldAreaOutline();
	private static final double worldMinX = worldAreaOutline[0][0];
	private static final double worldMinY = worldAreaOutline[0][1];
	private static final double worldMaxX = worldAreaOutline[1][0];
	private static final double worldMaxY = worldAreaOutline[1][1];
	
	private static final double worldWidth = worldMaxX - worldMinX;
	private static final double worldHeight = worldMaxY - worldMinY;
	
	private static final double[][] NORTHERN_BORDER_LINE = WORLD_SPACE.getNorthernBorder();
	private static final double[][] SOUTHERN_BORDER_LINE = WORLD_SPACE.getSouthernBorder();
	private static final double[][] WESTERN_BORDER_LINE = WORLD_SPACE.getWesternBorder();
	private static final double[][] EASTERN_BORDER_LINE = WORLD_SPACE.getEasternBorder();

	/**
	 * All four slots start as UNKNOWN. The getter hands out this same array, so callers share and
	 * can change it.
	 */
	private static Direction[] directionTowardTheBorders = {
			Direction.UNKNOWN, Direction.UNKNOWN, Direction.UNKNOWN, Direction.UNKNOWN
	};
	
	public static Direction[] getDirectionTowardTheBorders() {
		return directionTowardTheBorders;
	}
	

	/**
	 * Fills the front, rear, left and right border attributes of the given descriptor and returns
	 * that same object. The front and side target points are also drawn in the model.
	 */
	public static final AgentBordersDescriptor calculateDistanceFromAgentToAllBorders(
			AgentBordersDescriptor agentBordersDescriptor, 
			double[] agentCurrentLocation, double agentCurrentDirectionAngle, 
			double[] agentDirectionUnitVector) {
		
		// acos only yields 0..180, so bearings to the southern corners are reflected with 360 - a.
		// Example: a corner straight below the agent gives 90, which becomes 270.
		double angleToNECorner = 
				angleBetweenVectors(X_UNIT_VECTOR, agentCurrentLocation, 
						EASTERN_BORDER_LINE[0]);
		double angleToNWCorner = 
				angleBetweenVectors(X_UNIT_VECTOR, agentCurrentLocation,
						NORTHERN_BORDER_LINE[0]);
		double angleToSECorner = 360 -	 
				angleBetweenVectors(X_UNIT_VECTOR, agentCurrentLocation,
						SOUTHERN_BORDER_LINE[0]);
		double angleToSWCorner = 360 - 
				angleBetweenVectors(X_UNIT_VECTOR, agentCurrentLocation,
						WESTERN_BORDER_LINE[0]);
		
		double[] distancesToTheBorders = new double[4]; 
		distancesToTheBorders[0] = 0;
		distancesToTheBorders[1] = 0;
		distancesToTheBorders[2] = 0;
		distancesToTheBorders[3] = 0;
		
				
		// The heading is offset to the agent location, so this point and the agent location
		// together span the line the border is searched along.
		double [] frontBorderDirectionUnitVector = VAlgebra.xyVec3Translate(agentDirectionUnitVector,
				agentCurrentLocation);
		AgentBorderAttributes agentBorderAttributes = 
				calculateDistanceToTheBorder(agentCurrentLocation, agentCurrentDirectionAngle,
						frontBorderDirectionUnitVector, angleToNECorner,
						angleToSECorner, angleToSWCorner, angleToNWCorner);
		agentBordersDescriptor.setFrontBorderAgentBorderAttributes(agentBorderAttributes);
		double[] targetBorderPoint = agentBorderAttributes.getTargetPointOnTheSpaceOutline();
		spaceExplorerModel.showFrontDistanceVector(agentCurrentLocation, 
				targetBorderPoint, DIRECTION_VECTOR_COLOR);
		// Now the rear border is in the opposite direction of the front border.
		double [] agentOppositeDirectionUnitVector = VAlgebra.scaleVec3(-1.0, agentDirectionUnitVector);
		double [] rearBorderDirectionUnitVector = VAlgebra.xyVec3Translate(agentOppositeDirectionUnitVector,
				agentCurrentLocation);
		
		// Example: a heading of 270 gives (270 + 180) % 360 = 90.
		double angleOppositeToCurrentDirectionAngle = 
				(agentCurrentDirectionAngle + 180.0)%360.0;
		agentBorderAttributes = 
				calculateDistanceToTheBorder(agentCurrentLocation, angleOppositeToCurrentDirectionAngle,
						rearBorderDirectionUnitVector, angleToNECorner,
						angleToSECorner, angleToSWCorner, angleToNWCorner);
		agentBordersDescriptor.setRearBorderAgentBorderAttributes(agentBorderAttributes);
		
		// Now the border toward the sides is to the right or the left of the current agent location.
		
		// First, handling to the left side of the agent which will have the same directionAngle
		// but differ by 90 degrees.
		double angleTowardTheLeftBorder = (agentCurrentDirectionAngle + 90.0)%360.0;
		// The direction unit vector toward the left border is agentDirectionUnitVector
		// rotated 90 degrees toward the left which is achieved by a cross product.
		
		double [] leftBorderDirectionUnitVector =
				VAlgebra.cross3(agentDirectionUnitVector, Z_OUTWARD_DIRECTION);
		leftBorderDirectionUnitVector =  VAlgebra.xyVec3Translate(leftBorderDirectionUnitVector,
				agentCurrentLocation);
		agentBorderAttributes = 
				calculateDistanceToTheBorder(agentCurrentLocation, angleTowardTheLeftBorder,
						leftBorderDirectionUnitVector, angleToNECorner,
						angleToSECorner, angleToSWCorner, angleToNWCorner);
		agentBordersDescriptor.setLeftSideBorderAgentBorderAttributes(agentBorderAttributes);
		targetBorderPoint = agentBorderAttributes.getTargetPointOnTheSpaceOutline();
		spaceExplorerModel.showLeftSideDistanceVector(agentCurrentLocation, 
				targetBorderPoint, DIRECTION_VECTOR_COLOR);
		
		
		// Now, handling to the right side of the agent which will have the same directionAngle
		// but differ by 270 degrees.
		double angleTowardTheRightBorder = (agentCurrentDirectionAngle + 270.0)%360.0;
		// The direction unit vector toward the right border is agentDirectionUnitVector
		// rotated 270 degrees toward the left which is achieved by a cross product.
			
		double [] rightBorderDirectionUnitVector =
				VAlgebra.cross3(agentDirectionUnitVector, Z_INWARD_DIRECTION);
		rightBorderDirectionUnitVector =
				VAlgebra.xyVec3Translate(rightBorderDirectionUnitVector,
				agentCurrentLocation);
		agentBorderAttributes = 
				calculateDistanceToTheBorder(agentCurrentLocation, angleTowardTheRightBorder,
						rightBorderDirectionUnitVector, angleToNECorner,
						angleToSECorner, angleToSWCorner, angleToNWCorner);
		agentBordersDescriptor.setRightSideBorderAgentBorderAttributes(agentBorderAttributes);
		targetBorderPoint = agentBorderAttributes.getTargetPointOnTheSpaceOutline();
		spaceExplorerModel.showRightSideDistanceVector(agentCurrentLocation, 
				targetBorderPoint, DIRECTION_VECTOR_COLOR);
		
		return agentBordersDescriptor;
	}
	
	/**
	 * Gives the unsigned angle, 0..180, between the x-axis and the agent-to-corner vector. With
	 * the agent exactly on a corner, that vector has length 0, so cos and the result are NaN.
	 */
	private static final double angleBetweenVectors(double[] xAxisVector, 
			double [] agentLocationVector, double[] cornerVector) {
		// 	Find the angles formed by the vectors, from the agent-location to one of the corners, 
		//	with the x-axis.  
		double [] fromAgentToCornerVector = VAlgebra.subVec3(cornerVector, agentLocationVector);
		//  The dot product of the x-xis unit-vector 
		double dot = VAlgebra.dot3(xAxisVector, fromAgentToCornerVector);
		double mag1 = VAlgebra.vec3Len(xAxisVector);
		double mag2 = VAlgebra.vec3Len(fromAgentToCornerVector);
		
		double cos = dot / (mag1 * mag2);
		double angle = Math.toDegrees((Math.acos(cos)));
		return angle;
	}
	
	private static final AgentBorderAttributes calculateDistanceToTheBorder(
			double[] agentCurrentLocation, double agentCurrentDirectionAngle, 
			double[] directionUnitVector, double angleToNECorner, double angleToSECorner, 
			double angleToSWCorner, double angleToNWCorner) {
		// UNKNOWN comes back only for an angle outside every sector, such as a NaN angle or one
		// outside 0..360, and it ends in the RuntimeException below.
		Direction directionTowardTheBorder = 
				convertDirectionAngleToDirection(agentCurrentDirectionAngle, angleToNECorner,
						angleToSECorner, angleToSWCorner, angleToNWCorner);
		
		double [][] borderLine;
		switch (directionTowardTheBorder) {
		case TO_THE_NORTH:
			borderLine = NORTHERN_BORDER_LINE;
			break;
		case TO_THE_SOUTH:
			borderLine = SOUTHERN_BORDER_LINE;
			break;
		case TO_THE_EAST:
			borderLine = EASTERN_BORDER_LINE;
			break;
		case TO_THE_WEST:
			borderLine = WESTERN_BORDER_LINE;
			break;
		default: throw	new RuntimeException("Unknown Direction");
		}
		
		double [] borderIntersectionPoint = 
				findDirectionAndBorderIntersectionPoint(borderLine,
						agentCurrentLocation, directionUnitVector);
		double numericDistanceFromAgentToTheBorder = 
				VAlgebra.distVec3(borderIntersectionPoint, agentCurrentLocation);
		
		AgentBorderAttributes agentBorderAttributes =
				AgentBorderAttributes.createAgentBorderAttributes(
						directionTowardTheBorder, numericDistanceFromAgentToTheBorder, 
						"undefined");
		
		agentBorderAttributes.setTargetPointOnTheSpaceOutline(borderIntersectionPoint);
		return agentBorderAttributes;
	}
	
	/**
	 * East wraps through 0/360 and covers [0, NE) and (SE, 360]. North is [NE, NW], west is (NW,
	 * SW) and south is [SW, SE], so a heading exactly on a corner bearing counts as north or
	 * south. Example: with the agent centred in a square world the corners lie at 45, 135, 225 and
	 * 315, so a heading of 100 maps to north.
	 */
	private static final Direction convertDirectionAngleToDirection(double directionAngle,
			double angleToNECorner, double angleToSECorner, 
			double angleToSWCorner, double angleToNWCorner) {
		Direction direction;
		if ((0.0 <= directionAngle && directionAngle < angleToNECorner) || 
				(angleToSECorner < directionAngle && directionAngle <= 360)) {
			direction = Direction.TO_THE_EAST;
		}
		else if ((angleToNECorner <= directionAngle && directionAngle <= angleToNWCorner)) {
			direction = Direction.TO_THE_NORTH;
		}
		else if ((angleToNWCorner < directionAngle && directionAngle < angleToSWCorner)) {
			direction = Direction.TO_THE_WEST;
		}
		else if ((angleToSWCorner <= directionAngle && directionAngle <= angleToSECorner)) {
			direction = Direction.TO_THE_SOUTH;
		}
		else {
			direction = Direction.UNKNOWN;
		}
		return direction;
	}
	
	private static final double [] findDirectionAndBorderIntersectionPoint(
			double [][] borderPoints, double [] agentLocation, 
			double [] directionToTheBorderUnitVector) {
		
		// Find the line which contains the border and given the starting point, find a
		// line that contains the border and the destination point.
		double [] borderVector = 
				VAlgebra.subVec3(borderPoints[1], borderPoints[0]);
		double[] equation2;
		
		// Any border within 0.01 of axis-aligned is treated as exactly vertical or horizontal, and
		// its first point's x, or y below, is taken as the border line.
		if(Math.abs(borderVector[0]) < 0.01) {
			// If the x component of the border vectr is 0, then it is assumed that
			// the border line is parallel to the y-axis.
			return intersectionWhenBorderLineIsVertical(
					borderPoints[0][0], 
					agentLocation, directionToTheBorderUnitVector);
		}
		if (Math.abs(borderVector[1]) < 0.01) {
			// If the y component of the border vectr is 0, then it is assumed that
			// the border line is parallel to the x-axis.
			return intersectionWhenBorderLineIsHorizontal(
					borderPoints[0][1], 
					agentLocation, directionToTheBorderUnitVector);
		}
		double [] equation1 = 
				lineToStandardForm(borderPoints[0], borderPoints[1]);
		equation2 = lineToStandardForm(agentLocation, directionToTheBorderUnitVector);
		double A1 = equation1[0];
		double B1 = equation1[1];
		double C1 = equation1[2];
		double A2 = equation2[0];
		double B2 = equation2[1];
		double C2 = equation2[2];
		double [] intersection = {0, 0, 0};
		double det = A1*B2 - A2*B1;
		if(Math.abs(det)<0.01){ 
		    // The border and the direction vetor are parallel
		    return intersection;
		}
		else {
		    double x = (A1*C2 - A2*C1)/det;
		    double y = (B1*C2 - B2*C2)/det;
		    intersection[0] = x;
		    intersection[1] = y;
		    return intersection;
		}
	}
		
	/**
	 * The heading's slope is B/A. Example: agent at (10,20) and heading point (11,21) give A=1,
	 * B=1, C=10, so a border at x=50 is hit at y=60. With A = 0, B/A and the result are infinite
	 * or NaN.
	 */
	private static final double [] intersectionWhenBorderLineIsVertical(
			double givenX, double[] agentLocation, double[] directionToTheBorderUnitVector) {
		double [] equation2 = lineToStandardForm(agentLocation, directionToTheBorderUnitVector);
		double A = equation2[0];
		double B = equation2[1];
		// The line through the agent location is y = (B/A)x + C; solve for C.
		double C = agentLocation[1] - (B/A)*agentLocation[0];
		
		// Now calculate y from x as y = (B/A)x + C
		double y = (B/A)*givenX + C;
		
		// z is always 0, so the result lies in the xy plane.
		double [] intersection = {givenX, y, 0};
		return intersection;
	}
	
	/**
	 * Mirror image of the vertical case, solving for x. With B = 0, A/B and the result are
	 * infinite or NaN.
	 */
	private static final double [] intersectionWhenBorderLineIsHorizontal(
			double givenY, double[] agentLocation, double[] directionToTheBorderUnitVector) {
		double [] equation2 = lineToStandardForm(agentLocation, directionToTheBorderUnitVector);
		double A = equation2[0];
		double B = equation2[1];
		// The line through the agent location is x = (A/B)y + C; solve for C.
		double C = agentLocation[0] - (A/B)*agentLocation[1];
		
		// Now calculate x from y as x = (A/B)y + C
		double x = (A/B)*givenY + C;
		
		double [] intersection = {x, givenY, 0};
		return intersection;
	}
	
	
	/**
	 * Returns only the (dx, dy) components from point1 to point2. Example: (10,20) to (11,21)
	 * gives {1, 1}.
	 */
	private static final double [] lineToStandardForm(double[] point1, double[] point2) {
		int x = 0;
		int y = 1;
		// The x and y components of the vector from point1 to point2.
		double A = point2[x]-point1[x]; 
		double B = point2[y]-point1[y];
		return new double [] {A, B};
	}

}
