/*
 * Names eight models, each constant holding a descriptive title kept in modelName.
 */
package sem.mission.controlles.mclncontroller;

//==============================================================
/**
 * Multi-Model Program Names.
 */
public enum MMPModelNames {
		
		/**
		 * The string in parentheses is the modelName title; this constant alone is titled a super
		 * task, while the rest are titled as tasks, a controller or a procedure.
		 */
		SPACE_EXPLORATION_STRATEGY		("Space Exploration Super Task"),
		EAST_AND_WEST_SPACE_EXPLORATION_TASK		("East And West Space Exploration Task"),
		SKY_BRIDGE_TRANSMISSION_TASK		("Sky-bridge Transmission Task"),
		RANDOM_WANDERING_TASK		("Random Wandering Task"),
		EAST_SPACE_EXPLORATION_TASK		("East Space Exploration Task"),
		WEST_SPACE_EXPLORATION_TASK		("West Space Exploration Task"),
		EMERGENCY_RESPONSE_CONTROLLER_TASK		("Emergency Response Controller"),
		LOOK_AROUND_PROCEDURE		("Look Around Procedure");

		private final String modelName;
		
	    MMPModelNames(String modelName) {
	        this.modelName = modelName;
	        
	    }
		
		
}
