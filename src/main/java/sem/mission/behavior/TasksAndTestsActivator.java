/*
 * Turns released keys into agent actions. With Ctrl held, F1 and F2 start one emergency-response
 * test, or all tests when Alt is also held. Standalone F1 to F5 start tasks, F6 to F8 resize the
 * world space, F9 toggles a permanent obstacle and F10 toggles an ad hoc one. F12 lists tasks and
 * tests whatever the modifiers. World-space and obstacle commands are refused while exploration, a
 * task or a test is running. The obstacle state lives in adHocObstacle and showObstacle on the
 * singleton and must stay in step with what ModelController was last told to show.
 */
package sem.mission.behavior;

import java.awt.event.KeyEvent;

import sem.mission.behavior.tasks.TasksExecutionController;
import sem.mission.behavior.tests.TestsExecutionController;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.Obstacle;

/**
 * Wraps the calls and activations of all tests and tasks, providing convenient access to particular services
 */
public class TasksAndTestsActivator {

    // static fields - singleton pattern
    private static final TasksAndTestsActivator AGENT_TASKS_AND_TESTS_ACTIVATION_CONTROLLER = new TasksAndTestsActivator();

    // getters
    public static final TasksAndTestsActivator getInstance() { return AGENT_TASKS_AND_TESTS_ACTIVATION_CONTROLLER; }

    // controllers
    private final TasksExecutionController tasksExecutionController = TasksExecutionController.getInstance();
    /**
     * Fetched once when the singleton is built; listAllTests goes through this cached reference.
     */
    private final TestsExecutionController testsExecutionController = TestsExecutionController.getInstance();

    // instance fields
    private Obstacle adHocObstacle;

    /**
     * Private, so the static field holds the only instance and the keyboard state below is shared
     * by all callers.
     */
    private TasksAndTestsActivator() {}

    /**
     * F10 sets this to 35 each time it creates an ad hoc obstacle, and uses it as the first
     * coordinate of the obstacle's location.
     */
    int dist = 10;  // distance at which the ad hoc obstacle is placed

    // true when the next toggle shows the permanent obstacle
    private boolean showObstacle = true;

    /**
     * Keyboard command processing: starts tasks and tests, changes world space and places obstacles
     */
    public void processKeyboardCommand(KeyEvent keyEvent) {

        // Ignore all but released keys
        if( keyEvent.getID() != KeyEvent.KEY_RELEASED ) return;

        int keyCode = keyEvent.getKeyCode();

        // F9 and F10 are left out so they can toggle their own obstacles. Any other released key
        // clears both obstacles first, even a key that no case handles, such as Ctrl with F5.
        if( keyCode != KeyEvent.VK_F9 && keyCode != KeyEvent.VK_F10 ) hideObstacleIfShown();

        // Only F1 and F2 are acted on under Ctrl; other keys reach the default case, and F12 is
        // still checked after the switch.
        if(keyEvent.isControlDown()) {

            switch( keyCode ) {
                case KeyEvent.VK_F1:

                    // With Alt also held, F1 and F2 do the same thing: they start every test.
                    if( keyEvent.isAltDown()) {
                        AgentActivitySwitchboard.startAllTests();
                    } else {
                        AgentActivitySwitchboard.startTest(TestsExecutionController.TestIDKey.CORNER_AREA_EMERGENCY_RESPONSE_TEST);
                    }
                    // Consuming marks the event as handled for any later listeners.
                    keyEvent.consume();
                    break;
                case KeyEvent.VK_F2:

                    if( keyEvent.isAltDown()) {
                        AgentActivitySwitchboard.startAllTests();
                    } else {
                        AgentActivitySwitchboard.startTest(TestsExecutionController.TestIDKey.BORDER_AREA_EMERGENCY_RESPONSE_TEST);
                    }
                    keyEvent.consume();
                    break;
                default:
                    // Do nothing
            }

        } else {    // Handler for standalone keys

            switch( keyCode ) {

                case KeyEvent.VK_F1:
                    AgentActivitySwitchboard.startTask(TasksExecutionController.TaskIdKey.RANDOM_WANDERING_TASK);
                    keyEvent.consume();
                    break;
                case KeyEvent.VK_F2:
                    AgentActivitySwitchboard.startTask(TasksExecutionController.TaskIdKey.ROW_BY_ROW_EXPLORATION_TASK_WEST_PART);
                    keyEvent.consume();
                    break;

                case KeyEvent.VK_F3:
                    AgentActivitySwitchboard.startTask(TasksExecutionController.TaskIdKey.ROW_BY_ROW_EXPLORATION_TASK_EAST_PART);
                    keyEvent.consume();
                    break;

                case KeyEvent.VK_F4:
                    AgentActivitySwitchboard.startTask(TasksExecutionController.TaskIdKey.STATUS_REPORT_TRANSMISSION);
                    keyEvent.consume();
                    break;
                case KeyEvent.VK_F5:
                    AgentActivitySwitchboard.startTask(TasksExecutionController.TaskIdKey.SLALOM_TASK);
                    keyEvent.consume();
                    break;
                case KeyEvent.VK_F6: {
                    // The refusal returns before consume(), so a refused F6, F7 or F8 leaves the
                    // event unconsumed.
                    if( isSimulationInProgress() ) return;

                    // The four values are passed through unchanged. F7 and F8 use the same values
                    // scaled by 1.5 and 2, for example -50 becomes -75 and -100.
                    int newWorldSpaceSize[] = { -50, -30, 100, 60 };
                    ModelController.getInstance().executeMotionOperation(AgentOperation.CHANGE_WORLD_SPACE, newWorldSpaceSize, null);
                    keyEvent.consume();
                    break;
                }

                case KeyEvent.VK_F7: {
                    if( isSimulationInProgress() ) return;

                    int newWorldSpaceSize[] = { -75, -45, 150, 90 };
                    ModelController.getInstance().executeMotionOperation(AgentOperation.CHANGE_WORLD_SPACE, newWorldSpaceSize, null);
                    keyEvent.consume();
                    break;
                }
                case KeyEvent.VK_F8: {
                    if( isSimulationInProgress() ) return;

                    int newWorldSpaceSize[] = { -100, -60, 200, 120 };
                    ModelController.getInstance().executeMotionOperation(AgentOperation.CHANGE_WORLD_SPACE, newWorldSpaceSize, null);
                    keyEvent.consume();
                    break;
                }
                // TEST
                case KeyEvent.VK_F9:
                    // Add or remove obstacle depending on the currently displayed status

                    if( isSimulationInProgress() ) return;

                    // Remove the earlier added obstacle if any
                    if (adHocObstacle != null) {
                        // Any ad hoc obstacle is removed first, so F9 never leaves both kinds of
                        // obstacle shown at once.
                        ModelController.getInstance().executeMotionOperation(AgentOperation.REMOVE_AD_HOC_OBSTACLE, adHocObstacle, null);
                        adHocObstacle = null;
                    }

                    // We add the below permanent obstacle
                    if(showObstacle) {

                        // Per the variable name, the first row holds one angle (90) and the second
                        // holds a three-value location (20, 0, 0).
                        double[][] permObstacleAngleAndLocation = new double[][] {

                                new double[]{ 90 },
                                new double[]{ 20, 0, 0 }
                        };
                        ModelController.getInstance().executeMotionOperation(AgentOperation.SHOW_OBSTACLE, permObstacleAngleAndLocation, null);
                    } else {
                        ModelController.getInstance().executeMotionOperation(AgentOperation.HIDE_OBSTACLE, null, null);
                    }
                    // After the flip, showObstacle is false exactly while the permanent obstacle
                    // is displayed, and the next F9 hides it.
                    showObstacle = !showObstacle;
                    keyEvent.consume();
                    break;
// TEST
                case KeyEvent.VK_F10:

                    if( isSimulationInProgress() ) return;

                    // Hide the permanent obstacle if shown
                    if(!showObstacle) {
                        // The permanent obstacle is hidden so that only the ad hoc one remains.
                        // The flag is reset so the next F9 shows it again.
                        ModelController.getInstance().executeMotionOperation(AgentOperation.HIDE_OBSTACLE, null, null);
                        showObstacle = !showObstacle;
                    }

                    // Toggle the ad hoc obstacle
                    if (adHocObstacle == null) {

                        // Half-extents of 6, 6 and 0.1 give a thin panel 12 by 12 across and 0.2
                        // deep.
                        double halfOfWidth = 6;
                        double halfOfHeight = 6;
                        double halfOfDepth = 0.1;
                        double angle = 0;
                        dist = 35;
                        double designatedLocation[] = new double[]{dist, 0, 0};
                        // The instance is kept so that a later F10, F9 or other key can pass the
                        // same object to REMOVE_AD_HOC_OBSTACLE.
                        adHocObstacle = Obstacle.createNewInstance(halfOfWidth, halfOfHeight, halfOfDepth, angle, designatedLocation);

                        ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, adHocObstacle, null);
                    } else {
                        ModelController.getInstance().executeMotionOperation(AgentOperation.REMOVE_AD_HOC_OBSTACLE, adHocObstacle, null);
                        adHocObstacle = null;
                    }

                    keyEvent.consume();
                    break;

                default:
                    // Do nothing
            }
        }

        // F12 is checked after both switches, so it lists tasks and tests with or without Ctrl and
        // is not blocked while a simulation runs.
        if ( keyCode == KeyEvent.VK_F12 ) {
            listAllTasks();
            listAllTests();
            keyEvent.consume();
        }
    }

    /**
     * The three static flags are ORed together, so any one running exploration, task or test makes
     * this true.
     */
    private boolean isSimulationInProgress() {

        // Controlled By Space Exploration Control Center
        boolean simulationInProgress = SpaceExplorationControlCenter.isExplorationStarted();

        // Controlled dynamically by Tasks Execution Controller
        simulationInProgress |= TasksExecutionController.isThereCurrentlyExecutedTask();

        // Controlled by Tests Execution Controller
        simulationInProgress |= TestsExecutionController.isThereCurrentlyExecutedTest();

        return simulationInProgress;
    }

    /**
     * Both steps check state before acting, so this sends nothing to ModelController when no
     * obstacle is shown. Afterwards both flags read as "nothing shown".
     */
    private final void hideObstacleIfShown() {

        // Hide the permanent obstacle if shown
        if (!showObstacle) {
            ModelController.getInstance().executeMotionOperation(AgentOperation.HIDE_OBSTACLE, null, null);
            showObstacle = !showObstacle;
        }

        if (adHocObstacle != null) {
            ModelController.getInstance().executeMotionOperation(AgentOperation.REMOVE_AD_HOC_OBSTACLE, adHocObstacle, null);
            adHocObstacle = null;
        }
    }

    /**
     * Delegates to the controller cached at construction.
     */
    private void listAllTasks() {
        tasksExecutionController.listAllTasks();
    }

    private void listAllTests() {
        testsExecutionController.listAllTests();
    }
}
