/*
 * On every simulate step, both rear track sensors are checked. A track that has newly left the
 * world is reported to ModelController as event code 2, which the controller handles as a rear
 * border touch. Each track sensor has a lock that holds back repeat reports while its track stays
 * outside, and the lock is released once the track is back inside.
 */
package sem.mission.explorer.sensors;

import sem.infrastructure.MclnEvent;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.controlles.modelcontroller.interfaces.ModelSensor;
import sem.mission.explorer.model.Surface;
import sem.mission.explorer.model.Track;

/**
 * The touch sensors at the rear of both tracks: a track whose rear end leaves the world
 * area is reported once, until it is back inside.
 */
public class RearTouchSensor implements ModelSensor {

	private final TrackRearTouchSensor leftTrackTouchSensor;
	private final TrackRearTouchSensor rightTrackTouchSensor;

	public RearTouchSensor(Track leftTrack, Track rightTrack, Surface surface) {
		leftTrackTouchSensor = new TrackRearTouchSensor(leftTrack, surface);
		rightTrackTouchSensor = new TrackRearTouchSensor(rightTrack, surface);
	}

	@Override
	public void simulate() {
		// Both tracks are checked on every step, so each sensor's lock follows its track even when
		// the other track is reporting.
		Track leftTrack = findNewTouch(leftTrackTouchSensor);
		Track rightTrack = findNewTouch(rightTrackTouchSensor);
		// A simultaneous new touch on both tracks reports only the left track, and both sensors
		// end up locked.
		Track touchingTrack = leftTrack != null ? leftTrack : rightTrack;
		if (touchingTrack != null) {
			ModelController.getInstance().processSensorEvent(
					new MclnEvent<Track>(2, "Rear Touch Sensor", touchingTrack));
		}
	}

	/**
	 * The sensor reports only on a change from not touching to touching. Leaving the world area
	 * releases the lock, so the next touch is reported again.
	 */
	private Track findNewTouch(TrackRearTouchSensor trackTouchSensor) {
		Track touchingTrack = trackTouchSensor.simulate();
		if (touchingTrack == null || trackTouchSensor.isSensorLocked()) {
			trackTouchSensor.setSensorLocked(touchingTrack != null);
			return null;
		}
		trackTouchSensor.setSensorLocked(true);
		return touchingTrack;
	}
}
