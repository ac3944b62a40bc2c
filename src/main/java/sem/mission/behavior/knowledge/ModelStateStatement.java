package sem.mission.behavior.knowledge;

// Establish statement logic
public class ModelStateStatement {
}
