// A small replacement of the MCLN library, written from SEM's calls.
package mcln.palette;

import java.awt.Color;

/**
 * A state a statement can be in: a palette id and the colour it is drawn in. The palette keeps
 * one instance per id, so states compare by identity.
 */
public final class MclnState {

    /** The state of a condition-to-condition arc: it passes the firing on and is no colour. */
    public static final MclnState CORE_STATE_SAME = new MclnState(-1, "same", Color.WHITE);

    private final int stateID;
    private final String name;
    private final Color color;

    MclnState(int stateID, String name, Color color) {
        this.stateID = stateID;
        this.name = name;
        this.color = color;
    }

    public int getStateID() {
        return stateID;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public String toString() {
        return name;
    }
}
