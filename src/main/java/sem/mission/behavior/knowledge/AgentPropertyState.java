package sem.mission.behavior.knowledge;

// TODO To define agent properties / states (fact sets)
public interface AgentPropertyState extends AbstractPropertyState {
}
