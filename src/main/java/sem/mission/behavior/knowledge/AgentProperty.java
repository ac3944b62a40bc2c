package sem.mission.behavior.knowledge;

import java.util.List;

public class AgentProperty extends AbstractProperty {
    // TODO Research and define - agent mission level properties and states
    // like agent operation status or route conditions?

    AgentProperty(String propertyName, List<String> possibleStates) {
        super(propertyName, possibleStates);
    }

    @Override
    public void setPropertyCurrentState(String currentState) {
        // TODO
    }

    @Override
    public String getPropertyCurrentState() {
        // TODO
        return null;
    }
}
