// A small replacement of the MCLN library, written from SEM's calls.
package mclnview.graphview;

import mcln.model.MclnStatement;

/** The view of one statement: a ball in the colour of the statement's state. */
public class MclnPropertyView {

    /** The ball radius in pixels. */
    static int ballSize = 5;

    private final MclnStatement mclnStatement;

    MclnPropertyView(MclnStatement mclnStatement) {
        this.mclnStatement = mclnStatement;
    }

    public static void setBallSize(int ballSize) {
        MclnPropertyView.ballSize = ballSize;
    }

    public String getUID() {
        return mclnStatement.getUID();
    }

    public String getSubject() {
        return mclnStatement.getComponentName();
    }

    /** @return the property name, "" when there is none */
    public String getPropertyName() {
        return mclnStatement.getPropertyName();
    }
}
