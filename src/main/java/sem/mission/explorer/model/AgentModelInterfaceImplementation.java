/*
 * Keeps a list of SpaceExplorationModelEventListener objects and forwards each model event to them
 * in registration order through protected fire methods meant for subclasses. The reinitialised and
 * moved-or-rotated paths also track a two-value ModelState, so that an agent state event is sent
 * only when the model switches between its initialised and changed states. Other events are passed
 * straight through with no state kept.
 */
package sem.mission.explorer.model;

import adf.csys.model.Part;

import java.util.ArrayList;
import java.util.List;

import sem.app.MissionCSysRectangle;
import sem.infrastructure.AgentActivityStatus;
import sem.infrastructure.WorldHappeningsStatus;

/**
 * Base class aggregating those functionality related to all agent model implementation variants
 * which are related to the (space explorer) agent interface.
 */

class AgentModelInterfaceImplementation extends Part {


  /**
   * INITIALISED holds after construction and after a reinitialisation that followed movement;
   * CHANGED holds from the first move or rotation onward.
   */
  private enum ModelState {
    INITIALISED, CHANGED;
  }


  private ModelState modelState = ModelState.INITIALISED;

  /**
   * Duplicates are allowed: a listener added twice receives every event twice, and List.remove
   * drops only its first occurrence. A listener must not add or remove listeners while an event is
   * being dispatched, because the for-each iterator over the ArrayList would then throw
   * ConcurrentModificationException.
   */
  private List<SpaceExplorationModelEventListener> listenerList = new ArrayList();

  public AgentModelInterfaceImplementation(String nodeId, String name) {
    super(nodeId, name);
  }

  public void addAgentChangeListener(SpaceExplorationModelEventListener spaceExplorationModelEventListener) {
    listenerList.add(spaceExplorationModelEventListener);
  }

  public void removeAgentChangeListener(SpaceExplorationModelEventListener spaceExplorationModelEventListener) {
    listenerList.remove(spaceExplorationModelEventListener);
  }

  protected void fireWorldSpaceRectangleChangedEvent(MissionCSysRectangle missionCSysRectangle) {
    for (SpaceExplorationModelEventListener spaceExplorationModelEventListener : listenerList) {
      spaceExplorationModelEventListener.worldSpaceRectangleChanged(missionCSysRectangle);
    }
  }

  /**
   * Listeners always get modelReinitialized first; SIMULATION_RESET follows only if a move
   * happened since the last reset. For example, move, reinitialise, reinitialise sends
   * SIMULATION_STARTED once and SIMULATION_RESET once.
   */
  protected void fireModelReinitializedEvent(double currentAngle, double[] currentLocation) {
    for (SpaceExplorationModelEventListener spaceExplorationModelEventListener : listenerList) {
      spaceExplorationModelEventListener.modelReinitialized(currentAngle, currentLocation);
    }
    if (modelState == ModelState.INITIALISED) {
      return;
    }
    modelState = ModelState.INITIALISED;
    fireAgentStateChangedEvent(AgentActivityStatus.SIMULATION_RESET);
  }

  /**
   * Only the first move or rotation after initialisation also sends SIMULATION_STARTED, after the
   * movement event; later moves send only agentMovedOrRotated.
   */
  protected void fireAgentMovedOrRotatedEvent(double currentAngle, double[] currentLocation) {
    for (SpaceExplorationModelEventListener spaceExplorationModelEventListener : listenerList) {
      spaceExplorationModelEventListener.agentMovedOrRotated(currentAngle, currentLocation);
    }
    if (modelState == ModelState.CHANGED) {
      return;
    }
    modelState = ModelState.CHANGED;
    fireAgentStateChangedEvent(AgentActivityStatus.SIMULATION_STARTED);
  }

  protected void fireAgentStateChangedEvent(AgentActivityStatus agentActivityStatus) {
    for (SpaceExplorationModelEventListener spaceExplorationModelEventListener : listenerList) {
      spaceExplorationModelEventListener.agentStateChanged(agentActivityStatus);
    }
  }

  protected void fireWorldStateChangedEvent(final WorldHappeningsStatus worldHappeningsStatus) {
    for (SpaceExplorationModelEventListener spaceExplorationModelEventListener : listenerList) {
      spaceExplorationModelEventListener.worldStateChanged(worldHappeningsStatus);
    }
  }

  protected void fireWorldReconfiguredEvent(
          final WorldHappeningsStatus worldHappeningsStatus, boolean statusChange) {
    for (SpaceExplorationModelEventListener spaceExplorationModelEventListener : listenerList) {
      spaceExplorationModelEventListener.worldReconfigured(worldHappeningsStatus, statusChange);
    }
  }

  /**
   * The listener list holds raw types, so binding DT1 and DT2 to each listener is not checked at
   * compile time; the caller must pass data and feature types that the listeners expect.
   */
  protected <DT1, DT2> void fireWorldStructureChangedEvent(
                                          final WorldHappeningsStatus worldHappeningsStatus,
                                          final DT1 data,
                                          final DT2 feature) {
    for (SpaceExplorationModelEventListener<DT1, DT2> spaceExplorationModelEventListener :
            listenerList) {
      spaceExplorationModelEventListener.worldStructureChanged(worldHappeningsStatus, data, feature);
    }
  }

}
