/*
 * Turns the latest agent front-view snapshot into a verbal statement about where a single obstacle
 * sits. saveUpdateFromFrontViewMonitor must run first: it stores the monitor size and the obstacle
 * entities, and it derives the width of each of fifteen view sections.
 * detectIfTheObstacleIsPresentInTheAgentFrontView then marks the sections holding the obstacle's
 * left and right edges and shows a diagnostic message. It also stores a statement, taken from a
 * pattern map or from a numeric position estimate. showObstacleVisibilityStatusMessage later
 * displays that stored statement, and all of this state is static and overwritten by each call.
 */
package sem.mission.behavior;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import sem.mission.csysbasedviews.SeCSysLineEntity;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * This class consolidates all the known cases - the patterns the Agent view can present 
 * And derives the statements "what is visible in the view" 
 * based on the view contents from some point of view that feeds them to relations  
 */
public class AgentFrontViewContentAnalyser extends ViewPatternsToStatementsRelations {	
	
	/**
	 * Statements that a front-view pattern can resolve to; each one carries the sentence returned
	 * through BehaviorFact.
	 */
	public static enum ObstacleVisibilityStatement implements BehaviorFact {
		NOT_VISIBLE( "No Obstacles detected in the Front View"),
		OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW( "An Obstacle is detected in the middle of the Front View"),
		OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW( "An Obstacle is detected on the left side of the Front View"),
		OBSTACLE_IS_ON_THE_VERY_LEFT_SIDE_OF_VIEW( "An Obstacle is detected on the very left side of the Front View"),
		OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW( "An Obstacle is detected on the right side of the Front View"),
		OBSTACLE_IS_ON_THE_VERY_RIGHT_SIDE_OF_VIEW( "The Obstacle is detected on the very right side of the Front View"),
		IRRELEVANT( "An Obstacle is visible but its position does not prevent moving forward");
		
		private final String verbalStatement;
		
		private ObstacleVisibilityStatement( String verbalStatement ) {
			this.verbalStatement = verbalStatement;
		}
		
		@Override public String toVerbalStatement() {
			return verbalStatement;
		}
	}			
		
	/**
	 * Lookup from an eight-character pattern, with '=' for a clear section and 'X' for an occupied
	 * one, to the statement it implies. Many patterns share one statement, and the static block
	 * below fills the map once.
	 */
	private final static Map<String, ObstacleVisibilityStatement> obstacleVisibilityPatternToObstacleVisibilityStatementMap =
			new HashMap<String, ObstacleVisibilityStatement>();
	
	static {
		// The all-clear pattern maps to NOT_VISIBLE; the remaining entries are grouped by which
		// part of the view their X run covers.
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "========", ObstacleVisibilityStatement.NOT_VISIBLE );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "===XX===", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "==XXXX==", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "==XXXXX=", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=XXXXX==", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=XXXXXX=", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=X=XXXX=", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "XXXXXXXX", ObstacleVisibilityStatement.OBSTACLE_IS_IN_THE_MIDDLE_OF_THE_VIEW );
		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "===XXX==", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "===XXXX=", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "====XXX=", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "====XXXX", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=====XXX", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );
		// Runs confined to the last two positions count as the very right side, mirrored by the
		// very-left group further down.
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "======XX", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_VERY_RIGHT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "======X=", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_VERY_RIGHT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=======X", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_VERY_RIGHT_SIDE_OF_VIEW );
		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "===XXXXX", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );				
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "====XX==", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );				
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=====XX=", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_RIGHT_SIDE_OF_VIEW );				
		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "==XXX===", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=XXXX===", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=XXX====", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "XXXX====", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "XXX=====", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "XX======", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_VERY_LEFT_SIDE_OF_VIEW );		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=X======", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_VERY_LEFT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "X=======", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_VERY_LEFT_SIDE_OF_VIEW );
		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "XXXXX===", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );		
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "==XX====", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
		obstacleVisibilityPatternToObstacleVisibilityStatementMap.put( "=XX=====", ObstacleVisibilityStatement.OBSTACLE_IS_ON_THE_LEFT_SIDE_OF_VIEW );
	}
	
	/**
	 * Model handle, read only to check whether a permanent obstacle is placed on the surface.
	 */
	private final static SpaceExplorerModel spaceExplorationModel;
	
	/**
	 * Last statement the pattern lookup produced, or null when the built key matched no map entry.
	 */
	private static ObstacleVisibilityStatement obstacleCurrentPosition;
	
	/**
	 * Number of equal-width sections the front view is divided into; it sizes the detected and
	 * cases arrays and bounds every section loop.
	 */
	private final static int SECTIONS_NUMBER = 15;
	
	private static Dimension agentFrontViewMonitorSize;
	
	/**
	 * Stays null until the first save call, and while it is null the detection pass does nothing.
	 */
	private static SeCSysLineEntity[] robotViewObstacleEntityArray;
	
	static {
		// Static initialisers run in textual order, so both arrays exist before any method can
		// touch them.
		spaceExplorationModel = SpaceExplorerModel.getInstance();
		detected = new boolean[SECTIONS_NUMBER];
		cases = new int[SECTIONS_NUMBER];
	}
	
	/**
	 * One flag per section, true where an obstacle edge falls; each detection pass clears it
	 * before marking.
	 */
	private static boolean[] detected; 
	
	/**
	 * Per-section count of edges found there; a value of 2 means both edges landed in the same
	 * section.
	 */
	private static int[] cases; 
	
	/**
	 * Section width in pixels from integer division, e.g. 600 / 15 = 40; a monitor narrower than
	 * 15 pixels yields 0.
	 */
	private static int viewSectionWidth;	
	
	/**
	 * Text shown by showObstacleVisibilityStatusMessage; it stays empty until a detection pass
	 * sees an existing obstacle.
	 */
	private static String obstacleVisibilityStatement = "";
	
	private static String statementOfDistanceFromAgentToObstacle = "";
		
	
	/**
	 * Must be called before detection, because detection reads the array stored here and the
	 * section width computed here.
	 */
	public static void saveUpdateFromFrontViewMonitor( final Dimension agentFrontViewMonitorSize,
			final SeCSysLineEntity[] robotViewObstacleEntityArray ) {
			
		AgentFrontViewContentAnalyser.agentFrontViewMonitorSize = agentFrontViewMonitorSize;
		AgentFrontViewContentAnalyser.robotViewObstacleEntityArray = robotViewObstacleEntityArray; 
		
		viewSectionWidth =
				agentFrontViewMonitorSize.width / SECTIONS_NUMBER; //divide the View Width into N sections
		
	}   

	/**
	 * Acts only when exactly one obstacle entity is present and deemed existing; otherwise it
	 * returns without changing the stored statement.
	 */
	public static void detectIfTheObstacleIsPresentInTheAgentFrontView() {
		
		//only one single potential obstacle in the model is handled
		if ( robotViewObstacleEntityArray != null && robotViewObstacleEntityArray.length == 1 ) {

			SeCSysLineEntity seCSysLineEntity = robotViewObstacleEntityArray[ 0 ];			
						
					
			
			if ( seCSysLineEntity != null ) {				 
				
				if ( seCSysLineEntity.isEntityDeemedExisting() ) {					
					
					int i = 0;
					
					int prev = 0;
					int width = 0;
															
					StringBuilder sectionBoundsBuilder = new StringBuilder( );
					// Clears both per-section arrays and records each section's pixel bounds, e.g.
					// "0 - 40    40 - 80" for a width of 40.
					while ( i < SECTIONS_NUMBER  ) {													
						//reset previous state;
						detected[ i ] = false;
						cases[ i ] = 0;
						
						width += viewSectionWidth;										
						
						sectionBoundsBuilder.append( prev ).append( " - " ).append( width ).append( "    " );
						prev = width;
						i++;
					}
					
					boolean viewContainsObstacle = false;
					
					boolean obstacleLeftEdgeVisible = false;
					int leftEdgeIndex = -1;
					
					boolean obstacleRightEdgeVisible = false;
					int rightEdgeIndex = -1;
					
					int sumOfIndexesL = 0;
					int sumOfIndexesR = 0;
					
					
					// findEdgeSection gives the section index of the edge, and only indices inside
					// 0..14 count as visible and get marked.
					leftEdgeIndex = seCSysLineEntity.findEdgeSection( true, viewSectionWidth );
					
					
					sumOfIndexesL += leftEdgeIndex;
					
					if ( leftEdgeIndex >= 0 && leftEdgeIndex < SECTIONS_NUMBER ) {
						obstacleLeftEdgeVisible = true;					
						
						detected[ leftEdgeIndex ] |= true;
						cases[ leftEdgeIndex ]++;						
					} 
					rightEdgeIndex = seCSysLineEntity.findEdgeSection( false, viewSectionWidth );
					
					
					sumOfIndexesR += rightEdgeIndex;
					
					if ( rightEdgeIndex >= 0 && rightEdgeIndex < SECTIONS_NUMBER ) {
						obstacleRightEdgeVisible = true;
						
						detected[ rightEdgeIndex ] |= true;
						cases[ rightEdgeIndex ]++;						
					} 
							

					StringBuilder visibilityObservationMessageBuilder = new StringBuilder( );
					

					StringBuilder visibilityPatternBuilder = new StringBuilder( );
					
					visibilityObservationMessageBuilder.append( "|| " );

					boolean patternStarted = false;

					// Builds two strings. The observation shows X at each marked edge section. The
					// pattern, built only when the left edge is visible, fills the span between
					// the edges. With edges at 3 and 6 they read "===X==X========" and
					// "===XxxX========".
					for ( int iIndex = 0; iIndex < SECTIONS_NUMBER; iIndex++ ) {
						
						visibilityObservationMessageBuilder.append( ( detected[ iIndex ] == false ? "=" : "X" ) );		
																									
						//the pattern is built only when the left edge of the object is visible
						if ( obstacleLeftEdgeVisible ) {
							if ( !patternStarted ) {
								//the pattern starts at the first detected section
								if ( detected [ iIndex ] ) {
									patternStarted = true;
									visibilityPatternBuilder.append( "X"); 
								} else {
									visibilityPatternBuilder.append( "="); 
								}
							} else if ( obstacleLeftEdgeVisible ) {
								// After the first marked section, sections before the right edge
								// become 'x', the right edge itself becomes 'X', and later
								// sections become '='.
								if ( iIndex < rightEdgeIndex ) {
									visibilityPatternBuilder.append( "x");																																							 
								} else if ( iIndex == rightEdgeIndex ) {
									visibilityPatternBuilder.append( "X");									
								} else {
									visibilityPatternBuilder.append( "=");
								}
							} else {
								visibilityPatternBuilder.append( "X" );		
							}
						}
						
					}
					
					visibilityObservationMessageBuilder.append( " ||" );
					
					
					String visibilityObservationMessage = visibilityObservationMessageBuilder.toString( );
					
					String visibilityPattern = visibilityPatternBuilder.toString( );
										
					// Estimates position from the edge midpoint measured against the view centre
					// of 7.5. Edges 2 and 5 give an averageIndex of 3.5 and an indicator of -4,
					// which means the left side. Edges 6 and 9 give 7.5 and 0, which means right
					// in front.
					double averageIndex = ( leftEdgeIndex + rightEdgeIndex ) / 2. ;
					double obstacleLocationIndicator = averageIndex - SECTIONS_NUMBER / 2.;
					String estimate = "Undefined";
					double CENTER_LOCATION_RANGE = 1.5;
					double  MAX_RANGE = 15;
					
					
					
					// Indicators within ±1.5 sections of the centre count as in front; indicators
					// at or beyond ±15 fall through to the no-obstacle text.
					if ( -CENTER_LOCATION_RANGE <= obstacleLocationIndicator &&
							obstacleLocationIndicator <= CENTER_LOCATION_RANGE ) {
						estimate = "An Obstacle is located right in front of Agent";
					} else if ( -MAX_RANGE < obstacleLocationIndicator &&
							obstacleLocationIndicator < -CENTER_LOCATION_RANGE ) {
						estimate = "An Obstacle is located on the left side of the Front View";
					} else if ( CENTER_LOCATION_RANGE < obstacleLocationIndicator &&
							obstacleLocationIndicator < MAX_RANGE ) {
						estimate = "An Obstacle is located on the right side of the Front View";
					} else {
						estimate = "The Agent Front View Monitor currently does not present any Obstacles";
					}
					
																			
					// Diagnostic line combining the observation, the pattern, the indicator and
					// the estimate.
					AdfOneLineMessageManager.showCenteredInfoMessage( 		 
							"Front View Observation:   " +
							visibilityObservationMessage + "   Normalized pattern:   " +
							visibilityPattern + 
							"  ////  averageIndex:   " + averageIndex + "   obstacleLocationIndicator:   " + obstacleLocationIndicator +							
							"   estimate:  \"" + estimate + "\"" );	
					
					// Repeats the midpoint calculation, but with the integer SECTIONS_NUMBER / 2,
					// which is 7 rather than 7.5.
					final double averageIndexSum = ( sumOfIndexesL + sumOfIndexesR ) / 2.;				
					final double center = averageIndexSum - SECTIONS_NUMBER / 2;							
					
					StringBuilder visibilityStatementKeyBuilder = new StringBuilder( );
					
					StringBuilder sb = new StringBuilder().append( "|| " );
					
					final StringBuilder casesBuilder = new StringBuilder( );
					
					// Rebuilds the per-section X/= string as the map key, one character per
					// section, alongside the display string and the edge counts.
					for ( int iIndex = 0; iIndex < SECTIONS_NUMBER; iIndex++ ) {
						
						sb.append( ( detected[ iIndex ] == false ? " = " : " X " ) );	
						visibilityStatementKeyBuilder.append( ( detected[ iIndex ] == false ? "=" : "X" ) );								
						casesBuilder.append( cases[ iIndex ] ).append( "  " );
						
					}
					
					sb.append( " ||" );
					
					sb.toString( );
					// The map's statement is stored when the key matches an entry; otherwise the
					// numeric estimate text is stored instead.
					obstacleCurrentPosition = obstacleVisibilityPatternToObstacleVisibilityStatementMap.get( visibilityStatementKeyBuilder.toString( ) );
					obstacleVisibilityStatement = obstacleCurrentPosition != null ? obstacleCurrentPosition.toVerbalStatement( ) : estimate;
											
				}				
								
			}
			
		}		
	}
	
	private static final void deriveAPatternFromObservation( final boolean obstacleLeftEdgeVisible,
			final int leftEdgeIndex, final boolean obstacleRightEdgeVisible, final int rightEdgeIndex ) {
						
		
		
		// The three clauses hold together only when neither edge is visible. With just the left
		// edge visible the third clause fails, with just the right edge visible the second fails,
		// and with both visible the first fails.
		if ( ( !obstacleLeftEdgeVisible || !obstacleRightEdgeVisible ) &&
				( obstacleLeftEdgeVisible || !obstacleRightEdgeVisible ) &&
				( !obstacleLeftEdgeVisible || obstacleRightEdgeVisible ) ) {
			AdfOneLineMessageManager.showCenteredInfoMessage( 
					"There is no obstacles detected in Agent's Front View monitor" );	
		
			return;
		}		
		
	}
		
	
	private static final void  evaluateIfTheObstacleIsRightInFrontTheAgent( final boolean obstacleLeftEdgeVisible,
			final int leftEdgeIndex, final boolean obstacleRightEdgeVisible, final int rightEdgeIndex ) {
				
	}
	
	

	
	private static final void  developUnderstandingOfDistanceToTheObstacleBasedOnThePatternObtainedFromObservation(
			final boolean obstacleLeftEdgeVisible,
			final int leftEdgeIndex, final boolean obstacleRightEdgeVisible,
			final int rightEdgeIndex ) {
				
	}
	
	
	/**
	 * Shows the last stored statement only while the model reports a permanent obstacle on the
	 * surface; otherwise it shows a fixed no-obstacles text.
	 */
	public static final void showObstacleVisibilityStatusMessage( ) {
			
		if ( spaceExplorationModel.isPermanentObstaclePlacedOnTheSurface( ) ) {			
			
			AdfOneLineMessageManager.showCenteredInfoMessage( obstacleVisibilityStatement );
			
		} else {			
			
			AdfOneLineMessageManager.showCenteredInfoMessage(
					"There are no any obstacles on the surface currently" );
			
		}
	}
}
