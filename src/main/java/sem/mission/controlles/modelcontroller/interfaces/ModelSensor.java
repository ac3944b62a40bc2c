/*
 * Sensor type that adds nothing beyond Simulatable's simulate method.
 */
package sem.mission.controlles.modelcontroller.interfaces;

public interface ModelSensor extends Simulatable
{
}
