package sem.mission.behavior;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.Timer;

import sem.appui.controller.AgentOperationRequest;
import sem.infrastructure.MissionStateChangeEvent;
import sem.mission.behavior.procedures.ProcedureExecutionController;
import sem.mission.behavior.procedures.ProcedureLifeCycleListener;
import sem.mission.controlles.modelcontroller.CauseOfInterruption;
import sem.mission.csysbasedviews.SeCSysLineEntity;

/**
 * Single shared instance. Its constructor starts the polling timer, so polling runs from class
 * initialization onward.
 */
public class MissionStateChangeResponseController {

    // static fields - singleton pattern
    private static MissionStateChangeResponseController missionStateChangeResponseController = new MissionStateChangeResponseController();

    // getters
    public static MissionStateChangeResponseController getInstance() {
        return missionStateChangeResponseController;
    }

    // Data from the latest operation request
    private AgentOperationRequest agentOperationRequest;
    private TaskLifeCycleListener currentTaskLifeCycleListener;
    private CauseOfInterruption causeOfInterruption;
    private SeCSysLineEntity obstacleReferenceEntity;

    // --------

    /**
     * Accepted events for processing
     *
     * Since this controller has asynchronous processing of accepted events the event that is submitted for processing
     * is added to the queue using non-blocking method add().
     *
     * The queue is unbounded while queries to the queue are paced by the timer timeout (currently set at one second).
     */
    private volatile LinkedBlockingQueue<MissionStateChangeEvent> linkedBlockingQueue = new LinkedBlockingQueue<>();

    /**
     * Timer initiating periodic polling of the event from the queue, once a second, in order to process them.
     */
    private final Timer pollingTickTimer = new Timer(1000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                processStateChangedEvent();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    });

    private final ProcedureLifeCycleListener procedureLifeCycleListener = new ProcedureLifeCycleListener() {

        @Override
        public void procedureExecuted() {

            // The listener is read into a local before the fields are cleared, because the
            // clearing nulls the field the callback is made on. Clearing comes first so that a new
            // request submitted from inside the callback is not wiped afterwards.
            TaskLifeCycleListener tmpTaskLifeCycleListener = currentTaskLifeCycleListener;

            agentOperationRequest = null;
            currentTaskLifeCycleListener = null;
            causeOfInterruption = null;
            obstacleReferenceEntity = null;

            tmpTaskLifeCycleListener.procedureCompletedTaskMayProceed();
        }

        @Override
        public void procedureIncomplete(AgentOperationRequest incompleteOperationRequest) {

            // Same order as in procedureExecuted: capture the listener, clear the state, then
            // notify.
            TaskLifeCycleListener tmpTaskLifeCycleListener = currentTaskLifeCycleListener;

            agentOperationRequest = null;
            currentTaskLifeCycleListener = null;
            causeOfInterruption = null;
            obstacleReferenceEntity = null;

            tmpTaskLifeCycleListener.procedureIncomplete(incompleteOperationRequest);
        }

        @Override
        public void procedureAborted(AgentOperationRequest abortedOperationRequest) {

            // Same order as in procedureExecuted: capture the listener, clear the state, then
            // notify.
            TaskLifeCycleListener tmpTaskLifeCycleListener = currentTaskLifeCycleListener;

            agentOperationRequest = null;
            currentTaskLifeCycleListener = null;
            causeOfInterruption = null;
            obstacleReferenceEntity = null;

            tmpTaskLifeCycleListener.procedureAborted(abortedOperationRequest);
        }

    };

    private MissionStateChangeResponseController() {
        pollingTickTimer.start();
    }

    /**
     * Stores the event into event queue
     *
     * @param missionStateChangedEvent the event to be stored in the queue
     */
    public void missionStateChanged(MissionStateChangeEvent missionStateChangedEvent) {
        // An unbounded LinkedBlockingQueue takes add() without blocking or a capacity failure. A
        // null event throws NullPointerException.
        linkedBlockingQueue.add(missionStateChangedEvent);
    }

    private void processStateChangedEvent() {

        // poll() returns null on an empty queue. At most one event is taken per one-second tick,
        // so a backlog of 5 events needs about 5 seconds to drain.
        MissionStateChangeEvent missionStateChangedEvent = linkedBlockingQueue.poll();
        if (missionStateChangedEvent == null) {
            return; // exit immediately - nothing to do
        }

        missionStateChangedEvent.getFact();
        missionStateChangedEvent.getCause();

    }

    // Entry point for the operations that are submitted in case of some detected mission situation that could be
    // potentially related to the Obstacle behavior
    public void identifySituationAndExecuteProcedure(AgentOperationRequest agentOperationRequest, TaskLifeCycleListener taskLifeCycleListener) {

        // Each call overwrites the state of any earlier request, so only one request is tracked at
        // a time.
        this.agentOperationRequest = agentOperationRequest;
        this.currentTaskLifeCycleListener = taskLifeCycleListener;
        causeOfInterruption = agentOperationRequest.getCauseOfInterruption();
        // The source of interruption must be a SeCSysLineEntity, or the cast throws
        // ClassCastException. The cause must be non-null, because it is dereferenced below.
        obstacleReferenceEntity = (SeCSysLineEntity) agentOperationRequest.getSourceOfInterruption();

        // For a cause other than an obstacle situation, no procedure runs and the task listener
        // gets no callback.
        if (causeOfInterruption.isInterruptedByObstacleSituation()) {
            executeProcedure(ProcedureExecutionController.ProcedureIdKey.OBSTACLE_AVOIDANCE, agentOperationRequest, procedureLifeCycleListener);
        }
    }

    private void executeProcedure(ProcedureExecutionController.ProcedureIdKey procedureIdKey, AgentOperationRequest agentOperationRequest, ProcedureLifeCycleListener procedureLifeCycleListener) {
        ProcedureExecutionController.getInstance().executeProcedure(procedureIdKey, agentOperationRequest, procedureLifeCycleListener);
    }
}
