package sem.mission.behavior.happenings;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.util.ArrayList;
import java.util.List;

import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.Surface;

/**
 * To generate a happenings - appropriate markers in world base.
 * 1. For tests of missions - places and effects would be specified per location - so
 * the following contract is to be obeyed in Behaviour module:
 * a) at creation of WorldHappeningsGenerator call method setWorldHappeningsPerAgentLocation (double[][] agentLocations, String[] happeningDescriptions)
 * b) prior to start of the test call method checkHappenings()
 * c) Inside event loop call method checkMissionStatusAndGenerate()
 */
public class WorldHappeningsGenerator {
    /**
     * One eagerly created instance, and every static method delegates to it.
     */
    private static WorldHappeningsGenerator worldHappeningsGenerator = new WorldHappeningsGenerator();

    public static final WorldHappeningsGenerator getInstance() {
        return worldHappeningsGenerator;
    }

    /**
     * The method is the first step in initialization of worldHappenings
     *
     * @param agentLocations        - set of points defining locations of agent during the test
     * @param happeningDescriptions - descriptions of the effects on a state base and knowledge base of the agent
     */
    public static void setWorldHappeningsPerAgentLocation(final double[][] agentLocations, final String[] happeningDescriptions) {
        // Entries are appended to any already registered. The two arrays are paired by index:
        // happeningDescriptions must be at least as long as agentLocations, or an
        // ArrayIndexOutOfBoundsException is thrown. Extra descriptions are ignored.
        worldHappeningsGenerator.setHappeningsPerAgentLocation(agentLocations, happeningDescriptions);
    }

    /**
     * Arms all registered world happenings, so each is generated once during the test
     */
    public static void checkHappenings() {
        // Clearing the flag lets each happening fire once more. New happenings already start with
        // the flag false.
        for (WorldHappening worldHappening : worldHappeningsGenerator.worldHappenings) {
            worldHappening.generated = false;
        }
    }

    /**
     * The method to be called in the loop of the behave method to check conditions to generate specified happenings.
     * If not checked periodically could be a way to check the mission status externally and in real time make required changes
     */
    public static void checkMissionStatusAndGenerate() {
        // Fires every happening whose condition currently holds and that has not fired since the
        // last checkHappenings.
        worldHappeningsGenerator.runHappeningsCheckerAndGenerator();
    }

    private static final Surface worldSpace = Surface.getInstance();
    private static final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();

    private interface WorldHappeningCondition {
        boolean isConditionSatisfied();
    }

    /**
     * Satisfied when the agent is within PRECISION of the expected location on both axes
     */
    private static class AgentLocationCondition implements WorldHappeningCondition {
        private static final double PRECISION = 1.0;

        private final double[] expectedLocation;
        private final double[][] precisionRectangle;

        AgentLocationCondition(double[] agentLocation) {
            // Keeps the caller's array. The rectangle below is computed once, so later changes to
            // that array affect toString but not the condition.
            this.expectedLocation = agentLocation;
            // Row 0 bounds x and row 1 bounds y. For a location (10, 5) this gives x in (9, 11)
            // and y in (4, 6). Each location needs at least two elements.
            precisionRectangle = new double[][]{{agentLocation[0] - PRECISION, agentLocation[0] + PRECISION},
                    {agentLocation[1] - PRECISION, agentLocation[1] + PRECISION}};
        }

        @Override
        public boolean isConditionSatisfied() {
            final double[] agentLocation = spaceExplorerModel.getCurrentLocation();
            // Alternative algorithm is simply comparing that current location is the same as the expected location
            // with some tolarance
            double x = agentLocation[0];
            double y = agentLocation[1];
            // The comparisons are strict, so a position exactly on an edge, such as x = 9 or x =
            // 11 above, does not satisfy the condition.
            return precisionRectangle[0][0] < x && x < precisionRectangle[0][1] &&
                    precisionRectangle[1][0] < y && y < precisionRectangle[1][1];
        }

        @Override
        public String toString() {
            return "X = " + expectedLocation[0] + ",  Y = " + expectedLocation[1];
        }
    }

    private static class WorldHappening {
        private final WorldHappeningCondition worldHappeningCondition;
        private final String happeningDescription;
        private boolean generated;

        WorldHappening(WorldHappeningCondition worldHappeningCondition, String happeningDescription) {
            this.worldHappeningCondition = worldHappeningCondition;
            this.happeningDescription = happeningDescription;
        }

        public boolean isConditionSatisfied() {
            return worldHappeningCondition.isConditionSatisfied();
        }
    }

    private final List<WorldHappening> worldHappenings = new ArrayList<>();

    private WorldHappeningsGenerator() {
    }

    private final void setHappeningsPerAgentLocation(double[][] agentLocations, String[] happeningDescriptions) {
        // The iteration is driven by agentLocations, so its length decides how many happenings are
        // added.
        int size = agentLocations.length;
        for (int i = 0; i < size; i++) {
            double[] agentLocation = agentLocations[i];
            AgentLocationCondition agentLocationCondition = new AgentLocationCondition(agentLocation);
            String happeningDescription = happeningDescriptions[i];
            worldHappenings.add(new WorldHappening(agentLocationCondition, happeningDescription));
        }
    }

    private final void clearHappenings() {
        worldHappenings.clear();
    }

    // Details of an impementation are to be finalized
    private final void runHappeningsCheckerAndGenerator() {
        for (WorldHappening worldHappening : worldHappenings) {
            if (worldHappening.isConditionSatisfied()) {
                generateHappening(worldHappening);
            }
        }
    }

    private void generateHappening(WorldHappening worldHappening) {
        // The flag ensures the message is shown once per arming, even though the condition is
        // checked on every loop pass while the agent stays in the rectangle.
        if (!worldHappening.generated) {
            worldHappening.generated = true;
            AdfOneLineMessageManager.showInfoMessage(worldHappening.happeningDescription);
        }
    }

}
