/*
 * Detects whether the front edge of a track has left a surface. The constructor registers the
 * sensor on its track. Each simulate call sets the left flag when the head of the front line is
 * off the surface and the right flag when its end is.
 */
package sem.mission.explorer.sensors;

import adf.csys.model.ModelLineEntity;

import sem.mission.explorer.model.Surface;
import sem.mission.explorer.model.Track;

public class TrackFrontTouchSensor {
	private Surface			surface;
	private Track			track;
	private boolean			leftSensorTriggered;
	private boolean			rightSensorTriggered;
	private boolean			sensorLocked;

	public TrackFrontTouchSensor(Track track, Surface surface) {
		this.surface = surface;
		this.track = track;
		track.setFrontTouchSensor(this);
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
		
		ModelLineEntity frontLineEntity = track.getFrontLineEntity();
		double[] point = frontLineEntity.getCurLineHead();
		boolean inside = surface.containsPoint(point);
		leftSensorTriggered = !inside;
		
		point = frontLineEntity.getCurLineEnd();
		inside = surface.containsPoint(point);
		rightSensorTriggered = !inside;
		
		// Example: head inside and end outside sets only the right flag, and the track is
		// returned; with both points inside, null is returned.
		return leftSensorTriggered || rightSensorTriggered ? track : null;
	}
}
