// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

import java.util.ArrayList;
import java.util.List;

/** What statements and conditions share: a UID, a location and the arcs that end or start at them. */
public abstract class MclnNode {

    private final String uid;
    private final double[] cSysLocation;
    final List<MclnArc.Link> inputs = new ArrayList<>();
    final List<MclnArc.Link> outputs = new ArrayList<>();

    MclnNode(String uid, double[] cSysLocation) {
        this.uid = uid;
        this.cSysLocation = cSysLocation.clone();
    }

    public String getUID() {
        return uid;
    }

    /** @return the location given at creation, {x, y, z} */
    public double[] getCSysLocation() {
        return cSysLocation;
    }
}
