/*
 * Maps each model constant to a full model name and one or two display names; the getters only
 * read these final fields, and the invocation name is the same value as the first display name.
 */
package sem.mission.controlles.mclncontroller;

//==============================================================

/**
 * Removes 'magic' strings for 'Model Names', and 'Display Attributes'  
 *
 */
public enum MODEL_NAMES_AND_ATTRIBUTES {
	// model names and display names and procedure invocation names
	SPACE_EXPLORATION_STRATEGY		("Space Exploration", "Exploration Controller", ""),
	/**
	 * Three-argument constants like this one set the second display name, so getSecondDisplayName
	 * returns it instead of throwing.
	 */
	EAST_WEST_SPACE_EXPLORATION_TASK		("East And West Space Exploration Task", "East Space Exploration", "West Space Exploration"),
	/**
	 * Two-argument constants like this one leave the second display name null, so
	 * getSecondDisplayName throws for them.
	 */
	SKY_BRIDGE_TRANSMISSION_TASK		("Sky Transmission", "Sky Transmission"),
	RANDOM_WANDERING_TASK		("Random Wandering", "Random Wandering"),
	EMERGENCY_RESPONSE_CONTROLLER_TASK		("Emergency Response", "Emergency Response"),
	LOOK_AROUND_PROCEDURE		("Look Around", "Look Around"),
	SPASE_EXPLORATION_COMPLETE		("Space Exploration", "Exploration Complete", "");	
	
	// fields with their corresponding parameters
	private final String fullModelName;
	private final String firstDisplayName;
	private final String secondDisplayName;
	
	// Enum constructors 
    MODEL_NAMES_AND_ATTRIBUTES(String fullModelName, String displayName) {
        this.fullModelName = fullModelName;
        this.firstDisplayName = displayName;
        // The null set here is the marker getSecondDisplayName checks.
        this.secondDisplayName = null;
    }
    
    MODEL_NAMES_AND_ATTRIBUTES(String fullModelName, String firstDisplayName, String secondDisplayName) {
    	this.fullModelName = fullModelName;
        this.firstDisplayName = firstDisplayName;
        this.secondDisplayName = secondDisplayName;
    }
    
    public String getFullModelName() {
    	return fullModelName;
    }
    
    public String getFirstDisplayName() {
    	return firstDisplayName;
    }
    
    public String getSecondDisplayName() {
    	// Null only for constants built with the two-argument constructor, so callers must know
    	// which constants have a second name or catch UnsupportedOperationException.
    	if(secondDisplayName == null) {
    		throw new UnsupportedOperationException("This model has only one Display Name.");
    	}
    	
    	return secondDisplayName;
    }
    
    // just to make the intent clear to the reader
    public String getInvocationName() {
    	// Same value as getFirstDisplayName, so changing a constant's first display name also
    	// changes what is returned here.
    	return firstDisplayName;
    }
   
}
