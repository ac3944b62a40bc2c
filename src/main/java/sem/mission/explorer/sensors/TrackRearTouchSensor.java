/*
 * Detects whether the rear edge of a track has left a surface. The constructor registers the
 * sensor on its track. Each simulate call sets the left flag when the head of the rear line is off
 * the surface and the right flag when its end is.
 */
package sem.mission.explorer.sensors;

import adf.csys.model.ModelLineEntity;

import sem.mission.explorer.model.Surface;
import sem.mission.explorer.model.Track;

public class TrackRearTouchSensor {
	private Surface			surface;
	private Track			track;
	private boolean			leftSensorTriggered;
	private boolean			rightSensorTriggered;
	private boolean			sensorLocked;

	TrackRearTouchSensor(Track track, Surface surface) {
		this.surface = surface;
		this.track = track;
		track.setRearTouchSensor(this);
	}

	public boolean isLeftSensorTriggered() {
		return leftSensorTriggered;
	}

	public boolean isRightSensorTriggered() {
		return rightSensorTriggered;
	}

	final boolean isSensorLocked() {
		return sensorLocked;
	}

	final void setSensorLocked(boolean sensorLocked) {
		this.sensorLocked = sensorLocked;
	}
	
	Track simulate() {
		leftSensorTriggered = false;
		rightSensorTriggered = false;
		
		ModelLineEntity rearLineEntity = track.getRearLineEntity();
		double[] point = rearLineEntity.getCurLineHead();
		boolean inside = surface.containsPoint(point);
		leftSensorTriggered = !inside;
		
		point = rearLineEntity.getCurLineEnd();
		inside = surface.containsPoint(point);
		rightSensorTriggered = !inside;
		
		// The track is returned when either rear endpoint lies off the surface, otherwise null, so
		// a null result means both points are inside.
		return leftSensorTriggered || rightSensorTriggered ? track : null;
	}
}
