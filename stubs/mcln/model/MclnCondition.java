// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/**
 * A condition fires when all its inputs hold: each input statement is in the state its arc expects
 * and each input condition fired in the step before. It then writes its output arcs' states.
 */
public final class MclnCondition extends MclnNode {

    MclnCondition(MclnModel mclnModel, double[] cSysLocation) {
        super(String.format("C-%04d", mclnModel.conditions.size() + 1), cSysLocation);
        mclnModel.conditions.add(this);
    }
}
