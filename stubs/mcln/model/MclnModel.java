// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mcln.palette.MclnState;

/**
 * A net of statements, conditions and arcs, and its run-time state. Model UIDs are "M-0001",
 * "M-0002", ... in creation order. The engine steps a model while it is active (see MclnOS).
 */
public final class MclnModel {

    private final String modelName;
    private final String modelUID;
    private final MclnDoubleRectangle modelRectangle;
    final List<MclnStatement> statements = new ArrayList<>();
    final List<MclnCondition> conditions = new ArrayList<>();
    final List<MclnArc> arcs = new ArrayList<>();
    final Set<ModelStateEvolutionListener> modelStateEvolutionListeners = new LinkedHashSet<>();
    private final List<Runnable> stateChangeObservers = new ArrayList<>();
    MclnActionRequestExecutor mclnActionRequestExecutor;
    /** The name under which the model was entered: its invocation name, or its own name as the root. */
    String runtimeArgument;
    /** The invocation statement of the calling model, null when the model runs as the root. */
    MclnStatement callingStatement;
    private final Set<MclnStatement> changedStatements = new LinkedHashSet<>();
    private Set<MclnCondition> firedConditions = new HashSet<>();

    private MclnModel(String modelName, String modelUID, MclnDoubleRectangle modelRectangle) {
        this.modelName = modelName;
        this.modelUID = modelUID;
        this.modelRectangle = modelRectangle;
        this.runtimeArgument = modelName;
    }

    public static MclnModel createModelInstanceForDemoProject(String modelName, MclnDoubleRectangle modelRectangle,
            MclnModelExecutionAttributes mclnModelExecutionAttributes) {
        List<MclnModel> models = MclnOS.getInstance().models;
        MclnModel mclnModel = new MclnModel(modelName, String.format("M-%04d", models.size() + 1), modelRectangle);
        models.add(mclnModel);
        return mclnModel;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelUID() {
        return modelUID;
    }

    public MclnDoubleRectangle getModelRectangle() {
        return modelRectangle;
    }

    public List<MclnStatement> getMclnStatements() {
        return statements;
    }

    public List<MclnCondition> getMclnConditions() {
        return conditions;
    }

    public List<MclnArc> getMclnArcs() {
        return arcs;
    }

    /** The model's action requests go to this executor; without one they go to the OS default. */
    public void setMclnModelExternalActionProcessor(MclnActionRequestExecutor mclnActionRequestExecutor) {
        this.mclnActionRequestExecutor = mclnActionRequestExecutor;
    }

    /** A listener added again is kept once. */
    public void addModelStateEvolutionListener(ModelStateEvolutionListener modelStateEvolutionListener) {
        modelStateEvolutionListeners.add(modelStateEvolutionListener);
    }

    /** The observer is run after each engine step and each reset, e.g. to repaint a view. */
    public void addStateChangeObserver(Runnable stateChangeObserver) {
        stateChangeObservers.add(stateChangeObserver);
    }

    /** Stops the model and puts it into its initial state. */
    public void switchTaskToInitialState() {
        MclnOS.getInstance().activeModels.remove(this);
        resetToInitialState();
    }

    /** Stops and resets this model and the OS's real-time response handler. */
    public void resetEmergencyResponseControllerToInitialState() {
        switchTaskToInitialState();
        MclnModel realtimeResponseHandler = MclnOS.getInstance().realtimeResponseHandler;
        if (realtimeResponseHandler != null && realtimeResponseHandler != this) {
            realtimeResponseHandler.switchTaskToInitialState();
        }
    }

    MclnStatement getStatement(String statementUID) {
        for (MclnStatement statement : statements) {
            if (statement.getUID().equals(statementUID)) {
                return statement;
            }
        }
        return null;
    }

    /** @return true when the state changed; writing the state the statement is in is no change */
    boolean setState(MclnStatement statement, MclnState mclnState) {
        if (mclnState == null || mclnState.equals(statement.currentState)) {
            return false;
        }
        statement.currentState = mclnState;
        statement.stateEnteredAtStep = SimulationEngineInterface.getSingletonInstance().stepCount;
        changedStatements.add(statement);
        if (statement.stateShouldBeLogged) {
            System.out.println("MCLN " + modelName + "  " + statement.getUID() + "  " + statement.componentName
                    + " / " + statement.getPropertyName() + "  " + statement.availableStates.getInterpretation(mclnState));
        }
        return true;
    }

    /** Every statement but the persistent ones takes its entry state; pending firings and requests are dropped. */
    void resetToInitialState() {
        long step = SimulationEngineInterface.getSingletonInstance().stepCount;
        for (MclnStatement statement : statements) {
            statement.resetToInitialState(step);
        }
        changedStatements.clear();
        firedConditions.clear();
        SimulationEngineInterface.getSingletonInstance().forgetActionRequests(this);
        fireStateChanged();
    }

    /**
     * One engine step. A condition is looked at only when one of its input statements changed or one
     * of its input conditions fired since its last look; it fires when all its inputs hold in the states
     * the step started with. The outputs of the fired conditions are then written in creation order,
     * and last the state-driven programs move on.
     */
    void step() {
        List<MclnCondition> firing = new ArrayList<>();
        for (MclnCondition condition : conditions) {
            boolean inputChanged = false;
            boolean satisfied = !condition.inputs.isEmpty();
            for (MclnArc.Link input : condition.inputs) {
                if (input.source() instanceof MclnStatement statement) {
                    inputChanged |= changedStatements.contains(statement);
                    satisfied &= statement.currentState.equals(input.getState());
                } else {
                    boolean fired = firedConditions.contains(input.source());
                    inputChanged |= fired;
                    satisfied &= fired;
                }
            }
            if (inputChanged && satisfied) {
                firing.add(condition);
            }
        }
        changedStatements.clear();
        firedConditions = new HashSet<>(firing);
        for (MclnCondition condition : firing) {
            for (MclnArc.Link output : condition.outputs) {
                if (output.target() instanceof MclnStatement statement && setState(statement, output.getState())) {
                    MclnOS.getInstance().stateSetByCondition(statement);
                }
            }
        }
        long step = SimulationEngineInterface.getSingletonInstance().stepCount;
        for (MclnStatement statement : statements) {
            Object[] row = statement.getProgramRow();
            if (row != null && step - statement.stateEnteredAtStep >= ((Number) row[1]).intValue()) {
                setState(statement, (MclnState) row[2]);
            }
        }
    }

    void fireStateChanged() {
        stateChangeObservers.forEach(Runnable::run);
    }

    void fireModelIsBeingActivated(String invocationName) {
        List.copyOf(modelStateEvolutionListeners).forEach(listener -> listener.modelIsBeingActivated(invocationName));
    }

    void fireModelExecutionCompleted() {
        List.copyOf(modelStateEvolutionListeners).forEach(listener -> listener.modelExecutionCompleted(this));
    }
}
