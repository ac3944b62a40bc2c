/*
 * Runs one fixed motion sequence through the ModelController singleton: a forward move of 10, then
 * a spin by a delta of 191.3. Only the spin carries testCaseCompletionListener, so the test's
 * outcome rests on that request's status alone. buildTest adds nothing, and executeSubTests simply
 * starts the sequence.
 */
package sem.mission.behavior.tests;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.OperationRequestStatus;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

class MotionOperationsTest extends AgentBehaviorTest {
    private static final String TEST_NAME = "Motion Operations Test";
    private static final String TEST_MESSAGE_NAME = "\"M o t i o n   O p e r a t i o n s\"";
    public static final double CORNER_MOVE_NORMAL_DISTANCE = 14;
    public static final double CORNER_MOVE_DISTANCE = 15;

    private final TestCompletionListener testCompletionListener;

    MotionOperationsTest(TestCompletionListener testCompletionListener) {
        super(TEST_NAME, TEST_MESSAGE_NAME);
        this.testCompletionListener = testCompletionListener;
    }

    /**
     * Called after the test is ran asynchronously
     */
    AgentOperationResponseListener testCaseCompletionListener = new AgentOperationResponseListener() {
        @Override
        public void operationExecuted(AgentOperationRequest operationRequest) {
            OperationRequestStatus operationRequestStatus = operationRequest.getOperationRequestStatus();
            operationRequest.getRequestedOperation();
            System.out.println("MotionOperationsTest CALL BACK: test  executed");
            // On success, TEST_NAME with true goes to the outer listener. On failure only a
            // console line is printed and testComplete is not called, so the outer listener
            // receives no result.
            if (operationRequestStatus.isSuccess()) {
                testCompletionListener.testComplete(TEST_NAME, true);
            } else {
                System.out.println("BorderAreaEmergencyTest CALL BACK: Entire test execution FAILED");
            }
        }
    };

    @Override
    void buildTest() {
    }

    @Override
    void executeSubTests() {
        testingProcedure();
    }

    private void testingProcedure() {
        // move straight
        double[] argument = {10};
        // A null listener means no callback for the move, and its status is never checked here.
        activateMoveForwardOperation(argument, null);
        // spin, completion is reported through the listener
        double deltaAngle = 191.3;
        // Issued right after the move request, without waiting on any callback from the move.
        activateRotationOperation(deltaAngle, testCaseCompletionListener);

    }

    /**
     * Wraps the single angle in a one-element array, the argument form passed to
     * executeMotionOperation for SPIN_TO_THE_DELTA.
     */
    private void activateRotationOperation(double deltaAngle, AgentOperationResponseListener operationResponseListener) {
        ModelController.getInstance()
                .executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA, new double[]{deltaAngle}, operationResponseListener);
    }

    /**
     * Passes the caller's array straight through, so its length and units are the caller's
     * responsibility.
     */
    private void activateMoveForwardOperation(double[] distanceArgument, AgentOperationResponseListener operationResponseListener) {
        ModelController.getInstance()
                .executeMotionOperation(AgentOperation.MOVE_FORWARD, distanceArgument, operationResponseListener);
    }
}
