/*
 * On every simulate step, both front track sensors are checked. A track that has newly left the
 * world is reported to ModelController as event code 1, with the track as the event data. Each
 * track sensor has a lock that holds back repeat reports while its track stays outside, and the
 * lock is released once the track is back inside.
 */
package sem.mission.explorer.sensors;

import sem.infrastructure.MclnEvent;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.controlles.modelcontroller.interfaces.ModelSensor;
import sem.mission.explorer.model.Surface;
import sem.mission.explorer.model.Track;

/**
 * The touch sensors at the front of both tracks: a track whose front end leaves the world
 * area is reported once, until it is back inside.
 */
public class FrontTouchSensor implements ModelSensor {

	private final TrackFrontTouchSensor leftTrackTouchSensor;
	private final TrackFrontTouchSensor rightTrackTouchSensor;

	public FrontTouchSensor(Track leftTrack, Track rightTrack, Surface surface) {
		leftTrackTouchSensor = new TrackFrontTouchSensor(leftTrack, surface);
		rightTrackTouchSensor = new TrackFrontTouchSensor(rightTrack, surface);
	}

	@Override
	public void simulate() {
		// Both tracks are checked even when the left one reports, so the right sensor's lock is
		// always updated.
		Track leftTrack = findNewTouch(leftTrackTouchSensor);
		Track rightTrack = findNewTouch(rightTrackTouchSensor);
		// When both tracks newly touch in the same step, only the left is reported. The right is
		// locked as well, so it is not reported later.
		Track touchingTrack = leftTrack != null ? leftTrack : rightTrack;
		if (touchingTrack != null) {
			ModelController.getInstance().processSensorEvent(
					new MclnEvent<Track>(1, "Front Touch Sensor", touchingTrack));
		}
	}

	/**
	 * Not touching unlocks the sensor. Touching while locked keeps it locked. Touching while
	 * unlocked locks it and reports. Example: touch, touch, leave, touch gives a report, nothing,
	 * nothing, then a report.
	 */
	private Track findNewTouch(TrackFrontTouchSensor trackTouchSensor) {
		Track touchingTrack = trackTouchSensor.simulate();
		if (touchingTrack == null || trackTouchSensor.isSensorLocked()) {
			trackTouchSensor.setSensorLocked(touchingTrack != null);
			return null;
		}
		trackTouchSensor.setSensorLocked(true);
		return touchingTrack;
	}
}
