package sem.mission.behavior.knowledge;

/**
 * The predicates that may be involved in reasoning related to learning on perceiving obstacles.
 *
 */


public enum ObstaclePerceptionPredicates {
	

	IS_NOT_IN_THE_VIEW("is not in the view."), 
	IS_RIGHT_ON_THE_ROUTE("is right on the route."),
	IS_RIGHT_IN_FRONT_OF_ME("is right in front of me"), 
	STRETCHES_LEFT("stretches left"),
	STRETCHES_RIGHT("stretches right");
		
	
	private String predicate;
	
	
	ObstaclePerceptionPredicates(String predicate) {
		this.predicate = predicate;
	}

}
