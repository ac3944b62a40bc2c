/*
 * Steers the agent through a back-and-forth sweep of one half of a scenario. executeTask idles,
 * sets the world space for the chosen half and starts an opening leg. After that, each successful
 * non-rotating operation reported to rowByRowExplorationTaskListener calls rowByRowExplorationTask
 * again with nextCardinalDirection. Every NORTH or SOUTH leg is a 180-degree track turn followed
 * by a forward move of moveDistance, and it flips nextCardinalDirection, so the legs alternate.
 * currentScenario chooses both the world space and which track turns on each leg, so the two
 * halves sweep as mirror images.
 */
package sem.mission.behavior.tasks;

import adf.onelinemessage.AdfOneLineMessageManager;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.OperationRequestStatus;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

class RowByRowExplorationTask extends AgentBehaviorTask {

    private static final String TASK_NAME = "Row By Row Exploration Task";
    /**
     * The spaced-out label is the base that getTaskMessageName extends with a West or East suffix.
     */
    private static final String TASK_MESSAGE_NAME = "\" R o w   B y   R o w   E x p l o r a t i o n \"";
    // Drives the row by row sweep: each completed non-rotating operation triggers the next leg
    AgentOperationResponseListener rowByRowExplorationTaskListener = new AgentOperationResponseListener() {
        @Override
        public void operationExecuted(AgentOperationRequest operationRequest) {
            OperationRequestStatus operationRequestStatus = operationRequest.getOperationRequestStatus();
            // A failed operation ends the sweep here without a sound: no next leg is issued and
            // nothing is passed on to the caller.
            if (operationRequestStatus.isSuccess()) {
                AgentOperation agentOperation = operationRequest.getRequestedOperation();
                boolean isRotatingOperation = agentOperation.isRotatingOperation();
                // Each leg hands this listener both its turn and its forward move. Any completion
                // whose operation reports itself as rotating is ignored, so only a non-rotating
                // completion starts the next leg.
                if (!isRotatingOperation) {
                    rowByRowExplorationTask(nextCardinalDirection, currentScenario);
                }
            }
        }

        @Override
        public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {

            // Aborts are only relayed, and only when a caller listener was registered through
            // setTaskLifeCycleListener.
            AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
            if (taskCallerListener != null) {
                taskCallerListener.operationExecutionAborted(agentOperationRequest);
            }
        }

        @Override
        public void emergencyResolved(AgentOperationRequest operationRequest, final String testPartName, final boolean success) {
            // After an emergency the sweep does not resume. The agent is sent home through
            // moveHome with a different listener, and the success flag is not read.
            moveHome(endOfMoveHomeOperationListener);
        }

        @Override
        public void operationInterruptedBySituationArisen(AgentOperationRequest agentOperationRequest) {

            // Only a warning is shown. No next leg is issued and the caller listener is not told.
            AdfOneLineMessageManager.showWarningMessage("Row To Row Exploration Task is Interrupted by "
            + agentOperationRequest.getCauseOfInterruption().toString() );
        }
    };

    private final int currentScenario;
    /**
     * Direction of the next leg. executeTask resets it to UNKNOWN, which has no case in
     * rowByRowExplorationTask and issues nothing, until an opening leg sets it to NORTH or SOUTH.
     */
    private CardinalDirection nextCardinalDirection;
    /**
     * A single-element array, so the same object can be passed straight as the MOVE_FORWARD
     * argument on every NORTH or SOUTH leg. Each opening leg sets it to twice its own last
     * stretch.
     */
    private final double[] moveDistance = new double[1];

    /**
     * When true, executeTask starts the TEST leg and skips the scenario world space setup.
     */
    private boolean testing = false;

    RowByRowExplorationTask( int currentScenario ) {

        super( TASK_NAME, TASK_MESSAGE_NAME);
        this.currentScenario = currentScenario; // 0: West part or 1: East part of scenario
    }

    @Override
    public String getTaskMessageName() {

        // Any scenario other than 0 gets the East suffix, so 1 and 2 both read as the East part.
        String taskMessageBaseName = super.getTaskMessageName();
        return taskMessageBaseName + "   " +
                (this.currentScenario == 0 ?
                        "/ c a s e   W e s t   P a r t  /" :
                        "/ c a s e   E a s t   P a r t  /" );
    }

    @Override
    final void executeTask(AgentOperationResponseListener taskCallerListener, TaskLifeCycleListener taskLifeCycleListener, Object runtimeArgument) {

        setTaskLifeCycleListener(taskCallerListener, taskLifeCycleListener);
        this.runtimeArgument = runtimeArgument;
        if ( taskLifeCycleListener == null ) {

            // Single task execution
            modelController.executeMotionOperation(AgentOperation.IDLE, 1000, null);
        }
        else {
            // Task is executed as a part of behavioral routine
            modelController.executeMotionOperation(AgentOperation.IDLE, 1000, null);
        }
        this.nextCardinalDirection = CardinalDirection.UNKNOWN; // Initialization of the next cardinal direction
        int[] newWorldSpaceSize;
        if ( this.testing ) {

            rowByRowExplorationTask(CardinalDirection.TEST, currentScenario);
        } else {

            // Only 0 and 1 are handled. Any other value leaves the agent idle after the initial
            // IDLE, with no world space change and no leg.
            switch ( this.currentScenario ) {
                case 0:
                    // West part of the scenario 01:
                    newWorldSpaceSize = new int[]{-75, -45, 150, 90};
                    // In both scenarios the first two values are the negatives of half the last
                    // two, e.g. -75 with 150 and -45 with 90.
                    setWorldSpaceSize(newWorldSpaceSize, null);
                    rowByRowExplorationTask(CardinalDirection.SCENARIO01, currentScenario);
                    break;
                case 1:
                    // East part of the scenario 02:
                    newWorldSpaceSize = new int[]{-50, -30, 100, 60};
                    setWorldSpaceSize(newWorldSpaceSize, null);
                    rowByRowExplorationTask(CardinalDirection.SCENARIO02, currentScenario);
                    break;
                default:
            }

        }
    }

    @Override
    final void resumeTask(AgentOperationRequest interruptedOperationRequest) {
    }

    @Override
    final void abortTask(AgentOperationRequest interruptedOperationRequest) {
    }

    /**
     * Issues one leg of the sweep for the given direction and records which leg the listener runs
     * next. The TEST and SCENARIO cases are opening legs: they spin to an absolute heading, move a
     * first stretch and set moveDistance. NORTH and SOUTH are the repeated legs. Any direction
     * without a case, such as UNKNOWN, EAST or WEST, issues nothing.
     */
    private final void rowByRowExplorationTask( CardinalDirection currentCardinalDirection,
                                                int currentScenario ) {

        switch ( currentCardinalDirection ) {
            case TEST:
                // The first move and the spin pass a null listener, so only the 18.0 move can
                // start the next leg.
                activateMoveForwardOperation(new double[] {17.0}, null);
                spinToCardinalAngle(CardinalDirection.NORTH, null);
                activateMoveForwardOperation(new double[] {18.0}, rowByRowExplorationTaskListener);
                this.moveDistance[0] = 36.0; // Move distance is given 2*18.0m
                this.nextCardinalDirection = CardinalDirection.SOUTH;
                break;
            case SCENARIO01:
                // Scenario 0 heads south first, so its first repeated leg is NORTH. Scenario 1
                // mirrors this by heading north first and following with SOUTH.
                spinToCardinalAngle(CardinalDirection.SOUTH, null);
                activateMoveForwardOperation(new double[] {19.0}, rowByRowExplorationTaskListener);
                this.moveDistance[0] = 38.0; // Move distance is given 2*19.0m
                this.nextCardinalDirection = CardinalDirection.NORTH;
                break;
            case SCENARIO02:
                spinToCardinalAngle(CardinalDirection.NORTH, null);
                activateMoveForwardOperation(new double[] {19.0}, rowByRowExplorationTaskListener);
                this.moveDistance[0] = 38.0; // Move distance is given 2*19.0m
                this.nextCardinalDirection = CardinalDirection.SOUTH;
                break;
            case NORTH:
                // The turn side depends on the scenario. On a NORTH leg scenario 0 drives the left
                // track and any other scenario the right one, and SOUTH swaps them, so the two
                // halves turn in opposite senses.
                double deltaAngle = 180.0;
                if ( currentScenario == 0 ) {

                    ModelController.getInstance().executeMotionOperation(
                            AgentOperation.LEFT_TRACK_FORWARD,
                            new double[] {deltaAngle}, rowByRowExplorationTaskListener);
                }
                else {
                    ModelController.getInstance().executeMotionOperation(
                            AgentOperation.RIGHT_TRACK_FORWARD,
                            new double[] {deltaAngle}, rowByRowExplorationTaskListener );
                }
                // The distance comes from moveDistance, e.g. 38.0 after either scenario opener,
                // which is twice the 19.0 opening stretch.
                this.activateMoveForwardOperation(this.moveDistance, rowByRowExplorationTaskListener);
                this.nextCardinalDirection = CardinalDirection.SOUTH;
                break;
            case SOUTH:
                deltaAngle = 180.0;
                if ( currentScenario == 0 ) {

                    ModelController.getInstance().executeMotionOperation(
                            AgentOperation.RIGHT_TRACK_FORWARD,
                            new double[] { deltaAngle },
                            rowByRowExplorationTaskListener);
                }
                else {
                    ModelController.getInstance().executeMotionOperation(
                            AgentOperation.LEFT_TRACK_FORWARD,
                            new double[] { deltaAngle },
                            rowByRowExplorationTaskListener );
                }
                this.activateMoveForwardOperation(this.moveDistance, rowByRowExplorationTaskListener);
                // Setting NORTH here, and SOUTH in the NORTH case, keeps the sweep alternating for
                // as long as completions keep succeeding.
                this.nextCardinalDirection = CardinalDirection.NORTH;
                break;
            default:
        } // END: switch ( currentCardinalDirection ) | Row By Row Exploration Task
    }

    /**
     * Spins by a relative angle, passed as the one-element argument array that SPIN_TO_THE_DELTA
     * takes.
     */
    final void activateRotationOperation( double deltaAngle,
                                          AgentOperationResponseListener operationResponseListener ) {

        ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA,
                new double[] { deltaAngle }, operationResponseListener);
    }

    /**
     * Hands the caller's array straight to MOVE_FORWARD, so the NORTH and SOUTH legs pass the
     * moveDistance field itself.
     */
    final void activateMoveForwardOperation( double[] distanceArgument,
                                         AgentOperationResponseListener operationResponseListener ) {

        ModelController.getInstance().executeMotionOperation(
                AgentOperation.MOVE_FORWARD, distanceArgument, operationResponseListener );
    }

    /**
     * Maps a compass direction to an absolute heading counted from east, e.g. SOUTH gives 270.0. A
     * direction without a case, such as UNKNOWN or TEST, keeps 0.0 and so spins to the east
     * heading.
     */
    final void spinToCardinalAngle( CardinalDirection cardinalDirection,
                                    AgentOperationResponseListener operationResponseListener ) {

        double cardinalAngle = 0.0;
        switch ( cardinalDirection ) {
            case NORTH:
                cardinalAngle = 90.0;
                break;
            case SOUTH:
                cardinalAngle = 270.0;
                break;
            case EAST:
                cardinalAngle = 0.0;
                break;
            case WEST:
                cardinalAngle = 180.0;
                break;
            default:
        }
        ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_ANGLE,
        new double[] {cardinalAngle}, operationResponseListener);
    }

}
