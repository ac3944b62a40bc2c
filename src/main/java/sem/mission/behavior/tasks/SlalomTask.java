/*
 * Sets up a slalom course of three ad hoc obstacles in a larger world space and drives the agent
 * forward through it. executeTask fixes the obstacle dimensions, the angle and the first x
 * position. startExecutingSlalomTask then idles, widens the world space, places the obstacles 25
 * apart along x with alternating angles and issues one long forward move. Completion, abort and
 * interruption of that move are relayed to the task caller through operationExecutionListener,
 * which also stores an interruption in a field. resumeTask continues with a further forward move.
 */
package sem.mission.behavior.tasks;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.Obstacle;

public class SlalomTask extends AgentBehaviorTask {

    private static final String TASK_NAME = "Slalom Task";
    private static final String TASK_MESSAGE_NAME = "\" S l a l o m \"";

    /**
     * These three values go unchanged to Obstacle.createNewInstance for every obstacle.
     * executeTask sets them to 16.0, 6.0 and 1.0.
     */
    private double halfOfWidth;
    private double halfOfHeight;
    private double halfOfDepth;
    /**
     * Angle of the first and third obstacles; the second uses -70 instead.
     */
    private double angle;
    private static final int MAX_OBSTACLES_TO_CREATE = 3;
    /**
     * x position of the next obstacle. It starts at 22 and grows by 25 per obstacle, so the
     * obstacles sit at 22, 47 and 72 and it ends at 97. executeTask resets it, so a repeated run
     * starts again at 22.
     */
    private double xDistance;

    /**
     * Holds only the most recently created obstacle, so after setup it refers to the third one.
     */
    private Obstacle obstacle;
    private AgentOperationRequest interruptedOperationRequest;

    private final AgentOperationResponseListener operationExecutionListener
            = new AgentOperationResponseListener() {
        @Override
        public void operationExecuted(AgentOperationRequest agentOperationRequest) {
            AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
            if (taskCallerListener != null) {
                taskCallerListener.operationExecuted(agentOperationRequest);
            }
        }

        @Override
        public void emergencyResolved(AgentOperationRequest agentOperationRequest, String testPartName, boolean success) {
            // Treated as a normal completion whatever the success flag says.
            operationExecuted(agentOperationRequest);
        }

        @Override
        public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {
            AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
            if (taskCallerListener != null) {
                taskCallerListener.operationExecutionAborted(agentOperationRequest);
            }
        }

        @Override
        public void operationInterruptedBySituationArisen(AgentOperationRequest agentOperationRequest) {

            // Stored before forwarding, so the field is set even when there is no caller listener.
            interruptedOperationRequest = agentOperationRequest;
            AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
            if (taskCallerListener != null) {
                taskCallerListener.operationInterruptedBySituationArisen(agentOperationRequest);
            }
        }
    };

    SlalomTask() {
        super(TASK_NAME, TASK_MESSAGE_NAME);
    }

    @Override
    final void executeTask(AgentOperationResponseListener taskCallerListener, TaskLifeCycleListener taskLifeCycleListener, Object runtimeArgument) {

        setTaskLifeCycleListener(taskCallerListener, taskLifeCycleListener);
        this.runtimeArgument = runtimeArgument;

        this.halfOfWidth = 16.0;
        this.halfOfHeight = 6.0;
        this.halfOfDepth = 1.0;
        this.angle = 80.0;
        this.xDistance = 22;
        // A null life cycle listener marks a run of this task on its own, which gets the shorter
        // opening idle.
        this.startExecutingSlalomTask( taskLifeCycleListener == null );

    }

    /**
     * The parameter hides the interruptedOperationRequest field, so this reads the request passed
     * in, which must not be null.
     */
    @Override
    final void resumeTask( AgentOperationRequest interruptedOperationRequest ) {

        // Drops the reference only. No REMOVE_AD_HOC_OBSTACLE is issued, so obstacles already
        // placed stay in the world.
        if ( this.obstacle != null ) {
            this.obstacle = null;
        }

        interruptedOperationRequest.getOperationRequestStatus(); // Just for convention
        interruptedOperationRequest.getRequestedOperation(); // Just for convention
        // Continues with a 150 move, longer than the initial 130, and reports through the same
        // listener.
        this.executeMoveForwardOperation(new double[]{ 150 }, this.operationExecutionListener);
    }

    @Override
    final void abortTask(AgentOperationRequest interruptedOperationRequest) {
    }

    private void startExecutingSlalomTask( boolean singleTaskExecution ) {

        // A run on its own idles 1000 before setup, a run inside a routine idles 2000.
        if ( singleTaskExecution ) {

            // Single task execution
            modelController.executeMotionOperation(AgentOperation.IDLE, 1000, null);
        }
        else {

            // Task is executed as a part of behavioral routine
            modelController.executeMotionOperation(AgentOperation.IDLE, 2000, null);
        }
        // It is needed to enlargen the world space size in order to execute task:
        int[] taskWorldSpaceSize = new int[] { -100, -60, 200, 120};
        this.setWorldSpaceSize(taskWorldSpaceSize, null);

        modelController.executeMotionOperation(AgentOperation.IDLE, 1000, null);

        for ( int obstaclesCounter = 0; obstaclesCounter < MAX_OBSTACLES_TO_CREATE; obstaclesCounter++ ) {

            double[] designatedLocation = new double[] { this.xDistance, 0, 0 };
            double currentAngle = 0;
            // Only counter 1 gets -70. Counters 0 and 2 take the default of 80, so the obstacle
            // angles alternate.
            switch ( obstaclesCounter ) {

                case 1:
                    currentAngle = -70;
                    break;
                default:
                    currentAngle = this.angle;
                    break;
            }
            // A null listener means setup steps report to nobody, so only the final forward move
            // reaches the caller.
            this.createObstacleAndAddItToTheWorld( currentAngle, designatedLocation, null );
            this.xDistance += 25;
        }
        this.executeMoveForwardOperation(new double[]{ 130.0 }, this.operationExecutionListener);
    }

    private final void createObstacleAndAddItToTheWorld(double angle, double[] designatedLocation, AgentOperationResponseListener operationExecutionListener) {

        this.obstacle = Obstacle.createNewInstance(this.halfOfWidth,
                this.halfOfHeight, this.halfOfDepth, ( angle ), designatedLocation);
        ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, this.obstacle, null);
        // The listener is attached to the 700 idle after each addition; the addition itself
        // reports to no one.
        modelController.executeMotionOperation(AgentOperation.IDLE, 700, operationExecutionListener);
    }

    private final void executeRemoveAdHocObstacleOperation( AgentOperationResponseListener operationResponseListener, Obstacle obstacle ) {

        // A null obstacle issues nothing. Otherwise the removal is issued and the obstacle field
        // is then cleared, whichever obstacle was passed in.
        if ( obstacle == null ) {
            return;
        }
        ModelController.getInstance().executeMotionOperation(AgentOperation.REMOVE_AD_HOC_OBSTACLE, obstacle, operationResponseListener);
        this.obstacle = null;
    }

    /**
     * Relative spin, with the angle passed as a one-element array.
     */
    private void executeRotationOperation( double deltaAngle, AgentOperationResponseListener operationResponseListener ) {

        ModelController.getInstance().executeMotionOperation( AgentOperation.SPIN_TO_THE_DELTA,
                new double[] { deltaAngle }, operationResponseListener );
    }

    private void executeMoveForwardOperation( double[] distanceArgument, AgentOperationResponseListener operationResponseListener ) {

        ModelController.getInstance().executeMotionOperation( AgentOperation.MOVE_FORWARD, distanceArgument, operationResponseListener );
    }

}
