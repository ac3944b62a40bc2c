package sem.mission.controlles.modelcontroller;

import sem.mission.behavior.knowledge.NavigationalProperties;
import sem.mission.behavior.knowledge.QAndANavigationAssistant;
import sem.mission.behavior.knowledge.QDistanceToBorder;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.Surface;

import vw.valgebra.VAlgebra;

public class NavigationPropertyStateUpdater {
	
	private static NavigationPropertyStateUpdater navigationPropertyStateUpdater;
	
	/**
	 * Only one instance may exist: a second call throws instead of replacing the instance other
	 * classes already hold.
	 */
	public static final void createNavigationPropertyStateUpdater( Surface worldSpace, SpaceExplorerModel spaceExplorerModel )
	{
		if ( navigationPropertyStateUpdater!=null )
		{
			throw new RuntimeException( "NavigationPropertyStateUpdater: Attempt to create one more instance !" );
		}
		navigationPropertyStateUpdater = new NavigationPropertyStateUpdater( worldSpace, spaceExplorerModel );
	}
	
	/**
	 * Throws until createNavigationPropertyStateUpdater has run, so callers fail early instead of
	 * working on a missing instance.
	 */
	public static final NavigationPropertyStateUpdater  getInstance()
	{
		if ( navigationPropertyStateUpdater==null )
		{
			throw new RuntimeException( "NavigationPropertyStateUpdater: Attempt get instance before it is created !" );
		}
		return navigationPropertyStateUpdater;
	}
	
	/**
	 * Model may require reevaluation (depending on property) if GUI changes space checker properties.
	 */
	public static final void updateNavigationPropertiesUponWorldSpaceChanged()
	{
		// Requires createNavigationPropertyStateUpdater to have run first; this static entry point
		// does not check for it.
		navigationPropertyStateUpdater.initializeStaticAndRuntimeData();
	}	
	
	public static final void updateNavigationPropertyState( boolean movingNow, boolean rotatingNow )
	{
		// Requires createNavigationPropertyStateUpdater to have run first; this static entry point
		// does not check for it.
		navigationPropertyStateUpdater.updatePropertyState( movingNow, rotatingNow );
	}
	
	
	public static enum State
	{
		FAR,
		QUITE_CLOSE,
		PRETTY_CLOSE,
		VERY_CLOSE,
		DANGEROUSLY_CLOSE
		;
	}
	

	private static enum CloseStateEstimate
	{
		NO_WAY_TO_TURN,
		NO_WAY_TO_SPIN,
		DANGEROUSLY_CLOSE,
		ONE_BODY_WIDTH,
		TWO_BODY_WIDTH
		;
	}
	
	
	// Useful vector constants.
	private static final double[] X_UNIT_VECTOR = {1.0 , 0.0, 0.0 }; ///< Vector {x=1, y=0, z=0}

	@SuppressWarnings("unused")
	private static final double[] Z_OUTWARD_DIRECTION = {0.0 , 0.0, -1.0}; 
	
	// Model dimensional characteristics.
	@SuppressWarnings("unused")
	private final double modelWidth = 9.0, modelLength = 15.0, modelOutlineRadius = 6.0, halfOfAgentOutlineRadius = 3.0;
	private static final double HALF_OF_AGENT_LENGTH = 6.0;
	
	
	// Data related with the surface will be set once from the world surface model.
	private final Surface worldSpace;
	private final SpaceExplorerModel spaceExplorerModel;
	
	private double[][] worldAreaOutline;
	private double worldMinX, worldMinY;
	@SuppressWarnings("unused")
	private double worldMaxX, worldMaxY;
	@SuppressWarnings("unused")
	private double worldWidth, worldHeight;
	
	private double[][] northernBorderLine;
	private double[][] southernBorderLine;
	private double[][] westernBorderLine;
	private double[][] easternBorderLine;
	
	// --------------------------- Runtime-updates border numeric distances -------------------------------------------//

	private double numericDistanceToTheNorthernBorder;
	private double numericDistanceToTheSouthernBorder;
	private double numericDistanceToTheWesternBorder;
	private double numericDistanceToTheEasternBorder;
	/**
	 * The initializer copies the field values, all 0.0 at this point, and never follows the
	 * fields. So each assignment to a field is followed by writing its slot. Slot order is north,
	 * south, west, east.
	 */
	private double[] numericDistanceToAllBorders = {numericDistanceToTheNorthernBorder, numericDistanceToTheSouthernBorder, numericDistanceToTheWesternBorder, numericDistanceToTheEasternBorder };

	private QDistanceToBorder distanceToTheNorthernBorder;
	private QDistanceToBorder distanceToTheSouthernBorder;
	private QDistanceToBorder distanceToTheEasternBorder;
	private QDistanceToBorder distanceToTheWesternBorder;
	
	/**
	 * The slots hold null until initializeStaticAndRuntimeData fills them. Slot order is north,
	 * south, west, east, not the order of the field declarations above.
	 */
	private QDistanceToBorder[] distanceToAllBorders = {distanceToTheNorthernBorder, distanceToTheSouthernBorder, distanceToTheWesternBorder, distanceToTheEasternBorder };
	
	public double getNumericDistanceToTheNorthernBorder() { return numericDistanceToTheNorthernBorder; }
	public double getNumericDistanceToTheSouthernBorder() { return numericDistanceToTheSouthernBorder; }
	public double getNumericDistanceToTheWesternBorder() { return numericDistanceToTheWesternBorder; }
	public double getNumericDistanceToTheEasternBorder() { return numericDistanceToTheEasternBorder; }
	public double[] getNumericDistanceToAllBorders() { return numericDistanceToAllBorders; }
	
	
	public QDistanceToBorder[] getDistanceToAllBorders() { return distanceToAllBorders; }				
//	------------------------------- Corners Close To to the Surface Outline Border  ----------------------------------//	

	// TODO collect angles of the agent rotated towards each corner and consider direction towards corner and corner distance
	private double angleFromAgentToNECorner;
	private double angleFromAgentToSECorner;
	private double angleFromAgentToSWCorner;
	private double angleFromAgentToNWCorner;
	
	/**
	 * The values stay 0.0 until initializeStaticAndRuntimeData runs. Slot order is NE, SE, SW, NW.
	 */
	private double[] angleFromAgentToTheCorners = {angleFromAgentToNECorner, angleFromAgentToSECorner, angleFromAgentToSWCorner, angleFromAgentToNWCorner };

	public double[] getAngleFromAgentToTheCorners() { return angleFromAgentToTheCorners; }
	
	
	private Direction frontBorderDirection; // Same as front side direction.
	private Direction leftSideBorderDirection;
	private Direction rightSideBorderDirection;
	
	private State distanceToTheFrontBorder;
	
	// High level navigation parameters that describe danger and assist to choose the best moving decision.
	private Border closestBorderInSouthNorthDirection;
	private Border closestBorderInWestEastDirection;
		
	private CloseStateEstimate itIsAsCloseToTheNorthAs;
	private CloseStateEstimate itIsAsCloseToTheSouthAs;
	private CloseStateEstimate itIsAsCloseToTheEastAs;
	private CloseStateEstimate itIsAsCloseToTheWestAs;
	
//-----------------------------------------------------------------------------//
	
	// To avoid new allocation in run-time its preallocated here and may be reused when needed.
	@SuppressWarnings("unused")
	private final StringBuilder stringBuilder = new StringBuilder();
		
	
	
	/**
	 * Constructor stores the surface and the agent model and initializes the surface related and runtime data.
	 */
	private NavigationPropertyStateUpdater( Surface worldSpace, SpaceExplorerModel spaceExplorerModel )
	{
		this.worldSpace = worldSpace;
		this.spaceExplorerModel = spaceExplorerModel;
		
		// Runs in the constructor so the getters return filled arrays as soon as the instance
		// exists.
		initializeStaticAndRuntimeData();
	}	
	
	private void initializeStaticAndRuntimeData()
	{
		// Data related with the surface is taken from the world surface model.
		worldAreaOutline = worldSpace.getWorldAreaOutline();
		
		// Index 0 of the outline is read as the minimum corner and index 1 as the maximum corner.
		worldMinX = worldAreaOutline[0][0];
		worldMinY = worldAreaOutline[0][1];
		worldMaxX = worldAreaOutline[1][0];
		worldMaxY = worldAreaOutline[1][1];
		
		worldWidth = worldMaxX-worldMinX;
		worldHeight = worldMaxY-worldMinY;
		
		northernBorderLine = worldSpace.getNorthernBorder();
		southernBorderLine = worldSpace.getSouthernBorder();
		westernBorderLine = worldSpace.getWesternBorder();
		easternBorderLine = worldSpace.getEasternBorder();
		

		// We assume agent is in the center so x=0, y=0;
		numericDistanceToTheNorthernBorder = Math.abs(worldMaxY);
		numericDistanceToTheSouthernBorder = Math.abs(worldMinY);
		numericDistanceToTheWesternBorder = Math.abs(worldMinX);
		numericDistanceToTheEasternBorder = Math.abs(worldMaxX);
		
		// With the agent at the origin and an outline from (-50,-30) to (50,30), the four
		// distances are 30, 30, 50 and 50.
		numericDistanceToAllBorders[0] = numericDistanceToTheNorthernBorder;
		numericDistanceToAllBorders[1] = numericDistanceToTheSouthernBorder;
		numericDistanceToAllBorders[2] = numericDistanceToTheWesternBorder;
		numericDistanceToAllBorders[3] = numericDistanceToTheEasternBorder;
		
		// Every border starts as FAR whatever the numeric distance is. The real levels appear only
		// after the first updatePropertyState.
		distanceToTheNorthernBorder = QDistanceToBorder.FAR;
		distanceToTheSouthernBorder = QDistanceToBorder.FAR;
		distanceToTheEasternBorder = QDistanceToBorder.FAR;
		distanceToTheWesternBorder = QDistanceToBorder.FAR;
		
		// Place links to the same instances.		 	
		distanceToAllBorders[0] = distanceToTheNorthernBorder;
		distanceToAllBorders[1] = distanceToTheSouthernBorder;
		distanceToAllBorders[2] = distanceToTheWesternBorder;
		distanceToAllBorders[3] = distanceToTheEasternBorder;
		

		//------------- Initialize angle data --------------------------
		double[] agentStartingLocation = { 0.0, 0.0, 0.0 }; // Agent is in the center of the surface.
		
		/// TODO if ( agent not in the center the approach will need to recalculate angles).
			
		angleFromAgentToNECorner = angleBetweenVectors( X_UNIT_VECTOR, agentStartingLocation, easternBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  0 degree to 90 degrees.
																		// TODO find how it will work in any direction case.
		angleFromAgentToSECorner = 360 - angleBetweenVectors( X_UNIT_VECTOR, agentStartingLocation, southernBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  270 degree to 360 degrees.
		// The first point of each border line is taken as the corner. angleBetweenVectors cannot
		// return more than 180, so corners below the agent are mapped with 360 minus the angle.
		// Example: a corner at (50,-30) gives about 30.96, stored as 329.04.
		angleFromAgentToSWCorner =  360 - angleBetweenVectors( X_UNIT_VECTOR, agentStartingLocation, westernBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  180 degree to 270 degrees.
		angleFromAgentToNWCorner = angleBetweenVectors( X_UNIT_VECTOR, agentStartingLocation, northernBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  90 degree to 180 degrees.
		
		angleFromAgentToTheCorners[0] = angleFromAgentToNECorner;
		angleFromAgentToTheCorners[1] = angleFromAgentToSECorner;
		angleFromAgentToTheCorners[2] = angleFromAgentToSWCorner;
		angleFromAgentToTheCorners[3] = angleFromAgentToNWCorner;
		

		Direction targetDirection = Direction.TO_THE_EAST;
		//------------- Determine current state and related high level navigation parameters --------------------------
		
		distanceToTheFrontBorder = State.FAR;
	}
	
		
	/**
	 * Reevaluates border data for required state changes and updates the state if needed. Performs all needed updates as separate simple and harmonized steps.
	 * @param movingNow indicates that agent is moving now so evaluation of jumps is the must.
	 * @param rotatingNow indicates that agent is rotating either 2D amd 3D mode.
	 */
	public void updatePropertyState( boolean movingNow, boolean rotatingNow )
	{
		// Get the current location and direction angle.
		final double[] agentCurrentLocation = spaceExplorerModel.getCurrentLocation();
		// convertDirectionAngleToDirection expects this angle in degrees within 0..360 and returns
		// UNKNOWN for anything outside.
		final double agentCurrentDirectionAngle = spaceExplorerModel.getCurrentDirectionAngle();
		
		final double currentX = agentCurrentLocation[0];
		final double currentY = agentCurrentLocation[1];
			
		// Reevaluate border distances numeric data.
		numericDistanceToTheNorthernBorder = Math.abs(worldMaxY-currentY);
		numericDistanceToTheSouthernBorder = Math.abs(worldMinY-currentY);
		numericDistanceToTheWesternBorder = Math.abs(worldMinX-currentX);
		numericDistanceToTheEasternBorder = Math.abs(worldMaxX-currentX);

		numericDistanceToAllBorders[0] = numericDistanceToTheNorthernBorder;
		numericDistanceToAllBorders[1] = numericDistanceToTheSouthernBorder;
		numericDistanceToAllBorders[2] = numericDistanceToTheWesternBorder;
		numericDistanceToAllBorders[3] = numericDistanceToTheEasternBorder;
		
		// Reevaluate border distances quality level.
		distanceToTheNorthernBorder = QAndANavigationAssistant.getQualitativeDistanceToBorder( numericDistanceToTheNorthernBorder ); 
		distanceToTheSouthernBorder = QAndANavigationAssistant.getQualitativeDistanceToBorder( numericDistanceToTheSouthernBorder ); 
		distanceToTheWesternBorder = QAndANavigationAssistant.getQualitativeDistanceToBorder( numericDistanceToTheWesternBorder ); 
		distanceToTheEasternBorder = QAndANavigationAssistant.getQualitativeDistanceToBorder( numericDistanceToTheEasternBorder ); 
			
		// Place links to the same instances.		 	
		distanceToAllBorders[0] = distanceToTheNorthernBorder;
		distanceToAllBorders[1] = distanceToTheSouthernBorder;
		distanceToAllBorders[2] = distanceToTheWesternBorder;
		distanceToAllBorders[3] = distanceToTheEasternBorder;

//---------- Determine two of them that are relevant to the choice of movement ---------------------------------------//
		
		if ( numericDistanceToTheNorthernBorder == numericDistanceToTheSouthernBorder )
		{
			closestBorderInSouthNorthDirection = Border.UNDETECTED;
		}
		else
		{
			closestBorderInSouthNorthDirection = ( numericDistanceToTheNorthernBorder < numericDistanceToTheSouthernBorder ) ? Border.NORTHERN : Border.SOUTHERN;
		}
		
		if ( numericDistanceToTheWesternBorder == numericDistanceToTheEasternBorder )
		{
			closestBorderInWestEastDirection = Border.UNDETECTED;
		}
		else
		{
			closestBorderInWestEastDirection = ( numericDistanceToTheWesternBorder < numericDistanceToTheEasternBorder ) ? Border.WESTERN : Border.EASTERN;
		}

		//------------- Update angle data  --------------------------
		
		angleFromAgentToNECorner = angleBetweenVectors( X_UNIT_VECTOR, agentCurrentLocation, easternBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  0 degree to 90 degrees.
																	
		angleFromAgentToSECorner = 360 - angleBetweenVectors( X_UNIT_VECTOR, agentCurrentLocation, southernBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  270 degree to 360 degrees.
		angleFromAgentToSWCorner =  360 - angleBetweenVectors( X_UNIT_VECTOR, agentCurrentLocation, westernBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  180 degree to 270 degrees.
		angleFromAgentToNWCorner = angleBetweenVectors( X_UNIT_VECTOR, agentCurrentLocation, northernBorderLine[0] ); ///< This is considered to be trigonometrical positive angle from  90 degree to 180 degrees.
		
		angleFromAgentToTheCorners[0] = angleFromAgentToNECorner;
		angleFromAgentToTheCorners[1] = angleFromAgentToSECorner;
		angleFromAgentToTheCorners[2] = angleFromAgentToSWCorner;
		angleFromAgentToTheCorners[3] = angleFromAgentToNWCorner;
		
		//------------- Determine direction related high level navigation parameters --------------------------
		
		frontBorderDirection = convertDirectionAngleToDirection( agentCurrentDirectionAngle, angleFromAgentToNECorner, angleFromAgentToSECorner, angleFromAgentToSWCorner, angleFromAgentToNWCorner );
		// Left is the facing angle plus 90 and right is the facing angle plus 270, both wrapped by
		// %. Example: facing 300 gives left 30 and right 210.
		leftSideBorderDirection = convertDirectionAngleToDirection( ( agentCurrentDirectionAngle + 90 ) % 360, angleFromAgentToNECorner, angleFromAgentToSECorner, angleFromAgentToSWCorner, angleFromAgentToNWCorner );
		rightSideBorderDirection = convertDirectionAngleToDirection( ( agentCurrentDirectionAngle + 270 ) % 360, angleFromAgentToNECorner, angleFromAgentToSECorner, angleFromAgentToSWCorner, angleFromAgentToNWCorner );
		
		spaceExplorerModel.getLocationInFrontOfAgent( agentCurrentLocation, 1.0 );
		
		// TODO calculate required relative angle in order to complete turn by finite step. 
		
		// TODO measure roughly if agent is close to the walls placed in the direction of the required corner
				
		NavigationalProperties.DISTANCE_TO_THE_NORTHERN_BORDER.setPropertyCurrentState( distanceToTheNorthernBorder.toString() );
		NavigationalProperties.DISTANCE_TO_THE_SOUTHERN_BORDER.setPropertyCurrentState( distanceToTheSouthernBorder.toString() );
		NavigationalProperties.DISTANCE_TO_THE_WESTERN_BORDER.setPropertyCurrentState( distanceToTheWesternBorder.toString() );
		NavigationalProperties.DISTANCE_TO_THE_EASTERN_BORDER.setPropertyCurrentState( distanceToTheEasternBorder.toString() );
		
	} // ----- end: void updatePropertyState()
	
	
	
	
	// TODO consider putting this method to VAlgebra utility class.
	/**
	 * Returns the unsigned angle in degrees in the range [0.0..180.0] between the base vector and the vector
	 * from the agent location to the corner.
	 * @param xAxisVector the starting base vector.
	 * @param agentLocationVector the agent location that is the start of the second vector.
	 * @param cornerVector the corner location that is the end of the second vector.
	 * @return the unsigned angle in degrees between the two vectors.
	 */
	private double angleBetweenVectors( final double[] xAxisVector, final double[]  agentLocationVector, final double[] cornerVector )
	
	{    
		 // Use algebraic expression of the dot product to find an angle between two vectors.
		double[] fromAgentToCornerVector = VAlgebra.subVec3( cornerVector, agentLocationVector );
		// All three components take part, so the z values of both points affect the angle.
		double dot = VAlgebra.dot3(xAxisVector, fromAgentToCornerVector);
		double mag1 = VAlgebra.vec3Len(xAxisVector);
		double mag2 = VAlgebra.vec3Len(fromAgentToCornerVector);
		// If the agent is exactly on the corner, the second length is zero and the angle comes out
		// as NaN.
		double cos = dot / (mag1 * mag2);
		double angle = Math.toDegrees( Math.acos(cos) );
		 
        return angle;
    } 
	
	
	/**
	 * Evaluates intersection coordinates for a line formed by two vectors that intersects with the vertical line x=givenX.
	 * @param givenX the x coordinate of the vertical line.
	 * @param agentLocation the 2D vector contains agent starting location that may be an intersection location. 
	 * @param agentTargetLocation the 2D vector contains agent target location.
	 * @return the array of double containing intersection coordinates X at the index 0 and Y at the index 1.
	 */
	private double[] intersectionWhenBorderLineIsVertical( final double givenX, final double[]  agentLocation, final double[]  agentTargetLocation )
	{
		// equation2 holds the x difference and the y difference, so B / A is the slope. When both
		// points share x, A is zero and the slope is infinite.
		double[]  equation2 = lineToStandardForm( agentLocation, agentTargetLocation );
		
		double A = equation2[0];
		double B = equation2[1];
		double C = agentLocation [1] - ( B / A ) * agentLocation [0]; ///< Line representation: y=kx+C.
		// Example: from (0,0) to (2,1) with givenX 10, k is 0.5, C is 0 and y is 5.
		double y = ( B / A ) * givenX + C; // Slope gives factor k.
		
		final double[] intersection = { givenX, y, 0 };
				
		return intersection;
	}
	
	
	/**
	 * Evaluates intersection coordinates for a line formed by two vectors that intersects with the horizontal line y=givenY.
	 * @param givenY the y coordinate of the horizontal line.
	 * @param agentLocation the 2D vector contains agent starting location that may be an intersection location. 
	 * @param agentTargetLocation the 2D vector contains agent target location.
	 * @return the array of double containing intersection coordinates X at the index 0 and Y at the index 1.
	 */
	private double[] intersectionWhenBorderLineIsHorizontal( final double givenY, final double[]  agentLocation, final double[]  agentTargetLocation )
	{
		// Here A / B is dx per unit of y. When both points share y, B is zero.
		double[]  equation2 = lineToStandardForm( agentLocation, agentTargetLocation );
		
		double A = equation2[0];
		double B = equation2[1];
		double C = agentLocation [0] - ( A / B ) * agentLocation [1]; ///< Line representation: x=ky+C.
		// Example: from (0,0) to (2,1) with givenY 3, k is 2, C is 0 and x is 6.
		double x = ( A / B ) * givenY + C; // Slope gives factor k.
		
		final double[] intersection = { x, givenY, 0 };
				
		return intersection;
	}
	
	/**
	 * Converts two points represented by 2D vectors to the line direction represented by an array of two doubles : A B.
	 * @param point1 the vector that start from the start point.
	 * @param point2 the vector that end at the target point.
	 * @return an array of two doubles containing the x difference A and the y difference B.
	 */
	private double[] lineToStandardForm( final double point1[], final double point2[]  )
	
	{    
		double A;
		double B;
		
		final int x = 0;
		final int y = 1;
		// The result is the direction from point1 to point2. Example: from (1,2) to (4,6) it gives
		// {3,4}.
		A = point2[x] - point1[x];
		B = point2[y] - point1[y];
		
        return new double[] { A, B };
    } 
	

	/**
	 * Evaluates direction based on facing direction in degrees and support directional angle values to structured direction value.
	 * @param directionAngle the direction in degrees that is updates with the agent rotation.
	 * @param angleToNECorner the direction angle that corresponds to the facing direction towards the North East Corner.
	 * @param angleToSECorner the direction angle that corresponds to the facing direction towards the South East Corner.
	 * @param angleToSWCorner the direction angle that corresponds to the facing direction towards the South West Corner.
	 * @param angleToNWCorner the direction angle that corresponds to the facing direction towards the North West Corner.
	 */
	public static final Direction convertDirectionAngleToDirection( final double directionAngle, double angleToNECorner, double angleToSECorner, double angleToSWCorner, double angleToNWCorner )
	{
		// Sectors are East [0,NE) and (SE,360], North [NE,NW], West (NW,SW) and South [SW,SE].
		// They only cover the circle when NE < NW < SW < SE. Example: with corners at 31, 149, 211
		// and 329, an angle of 100 is North and 340 is East.
		Direction direction;
		
		if ( (0.0<=directionAngle && directionAngle<angleToNECorner) || ( angleToSECorner<directionAngle && directionAngle<=360.0 ) )
		{
			direction = Direction.TO_THE_EAST;
		}
		
		else
				
		if ( angleToNECorner<=directionAngle && directionAngle<=angleToNWCorner )
		{
			direction = Direction.TO_THE_NORTH;
		}
		
		else
		
		if ( angleToNWCorner<directionAngle && directionAngle<angleToSWCorner )
		{
			direction = Direction.TO_THE_WEST;
		}
		
		else
			
		if ( angleToSWCorner<=directionAngle && directionAngle<=angleToSECorner )
		{
			direction = Direction.TO_THE_SOUTH;
		}
		
		else
		
		{
			// Reached for angles outside 0..360, for NaN, or when the corner angles are not in
			// ascending order.
			direction = Direction.UNKNOWN; // Something is broken ! 
		}
			
		return direction;
	}
	
}
