package sem.appui;

import java.util.EventListener;

/**
 * Defines the interface for receiving view rotation events and determining the corresponding actions to take
 */
public interface ViewRotationControllerListener extends EventListener {
	
	/**
	 * Fired when the view is to be rotated vertically
	 * 
	 * @param clickCount				The number of clicks of the mouse
	 * @param relativeAngle			The relative angle to be rotated, may be negative
	 * @return							true if the event is acted upon; false otherwise
	 */
	public boolean onRotateVertically(int clickCount, int relativeAngle);
	
	/**
	 * Fired when the view is to be rotated horizontally
	 * 
	 * @param clickCount				The number of clicks of the mouse
	 * @param relativeAngle			The relative angle to be rotated, may be negative
	 * @return							true if the event is acted upon; false otherwise
	 */
	public boolean onRotateHorizontally(int clickCount, int relativeAngle);
}
