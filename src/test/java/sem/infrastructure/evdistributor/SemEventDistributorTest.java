/*
 * Checks how SemEventDistributor routes events. A listener receives only the events of the group
 * it was registered for. setPower changes the application state model before the power listeners
 * are called. Each Recorder turns every event into text. For POWER events it also appends the
 * state model's power flag as read inside the callback, so the order of update and notification
 * shows up in what it recorded.
 */
package sem.infrastructure.evdistributor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import sem.app.SemAppStateModel;
import sem.mission.state.statedata.MissionStateData;

class SemEventDistributorTest {

    private static class Recorder extends EventDistributionAdapter<Boolean, Object> {
        /**
         * A copy-on-write list lets callbacks append from any thread while the test reads it.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component sourceComponent, Boolean argument, Object callbackListener) {
            heard.add(eventId + "=" + argument + (eventId == SemEventDistributor.EventId.POWER ? "/model=" + SemAppStateModel.isPowerON() : ""));
        }
    }

    @Test
    void eventReachesTheListenersOfItsGroupOnly() {
        Recorder exploration = new Recorder();
        Recorder mission = new Recorder();
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.EXPLORATION_EVENT, exploration);
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT, mission);

        SemEventDistributor.distributeGuiStateModelEvent(SemEventDistributor.EventGroupId.EXPLORATION_EVENT,
                SemEventDistributor.EventId.AD_HOC_OBSTACLE_CREATED, null, Boolean.TRUE, null);

        // Only the exploration recorder heard the event, and the argument was recorded as the text
        // true.
        assertEquals(List.of("AD_HOC_OBSTACLE_CREATED=true"), exploration.heard);
        assertTrue(mission.heard.isEmpty());
    }

    @Test
    void setPowerUpdatesTheStateModelBeforeThePowerListenersRun() {
        MissionStateData missionStateData = MissionStateData.getInstance();
        Recorder mission = new Recorder();
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT, mission);
        // The power is flipped and then restored to its starting value, so later tests see the
        // power state they began with.
        boolean before = SemAppStateModel.isPowerON();

        SemEventDistributor.setPower(null, !before, null);
        assertEquals(!before, missionStateData.isPowerOn());
        SemEventDistributor.setPower(null, before, null);
        assertEquals(before, missionStateData.isPowerOn());

        // Each entry pairs the value sent with the flag the model already showed inside the
        // callback. Equal values in both entries prove the model was updated before the listener
        // ran.
        assertEquals(List.of("POWER=" + !before + "/model=" + !before, "POWER=" + before + "/model=" + before), mission.heard);
    }
}
