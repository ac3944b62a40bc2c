/*
 * Starts the application on the Event Dispatch Thread and builds it in a fixed sequence: it loads
 * the configuration properties, creates the mission attributes and the model and controller
 * singletons, then builds the main panel and the MCLN models, views and tasks, and finally shows
 * the window. After the window is shown, a global key dispatcher sends arrow keys to the obstacle
 * controller while a permanent obstacle is on the surface. Every other key release goes to the
 * tasks and tests activator.
 */
package sem.app;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import sem.appui.SEMainPanel;
import sem.mission.attributes.MissionAttributes;
import sem.mission.behavior.TasksAndTestsActivator;
import sem.mission.behavior.manual.ManualOperationRequestExecutor;
import sem.mission.controlles.mclncontroller.MclnModelsViewsAndTasksBuilder;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.controlles.modelcontroller.ObstacleController;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * The SemApp: builds the Space Exploration Mission and opens its main window, power off.
 */
public final class SemApp {

    private SemApp() {
    }

    public static void main(String[] args) {
        // Swing components must be created on the Event Dispatch Thread, so the whole startup is
        // queued there instead of running on the main thread.
        SwingUtilities.invokeLater(SemApp::start);
    }

    private static void start() {
        SemAppBuilderResourcesRetriever.retrieveConfigProperties();
        MissionAttributes.createMissionAttributes("Space Exploration Mission", "1.0",
                MissionAttributes.getDefaultMissionRectangle());

        // the model creates the world, the GPS and the navigation property state updater
        SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
        // The returned instances are dropped; these calls only make the singletons exist before
        // the panels and builders below are created.
        ModelController.getInstance();
        ManualOperationRequestExecutor.getInstance();

        SEMainPanel seMainPanel = SEMainPanel.createSingleton();
        MclnModelsViewsAndTasksBuilder.buildMclnModelsAndViews(spaceExplorerModel);
        MclnModelsViewsAndTasksBuilder.buildMclnFragmentedProjectTasks();

        JFrame frame = new JFrame("Space Exploration Mission");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(seMainPanel);
        frame.pack();
        // Passing null centres the packed frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        // The result is unused; the call only brings the processor into existence.
        SemUserInputProcessor.getSemUserInputProcessor();
        // The dispatcher sees each key event of the application before the focused component does;
        // returning true consumes the event, and returning false lets normal dispatch continue.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEvent -> {
            if (isObstacleMovingKey(keyEvent.getKeyCode())
                    && spaceExplorerModel.isPermanentObstaclePlacedOnTheSurface()) {
                // The obstacle moves on KEY_PRESSED only, so holding a key repeats the move
                // through key auto-repeat; the other events of that key are still consumed below.
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                    ObstacleController.processKeyboardLocationChangeRequest(keyEvent.getKeyCode());
                }
                return true;
            }
            // All other keys act on release, so one press-and-release gives exactly one command to
            // the activator.
            if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
                TasksAndTestsActivator.getInstance().processKeyboardCommand(keyEvent);
            }
            return false;
        });
    }

    /**
     * @return true for the keys moving the permanent obstacle on the surface
     */
    private static boolean isObstacleMovingKey(int keyCode) {
        return keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT
                || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN;
    }
}
