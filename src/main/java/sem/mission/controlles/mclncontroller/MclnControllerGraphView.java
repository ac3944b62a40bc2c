package sem.mission.controlles.mclncontroller;

import mclnview.graphview.MclnGraphModel;
import mclnview.graphview.MclnGraphView;
import mclnview.graphview.MclnGraphViewDefaultProperties;

/**
 * The view of an MCLN controller model, shown in the holder panel of the model.
 */
@SuppressWarnings("serial")
public class MclnControllerGraphView extends MclnGraphView {

	/**
	 * Creates the view of one model; each model has its own view, as each is held by its own panel.
	 *
	 * @param frameWidth the width of the frame around the model, in pixels
	 * @param frameInset the gap around the frame, in pixels
	 */
	public static MclnControllerGraphView createInstance(String viewUID, MclnGraphModel mclnGraphModel,
			int frameWidth, int frameInset, MclnGraphViewDefaultProperties mclnGraphViewDefaultProperties) {
		// Every call builds a new view. Nothing is cached or shared between models.
		return new MclnControllerGraphView(viewUID, mclnGraphModel, frameWidth, frameInset,
				mclnGraphViewDefaultProperties);
	}

	/**
	 * Private, so createInstance is the only way to build a view.
	 */
	private MclnControllerGraphView(String viewUID, MclnGraphModel mclnGraphModel, int frameWidth, int frameInset,
			MclnGraphViewDefaultProperties mclnGraphViewDefaultProperties) {
		super(viewUID, mclnGraphModel, frameWidth, frameInset, mclnGraphViewDefaultProperties);
	}
}
