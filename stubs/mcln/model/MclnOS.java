// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

/**
 * The operating system of the multi-model program. It keeps the models, the executable tasks and
 * procedures by invocation name, the default action request executor and the active models, the
 * ones the engine steps. A statement written by a condition acts by its role:
 * <ul>
 * <li>an ACTIVATOR put into another state than its initial one makes an action request;</li>
 * <li>a TASK_ or PROCEDURE_INVOCATION put into its activation state invokes the model registered
 * under its invoked name: the statement takes its activated state, the model is reset, becomes
 * active and its entrance turns canary;</li>
 * <li>a TASK_ or PROCEDURE_EXIT turned canary ends its model; the calling statement takes its
 * completed state;</li>
 * <li>an EXPLORATION_COMPLETE turned canary ends the exploration;</li>
 * <li>an EMERGENCY_RESOLVED turned canary ends the real-time response handler, which runs beside the
 * active models from its placement.</li>
 * </ul>
 */
public final class MclnOS {

    private static final MclnOS mclnOS = new MclnOS();
    private static final MclnActionRequestExecutor NO_EXECUTOR = new MclnActionRequestExecutor() {
    };
    private static final MclnState ACTIVE_STATE =
            ThreeShadesConfettiPalette.getInstance().getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);

    private static MclnActionRequestExecutor defaultMclnActionRequestExecutor;

    final List<MclnModel> models = new ArrayList<>();
    private final Map<String, MclnModel> executableModels = new HashMap<>();
    MclnModel realtimeResponseHandler;
    final List<MclnModel> activeModels = new ArrayList<>();
    /** The model last placed to the engine; external inputs go to it. */
    MclnModel rootModel;
    private Consumer<String> activeModelObserver = modelUID -> { };

    private MclnOS() {
    }

    public static MclnOS getInstance() {
        return mclnOS;
    }

    /** The executor of the models that have none of their own; it outlives clearOSForNewProject. */
    public static void setMclnActionRequestExecutor(MclnActionRequestExecutor mclnActionRequestExecutor) {
        defaultMclnActionRequestExecutor = mclnActionRequestExecutor;
    }

    /** The observer is told the UID of the model that now runs (entered, or restored as the caller). */
    public void setActiveModelObserver(Consumer<String> activeModelObserver) {
        this.activeModelObserver = activeModelObserver;
    }

    /** Forgets the models, the registrations, the active models and what the engine has queued. */
    public void clearOSForNewProject() {
        models.clear();
        executableModels.clear();
        realtimeResponseHandler = null;
        activeModels.clear();
        rootModel = null;
        SimulationEngineInterface.getSingletonInstance().clearQueues();
    }

    public void addExecutableTask(String invocationName, MclnModel mclnModel) {
        executableModels.put(invocationName, mclnModel);
    }

    public void addExecutableProcedure(String invocationName, MclnModel mclnModel) {
        executableModels.put(invocationName, mclnModel);
    }

    public void addExecutableRealtimeResponseHandler(MclnModel mclnModel) {
        realtimeResponseHandler = mclnModel;
    }

    public void creationCompleted(int totalModelsCreated) {
        System.out.println("MCLN OS: " + totalModelsCreated + " models created");
    }

    /** Resets the model and makes it the root, the only active model; its entrance is left to an external input. */
    public void placeTaskToSimulationEngine(String modelUID) {
        for (MclnModel mclnModel : models) {
            if (mclnModel.getModelUID().equals(modelUID)) {
                activeModels.clear();
                mclnModel.resetToInitialState();
                mclnModel.runtimeArgument = mclnModel.getModelName();
                mclnModel.callingStatement = null;
                rootModel = mclnModel;
                activeModels.add(mclnModel);
                mclnModel.fireModelIsBeingActivated(mclnModel.getModelName());
                activeModelObserver.accept(modelUID);
                return;
            }
        }
        System.out.println("MCLN OS: no model " + modelUID);
    }

    /**
     * Resets the real-time response handler and runs it beside the active models; the input event
     * enters it at the next step.
     */
    public void placeRealtimeResponseHandlerToSimulationEngine(MclnModelEvent mclnModelEvent) {
        MclnModel handler = realtimeResponseHandler;
        handler.resetToInitialState();
        activeModels.remove(handler);
        activeModels.add(handler);
        mclnModelEvent.mclnModel = handler;
        SimulationEngineInterface.getSingletonInstance().getMclnModelExternalEventListener()
                .placeEventIntoTheEventQueue(mclnModelEvent);
        activeModelObserver.accept(handler.getModelUID());
    }

    MclnActionRequestExecutor getExecutor(MclnModel mclnModel) {
        if (mclnModel.mclnActionRequestExecutor != null) {
            return mclnModel.mclnActionRequestExecutor;
        }
        return defaultMclnActionRequestExecutor != null ? defaultMclnActionRequestExecutor : NO_EXECUTOR;
    }

    void stateSetByCondition(MclnStatement statement) {
        if (statement.propertyRole == null) {
            return;
        }
        MclnState mclnState = statement.getCurrentState();
        switch (statement.propertyRole) {
            case ACTIVATOR -> {
                if (!mclnState.equals(statement.initialState)) {
                    SimulationEngineInterface.getSingletonInstance().requestAction(statement);
                }
            }
            case TASK_INVOCATION, PROCEDURE_INVOCATION -> {
                if (mclnState.equals(statement.procedureActivationState)) {
                    invoke(statement);
                }
            }
            case TASK_EXIT, PROCEDURE_EXIT -> {
                if (mclnState.equals(ACTIVE_STATE)) {
                    returnToCallingModel(statement.mclnModel);
                }
            }
            case EXPLORATION_COMPLETE -> {
                if (mclnState.equals(ACTIVE_STATE)) {
                    completeExploration(statement.mclnModel);
                }
            }
            case EMERGENCY_RESOLVED -> {
                if (mclnState.equals(ACTIVE_STATE)) {
                    endRealtimeResponse(statement.mclnModel);
                }
            }
            default -> {
            }
        }
    }

    private void invoke(MclnStatement invocationStatement) {
        String invocationName = invocationStatement.invokedProcedureName;
        MclnModel invokedModel = executableModels.get(invocationName);
        if (invokedModel == null) {
            System.out.println("MCLN OS: nothing to invoke under \"" + invocationName + "\"");
            return;
        }
        invocationStatement.mclnModel.setState(invocationStatement, invocationStatement.procedureActivatedState);
        invokedModel.resetToInitialState();
        invokedModel.runtimeArgument = invocationName;
        invokedModel.callingStatement = invocationStatement;
        activeModels.add(invokedModel);
        boolean procedure = invocationStatement.propertyRole == PropertyRole.PROCEDURE_INVOCATION;
        SimulationEngineInterface.getSingletonInstance().callAfterStep(() -> {
            invokedModel.fireModelIsBeingActivated(invocationName);
            if (procedure) {
                getExecutor(invokedModel).procedureStarted(invocationName);
            } else {
                getExecutor(invokedModel).taskStarted(invocationName);
            }
        });
        for (MclnStatement statement : invokedModel.statements) {
            if (statement.propertyRole == PropertyRole.TASK_ENTRANCE
                    || statement.propertyRole == PropertyRole.PROCEDURE_ENTRANCE) {
                invokedModel.setState(statement, ACTIVE_STATE);
            }
        }
        activeModelObserver.accept(invokedModel.getModelUID());
    }

    private void returnToCallingModel(MclnModel mclnModel) {
        activeModels.remove(mclnModel);
        MclnStatement invocationStatement = mclnModel.callingStatement;
        String invocationName = mclnModel.runtimeArgument;
        boolean procedure = invocationStatement != null
                && invocationStatement.propertyRole == PropertyRole.PROCEDURE_INVOCATION;
        SimulationEngineInterface.getSingletonInstance().callAfterStep(() -> {
            if (procedure) {
                getExecutor(mclnModel).procedureEnded(invocationName);
            } else {
                getExecutor(mclnModel).taskEnded(invocationName);
            }
            mclnModel.fireModelExecutionCompleted();
        });
        if (invocationStatement != null) {
            MclnModel callingModel = invocationStatement.mclnModel;
            callingModel.setState(invocationStatement, invocationStatement.procedureCompletedState);
            SimulationEngineInterface.getSingletonInstance().callAfterStep(
                    () -> getExecutor(callingModel).callingModelRestored(callingModel.getModelName()));
            activeModelObserver.accept(callingModel.getModelUID());
        }
    }

    /** Stops the handler, tells its listeners, and shows again the model that ran before it. */
    private void endRealtimeResponse(MclnModel mclnModel) {
        activeModels.remove(mclnModel);
        SimulationEngineInterface.getSingletonInstance().callAfterStep(mclnModel::fireModelExecutionCompleted);
        if (!activeModels.isEmpty()) {
            activeModelObserver.accept(activeModels.get(activeModels.size() - 1).getModelUID());
        }
    }

    private void completeExploration(MclnModel mclnModel) {
        activeModels.remove(mclnModel);
        SimulationEngineInterface.getSingletonInstance().callAfterStep(() -> {
            getExecutor(mclnModel).explorationCompleted(mclnModel.getModelName());
            mclnModel.fireModelExecutionCompleted();
        });
    }
}
