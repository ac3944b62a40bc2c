/*
 * Checks that the MCLN nets drive the agent. The setup method starts the mission fixture and
 * records each PROCESSING_EMERGENCY_SITUATION and EMERGENCY_RESPONSE_COMPLETED event as "id value"
 * in a shared list. The first test starts the super task in the simulation engine and injects an
 * external input for statement S-0001. It then polls the Random Wandering activators on the event
 * thread, logging which one becomes active and the agent's pose at that moment, and resets the
 * engine and agent afterwards. The second test backs the agent into the western border and checks
 * the emergency event sequence and the pose the response net leaves.
 */
package sem.mission.controlles.mclncontroller;

import static org.junit.jupiter.api.Assertions.*;
import static sem.MissionFixture.jumpTo;
import static sem.MissionFixture.request;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mcln.model.MclnModel;
import mcln.model.MclnModelEvent;
import mcln.model.MclnOS;
import mcln.model.MclnStatement;
import mcln.model.SimulationEngineInterface;
import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

import mclnview.graphview.MclnGraphModel;

import sem.MissionFixture;
import sem.MissionFixture.OperationListener;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * The MCLN nets drive the agent: the super task through its Random Wandering task, and the emergency
 * response net when a touch sensor stops the agent at the world border.
 */
class SemMclnControllerTest {

    /**
     * Shared by both tests and cleared at the start of each one. It is copy-on-write because the
     * listener can add to it on a thread other than the one asserting.
     */
    private static final List<String> emergencyEvents = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() {
        MissionFixture.start();
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
            new EventDistributionAdapter<Object, Object>() {
                @Override
                public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component c,
                                                      Object value, Object callbackListener) {
                    if (eventId == SemEventDistributor.EventId.PROCESSING_EMERGENCY_SITUATION
                        || eventId == SemEventDistributor.EventId.EMERGENCY_RESPONSE_COMPLETED) {
                        emergencyEvents.add(eventId + " " + value);
                    }
                }
            });
    }

    /**
     * Returns x, y and the body heading.
     */
    private static double[] pose() {
        SpaceExplorerModel model = SpaceExplorerModel.getInstance();
        double[] location = model.getCurrentLocation();
        return new double[]{location[0], location[1], model.getCurrentDirectionAngle()};
    }

    @Test
    void enteringTheSuperTaskMakesTheAgentWanderStepByStep() throws Exception {
        // The field is private static, so it is read reflectively with a null receiver.
        Field field = MclnModelsViewsAndTasksBuilder.class.getDeclaredField("randomWanderingTaskMcLnGraphModel");
        field.setAccessible(true);
        List<MclnStatement> statements = ((MclnGraphModel) field.get(null)).getMclnModel().getMclnStatements();
        // the activators "Move Ahead:200", "Spin:90", "Move Ahead:200"
        List<MclnStatement> activators = statements.subList(7, 10);
        // An activator still in the creation state counts as not asking for an operation.
        MclnState inactive = ThreeShadesConfettiPalette.getInstance().getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);
        SimulationEngineInterface engine = SimulationEngineInterface.getSingletonInstance();
        // the first move ends at the eastern border
        jumpTo(35, 0);
        emergencyEvents.clear();

        List<Integer> requested = new ArrayList<>();
        List<double[]> posesAtRequest = new ArrayList<>();
        try {
            // All engine setup happens in one event-thread task, so no simulation step can run
            // between placing the task, starting the engine and injecting the event.
            SwingUtilities.invokeAndWait(() -> {
                MclnModel superTask = MclnModelsViewsAndTasksBuilder.getSpaceExplorationSuperTaskMcLnGraphModel().getMclnModel();
                MclnOS.getInstance().placeTaskToSimulationEngine(superTask.getModelUID());
                engine.setEngineToStartRunningSimulation();
                SemMclnController.getInstance().startedRunning();
                engine.getMclnModelExternalEventListener().placeEventIntoTheEventQueue(new MclnModelEvent("S-0001",
                    "Test", MclnModelEvent.EventType.EXT_INPUT, ThreeShadesConfettiPalette.CANARY_STATE));
            });
            // Gives the net at most 60 seconds to request three operations; the loop exits early
            // once three are recorded.
            long end = System.currentTimeMillis() + 60000;
            while (requested.size() < 3 && System.currentTimeMillis() < end) {
                SwingUtilities.invokeAndWait(() -> {
                    for (int i = 0; i < activators.size(); i++) {
                        boolean asked = !activators.get(i).getCurrentState().equals(inactive);
                        // An index is recorded only when it differs from the last one recorded, so
                        // an activator staying active over many polls counts once. For example,
                        // polled states 0, 0, 1, 1, 2 record [0, 1, 2].
                        if (asked && (requested.isEmpty() || requested.get(requested.size() - 1) != i)) {
                            requested.add(i);
                            posesAtRequest.add(pose());
                        }
                    }
                });
                // Sleeping between polls leaves the event thread free to run the simulation.
                Thread.sleep(20);
            }
        } finally {
            // The engine is reset and the running operation aborted even on timeout, so a
            // still-running net cannot move the agent during later tests.
            SwingUtilities.invokeAndWait(() -> {
                SemMclnController.getInstance().resetSimulation();
                engine.resetSimulationMechanismOnResetButtonClicked();
                ModelController.getInstance().abortCurrentOperationAsAgentActivityAborted();
            });
            jumpTo(0, 0);
        }

        assertEquals(List.of(0, 1, 2), requested);
        // moved ahead, then answered "done" after the emergency at the border was resolved
        double[] atSpin = posesAtRequest.get(1);
        // The agent must be at least 1 back from x = 45 when the spin is requested.
        assertTrue(atSpin[0] < 45 - 1, "x " + atSpin[0]);
        assertEquals(List.of("PROCESSING_EMERGENCY_SITUATION true", "PROCESSING_EMERGENCY_SITUATION false",
            "EMERGENCY_RESPONSE_COMPLETED true"), emergencyEvents);
        // then spun in place
        double[] atMove = posesAtRequest.get(2);
        assertEquals(atSpin[0], atMove[0], 0.01);
        assertEquals(atSpin[1], atMove[1], 0.01);
        // With a delta, assertNotEquals fails if the headings are within 5 degrees, so the spin
        // must turn more than that.
        assertNotEquals(atSpin[2], atMove[2], 5);
    }

    @Test
    void rearBorderTouchRunsTheEmergencyNetAndTheInterruptedRequestHearsItResolved() throws Exception {
        jumpTo(-40, 10);
        emergencyEvents.clear();
        OperationListener move = request(AgentOperation.MOVE_BACKWARD, new double[]{20});
        assertTrue(move.resolved.await(30, TimeUnit.SECONDS));

        assertEquals(List.of("emergency"), move.calls);
        assertEquals("Move Backward", move.resolvedPart);
        assertEquals(List.of("PROCESSING_EMERGENCY_SITUATION true", "PROCESSING_EMERGENCY_SITUATION false",
            "EMERGENCY_RESPONSE_COMPLETED true"), emergencyEvents);
        // stopped at -45, moved forward 6, turned to home and moved forward 6
        double[] pose = pose();
        // The home direction from (-39, 10) toward the origin is atan2(-10, 39), about -0.251 rad.
        // Six along it gives about (-33.19, 8.51), which is checked within 0.3.
        double towardHome = Math.atan2(-10, 39);
        assertEquals(-39 + 6 * Math.cos(towardHome), pose[0], 0.3);
        assertEquals(10 + 6 * Math.sin(towardHome), pose[1], 0.3);
        jumpTo(0, 0);
    }
}
