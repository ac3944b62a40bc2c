/*
 * Builds a state statement that pairs a property with the state it reports when the statement is
 * made.
 */
package sem.mission.behavior.knowledge;

public class NavigationPropertyStateStatement extends AbstractStateStatement<AbstractProperty, String> {
    /**
     * The only way to create one, since the constructor is private.
     */
    public static final NavigationPropertyStateStatement createInstance(AbstractProperty property) {
        return new NavigationPropertyStateStatement(property);
    }

    /**
     * Reads the property's current state once, here; a null property throws at this call.
     */
    private NavigationPropertyStateStatement(AbstractProperty property) {
        // TODO Address initialization properly -> super(property, property.getState()); whatever it is
        super(property, property.getPropertyCurrentState());
    }
}
