/*
 * Starts tasks and behaviour tests through synthetic key releases and checks their outcome from
 * the message bar's log and the agent's poses. A log handler records each message with the pose at
 * that moment. A MISSION_EVENT listener records the pose whenever emergency processing starts.
 * awaitMessage polls the message list for a text after a given index, so chained calls check that
 * steps happened in order. The shared lists are cleared before each test, and after each test the
 * activity is aborted, any permanent obstacle is hidden and the agent jumps home.
 */
package sem.mission.behavior;

import static org.junit.jupiter.api.Assertions.*;
import static sem.MissionFixture.request;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import adf.csys.model.ModelLineEntity;
import adf.onelinemessage.AdfOneLineMessageManager;

import sem.MissionFixture;
import sem.infrastructure.WorldHappeningsStatus;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.attributes.MissionAttributes;
import sem.mission.behavior.tasks.TasksExecutionController;
import sem.mission.behavior.tests.TestsExecutionController;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.CauseOfInterruption;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.Obstacle;
import sem.mission.explorer.model.SpaceExplorationModelEventListener;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.World;

/**
 * The keys the user releases start the tasks and the behaviour tests; each runs to its end.
 */
class TasksAndTestsActivatorTest {

    // the one-line message bar logs every message: each is kept with the agent's pose {x, y, heading}
    private static final Logger messageBar = Logger.getLogger(AdfOneLineMessageManager.class.getName());
    /**
     * These two lists run in parallel: index i of posesAtMessages is the pose at the moment
     * message i was logged.
     */
    private static final List<String> messages = new CopyOnWriteArrayList<>();
    private static final List<double[]> posesAtMessages = new CopyOnWriteArrayList<>();
    // the pose when a touch sensor finds the world border
    private static final List<double[]> posesAtEmergencies = new CopyOnWriteArrayList<>();
    /**
     * publish is synchronized, so concurrent log records keep the message list and the pose list
     * aligned.
     */
    private static final Handler handler = new Handler() {
        @Override
        public synchronized void publish(LogRecord logRecord) {
            // The pose is stored before the message, so once awaitMessage finds message i, pose i
            // is already there.
            posesAtMessages.add(pose());
            messages.add(logRecord.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeAll
    static void start() {
        MissionFixture.start();
        // The handler is attached once for the whole class and removed again in stop.
        messageBar.addHandler(handler);
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
            new EventDistributionAdapter<Object, Object>() {
                @Override
                public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component c,
                                                      Object value, Object callbackListener) {
                    // Only the TRUE value is recorded, which marks the start of emergency
                    // processing, not its end.
                    if (eventId == SemEventDistributor.EventId.PROCESSING_EMERGENCY_SITUATION
                        && Boolean.TRUE.equals(value)) {
                        posesAtEmergencies.add(pose());
                    }
                }
            });
    }

    @AfterAll
    static void stop() {
        messageBar.removeHandler(handler);
    }

    @BeforeEach
    void clear() {
        // All three lists are emptied before each test, so message indices and emergency counts
        // start at zero.
        messages.clear();
        posesAtMessages.clear();
        posesAtEmergencies.clear();
    }

    // as the Reset button does, which also puts the agent home; the jump home waits for the queued Hide Obstacle
    @AfterEach
    void reset() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AgentActivitySwitchboard.abortAgentActivityAndResetSimulationProcess();
            if (World.getInstance().isPermanentObstacleExists()) {
                ModelController.getInstance().executeMotionOperation(AgentOperation.HIDE_OBSTACLE, null, null);
            }
        });
        jump(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, 0, 0);
    }

    /**
     * Returns a new array holding the x and y of the current location and the current heading.
     */
    private static double[] pose() {
        SpaceExplorerModel model = SpaceExplorerModel.getInstance();
        double[] location = model.getCurrentLocation();
        return new double[]{location[0], location[1], model.getCurrentDirectionAngle()};
    }

    private static void release(int keyCode, int modifiers) throws Exception {
        // The KEY_RELEASED event, with its source set to the first frame and the given modifiers,
        // is passed straight to the activator on the event thread without going through the AWT
        // event queue. At least one frame must exist.
        SwingUtilities.invokeAndWait(() -> TasksAndTestsActivator.getInstance().processKeyboardCommand(
            new KeyEvent(Frame.getFrames()[0], KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers,
                         keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    // straight ahead: heading 0 at the point; spin and move: heading from the current location to the point
    private static void jump(AgentOperation jump, double x, double y) throws Exception {
        // Only x and y vary. The third value passed is always 0.
        request(jump, new double[]{x, y, 0}).await();
    }

    /** @return the index of the first message containing the text, after the given index */
    private static int awaitMessage(String text, int after, int seconds) throws InterruptedException {
        // The list is rescanned from after + 1 every 20 ms until the deadline passes. Passing -1
        // searches from the first message.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            for (int i = after + 1; i < messages.size(); i++) {
                if (messages.get(i).contains(text)) {
                    return i;
                }
            }
            Thread.sleep(20);
        }
        // On timeout the failure prints every message collected. fail throws, so the return after
        // it is never reached.
        fail("No message \"" + text + "\" in " + messages);
        return -1;
    }

    private static void assertPose(double x, double y, double heading, double[] pose) {
        assertEquals(x, pose[0], 0.5, "x");
        assertEquals(y, pose[1], 0.5, "y");
        assertEquals(heading, pose[2], 0.5, "heading");
    }

    // the side of the point from the line through a and b: positive on the left, negative on the right, 0 on it
    private static double side(double[] a, double[] b, double[] point) {
        // This is the cross product of a-to-b with a-to-point. Example: a (0,0), b (1,0) and point
        // (0,1) give 1 × 1 - 0 × 0 = 1, so the point lies on the left.
        return (b[0] - a[0]) * (point[1] - a[1]) - (b[1] - a[1]) * (point[0] - a[0]);
    }

    @Test
    void f1GoesRoundTheObstacleOnItsRouteResumesAndAfterThreeBorderHitsGoesHome() throws Exception {
        // the agent's centre at each step while the obstacle is shown
        List<double[]> route = new CopyOnWriteArrayList<>();
        SpaceExplorationModelEventListener<Object, Object> routeListener = new SpaceExplorationModelEventListener<>() {
            @Override
            public void agentMovedOrRotated(double heading, double[] location) {
                if (World.getInstance().isPermanentObstacleExists()) {
                    // The location is copied because the listener's array may be reused between
                    // calls.
                    route.add(location.clone());
                }
            }
        };
        // the start puts the agent home, facing east; the task's first run shows the obstacle at 30 degrees across the way
        SpaceExplorerModel.getInstance().addAgentChangeListener(routeListener);
        try {
            release(KeyEvent.VK_F1, 0);

            // the front view sees the obstacle shown on the route, the move stops short of it, the task waits
            int seen = awaitMessage("Front View Monitor Recognition Sensor: ATTENTION NEEDED", -1, 30);
            int postponed = awaitMessage("Postponed by " + CauseOfInterruption.OBSTACLE_IS_ON_THE_ROUTE, seen, 5);
            int avoiding = awaitMessage("Executing \"Obstacle Avoidance\"  Procedure", postponed, 5);
            ModelLineEntity line = World.getInstance().getPermanentObstacle().getObstacleReferenceEntity();
            double[] a = line.getCurLineHead();
            double[] b = line.getCurLineEnd();
            // crossingX is where the obstacle's line meets y = 0. Example: a (30,-5) and b (35,5)
            // give 30 - (-5)(5)/10 = 32.5. The line must not be horizontal, or b[1] - a[1] is
            // zero.
            double crossingX = a[0] - a[1] * (b[0] - a[0]) / (b[1] - a[1]);
            double[] atStop = posesAtMessages.get(postponed);
            // The stop must be more than 5 units past home and more than 5 units short of the
            // obstacle.
            assertTrue(atStop[0] > 5 && atStop[0] < crossingX - 5, "stopped at " + atStop[0] + ", obstacle at " + crossingX);
            // on the route, facing east
            assertPose(atStop[0], 0, 0, atStop);

            // the task resumes by hiding the obstacle: by then the agent went round it, back to the route beyond it
            int resumed = awaitMessage("\"Hide Obstacle\"  completed", avoiding, 40);
            // along the obstacle, back to the route and last along the route
            assertEquals(3, messages.subList(avoiding, resumed).stream()
                .filter(message -> message.contains("\"Move To The Point\"  completed")).count(), messages.toString());
            double[] beyond = route.get(route.size() - 1);
            // The first and last recorded centres lie on opposite sides of the obstacle's line, so
            // their side values have opposite signs and their product is negative.
            assertTrue(side(a, b, route.get(0)) * side(a, b, beyond) < 0, "not beyond the obstacle");
            assertEquals(0, beyond[1], 0.5);
            for (int i = 1; i < route.size(); i++) {
                double[] from = route.get(i - 1);
                double[] to = route.get(i);
                // A step crosses the obstacle segment when its two ends straddle or touch the
                // obstacle's line and the obstacle's two ends straddle or touch the step's line.
                // Both conditions together are required for this to fail the test.
                assertFalse(side(a, b, from) * side(a, b, to) <= 0 && side(from, to, a) * side(from, to, b) <= 0,
                    "crossed the obstacle at " + to[0] + ", " + to[1]);
            }

            // the resumed move reaches the eastern border; turned west by the emergency response, the task spins it at random
            int spin = awaitMessage("\"Spin To The Delta\"  completed", resumed, 40);
            // The first emergency happens at x 45.25, still on the route, while the agent faces
            // east.
            assertPose(45.25, 0, 0, posesAtEmergencies.get(0));
            // The heading after the spin is measured against west. Example: heading 60 gives (60 +
            // 360) % 360 - 180 = -120, a spin of 120 degrees.
            double delta = (posesAtMessages.get(spin)[2] + 360) % 360 - 180;
            assertTrue(Math.abs(delta) >= 10 && Math.abs(delta) <= 150, "spin " + delta);

            // after the third border hit, home
            awaitMessage("execution completed", spin, 150);
            assertFalse(TasksExecutionController.isThereCurrentlyExecutedTask());
            // Exactly three border emergencies occur before the task takes the agent home.
            assertEquals(3, posesAtEmergencies.size());
            assertPose(0, 0, 0, pose());
        } finally {
            SpaceExplorerModel.getInstance().removeAgentChangeListener(routeListener);
        }
    }

    @Test
    void f3SweepsTheEastPartUntilTheBorderThenGoesHome() throws Exception {
        release(KeyEvent.VK_F3, 0);

        awaitMessage("execution completed", -1, 150);
        assertFalse(TasksExecutionController.isThereCurrentlyExecutedTask());
        // from home, north 19, then row by row until a turn on the track at the southern end reached the eastern border
        assertEquals(1, posesAtEmergencies.size());
        double[] atBorder = posesAtEmergencies.get(0);
        // The single border hit lies east of x 42 and south of y -9.
        assertTrue(atBorder[0] > 42 && atBorder[1] < -9, "at " + atBorder[0] + ", " + atBorder[1]);
        assertPose(0, 0, 0, pose());
    }

    @Test
    void f4TransmitsTheReportFromASpotThirtyAwayThenGoesHome() throws Exception {
        release(KeyEvent.VK_F4, 0);

        int transmitted = awaitMessage("\"Transmit Report\"  completed", awaitMessage("\"Expand Antenna\"  completed", -1, 40), 20);
        awaitMessage("\"Collapse Antenna\"  completed", transmitted, 20);
        awaitMessage("execution completed", transmitted, 30);
        assertFalse(TasksExecutionController.isThereCurrentlyExecutedTask());
        // The pose at the transmit message gives the spot. It must be 30 units from home and face
        // one of four headings, rounded to the nearest degree.
        double[] spot = posesAtMessages.get(transmitted);
        assertEquals(30, Math.hypot(spot[0], spot[1]), 0.5);
        assertTrue(List.of(200.0, 40.0, 170.0, 320.0).contains(Math.rint(spot[2])), "heading " + spot[2]);
        // This task leaves the mission rectangle 150 wide. The slalom test expects 200.
        assertEquals(150, MissionAttributes.getInstance().getMissionCSysRectangle().getWidth());
        assertPose(0, 0, 0, pose());
    }

    @Test
    void aSingleTaskIsRefusedWhileAnotherRunsAndAKeyWithNoTaskHoldsNothing() throws Exception {
        TasksExecutionController controller = TasksExecutionController.getInstance();
        // SET_3D_VIEW returns without leaving a task marked as running.
        SwingUtilities.invokeAndWait(() -> controller.executeTask(TasksExecutionController.TaskIdKey.SET_3D_VIEW));
        assertFalse(TasksExecutionController.isThereCurrentlyExecutedTask());

        release(KeyEvent.VK_F4, 0);
        // Task names appear in the messages with their letters spaced out, and the search texts
        // match that form.
        awaitMessage("Executing  single  task   \" R e p o r t", -1, 10);
        // While the report task runs, a Move Home request must be refused, which shows up as the
        // absence of any Move Home message.
        SwingUtilities.invokeAndWait(() -> controller.executeTask(TasksExecutionController.TaskIdKey.MOVE_HOME_TASK));
        assertFalse(messages.stream().anyMatch(message -> message.contains("M o v e   H o m e")), messages.toString());
    }

    @Test
    void f5PlacesTheSlalomObstaclesAndDrivesEastUntilTheBorder() throws Exception {
        List<Obstacle> obstacles = new CopyOnWriteArrayList<>();
        SpaceExplorationModelEventListener<World, Obstacle> obstacleListener = new SpaceExplorationModelEventListener<>() {
            @Override
            public void worldStructureChanged(WorldHappeningsStatus status, World world, Obstacle obstacle) {
                if (status == WorldHappeningsStatus.AD_HOC_FEATURE_ADDED) {
                    obstacles.add(obstacle);
                }
            }
        };
        SpaceExplorerModel.getInstance().addAgentChangeListener(obstacleListener);
        try {
            release(KeyEvent.VK_F5, 0);

            // from home, on the slalom lane: the first obstacle is gone round
            int avoiding = awaitMessage("Executing \"Obstacle Avoidance\"  Procedure", -1, 30);
            awaitMessage("\" S l a l o m \"   execution completed", avoiding, 60);
            assertFalse(TasksExecutionController.isThereCurrentlyExecutedTask());
            assertEquals(200, MissionAttributes.getInstance().getMissionCSysRectangle().getWidth());
            List<Double> xs = new ArrayList<>();
            obstacles.forEach(obstacle -> xs.add(obstacle.getPlacementLocation()[0]));
            // The slalom places three obstacles, 25 units apart along x, in the order they were
            // added.
            assertEquals(List.of(22.0, 47.0, 72.0), xs);
            assertEquals(1, posesAtEmergencies.size());
            assertPose(95, 0, 0, posesAtEmergencies.get(0));
        } finally {
            SpaceExplorerModel.getInstance().removeAgentChangeListener(obstacleListener);
            // The ad hoc obstacles are removed on the event thread even when an assertion fails,
            // so later tests start without them.
            SwingUtilities.invokeAndWait(() -> obstacles.forEach(World.getInstance()::removeAdHocObstacle));
        }
    }

    @Test
    void moveHomeTaskReturnsTheAgentHomePastTheObstacleOnItsWay() throws Exception {
        // facing home, the obstacle across the way
        jump(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, 30, 0);
        // A spin-and-move from 30 to 28 leaves the agent facing west, toward home.
        jump(AgentOperation.JUMP_SPIN_AND_MOVE_TO_THE_POINT, 28, 0);
        SwingUtilities.invokeAndWait(() -> {
            // The obstacle request and the task are issued in one event-thread block, with the
            // obstacle request first.
            ModelController.getInstance().executeMotionOperation(AgentOperation.SHOW_OBSTACLE,
                new double[][]{{0}, {14, 0, 0}}, null);
            TasksExecutionController.getInstance().executeTask(TasksExecutionController.TaskIdKey.MOVE_HOME_TASK);
        });

        awaitMessage("\" M o v e   H o m e \"   execution completed", -1, 20);
        assertPose(0, 0, 0, pose());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses. The list
        // returned is the live field value, so any change to it alters the owner.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (List<Object>) field.get(owner);
    }

    @Test
    void ctrlAltF1RunsTheCornerBorderAndMotionTestsToTheirEnd() throws Exception {
        Field field = TestsExecutionController.class.getDeclaredField("agentBehaviorTests");
        field.setAccessible(true);
        // The map is read from the controller singleton, so shortening its lists changes what the
        // next test run will execute.
        java.util.Map<?, ?> tests = (java.util.Map<?, ?>) field.get(TestsExecutionController.getInstance());
        // shortened to the first corner with its "Left 35" scenario and the first border with "Straight"
        List<Object> corners = list(tests.get(TestsExecutionController.TestIDKey.CORNER_AREA_EMERGENCY_RESPONSE_TEST), "listOfCorners");
        List<Object> borders = list(tests.get(TestsExecutionController.TestIDKey.BORDER_AREA_EMERGENCY_RESPONSE_TEST), "listOfBorders");
        List<Object> cornerScenarios = list(corners.get(0), "scenarios");
        List<Object> borderScenarios = list(borders.get(0), "scenarios");
        List<List<Object>> lists = List.of(corners, borders, cornerScenarios, borderScenarios);
        // Copies are kept so that the finally block can put every list back in place with its full
        // contents.
        List<List<Object>> saved = new ArrayList<>();
        for (List<Object> l : lists) {
            saved.add(new ArrayList<>(l));
        }
        corners.subList(1, corners.size()).clear();
        borders.subList(1, borders.size()).clear();
        // retainAll keeps only the elements equal to the second scenario.
        cornerScenarios.retainAll(List.of(cornerScenarios.get(1)));
        borderScenarios.subList(1, borderScenarios.size()).clear();
        try {
            release(KeyEvent.VK_F1, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);

            // The inner call must find the corner test's header within 5 seconds. Its index then
            // starts the search for the border header.
            int border = awaitMessage("[2 of 3]  -  \"B o r d e r", awaitMessage("[1 of 3]  -  \"C o r n e r", -1, 5), 40);
            int motion = awaitMessage("[3 of 3]  -  \"M o t i o n", border, 40);
            awaitMessage("Entire Test Set Execution completed", motion, 20);
            assertFalse(TestsExecutionController.isThereCurrentlyExecutedTest());
            // the north-east corner reached heading 45 + 35 (an int spin), the northern border straight
            assertEquals(2, posesAtEmergencies.size());
            assertPose(42.4, 24.5, 80, posesAtEmergencies.get(0));
            assertPose(0, 25.25, 90, posesAtEmergencies.get(1));
            // after both, home; then moved 10 and spun 191.3
            assertPose(10, 0, 191.3, pose());
        } finally {
            // Each list is cleared and refilled in place, because the controller holds these same
            // list objects.
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).clear();
                lists.get(i).addAll(saved.get(i));
            }
        }
    }
}
