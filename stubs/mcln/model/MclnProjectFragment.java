// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** A fragment of a project: it holds one model (its name and rectangle are the model's own). */
public final class MclnProjectFragment {

    private final MclnModel mclnModel;

    private MclnProjectFragment(MclnModel mclnModel) {
        this.mclnModel = mclnModel;
    }

    public static MclnProjectFragment createInstance(String modelName, MclnDoubleRectangle fragmentRectangle,
            MclnModel mclnModel) {
        return new MclnProjectFragment(mclnModel);
    }

    public MclnModel getMclnModel() {
        return mclnModel;
    }
}
