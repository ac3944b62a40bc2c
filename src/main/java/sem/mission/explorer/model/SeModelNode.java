/*
 * Contract for model nodes that accept SeModelEvent objects through one method.
 */
package sem.mission.explorer.model;

import sem.mission.controlles.modelcontroller.SeModelEvent;

public interface SeModelNode 
{
	public void placeSeModelEvent(SeModelEvent event);
}
