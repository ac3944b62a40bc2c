// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.List;

import mcln.palette.MclnState;

/**
 * Creates the nodes and arcs of one model; each is part of the model from its creation. Shapes,
 * widths, knobs and arrow places are drawing data: only the knots are kept, to draw the arcs.
 */
public final class ModelDevFactory {

    private final MclnModel mclnModel;

    private ModelDevFactory(MclnModel mclnModel) {
        this.mclnModel = mclnModel;
    }

    public static ModelDevFactory createInstance(MclnModel mclnModel) {
        return new ModelDevFactory(mclnModel);
    }

    /**
     * Creates a statement whose program steps through the program states, staying ticks[i] steps in
     * programStates[i]; no program when programStates is null. A null initial state is the first
     * program state.
     */
    public static MclnStatement createMcLNFirstLastAndSubnetNodes(MclnModel mclnModel, PropertyRole propertyRole,
            String componentName, String propertyName, int nodeFixedWidth, double[] cSysLocation, MclnState initialState,
            MclnState[] programStates, int[] ticks, AvailableMclnStatementStates availableStates) {
        Object[][] stateDrivenProgram = null;
        if (programStates != null) {
            stateDrivenProgram = new Object[programStates.length - 1][];
            for (int i = 0; i < stateDrivenProgram.length; i++) {
                stateDrivenProgram[i] = new Object[]{programStates[i], ticks[i], programStates[i + 1]};
            }
        }
        return new MclnStatement(mclnModel, propertyRole, null, componentName, propertyName, availableStates,
                cSysLocation, initialState != null ? initialState : programStates[0], stateDrivenProgram);
    }

    /** SEM names every condition "Con". */
    public MclnCondition createMclnCondition(String conditionName, double[] cSysLocation) {
        return new MclnCondition(mclnModel, cSysLocation);
    }

    /** A one-way arc; SEM passes bidirectional false. */
    public MclnArc createMclnSplineArc(boolean bidirectional, SplineArcKnobLocationAttributes knobLocationAttributes,
            List<double[]> knotCSysLocations, MclnState arcState, MclnNode from, MclnNode to) {
        return new MclnArc(mclnModel, from, to, arcState, null, knotCSysLocations);
    }

    public MclnArc createSiDirectionalMclnPolylineArc(List<double[]> knotCSysLocations, int arrowOneSegmentIndex,
            double[] arrowOneTipCSysLocation, MclnState arcState, MclnNode from, MclnNode to) {
        return new MclnArc(mclnModel, from, to, arcState, null, knotCSysLocations);
    }

    /** Two arcs in one: from-to carries stateOne, to-from carries stateTwo. */
    public MclnArc createDevelopedBidirectionalPolylineMclnArc(boolean bidirectional, List<double[]> knotCSysLocations,
            int arrowOneSegmentIndex, double[] arrowOneTipCSysLocation, MclnState stateOne, int arrowTwoSegmentIndex,
            double[] arrowTwoTipCSysLocation, MclnState stateTwo, MclnNode from, MclnNode to) {
        return new MclnArc(mclnModel, from, to, stateOne, stateTwo, knotCSysLocations);
    }

    public MclnStatement createTextRectangleNode(PropertyType propertyType, PropertyRole propertyRole,
            String componentName, String propertyName, int nodeWidth, AvailableMclnStatementStates availableStates,
            double[] cSysLocation, MclnState initialState) {
        return new MclnStatement(mclnModel, propertyRole, null, componentName, propertyName, availableStates,
                cSysLocation, initialState, null);
    }

    public MclnStatement createMclnStatementOfTypeAndRole(PropertyType propertyType, PropertyRole propertyRole,
            String componentName, String propertyName, AvailableMclnStatementStates availableStates,
            double[] cSysLocation, MclnState initialState) {
        return new MclnStatement(mclnModel, propertyRole, null, componentName, propertyName, availableStates,
                cSysLocation, initialState, null);
    }

    /** A fact: a statement with no role. */
    public MclnStatement createCompleteFactStatement(String componentName, String propertyName,
            AvailableMclnStatementStates availableStates, double[] cSysLocation, MclnState initialState) {
        return new MclnStatement(mclnModel, null, null, componentName, propertyName, availableStates, cSysLocation,
                initialState, null);
    }

    /** A fact with no property name. */
    public MclnStatement createMclnStatementOfTerminalTypeWithUndefinedRole(String componentName,
            AvailableMclnStatementStates availableStates, double[] cSysLocation, MclnState initialState) {
        return new MclnStatement(mclnModel, null, null, componentName, "", availableStates, cSysLocation,
                initialState, null);
    }
}
