// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.Timer;

import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

/**
 * The simulation engine. A Swing timer steps it on the event dispatch thread every STEP_MILLIS ms;
 * a step applies the queued external inputs (to the root model, or the model they name) and action
 * responses (the effector takes the response state, cyan), steps each active model, then makes the
 * action requests and notifications the step gave rise to, and last tells the models' observers. Its
 * two ports only queue, so any thread may use them.
 */
public final class SimulationEngineInterface {

    static final int STEP_MILLIS = 100;
    private static final MclnState RESPONSE_STATE =
            ThreeShadesConfettiPalette.getInstance().getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);

    private static final SimulationEngineInterface simulationEngineInterface = new SimulationEngineInterface();

    private final Queue<MclnModelEvent> externalEvents = new ConcurrentLinkedQueue<>();
    private final Queue<String> actionResponses = new ConcurrentLinkedQueue<>();
    private final SimulationEnginExternalEventListener externalEventListener = externalEvents::add;
    private final ExternalActionResponseProcessor externalActionResponseProcessor =
            (effectorID, response) -> actionResponses.add(effectorID);
    /**
     * The models of each effector that has been asked to act and has not answered yet, the last asked
     * last: UIDs repeat across models, and a model running beside the others may ask the same UID.
     */
    private final Map<String, Deque<MclnModel>> requestedEffectors = new HashMap<>();
    private final List<Runnable> callsAfterStep = new ArrayList<>();
    private final Timer stepTimer = new Timer(STEP_MILLIS, e -> step());
    long stepCount;

    private SimulationEngineInterface() {
    }

    public static SimulationEngineInterface getSingletonInstance() {
        return simulationEngineInterface;
    }

    public SimulationEnginExternalEventListener getMclnModelExternalEventListener() {
        return externalEventListener;
    }

    public ExternalActionResponseProcessor getExternalActionResponseProcessor() {
        return externalActionResponseProcessor;
    }

    /** Starts stepping, unless it already runs. */
    public void setEngineToStartRunningSimulation() {
        if (!stepTimer.isRunning()) {
            stepTimer.start();
        }
    }

    /** Stops stepping and forgets the queues, the pending requests and the active models. */
    public void resetSimulationMechanismOnResetButtonClicked() {
        stepTimer.stop();
        clearQueues();
        MclnOS.getInstance().activeModels.clear();
    }

    void clearQueues() {
        externalEvents.clear();
        actionResponses.clear();
        requestedEffectors.clear();
        callsAfterStep.clear();
    }

    void step() {
        stepCount++;
        MclnOS mclnOS = MclnOS.getInstance();
        for (MclnModelEvent event = externalEvents.poll(); event != null; event = externalEvents.poll()) {
            MclnModel inputModel = event.mclnModel != null ? event.mclnModel : mclnOS.rootModel;
            MclnStatement statement = inputModel != null ? inputModel.getStatement(event.statementUID) : null;
            if (statement == null) {
                System.out.println("MCLN engine: no statement " + event.statementUID + " for " + event.externalSourceID);
            } else {
                inputModel.setState(statement, ThreeShadesConfettiPalette.getInstance().getMclnState(event.stateId));
            }
        }
        for (String effectorID = actionResponses.poll(); effectorID != null; effectorID = actionResponses.poll()) {
            Deque<MclnModel> requestingModels = requestedEffectors.get(effectorID);
            MclnModel mclnModel = requestingModels != null ? requestingModels.pollLast() : null;
            if (mclnModel == null) {
                System.out.println("MCLN engine: response of " + effectorID + " that was not asked to act");
            } else {
                mclnModel.setState(mclnModel.getStatement(effectorID), RESPONSE_STATE);
            }
        }
        for (MclnModel mclnModel : List.copyOf(mclnOS.activeModels)) {
            mclnModel.step();
        }
        List<Runnable> calls = List.copyOf(callsAfterStep);
        callsAfterStep.clear();
        calls.forEach(Runnable::run);
        mclnOS.models.forEach(MclnModel::fireStateChanged);
    }

    void callAfterStep(Runnable call) {
        callsAfterStep.add(call);
    }

    /** Asks the model's executor to make the activator's new state happen. */
    void requestAction(MclnStatement activator) {
        MclnModel mclnModel = activator.mclnModel;
        requestedEffectors.computeIfAbsent(activator.getUID(), effectorID -> new ArrayDeque<>()).add(mclnModel);
        String modelName = mclnModel.getModelName();
        String modelRuntimeArgument = mclnModel.runtimeArgument;
        String stateInterpretation = activator.availableStates.getInterpretation(activator.getCurrentState());
        callAfterStep(() -> MclnOS.getInstance().getExecutor(mclnModel).processActionRequest(PropertyRole.ACTIVATOR,
                modelName, modelRuntimeArgument, activator.getUID(), activator.componentName,
                activator.getPropertyName(), stateInterpretation));
    }

    void forgetActionRequests(MclnModel mclnModel) {
        requestedEffectors.values().forEach(requestingModels -> requestingModels.removeIf(model -> model == mclnModel));
    }
}
