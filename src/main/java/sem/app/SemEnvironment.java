package sem.app;

import adf.app.AdfMessagesAndDialogs;

import java.awt.Component;

/**
 * Manage the environment of the SemApp
 */
public class SemEnvironment {
    
    public static final String OS = System.getProperty("os.name").toLowerCase();
    
    private static boolean directionVectorVisible = false;
    private static boolean permanentObstacleLocationVisible = false;

    public static boolean isWindowsOS() {
        return (OS.indexOf("win") >= 0);
    }
    
    public static void toggleDrawDirectionVector() { 
        directionVectorVisible = !directionVectorVisible;
    }

    public static boolean isDirectionVectorVisible() {
        return directionVectorVisible;
    }
    
    public static void togglePermanentObstacleLocationVisibility() { 
        permanentObstacleLocationVisible = !permanentObstacleLocationVisible;
    }

    public static boolean isPermanentObstacleLocationVisible() {
        return permanentObstacleLocationVisible;
    }

    /**
     * A simple wrapper method which can be used to show a message popup in a user interface;
     * the type is ignored
     */
    public static void showMessagePopup(Component parentComponent, char type, String header, String message) {
        AdfMessagesAndDialogs.showMessagePopup(parentComponent, header, message);
    }
}
