/*
 * Implements AbstractPropertyState for navigation without storing any value, so every read returns
 * null.
 */
package sem.mission.behavior.knowledge;

// TODO Finalize implementation
public class NavigationPropertyState implements AbstractPropertyState {
    @Override
    public void setCurrentPropertyStateValue(String currentPropertyStateValue) {

    }

    @Override
    public String getCurrentPropertyStateValue() {
        // Holds even after a set call.
        return null;
    }
}
