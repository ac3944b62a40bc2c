package sem.mission.behavior.manual;

import adf.flyout.MainFrameFlyingMessageManager;
import adf.onelinemessage.AdfOneLineMessageManager;

import java.awt.Component;

import javax.swing.JComponent;

import sem.appui.SEMainPanel;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.AgentBorderAttributes;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.behavior.MissionStateChangeResponseController;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.behavior.knowledge.NavigationalFactsBase;
import sem.mission.behavior.knowledge.QAndANavigationAssistant;
import sem.mission.behavior.knowledge.QDistanceToBorder;
import sem.mission.behavior.tasks.AgentBehaviorTask;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.Direction;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.utils.math.MathUtils;

/**
 * Class's main function is to decide whether requested operation should be executed with the special
 * manual procedure or requests just should be send to the Model Controller.
 * Manual procedure is used when between requests and model controller need inserting some
 * behavior rules.
 * For example, when moving backward, agent moves maximum to the border.
 * This behavior is implemented by {@link #updateMotionRequestArgument(boolean movingForward)}
 * <p>
 * Currently process for manually requested agent operation is different from the one implemented for
 * tasks.  Seems there is a room for streamlining.
 */
public class ManualOperationRequestExecutor {
    private static ManualOperationRequestExecutor manualOperationRequestExecutor =
            new ManualOperationRequestExecutor();
    public static final ManualOperationRequestExecutor getInstance() {
        return manualOperationRequestExecutor;
    }

    private static final NavigationalFactsBase navigationalFactsBase =
            NavigationalFactsBase.getInstance();
    private AgentOperationRequest interruptedOperationRequest;
    private AgentOperation currentlyExecutedOperation = AgentOperation.NONE;
    private double[] currentArgument;

    private TaskLifeCycleListener taskLifeCycleListener = new TaskLifeCycleListener() {

        /**
         * Invoked when a task execution is interrupted by a task managed situation ("obstacle" is the typical one)
         * which requires some procedures to be applied to resolve the situation.<br>
         *
         *
         * @param executedTask           the task which is currently interrupted and subject to resume when the procedures
         *                               are terminated
         * @param interruptedOperationRequest the operation request from the task which caused interruption
         */
        @Override
        public void taskExecutionPausedBySituationArisen(AgentBehaviorTask executedTask, AgentOperationRequest interruptedOperationRequest) {
            // do nothing
        }

        /**
         * Invoked when a task procedures cannot be completed successfully and therefore a task being interrupted
         * by a situation is aborted.
         *
         * @param stoppedOperationRequest operation request which caused interruption
         */
        @Override
        public void procedureAborted(AgentOperationRequest stoppedOperationRequest) {
            interruptedOperationRequest = null;
        }

        /**
         * Invoked when the procedures could not be completed.
         *
         * @param incompleteOperationRequest operation request which caused interruption
         */
        @Override
        public void procedureIncomplete(AgentOperationRequest incompleteOperationRequest) {
            MainFrameFlyingMessageManager.showFlyDownWarningMessage("Obstacle Avoidance Cancelled:  " +
                                        "No space available beyond the obstacle.  " +
                                        "Operator may proceed controlling exploration.   (Click to close this message)");
        }

        /**
         * Invoked when the procedures are completed and the task may proceed.
         *
         */
        @Override
        public void procedureCompletedTaskMayProceed() {
            MainFrameFlyingMessageManager.showFlyDownWarningMessage("Obstacle Avoidance Resolved:" +
                                                    "  Operator may proceed controlling exploration." +
                                                    "   (Click to close this message)");
        }

        @Override
        public void taskExecutionAborted(AgentBehaviorTask stoppedTask) {
            // do nothing
        }

        /**
         * Invoked when a task is completed
         *
         * @param executedTask the task which has been completed
         */
        @Override
        public void taskCompleted(AgentBehaviorTask executedTask) {
            // do nothing
        }
    };

    private final AgentOperationResponseListener manualOperationResponseListener = new AgentOperationResponseListener() {
        @Override
        public void operationExecuted(AgentOperationRequest agentOperationRequest) {
            // do nothing
        }

        @Override
        public <DT, DS> void operationInterruptedBySituationArisen(AgentOperationRequest<DT, DS> agentOperationRequest) {
            interruptedOperationRequest = agentOperationRequest;

            MissionStateChangeResponseController.getInstance()
                    .identifySituationAndExecuteProcedure(agentOperationRequest, taskLifeCycleListener);
        }

        @Override
        public void operationInterruptedByEmergency(AgentOperationRequest agentOperationRequest) {
            interruptedOperationRequest = agentOperationRequest;
            currentlyExecutedOperation = agentOperationRequest.getRequestedOperation();
            currentArgument = (double[]) agentOperationRequest.getArgument();
        }

        @Override
        public void emergencyResolved(AgentOperationRequest agentOperationRequest,
                                      String testPartName,
                                      boolean success) {

            JComponent messageBaseComponent = SEMainPanel.getMessageBasePanel();

            String infoMessage = "Emergency Resolved:  " +
                                 "Operator may proceed controlling exploration." +
                                 "   (Click to close immediately)";
            MainFrameFlyingMessageManager.showFlyUpwardInfoMessage(messageBaseComponent, infoMessage);

            interruptedOperationRequest = null;
            currentlyExecutedOperation = AgentOperation.NONE;
            currentArgument = null;
        }
    };


    private EventDistributionAdapter<double[], AgentOperationResponseListener> agentOperationDistributionListener
            = new EventDistributionAdapter<double[], AgentOperationResponseListener>() {

        /**
         * Invoked when a GUI event is fired.
         *
         * @param eventId       the event identifier
         * @param comp          the GUI component which generated the event
         * @param argument      the event argument
         * @param agentOperationResponseListener the operation response listener
         */
        @Override
        public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component comp, double[] argument, AgentOperationResponseListener agentOperationResponseListener) {
            currentlyExecutedOperation = AgentOperation.NONE;
            currentArgument = null;
            processManualControlButtonRequest(eventId, argument);
        }
    };


    private ManualOperationRequestExecutor() {
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId
                .GUI_MANUAL_ACTION_EVENT, agentOperationDistributionListener);

        // Shows the distance from the agent to the front border
        AgentBorderAttributes agentBorderAttributes =
                QAndANavigationAssistant.getDistanceFromAgentToFrontOrRearBorder(true);

        double numericDistanceToTheBorder = agentBorderAttributes.getNDistanceToTheBorder();
        Direction directionTowardTheBorder = agentBorderAttributes.getDirectionTowardTheBorder();
        QDistanceToBorder qDistanceToBorder = agentBorderAttributes.getQDistanceToTheBorder();
        numericDistanceToTheBorder = MathUtils.roundDoubleToDoubleWith2DPs(numericDistanceToTheBorder);
        AdfOneLineMessageManager.showCenteredInfoMessage("Direction:  \"" + directionTowardTheBorder +
                "\"."+ "    Distance to the border  " + numericDistanceToTheBorder +
                ",  which is:   " + qDistanceToBorder);
    }

    /**
     * Processes manually requested operation.
     * Method is invoked on a manual action GUI event.
     *
     * @param eventId the event id
     * @param argument  the agent operation argument
     */
    private void processManualControlButtonRequest(SemEventDistributor.EventId eventId, double[] argument) {
        switch (eventId) {
            case MOVE_FORWARD:
                argument = updateMotionRequestArgument(true);
                break;

            case MOVE_BACKWARD:
                argument = updateMotionRequestArgument(false);
                break;

            default:
                break;
        }

        ModelController.getInstance()
                .processManuallyInvolvedExecution(eventId, argument, manualOperationResponseListener);
    }

    /**
     * Method is necessary if some extra logic is required to be binded with an operation request.
     * Here it is the logic bounding agent motion with the border,
     * so that the agent stops at a reasonable distance to the border.
     *
     * @param movingForward true if moving forward
     * @return motion event argument vector {distance value}
     */
    private final double[] updateMotionRequestArgument(boolean movingForward) {

        AgentBorderAttributes agentBorderAttributes = QAndANavigationAssistant
                .getDistanceFromAgentToFrontOrRearBorder(movingForward);
        double numericDistanceToTheBorder = agentBorderAttributes.getNDistanceToTheBorder();
        QDistanceToBorder qDistanceToBorder = agentBorderAttributes.getQDistanceToTheBorder();
        double distanceToMove = calculateStepDistance (qDistanceToBorder, numericDistanceToTheBorder);
        double[] movingDistance = {distanceToMove};

        return movingDistance;
    }

    /**
     * Calculate step distance that will comply with the agent's edge nearing semantics "QDistanceToBorder".
     *
     * @param distanceToABorder         qualitative distance to the border
     * @param numericDistanceToABorder  numeric distance to the border
     * @return step distance
     */
    private final double calculateStepDistance(QDistanceToBorder distanceToABorder, double numericDistanceToABorder) {
        double nextStep;

        switch (distanceToABorder) {
            case FAR:
                double restOfDistanceToTheBorder = numericDistanceToABorder - distanceToABorder.getThreshold();
                nextStep = restOfDistanceToTheBorder >= 20.0 ?
                        20.0 :
                        restOfDistanceToTheBorder;
                break;
            case QUITE_CLOSE:
                nextStep = 6.0;
                break;
            case PRETTY_CLOSE:
                nextStep = 4.0;
                break;
            case VERY_CLOSE:
                nextStep = 2.0;
                break;
            case DANGEROUSLY_CLOSE:
                nextStep = 1.0;
                break;

            default: throw new RuntimeException("ManualOperationRequestExecutor: " +
                    "Undefined DistanceToTheBorder value " + distanceToABorder);
        }

        return nextStep;
    }
}
