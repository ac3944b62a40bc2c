/*
 * Declares an empty public class holding only a no-argument constructor.
 */
package sem.mission.controlles.modelcontroller;

public class BasicModelOperation {
	
	public BasicModelOperation() {
	}

}
