/*
 * Declares the single simulate step that implementors provide.
 */
package sem.mission.controlles.modelcontroller.interfaces;

public interface Simulatable
{
	void simulate();
}
