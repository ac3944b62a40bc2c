package sem.mission.controlles.modelcontroller;

/**
 * Constants used in the application model.
 *
 */
public interface SeModelConstants {
		
}
