package sem.mission.behavior.knowledge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Defines abstract property of the Agent or Model. Later on may include methods of scrabbing state of the property but
 * at this stage is just a wrapper passing a property of agent or model to fact or state base along with the allowed states
 */
public abstract class AbstractProperty {
    private final String propertyName;
    private final Set<String> possibleStates;

    AbstractProperty(String propertyName, List<String> possibleStates) {
        this.possibleStates = new HashSet<>();
        this.propertyName = propertyName;
        this.possibleStates.addAll(possibleStates);
    }

    public final String getPropertyName() {
        return propertyName;
    }

    public final boolean isStateAllowed(String state) {
        return possibleStates.contains(state);
    }

    public abstract void setPropertyCurrentState(String currentState);

    public abstract String getPropertyCurrentState();
}
