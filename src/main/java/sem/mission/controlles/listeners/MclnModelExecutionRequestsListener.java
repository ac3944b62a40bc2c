/*
 * Acts as the single action request executor registered with MclnOS. It shows task and procedure
 * progress as text in the subject name panel. It passes each action request to the executor for
 * the model that sent it. Requests that arrive off the Swing event thread are reposted onto it
 * first, so every executor runs on that thread. The four executors are created once, during class
 * initialization, and every request shares them.
 */
package sem.mission.controlles.listeners;

import javax.swing.SwingUtilities;

import mcln.model.MclnActionRequestExecutor;
import mcln.model.MclnOS;
import mcln.model.PropertyRole;

import sem.appui.SubjectNamePanel;
import sem.mission.controlles.mclncontroller.MODEL_NAMES_AND_ATTRIBUTES;

public class MclnModelExecutionRequestsListener implements MclnActionRequestExecutor {
    /**
     * Declared before the static block, so by Java's textual initialization order the instance
     * already exists when the block registers it.
     */
    private static MclnModelExecutionRequestsListener mclnModelExecutionRequestsListener =
            new MclnModelExecutionRequestsListener();
    
    private static MclnActionRequestExecutor randomWanderingTaskActionRequestExecutor;
    private static MclnActionRequestExecutor eastWestSpaceExplorationTaskActionRequestExecutor;
    private static MclnActionRequestExecutor skyBridgeTransmissionTaskActionRequestExecutor;
    private static MclnActionRequestExecutor lookAroundProcedureActionRequestExecutor;
    
    static {
        // Registration happens when the class is initialized, for example on the first call to
        // getInstance.
        MclnOS.setMclnActionRequestExecutor(mclnModelExecutionRequestsListener);
        randomWanderingTaskActionRequestExecutor = new RandomWanderingTaskActionRequestExecutor();
        eastWestSpaceExplorationTaskActionRequestExecutor =
                new EastWestSpaceExplorationTaskActionRequestExecutor();
        skyBridgeTransmissionTaskActionRequestExecutor =
                new SkyBridgeTransmissionTaskActionRequestExecutor();
        lookAroundProcedureActionRequestExecutor = new LookAroundProcedureActionRequestExecutor();
    }
    
    public static MclnActionRequestExecutor getInstance() {
        return mclnModelExecutionRequestsListener;
    }
    
    /**
     * Exploration start and end events do not change the panel.
     */
    @Override
    public void explorationStarted(final String superTaskName) {
    }
    
    @Override
    public void explorationCompleted(final String message) {
    }

    @Override
    public void taskStarted(final String taskName) {
        // For a task named Patrol the panel shows "Task:  Patrol", with two spaces after the
        // colon, and taskEnded later shows "Task:  Patrol complete".
        final String message = "Task:  " + taskName;
        SubjectNamePanel.getSingleton().setText(message);
    }

    @Override
    public void taskEnded(final String taskName) {
        final String message = "Task:  " + taskName + " complete";
        SubjectNamePanel.getSingleton().setText(message);
    }

    @Override
    public void procedureStarted(final String procedureName) {
        final String message = "Procedure:  " + procedureName;
        SubjectNamePanel.getSingleton().setText(message);
    }

    @Override
    public void procedureEnded(final String procedureName) {
        final String message = "Procedure:  " + procedureName + " complete";
        SubjectNamePanel.getSingleton().setText(message);
    }
    
    /**
     * Shown after a called model returns control, for example "Main restored".
     */
    @Override
    public void callingModelRestored(final String callingModelName) {
        final String message = callingModelName + " restored";
        SubjectNamePanel.getSingleton().setText(message);
    }
    
    @Override
    public void emergencyResponseActivated(final String message) {
        SubjectNamePanel.getSingleton().setText(message);
    }

    @Override
    public void processActionRequest(final PropertyRole propertyRole,
                                     final String modelName,
                                     final String modelRuntimeArgument,
                                     final String callingStatementID,
                                     final String componentName,
                                     final String propertyName,
                                     final String stateInterpretation) {
        // Requeues the same call with identical arguments on the event thread and returns at once.
        // invokeLater keeps requests in the order they were posted.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> processActionRequest(propertyRole,
                modelName, modelRuntimeArgument, callingStatementID, componentName,
                propertyName, stateInterpretation));
            return;
        }

        int a = 0;
        
        MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getFullModelName();
        
        // The full model name picks the executor, and the first match wins. A model that matches
        // none of the four names is ignored. The calling statement ID is passed on in the position
        // the look-around executor treats as its effector ID.
        if(MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getFullModelName().equals(modelName)) {
            skyBridgeTransmissionTaskActionRequestExecutor.processActionRequest(
                    propertyRole, modelName, modelRuntimeArgument, callingStatementID,
                    componentName, propertyName, stateInterpretation);
        } else if(MODEL_NAMES_AND_ATTRIBUTES.LOOK_AROUND_PROCEDURE.getFullModelName().equals(modelName)) {
            lookAroundProcedureActionRequestExecutor.processActionRequest(
                propertyRole, modelName, modelRuntimeArgument, callingStatementID,
                componentName, propertyName, stateInterpretation);
        } else if(MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getFullModelName().equals(modelName)) {
            eastWestSpaceExplorationTaskActionRequestExecutor.processActionRequest(
                    propertyRole, modelName, modelRuntimeArgument, callingStatementID,
                    componentName, propertyName, stateInterpretation);
        } else if(MODEL_NAMES_AND_ATTRIBUTES.RANDOM_WANDERING_TASK.getFullModelName().equals(modelName)) {
            randomWanderingTaskActionRequestExecutor.processActionRequest(
                    propertyRole, modelName, modelRuntimeArgument, callingStatementID,
                    componentName, propertyName, stateInterpretation);
        }
    }
}
