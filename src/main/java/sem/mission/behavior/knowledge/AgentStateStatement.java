package sem.mission.behavior.knowledge;

// TODO Define abstract interface StateStatement placing any state statement in the abstract high level grouping
public class AgentStateStatement extends AbstractStateStatement<AgentProperty, AgentPropertyState> {
    public static final AgentStateStatement createInstance(AgentProperty property, AgentPropertyState propertyStateValue) {
        return new AgentStateStatement(property, propertyStateValue);
    }

    private AgentStateStatement(AgentProperty property, AgentPropertyState propertyStateValue) {
        super(property, propertyStateValue);
    }
}
