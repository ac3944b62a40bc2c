/*
 * Callback contract for space-exploration model changes; every method has an empty default body,
 * so an implementer overrides only the events it needs.
 */
package sem.mission.explorer.model;

import sem.app.MissionCSysRectangle;
import sem.infrastructure.AgentActivityStatus;
import sem.infrastructure.WorldHappeningsStatus;

/**
 * DT1 and DT2 are used only to type the node and node feature passed to worldStructureChanged.
 */
public interface SpaceExplorationModelEventListener< DT1 , DT2 >
{
  default void worldSpaceRectangleChanged( MissionCSysRectangle rectangle ){}

  /**
   * Heading angle comes first, then the position array.
   */
  default void modelReinitialized( double currentHdgAngle, double[] currentPositionXyz ) {}

  default void agentMovedOrRotated( double currentHdgAngle, double[] currentPositionXyz ) {}

  default void agentStateChanged( AgentActivityStatus newStatus ) {}

  default void worldReconfigured( WorldHappeningsStatus reconfiguredWorldStatus, boolean isThisAFreshReconfig ){}

  default void worldStateChanged( WorldHappeningsStatus currentState ){}

  default void worldStructureChanged( WorldHappeningsStatus  currentState, DT1 affectedNode, DT2 affectedNodeFeature ){}
}
