// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import mcln.palette.MclnState;

/**
 * A statement: a component's property that is in one of its available states. A state-driven
 * program row {from, ticks, to} moves it from "from" to "to" once it has stayed "ticks" engine steps
 * in "from". UIDs are "S-0001", "S-0002", ... per model, in creation order.
 */
public final class MclnStatement extends MclnNode {

    final MclnModel mclnModel;
    final PropertyRole propertyRole;
    final String invokedProcedureName;
    final String componentName;
    private final String propertyName;
    final AvailableMclnStatementStates availableStates;
    final MclnState initialState;
    private final Object[][] stateDrivenProgram;
    MclnState multiModelInitialState;
    boolean persistent;
    boolean stateShouldBeLogged;
    MclnState procedureActivationState;
    MclnState procedureActivatedState;
    MclnState procedureCompletedState;
    MclnState currentState;
    long stateEnteredAtStep;

    MclnStatement(MclnModel mclnModel, PropertyRole propertyRole, String invokedProcedureName, String componentName,
            String propertyName, AvailableMclnStatementStates availableStates, double[] cSysLocation,
            MclnState initialState, Object[][] stateDrivenProgram) {
        super(String.format("S-%04d", mclnModel.statements.size() + 1), cSysLocation);
        this.mclnModel = mclnModel;
        this.propertyRole = propertyRole;
        this.invokedProcedureName = invokedProcedureName;
        this.componentName = componentName;
        this.propertyName = propertyName != null ? propertyName : "";
        this.availableStates = availableStates;
        this.initialState = initialState;
        this.stateDrivenProgram = stateDrivenProgram;
        this.currentState = initialState;
        mclnModel.statements.add(this);
    }

    public String getComponentName() {
        return componentName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public MclnState getCurrentState() {
        return currentState;
    }

    /** The state taken when the model is (re)entered; without it the initial state is taken. */
    public void setMultiModelInitialState(MclnState multiModelInitialState) {
        this.multiModelInitialState = multiModelInitialState;
    }

    /** A persistent statement keeps its state when its model is reset. */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /** Each change of state is then printed. */
    public void setStateShouldBeLogged() {
        this.stateShouldBeLogged = true;
    }

    /** The state in which an invocation statement invokes its task or procedure. */
    public void storeProcedureActivationState(MclnState procedureActivationState) {
        this.procedureActivationState = procedureActivationState;
    }

    /** The state an invocation statement holds while the invoked model runs. */
    public void storeProcedureActivatedState(MclnState procedureActivatedState) {
        this.procedureActivatedState = procedureActivatedState;
    }

    /** The state an invocation statement takes when the invoked model has run to its exit. */
    public void storeProcedureCompletedState(MclnState procedureCompletedState) {
        this.procedureCompletedState = procedureCompletedState;
    }

    /** @return the program row that starts from the current state, or null */
    Object[] getProgramRow() {
        if (stateDrivenProgram != null) {
            for (Object[] row : stateDrivenProgram) {
                if (row[0].equals(currentState)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Takes the multi-model initial state, or the initial state, unless persistent. */
    void resetToInitialState(long step) {
        if (!persistent) {
            currentState = multiModelInitialState != null ? multiModelInitialState : initialState;
            stateEnteredAtStep = step;
        }
    }
}
