// A small replacement of the MCLN library, written from SEM's calls.
package mclnview.graphview;

import java.util.ArrayList;
import java.util.List;

import mcln.model.MclnArc;
import mcln.model.MclnCondition;
import mcln.model.MclnModel;
import mcln.model.MclnProject;
import mcln.model.MclnProjectFragment;
import mcln.model.MclnStatement;

/** The model of a project fragment as its views see it. */
public class MclnGraphModel {

    private final MclnModel mclnModel;
    final List<MclnGraphView> mclnGraphViews = new ArrayList<>();

    public MclnGraphModel(MclnProject mclnProject, MclnProjectFragment mclnProjectFragment) {
        this.mclnModel = mclnProjectFragment.getMclnModel();
    }

    public MclnModel getMclnModel() {
        return mclnModel;
    }

    /** The factory has made the statement a part of the model; the views show it. */
    public void addMclnStatementAndUpdateView(MclnStatement mclnStatement) {
        updateViews();
    }

    public void addMclnConditionAndUpdateView(MclnCondition mclnCondition) {
        updateViews();
    }

    public void addMclnArcAndUpdateView(MclnArc mclnArc) {
        updateViews();
    }

    private void updateViews() {
        mclnGraphViews.forEach(MclnGraphView::repaint);
    }
}
