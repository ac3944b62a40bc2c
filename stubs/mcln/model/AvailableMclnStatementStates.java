// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.LinkedHashMap;
import java.util.Map;

import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

/** The states a statement may take, each with its interpretation (such as "$ is green"). */
public final class AvailableMclnStatementStates {

    private final Map<MclnState, String> interpretations = new LinkedHashMap<>();

    private AvailableMclnStatementStates() {
    }

    /**
     * @param statesData rows of {MclnState, String interpretation}
     * @param initialState the creation state of the set (each statement gets its own initial state)
     */
    public static AvailableMclnStatementStates createStatementAvailableStates(ThreeShadesConfettiPalette palette,
            Object[][] statesData, MclnState initialState) {
        AvailableMclnStatementStates availableStates = new AvailableMclnStatementStates();
        for (Object[] row : statesData) {
            availableStates.interpretations.put((MclnState) row[0], (String) row[1]);
        }
        return availableStates;
    }

    /** @return the state of the set with this palette id, or null */
    public MclnState getMclnState(int stateId) {
        for (MclnState mclnState : interpretations.keySet()) {
            if (mclnState.getStateID() == stateId) {
                return mclnState;
            }
        }
        return null;
    }

    /** @return the interpretation of the state, "$" included, or "" when the state is not in the set */
    String getInterpretation(MclnState mclnState) {
        return interpretations.getOrDefault(mclnState, "");
    }
}
