// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.List;

import mcln.palette.MclnState;

/**
 * An arc between a statement and a condition, or between two conditions. A statement-to-condition
 * arc carries the state the condition expects; a condition-to-statement arc the state it writes; a
 * condition-to-condition arc passes the firing on. A bidirectional arc is two arcs: from-to with
 * state one and to-from with state two.
 */
public final class MclnArc {

    /** One direction of an arc. */
    record Link(MclnNode source, MclnNode target, MclnArc arc, boolean stateOne) {

        MclnState getState() {
            return stateOne ? arc.getStateOne() : arc.stateTwo;
        }
    }

    private final MclnState stateOne;
    private final MclnState stateTwo;
    private final List<double[]> knots;
    private MclnStatement stateOneDefiningStatement;

    MclnArc(MclnModel mclnModel, MclnNode from, MclnNode to, MclnState stateOne, MclnState stateTwo,
            List<double[]> knots) {
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.knots = knots;
        mclnModel.arcs.add(this);
        link(from, to, true);
        if (stateTwo != null) {
            link(to, from, false);
        }
    }

    private void link(MclnNode source, MclnNode target, boolean one) {
        Link link = new Link(source, target, this, one);
        source.outputs.add(link);
        target.inputs.add(link);
    }

    /** From now on the arc's state one is whatever state the given statement is in. */
    public void setNodeDefiningArcStateOne(MclnStatement stateDefiningStatement) {
        this.stateOneDefiningStatement = stateDefiningStatement;
    }

    MclnState getStateOne() {
        return stateOneDefiningStatement != null ? stateOneDefiningStatement.getCurrentState() : stateOne;
    }

    public boolean isBidirectional() {
        return stateTwo != null;
    }

    /** @return the arc's drawing points, from its start to its end */
    public List<double[]> getKnots() {
        return knots;
    }
}
