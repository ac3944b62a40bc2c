package sem.mission.behavior.knowledge;

import java.util.ArrayList;
import java.util.List;

/**
 * Capturing all the predicates and their possible states that may be relevant
 * for the objective of the robot to navigate through space.
 *
 */
public class NavigationalProperties {
	/**
	 * Capturing the distance to the borders of the space.
	 *
	 */
	public static final DistanceToABorder DISTANCE_TO_THE_FRONT_BORDER = new DistanceToABorder("Distance to The Front Border");
	public static final DistanceToABorder DISTANCE_TO_THE_NORTHERN_BORDER = new DistanceToABorder("Distance to The Northern Border");
	public static final DistanceToABorder DISTANCE_TO_THE_SOUTHERN_BORDER = new DistanceToABorder("Distance to The Southern Border");
	public static final DistanceToABorder DISTANCE_TO_THE_WESTERN_BORDER = new DistanceToABorder("Distance to The Western Border");
	public static final DistanceToABorder DISTANCE_TO_THE_EASTERN_BORDER = new DistanceToABorder("Distance to The Eastern Border");

	/**
	 * Used when handling the information on the distance to any of the borders of the space.
	 *
	 */
	public static class DistanceToABorder extends NavigationProperty {
		public static final String FAR_FROM_BORDER = "";
		public static final String QUITE_CLOSE_TO_BORDER = "";
		public static final String PRETTY_CLOSE_TO_BORDER = "";
		public static final String VERY_CLOSE_TO_BORDER = "";
		public static final String DANGEROUSLY_CLOSE_TO_BORDER = "";

		private static String[] possibleStatesArray = {
				FAR_FROM_BORDER, QUITE_CLOSE_TO_BORDER, PRETTY_CLOSE_TO_BORDER, 
				VERY_CLOSE_TO_BORDER, DANGEROUSLY_CLOSE_TO_BORDER};
		
		private static List<String> possibleStates = new ArrayList<>();
		private String propertyCurrentState = "";
		
		static {
			for (String state : possibleStatesArray) 
				possibleStates.add(state);
		}
		
		private DistanceToABorder(String propertyName) {
			super(propertyName, possibleStates);
		}

		public String getStateValueFAR_FROM_THE_BORDER() {
			return FAR_FROM_BORDER;
		}

		public String getStateValueQUITE_CLOSE_TO_THE_BORDER() {
			return QUITE_CLOSE_TO_BORDER;
		}

		public String getStateValuePRETTY_CLOSE_TO_THE_BORDER() {
			return PRETTY_CLOSE_TO_BORDER;
		}

		public String getStateValueVERY_CLOSE_TO_THE_BORDER() {
			return VERY_CLOSE_TO_BORDER;
		}

		public String getStateValueDANGEROUSLY_CLOSE_TO_THE_BORDER() {
			return DANGEROUSLY_CLOSE_TO_BORDER;
		}
		
		/* (non-Javadoc)
		 * @see sem.mission.behavior.knowledge.NavigationProperty#setPropertyCurrentState(java.lang.String)
		 */
		@Override
		public void setPropertyCurrentState(String currentState) {
			this.propertyCurrentState = currentState;
		}

		/* (non-Javadoc)
		 * @see sem.mission.behavior.knowledge.NavigationProperty#getPropertyCurrentState()
		 */
		@Override
		public String getPropertyCurrentState() {
			return propertyCurrentState;
		}
		
	}
	
}
