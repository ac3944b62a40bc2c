// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** A project made of fragments, one model each; the fragments' models are all it takes to run and draw. */
public final class MclnProject {

    private MclnProject() {
    }

    /** SEM passes null as the third argument. */
    public static MclnProject createFragmentedProject(String projectName, MclnDoubleRectangle projectRectangle,
            Object projectAttributes) {
        return new MclnProject();
    }
}
