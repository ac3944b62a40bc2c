// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.List;

import mcln.palette.MclnState;

/** Creates statements with a state-driven program. */
public final class MclnModelFactory {

    private MclnModelFactory() {
    }

    /**
     * @param invokedProcedureName the invocation name a TASK_ or PROCEDURE_INVOCATION statement invokes, else null
     * @param stateDrivenProgramData rows of {MclnState from, Integer ticks, MclnState to}, or null
     * @param arcStates the statement's private states; drawing only
     */
    public static MclnStatement createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(
            MclnModel mclnModel, PropertyType propertyType, PropertyRole propertyRole, String invokedProcedureName,
            String componentName, String propertyName, int nodeFixedWidth, AvailableMclnStatementStates availableStates,
            double[] cSysLocation, MclnState initialState, Object[][] stateDrivenProgramData, List<MclnState> arcStates) {
        return new MclnStatement(mclnModel, propertyRole, invokedProcedureName, componentName, propertyName,
                availableStates, cSysLocation, initialState, stateDrivenProgramData);
    }
}
