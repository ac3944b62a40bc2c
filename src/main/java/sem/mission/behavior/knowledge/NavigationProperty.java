/*
 * Abstract base for navigation properties: it hands a name and its allowed states to
 * AbstractProperty and leaves the current state to subclasses.
 */
package sem.mission.behavior.knowledge;

import java.util.List;

public abstract class NavigationProperty extends AbstractProperty {

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    NavigationProperty(String propertyName, List<String> possibleStates) {
        super(propertyName, possibleStates);
    }

    @Override
    public abstract void setPropertyCurrentState(String currentState);

    @Override
    public abstract String getPropertyCurrentState();
}
