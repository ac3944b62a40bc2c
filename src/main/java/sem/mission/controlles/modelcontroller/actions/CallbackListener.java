/*
 * Marker interface with no methods.
 */
package sem.mission.controlles.modelcontroller.actions;

public interface CallbackListener {
}
