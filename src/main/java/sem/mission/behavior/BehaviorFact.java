package sem.mission.behavior;

/**
 * This  interface should be implemented by all the other classes -
 * to unify  a holder for the "verbal statement";
 *  providing mechanism for all the facts.
 */
public interface BehaviorFact {
	/**
	 * Human-readable text for this fact, as stored and reported by the fact base.
	 */
	String toVerbalStatement( );
}
