/*
 * Checks obstacle recognition. A line obstacle is shown across the x axis at x = 20, and the agent
 * steps to x = 1 so the front view records the obstacle's location properties. Forward moves are
 * then checked for the recognition sensor's "situation" interruption, and an obstacle behind the
 * agent is checked for absence from the view. After each test the obstacle is hidden and the agent
 * is returned to the origin, so every test builds its scene from scratch.
 */
package sem.mission.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sem.MissionFixture.request;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.MissionFixture.OperationListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.csysbasedviews.AgentFrontView;
import sem.mission.csysbasedviews.SeCSysLineEntity;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.state.statedata.MissionStateData;

/**
 * The agent's front view sees the obstacle ahead, and the recognition sensor stops a move toward it.
 */
class FrontViewObstacleRecognitionTest {

    /**
     * Passed unchanged as the SHOW_OBSTACLE argument.
     */
    private static final double[][] OBSTACLE_ACROSS_THE_X_AXIS = {{0}, {20, 0, 0}};

    @BeforeAll
    static void start() throws Exception {
        MissionFixture.start();
        // Creates the front view on the event thread before any test shows an obstacle.
        SwingUtilities.invokeAndWait(AgentFrontView::getInstance);
    }

    @AfterEach
    void hideTheObstacle() throws Exception {
        run(AgentOperation.HIDE_OBSTACLE, null);
        run(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {0, 0, 0});
    }

    /**
     * Returns the callback names the operation produced once it has finished.
     */
    private static List<String> run(AgentOperation operation, Object argument) throws Exception {
        OperationListener listener = request(operation, argument);
        listener.await();
        return listener.calls;
    }

    private static OperationListener moveForward(double distance) throws Exception {
        OperationListener listener = request(AgentOperation.MOVE_FORWARD, new double[] {distance});
        listener.await();
        return listener;
    }

    // the obstacle stands across the x axis at x = 20; seen from x = 1 it is in the middle of the view
    private static void showTheObstacleAhead() throws Exception {
        run(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {0, 0, 0});
        run(AgentOperation.SHOW_OBSTACLE, OBSTACLE_ACROSS_THE_X_AXIS);
        assertEquals(List.of("executed"), moveForward(1).calls);
        int[] obstacleLocationProperties = MissionStateData.getInstance().getObstacleLocationProperties();
        assertEquals(10, obstacleLocationProperties[0], 1);
        assertEquals(20, obstacleLocationProperties[1], 1);
        // The first two properties get a tolerance of 1, while the third must match exactly.
        assertEquals(15, obstacleLocationProperties[2]);
    }

    @Test
    void obstacleAheadIsSeenAndStopsTheMoveBeforeIt() throws Exception {
        showTheObstacleAhead();

        // A move of 20 from x = 1 would pass the obstacle at 20. The sensor must instead stop the
        // agent between 12 and 14 with a "situation" callback, naming the line entity as the
        // source.
        OperationListener move = moveForward(20);
        assertEquals(List.of("situation"), move.calls);
        assertInstanceOf(SeCSysLineEntity.class, move.request.getSourceOfInterruption());
        double x = SpaceExplorerModel.getInstance().getCurrentLocation()[0];
        assertTrue(x > 12 && x < 14, "stopped at " + x);

        // backing off resolves the situation
        assertEquals(List.of("executed"), run(AgentOperation.MOVE_BACKWARD, new double[] {4}));
    }

    @Test
    void obstacleBehindIsNotSeen() throws Exception {
        showTheObstacleAhead();
        SeCSysLineEntity obstacleReferenceEntity = MissionStateData.getInstance().getObstacleReferenceEntity();

        // facing away from the obstacle close behind
        run(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[] {27, 0, 0});
        assertEquals(List.of("executed"), moveForward(5).calls);
        int[][] presentation = obstacleReferenceEntity.getEntityPresentationInTheView(new int[31], 310, 10);
        // The test expects -1 in both entries of row 1 of the presentation when the obstacle is
        // behind the agent.
        assertEquals(-1, presentation[1][0]);
        assertEquals(-1, presentation[1][1]);
    }
}
