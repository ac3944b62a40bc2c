package sem.mission.controlles.modelcontroller;

/**
 * Model event.
 */
public class SeModelEvent {
	
}
