package sem.mission.controlles.modelcontroller;

import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.explorer.model.SpaceExplorerModel;

import vw.valgebra.VAlgebra;

public class ObstacleController {

    
	/**
	 * Fetched once when this class is initialized. Every method here works on that same model
	 * object.
	 */
	private static final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();

	
	/**
	 * Places the obstacle on the surface at a fixed distance from the agent and notifies about its creation.
	 */
	public static final void ariseObstacle()
	{
		// The distance is in surface units and measured from the agent's current location.
		final double distanceFromAgentToTheObstacle = 20.0;
		
		spaceExplorerModel.placeObstacleOnTheSurface( distanceFromAgentToTheObstacle );		
		
		// The model is changed before the event is sent, so the event follows the new surface
		// state.
		SemEventDistributor.distributeGuiStateModelEvent( SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
		 													SemEventDistributor.EventId.OBSTACLE_CREATED, 
		 													null, 
		 													true, 
		 													null );		
	}
	
	/**
	 * Removes the obstacle from the surface and notifies about its removal.
	 */
	public static final void hideObstacle()
	{
		spaceExplorerModel.removeObstacleFromTheSurface();		
		
		SemEventDistributor.distributeGuiStateModelEvent( SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
				 											SemEventDistributor.EventId.OBSTACLE_REMOVED, 
				 											null, 
				 											true, 
				 											null );
	}
	
	
	
	/**
	 * Processes keyboard location change request.
	 * @param keyCode the code of the key pressed by the user.
	 */
	public static final void processKeyboardLocationChangeRequest( int keyCode )
	{	
		// How the key code translates into a move is left to the model.
		spaceExplorerModel.moveObstacle( keyCode );		
	}
	
	
//----------------------------------------------------------------------------------------------------------------------//
	
	// TODO consider checks isObstaclePlaceFreeOfCollisions() etc
	

	/**
	 * Evaluates distance from agent to the general point located in the agent surface in given target direction that can contain obstacle. Target direction considered
	 * to start from the current agent location.
	 * @param targetLocationVector the target location vector for the guiding obstacle. Agent will try to move obstacle to the direction given in this vector.
	 * @return distance from agent to the general point located in the agent surface in given target direction that can contain obstacle. Target direction considered
	 * to start from the center of the current agent location.
	 */
	private double findDistanceToObstacleInFrontOfAgent( double[] targetLocationVector )
	{		
		// Calculate moving direction vector from the current location to the target location. Considered to start from current agent location (center).
		final double[] currentLocationVector = spaceExplorerModel.getCurrentLocation();
		// Prints the location on every call.
		VAlgebra.printVec3( "Moving ", currentLocationVector );
		
		final double[] selectedDirectionVector = VAlgebra.subVec3( targetLocationVector, currentLocationVector ); ///< Select obstacle location 
			
		// Only x and y are measured, so a difference in z does not change the result. Example:
		// from (3,4) to (6,8) gives 5.
		return VAlgebra.vec2Len( selectedDirectionVector );
	}
	
}
