package sem.mission.behavior.knowledge;

// To define Model properties / states (fact sets)
public interface ModelProperty {
}
