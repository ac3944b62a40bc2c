/*
 * Sends single agent operations through MissionFixture.request. That call returns a listener that
 * records the callback names and can be awaited. The results are checked through the singleton
 * SpaceExplorerModel's pose, heading and elapsed time. All tests share one model, so most of them
 * first jump the agent to the origin.
 */
package sem.mission.controlles.modelcontroller;

import static org.junit.jupiter.api.Assertions.*;
import static sem.MissionFixture.jumpTo;
import static sem.MissionFixture.assertAt;
import static sem.MissionFixture.request;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;
import sem.MissionFixture.OperationListener;
import sem.mission.explorer.model.SpaceExplorerModel;

class ModelControllerTest {

    private static SpaceExplorerModel model;

    @BeforeAll
    static void start() {
        MissionFixture.start();
        model = SpaceExplorerModel.getInstance();
    }

    /**
     * Blocks until the requested operation reports completion.
     */
    private static void run(AgentOperation operation, Object argument) throws Exception {
        request(operation, argument).await();
    }

    @Test
    void moveAlongTheHeadingAndSpin() throws Exception {
        jumpTo(0, 0);
        run(AgentOperation.SPIN_TO_THE_ANGLE, new double[]{30});
        OperationListener move = request(AgentOperation.MOVE_FORWARD, new double[]{10});
        move.await();
        // Moving 10 at heading 30 gives x = 10·cos 30° ≈ 8.66 and y = 10·sin 30° = 5.
        assertAt(10 * Math.cos(Math.PI / 6), 5, 30);

        // 185 to the left, not 175 to the right
        OperationListener spin = request(AgentOperation.SPIN_TO_THE_DELTA, new double[]{185});
        // Polls for up to 400 × 5 ms = 2 s until the heading first changes. The next assertion
        // then proves the turn increases the heading from 30 rather than decreasing it; the final
        // heading is 30 + 185 = 215.
        for (int i = 0; i < 400 && model.getCurrentDirectionAngle() == 30; i++) {
            Thread.sleep(5);
        }
        double heading = model.getCurrentDirectionAngle();
        assertTrue(heading > 30 && heading < 180, "heading " + heading);
        spin.await();
        assertAt(10 * Math.cos(Math.PI / 6), 5, 215);

        run(AgentOperation.SPIN_TO_THE_ANGLE, new double[]{200});
        assertAt(10 * Math.cos(Math.PI / 6), 5, 200);
        // The first move's listener receives no further callbacks from the operations that follow
        // it.
        assertEquals(List.of("executed"), move.calls);
    }

    @Test
    void headTurnShorterThanAStepEnds() throws Exception {
        double straight = model.getHeadCurrentDirectionAngle();
        run(AgentOperation.TURN_AGENT_HEAD_LEFT, new double[]{1});
        // The modulo covers the wrap-around; a straight heading of 359.5 becomes 0.5.
        assertEquals((straight + 1) % 360, model.getHeadCurrentDirectionAngle(), 0.01);
        run(AgentOperation.TURN_AGENT_HEAD_STRAIGHT, new double[]{0});
        assertEquals(straight, model.getHeadCurrentDirectionAngle(), 0.01);
    }

    @Test
    void trackTurnPivotsAboutTheStoppedTrack() throws Exception {
        jumpTo(0, 0);
        run(AgentOperation.LEFT_TRACK_FORWARD, new double[]{90});
        // Pivoting 90 degrees clockwise about the stopped track's point (0, -3) carries the centre
        // from (0, 0) to (3, -3) and the heading from 0 to 270.
        assertAt(3, -3, 270);
    }

    @Test
    void idleTakesMilliseconds() throws Exception {
        long start = System.currentTimeMillis();
        // IDLE takes a plain integer in milliseconds rather than a double array.
        run(AgentOperation.IDLE, 1000);
        long lasted = System.currentTimeMillis() - start;
        assertTrue(lasted > 950 && lasted < 2000, "lasted " + lasted);
    }

    @Test
    void requestWaitsInTheQueueAndAbortStopsTheRunningOne() throws Exception {
        jumpTo(0, 0);
        // the idle would end first if it did not wait for the move
        OperationListener move = request(AgentOperation.MOVE_FORWARD, new double[]{2});
        OperationListener idle = request(AgentOperation.IDLE, 100);
        idle.await();
        assertEquals(List.of("executed"), move.calls);

        OperationListener aborted = request(AgentOperation.MOVE_FORWARD, new double[]{20});
        OperationListener dropped = request(AgentOperation.IDLE, 100);
        // The pause lets the long move start, so the abort hits the running operation rather than
        // a queued one.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> ModelController.getInstance().abortCurrentOperationAsAgentActivityAborted());
        aborted.await();
        assertEquals(List.of("aborted"), aborted.calls);
        assertTrue(model.getCurrentLocation()[0] < 20);
        Thread.sleep(300);
        // The idle queued behind the aborted move is dropped and gets no callback at all.
        assertTrue(dropped.calls.isEmpty());
    }

    @Test
    void moveTowardTheBorderStopsAtItWithAnEmergency() throws Exception {
        jumpTo(38, 0);
        // From 38, a move of 20 would end at 58; the border stops it at 45 within 0.5.
        OperationListener move = request(AgentOperation.MOVE_FORWARD, new double[]{20});
        move.await();
        assertEquals(List.of("emergency"), move.calls);
        assertTrue(move.request.isInterruptedByEmergency());
        assertEquals(45, move.location[0], 0.5);
        // the emergency response net backs the agent off before the next test starts
        assertTrue(move.resolved.await(30, TimeUnit.SECONDS));
        jumpTo(0, 0);
    }
}
