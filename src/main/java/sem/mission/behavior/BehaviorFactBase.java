/*
 * Keeps one behaviour fact statement per model property name and answers queries about them.
 * addNewOrUpdateExistingPropertyStateStatement creates a statement on first use and otherwise
 * updates the existing one in place. getPropertyState reads the statement text back, or a
 * placeholder when none exists. The map and the listener list are static and shared program-wide,
 * so the singleton instance holds no state of its own.
 */
package sem.mission.behavior;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sem.mission.state.statefacts.StateFactBaseListener;

/**
 * The Fact holder for the Agent Behavioral Model - consolidating facts emerging from other
 * SEM modules and providing access to the facts and fact statements.
 */
public class BehaviorFactBase {
		
	private static BehaviorFactBase behaviorFactBase = new BehaviorFactBase( );
	
	public static BehaviorFactBase getInstance( ) {
		return behaviorFactBase;
	}
	
	/**
	 * Concurrent map, so statements can be added and read from different threads without external
	 * locking.
	 */
	private static Map<ModelPropertyName, BehaviorFactStatement>  propertyNameToFactStatement =
			new ConcurrentHashMap<ModelPropertyName, BehaviorFactStatement>( );
	
	/**
	 * Copy-on-write list, so adding a listener does not disturb an iteration already running over
	 * the list.
	 */
	private static CopyOnWriteArrayList<StateFactBaseListener> stateFactBaseListeners =
			new CopyOnWriteArrayList<StateFactBaseListener>( );		
	

	private BehaviorFactBase( ) { }
	
	public  static void addStateFactBaseListener( 	final StateFactBaseListener  stateFactBaseListener ) {
		stateFactBaseListeners.add( stateFactBaseListener );							
	}
	
	public  static void addNewOrUpdateExistingPropertyStateStatement(
			final ModelPropertyName propertyName, BehaviorFact value ) {				
		
		BehaviorFactStatement behaviorFactStatement =
				propertyNameToFactStatement.get( propertyName );
		
		// The first sighting of a property creates its statement; setValue below then runs for new
		// and existing entries alike.
		if ( behaviorFactStatement == null ) { 
			behaviorFactStatement = new BehaviorFactStatement( propertyName, value );
			propertyNameToFactStatement.put( propertyName, behaviorFactStatement );
		}		
		
		behaviorFactStatement.setValue( value );		
	}

	public  static BehaviorFactStatement getPropertyStateFactStatement(
			final ModelPropertyName modelPropertyName ) {
				
		return propertyNameToFactStatement.get( modelPropertyName );		
	}
	
	public  static String getPropertyState(
			final ModelPropertyName modelPropertyName ) {		
		final BehaviorFactStatement behaviorFactStatement =
				getPropertyStateFactStatement( modelPropertyName );				
		// A property with no statement yields "Not initialized" rather than null.
		return ( behaviorFactStatement != null ) ?
				behaviorFactStatement.getStatement( ) :  "Not initialized";		
	}	

}
