/*
 * Drives an agent through scripted turn-and-move scenarios in four corner areas and reports one
 * pass or fail for the whole run. buildTest fills listOfCorners with four Corner objects, each
 * holding eleven Scenario objects built from TestStep values returned by createTestStep.
 * executeSubTests starts only the first corner. Every Corner is constructed with
 * cornerCompletionListener, whose testComplete advances currentCornerIndex, calls backHome and
 * starts the next corner; after the last corner, or on the first failure, it calls backHome and
 * sends a single result to the outer testCompletionListener. buildTest must run before
 * executeSubTests, because an empty list ends the run at once.
 */
package sem.mission.behavior.tests;

import java.util.ArrayList;
import java.util.List;

import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.Direction;

/**
 * Shares currentCornerIndex between executeSubTests and the completion callback, so each following
 * corner is started from the callback rather than from a loop.
 */
class CornerAreaEmergencyTest extends AgentBehaviorTest {
    private static final String TEST_NAME = "Corner Area Emergency Test";
    private static final String TEST_MESSAGE_NAME = "\"C o r n e r   A r e a   E m e r g e n c y   R e s p o n s e\"";

    /**
     * Shorter forward distance used instead of CORNER_MOVE_DISTANCE in the Straight run and the
     * two 90-degree runs of the north-west and south-west corners.
     */
    public static final double CORNER_MOVE_NORMAL_DISTANCE = 14;
    /**
     * Default forward distance after a spin. Every scenario in the north-east and south-east
     * corners uses it, except the border-following runs, which move a literal 30; the 35, 45 and
     * 55 degree runs of the other two corners use it as well.
     */
    public static final double CORNER_MOVE_DISTANCE = 15;
    // corner areas coordinates, one pair of points per corner
    private static final double[][][] POINTS = {
            {{20, 0, 0}, {42, 22, 0}},
            {{-20, 0, 0}, {-42, 22, 0}},
            {{-20, 0, 0}, {-42, -22, 0}},
            {{20, 0, 0}, {42, -22, 0}}
    };
    /**
     * Outer listener supplied by the creator of the test; it receives only the overall result
     * under TEST_NAME, never a per-corner result.
     */
    private final TestCompletionListener testCompletionListener;
    /**
     * Filled only by buildTest, in the order north-east, north-west, south-west, south-east; this
     * is also the run order, because currentCornerIndex walks the list from 0. Calling buildTest
     * twice would append four more corners.
     */
    private final List<Corner> listOfCorners = new ArrayList<>();
    /**
     * Index of the corner whose scenarios are running. It is reset to 0 at start, at the end of a
     * run and on failure, so a later run starts again from the first corner.
     */
    private int currentCornerIndex = 0;
    /**
     * One instance is handed to every Corner in buildTest, so it advances through all four
     * corners. Only the success flag is consulted; subTestName is ignored.
     */
    private final TestCompletionListener cornerCompletionListener = new TestCompletionListener() {
        @Override
        public void testComplete(String subTestName, boolean success) //sub test complete
        {
            // A success moves on to the next corner. Any failure stops the whole run, and the
            // remaining corners are never started.
            if (success) {
                // get the next corner and execute
                currentCornerIndex++;
                // Example: with four corners, a success after corner index 3 raises the index to
                // 4, which equals size(), so the run ends here instead of calling get(4), which
                // would throw IndexOutOfBoundsException.
                if (currentCornerIndex >= listOfCorners.size()) {
                    //done with corners
                    currentCornerIndex = 0;
                    // backHome is issued before the outer listener is told that the run succeeded.
                    backHome();
                    testCompletionListener.testComplete(TEST_NAME, true);
                    return;
                }
                Corner corner = listOfCorners.get(currentCornerIndex);

                // backHome is issued between corners, before the next corner's scenarios are
                // started.
                backHome();
                corner.executeScenarios();
            } else {
                currentCornerIndex = 0;
                backHome();
                // The failure is reported under TEST_NAME rather than under the failing corner's
                // name, so the caller learns only that the corner run failed.
                testCompletionListener.testComplete(TEST_NAME, false);
            }
        }
    };

    /**
     * Only stores the listener. No corners exist until buildTest is called.
     */
    CornerAreaEmergencyTest(TestCompletionListener testCompletionListener) {
        super(TEST_NAME, TEST_MESSAGE_NAME);
        this.testCompletionListener = testCompletionListener;
    }

    /**
     * Starts the first corner only; the remaining corners are chained from
     * cornerCompletionListener, so this method can return while the run is still in progress.
     */
    @Override
    void executeSubTests() {
        // executes all scenario in all the sub test(corners):
        if (listOfCorners.isEmpty()) {
            // With no corners, for example when buildTest has not run, the caller is told through
            // noSubTestsToExecute, which is a no-op in TestCompletionListener unless overridden.
            // In that case testComplete is never called.
            testCompletionListener.noSubTestsToExecute(getTestName());
            return;
        }

        // Reset so that a run started after an earlier one begins again at the north-east corner.
        currentCornerIndex = 0;
        Corner currentCorner = listOfCorners.get(currentCornerIndex);
        currentCorner.executeScenarios();

    }

    /**
     * Builds four corners with eleven scenarios each, 44 in total. Every scenario is either a
     * single MOVE_FORWARD or a SPIN_TO_THE_DELTA followed by MOVE_FORWARD. Positive deltas appear
     * in scenarios named Left and negative ones in those named Right, at 35, 45, 55, 90 and 130
     * degrees.
     */
    @Override
    void buildTest() {
        // These three locals are reused for every corner, scenario and step, so each object must
        // be added to its parent before the variable is reassigned, or it is dropped. Each Corner
        // receives the POINTS entry that matches its direction: the eastern corners get pairs with
        // positive x, the northern ones pairs with non-negative y.
        Corner corner;
        Scenario scenario;
        TestStep testStep;
        // building first corner
        corner = new Corner(Direction.NORTH_EAST, POINTS[0], cornerCompletionListener);
        // Straight scenario:
        scenario = new Scenario("Straight", corner.getCornerID());
        // Straight has no spin, so its only step is the move.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);
        //Left of 35 scenario:
        scenario = new Scenario("Left 35", corner.getCornerID());
        // The spin step is added before the move step in every turning scenario.
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 45 (Noth Border) scenario:
        scenario = new Scenario("Left: moving straight to the Northern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 55 scenario:
        scenario = new Scenario("Left 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 90 scenario:
        scenario = new Scenario("Left 90", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 90);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left: moving along the border scenario
        scenario = new Scenario("Left move along the border", corner.getCornerID());
        // 130 degrees turns beyond the 90-degree runs, and the move that follows is the literal
        // 30, twice CORNER_MOVE_DISTANCE.
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 35 scenario:
        scenario = new Scenario("Right 35", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right: moving straight to the eastern border scenario
        scenario = new Scenario("Right: moving straight to the Eastern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 55 scenario:
        scenario = new Scenario("Right 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 90 scenario:
        scenario = new Scenario("Right 90", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -90);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right: moving along the border scenario
        scenario = new Scenario("Right move along the border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);
        // Added only after all eleven scenarios, so listOfCorners.get(0) is this north-east
        // corner.
        listOfCorners.add(corner);

        // building second corner
        corner = new Corner(Direction.NORTH_WEST, POINTS[1], cornerCompletionListener);
        // Straight scenario:
        scenario = new Scenario("Straight", corner.getCornerID());
        // Unlike the north-east corner, the straight move here uses the shorter 14.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_NORMAL_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 35 scenario:
        scenario = new Scenario("Right 35", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right: moving straight to the eastern border scenario
        scenario = new Scenario("Right: moving straight to the Eastern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 55 scenario:
        scenario = new Scenario("Right 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 90 scenario:
        scenario = new Scenario("Left: moving straight to the Northern border", corner.getCornerID());
        // The -90 spin is followed by the shorter 14-unit move, like this corner's +90 run further
        // down.
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -90);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_NORMAL_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        scenario = new Scenario("Right move along the border", corner.getCornerID());
        // Mirrors the -130 border run of the north-east corner, with the same 30-unit move.
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left scenario:
        scenario = new Scenario("Left 35", corner.getCornerID());
        // This corner lists its right-turn scenarios first and its left-turn ones after, the
        // reverse of the north-east listing.
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 45 (Noth Border) scenario:
        scenario = new Scenario("Left: moving straight to the Northern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 55 scenario:
        scenario = new Scenario("Left 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 90 scenario:
        scenario = new Scenario("Left", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 90);
        scenario.addTestStep(testStep);
        // The +90 run here also uses 14 rather than 15.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_NORMAL_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left: moving along the border scenario
        scenario = new Scenario("Left move along the border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);
        // Second entry, index 1, started after the north-east corner succeeds.
        listOfCorners.add(corner);

        // building third corner
        corner = new Corner(Direction.SOUTH_WEST, POINTS[2], cornerCompletionListener);
        // Straight scenario:
        scenario = new Scenario("Straight", corner.getCornerID());
        // Like the north-west corner, the straight move uses the shorter 14.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_NORMAL_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 35 scenario:
        scenario = new Scenario("Left 35", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 45 (Norther Border) scenario:
        scenario = new Scenario("Left: moving straight to the Northern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 55 scenario:
        scenario = new Scenario("Left 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 90 scenario:
        scenario = new Scenario("Left", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 90);
        scenario.addTestStep(testStep);
        // Both 90-degree runs of this corner move 14; the +90 run here and the -90 run below do
        // the same.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_NORMAL_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left: moving along the border scenario
        scenario = new Scenario("Left move along the border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        //Right:
        scenario = new Scenario("Right 35", corner.getCornerID());
        // Right of 35 scenario:
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 45 (Eastern border) scenario
        scenario = new Scenario("Right: moving straight to the Eastern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 55
        scenario = new Scenario("Right 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 90
        scenario = new Scenario("Right", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -90);
        scenario.addTestStep(testStep);
        // -90 spin followed by the shorter 14-unit move, matching the +90 run above.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_NORMAL_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right move along the border
        scenario = new Scenario("Right move along the border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);
        // Third entry, index 2.
        listOfCorners.add(corner);

        // building fourth corner
        corner = new Corner(Direction.SOUTH_EAST, POINTS[3], cornerCompletionListener);
        // Straight scenario:
        scenario = new Scenario("Straight", corner.getCornerID());
        // The straight move uses the full 15, as in the north-east corner.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 35 scenario:
        scenario = new Scenario("Right 35", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 45 east border scenario
        scenario = new Scenario("Right: moving straight to the Eastern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 55 scenario:
        scenario = new Scenario("Right 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right of 90 (East border)
        scenario = new Scenario("Right 90", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -90);
        scenario.addTestStep(testStep);
        // Unlike the two western corners, the 90-degree runs here keep CORNER_MOVE_DISTANCE.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Right move along the border
        scenario = new Scenario("Right move along the border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left:
        // Left of 35 scenario:
        scenario = new Scenario("Left 35", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 35);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 45 (Norther Border) scenario
        scenario = new Scenario("Left: moving straight to the Northern border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 45);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 55
        scenario = new Scenario("Left 55", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 55);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left of 90 (North border)
        scenario = new Scenario("Left 90", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 90);
        scenario.addTestStep(testStep);
        // The +90 run also keeps 15, so every non-border move in this corner is 15.
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, CORNER_MOVE_DISTANCE);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);

        // Left move along the border
        scenario = new Scenario("Left move along the border", corner.getCornerID());
        testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 130);
        scenario.addTestStep(testStep);
        testStep = createTestStep(AgentOperation.MOVE_FORWARD, 30);
        scenario.addTestStep(testStep);
        corner.addScenario(scenario);
        // Last entry, index 3. With four corners, cornerCompletionListener ends the run after this
        // one succeeds.
        listOfCorners.add(corner);
    }
}
