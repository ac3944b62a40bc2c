/*
 * Turns the agent's pose, read from the SpaceExplorerModel singleton, into distances to the
 * borders and qualitative closeness labels. getDistanceToAllBorders reads the location, direction
 * angle and direction unit vector, then passes them to
 * QAndADataCalculator.calculateDistanceFromAgentToAllBorders, which fills the descriptor with
 * front, rear, left and right border attributes. The other lookup methods call it first and then
 * read one part of the result. getQualitativeDistanceToBorder maps a numeric distance onto
 * QDistanceToBorder bands whose limits are the GAP thresholds.
 */
package sem.mission.behavior.knowledge;

import sem.infrastructure.AgentBorderAttributes;
import sem.infrastructure.AgentBordersDescriptor;
import sem.mission.controlles.modelcontroller.NavigationPropertyStateUpdater;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * There will be a navigation assistant which consumes the calculated qualitative data 
 * from the model related to the navigation predicates and makes it useful for the 
 * task at hand to be added to the dataStructures provided to the controller.
 *
 */

public class QAndANavigationAssistant {
	private static final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
	private static final NavigationPropertyStateUpdater navigationPropertyStateUpdater =
			NavigationPropertyStateUpdater.getInstance();
	/**
	 * Static buffer that getCurrentDirectionUnitVector fills in place on every
	 * getDistanceToAllBorders call; the zeros are only its contents before the first call, and
	 * every call shares the same array.
	 */
	private static final double[] DIRECTION_UNIT_VECTOR = {0.0, 0.0, 0.0};
	private static final double AGENT_CIRCULAR_OUTLINE_RADIUS = 6.0;
	/**
	 * The GAP limits must stay in ascending order, because getQualitativeDistanceToBorder tests
	 * them in sequence; they are public and non-final, so they can be retuned at runtime.
	 */
	public static double GAP1 = 8.0;
	public static double GAP2 = 12.0;
	public static double GAP3 = 16.0;
	public static double GAP4 = 22.0;
	
	/**
	 * Each band includes its upper limit: with the default gaps, 8.0 gives DANGEROUSLY_CLOSE, 8.1
	 * gives VERY_CLOSE, 22.0 gives QUITE_CLOSE and 22.5 gives FAR.
	 */
	public static final QDistanceToBorder getQualitativeDistanceToBorder(
			double numericDistanceToTheBorder) {
		QDistanceToBorder qDistanceToBorder;
		if (numericDistanceToTheBorder <= GAP1) {
			qDistanceToBorder =  QDistanceToBorder.DANGEROUSLY_CLOSE;
		}
		else if (numericDistanceToTheBorder <= GAP2) {
			qDistanceToBorder = QDistanceToBorder.VERY_CLOSE;
		}
		else if (numericDistanceToTheBorder <= GAP3) {
			qDistanceToBorder =  QDistanceToBorder.PRETTY_CLOSE;
		}
		else if (numericDistanceToTheBorder <= GAP4) {
			qDistanceToBorder = QDistanceToBorder.QUITE_CLOSE;
		}
		else {
			qDistanceToBorder = QDistanceToBorder.FAR;
		}
		return qDistanceToBorder;
	}
	
	/**
	 * Builds a fresh descriptor and recomputes all four borders. It returns the rear attributes
	 * when the agent moves backward and the front attributes otherwise, after setting the
	 * qualitative distance on whichever one it returns.
	 */
	public static AgentBorderAttributes getDistanceFromAgentToFrontOrRearBorder(
			boolean movingForward) {
		AgentBordersDescriptor agentBordersDescriptor = 
				AgentBordersDescriptor.createAgentBordersDescriptor();
		agentBordersDescriptor = getDistanceToAllBorders(agentBordersDescriptor);
		
		if (! movingForward) {
			AgentBorderAttributes rearBorderAttributes = 
					agentBordersDescriptor.getRearBorderAgentBorderAttributes();
			double nDistanceToTheBorder = rearBorderAttributes.getNDistanceToTheBorder();
			QDistanceToBorder qDistanceToBorder = getQualitativeDistanceToBorder(nDistanceToTheBorder);
			rearBorderAttributes.setQDistanceToTheBorder(qDistanceToBorder);
			return rearBorderAttributes;
		}
		
		AgentBorderAttributes frontBorderAttributes = 
				agentBordersDescriptor.getFrontBorderAgentBorderAttributes();
		double nDistanceToTheBorder = frontBorderAttributes.getNDistanceToTheBorder();
		QDistanceToBorder qDistanceToBorder = getQualitativeDistanceToBorder(nDistanceToTheBorder);
		frontBorderAttributes.setQDistanceToTheBorder(qDistanceToBorder);
		
		// Now check whether the right or the left border is closer.
		double[] numericDistanceToAllBorders = 
				NavigationPropertyStateUpdater.getInstance().getNumericDistanceToAllBorders();
		agentBordersDescriptor.getDirectionTowardAllBorders();
		agentBordersDescriptor.getQualitativeDistanceToAllBorders();
		double numericDistanceToTheFrontBorder = numericDistanceToAllBorders[0];
		double numericDistanceToTheLeftBorder = numericDistanceToAllBorders[1];
		double numericDistanceToTheRightBorder = numericDistanceToAllBorders[2];
		boolean leftSideIsCloser = numericDistanceToTheLeftBorder <= numericDistanceToTheRightBorder;
		String distanceInUse = "First Distance";
		double distanceToAccountOn = numericDistanceToTheFrontBorder;
		// In the forward case only the front attributes are returned, with the qualitative
		// distance set above.
		return frontBorderAttributes;
	}
	
	/**
	 * Recomputes all borders into the caller's descriptor and returns its front attributes; unlike
	 * getDistanceFromAgentToFrontOrRearBorder, this sets no qualitative distance.
	 */
	public static AgentBorderAttributes getDistanceToTheFrontBorder(
            AgentBordersDescriptor agentBordersDescriptor) {
		agentBordersDescriptor = getDistanceToAllBorders(agentBordersDescriptor);
		return agentBordersDescriptor
				.getFrontBorderAgentBorderAttributes();
	}
	
	public static boolean isMyLeftSideCloserToTheBorderThanTheRightOne(
			AgentBordersDescriptor agentBordersDescriptor) {
		agentBordersDescriptor = getDistanceToAllBorders(agentBordersDescriptor);
		double[] distanceToTheBorders = 
				agentBordersDescriptor.getDistancesToAllBorders();
		double distanceToTheLeftBorder = distanceToTheBorders[1];
		double distanceToTheRightBorder = distanceToTheBorders[2];
		// Index 1 holds the left distance and index 2 the right; a tie counts as the left side
		// being closer, e.g. 10 and 10 give true.
		boolean leftSideIsCloser = distanceToTheLeftBorder <= distanceToTheRightBorder;
		return leftSideIsCloser;
	}
	
	public static final AgentBordersDescriptor getDistanceToAllBorders(AgentBordersDescriptor agentBordersDescriptor) {
	    double[] agentCurrentLocation = spaceExplorerModel.getCurrentLocation();
	    double agentCurrentDirectionAngle = spaceExplorerModel.getCurrentDirectionAngle();
	    // The unit vector must be refreshed before the calculator call, because the calculator
	    // derives the front, rear and side directions from it.
	    SpaceExplorerModel.getInstance().getCurrentDirectionUnitVector(DIRECTION_UNIT_VECTOR);
	    agentBordersDescriptor = 
	    		QAndADataCalculator.calculateDistanceFromAgentToAllBorders(agentBordersDescriptor,
	    				agentCurrentLocation, agentCurrentDirectionAngle, DIRECTION_UNIT_VECTOR);
	    return agentBordersDescriptor;
	}
}
