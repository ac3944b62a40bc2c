/*
 * Pairs a property name with a behavior fact and caches the fact's verbal statement, recomputed
 * whenever setValue replaces the fact.
 */
package sem.mission.behavior;

public class BehaviorFactStatement {			
		
	private final ModelPropertyName modelPropertyName;	
	
	private BehaviorFact behaviorFact;		
		
	private String statement;
	
	
	BehaviorFactStatement( 		
			final ModelPropertyName modelPropertyName, BehaviorFact behaviorFact ) {				
		
		this.modelPropertyName = modelPropertyName;
					
		this.setValue( behaviorFact );

	}
	

	public void setValue( BehaviorFact behaviorFact ) {
		this.behaviorFact = behaviorFact;
		
		// Cached here, so getStatement returns the text of the last fact set.
		this.statement = behaviorFact.toVerbalStatement( ); 
	}
	
	
	public String getStatement( ) {
		return statement;
	}
	
	/**
	 * Asks the fact for its text again instead of using the cached string.
	 */
	public String toVerbalStatement( ) {
		return behaviorFact.toVerbalStatement( );
	}		
		
}
