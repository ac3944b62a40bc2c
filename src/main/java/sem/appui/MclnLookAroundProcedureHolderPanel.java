/*
 * Shows the look-around procedure model in a black GridBag panel under a two-line model header,
 * with no emergency banner or timer. The constructor builds the header panels and then registers
 * missionEventDistributionListener for mission events. setMclnGraphView later places the graph and
 * records its model UID against this panel's card key in PolyRectangularStackView. createSingleton
 * must be called once before getSingleton.
 */
package sem.appui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import mclnview.graphview.MclnGraphView;
import mclnview.graphview.PolyRectangularStackView;

import sem.infrastructure.evdistributor.SemEventDistributor;

@SuppressWarnings("serial")
public class MclnLookAroundProcedureHolderPanel extends MclnMMProjectPanel {

	private static MclnLookAroundProcedureHolderPanel mclnLookAroundProcedureHolderPanel;
	/**
	 * The single-instance check is an assertion, so it is enforced only when assertions are
	 * enabled; otherwise a repeat call replaces the stored panel.
	 */
	public static final MclnLookAroundProcedureHolderPanel createSingleton(String cardKey, Dimension mclnViewPanelSize) {
		assert mclnLookAroundProcedureHolderPanel == null : "MclnLookAroundProcedureHolderPanel is a singleton and already created";
		mclnLookAroundProcedureHolderPanel = new MclnLookAroundProcedureHolderPanel(cardKey, mclnViewPanelSize);
		return mclnLookAroundProcedureHolderPanel;
	}
	public static final MclnLookAroundProcedureHolderPanel getSingleton() {
		assert mclnLookAroundProcedureHolderPanel != null : "MclnLookAroundProcedureHolderPanel is a singleton and has not yet created";
		return mclnLookAroundProcedureHolderPanel;
	}

	private static final String MODEL_HEADER_TEXT_TEMPLATE = 
			"<html>"
			+ "<div style=\" font-family:arial; font-weight: bold;"
			+          "font-size:9px; color:$$$3; text-align:center; \">"
			+    "L o o k&nbsp; &nbsp;A r o u n d"
			+ "<br>"
			+    "P r o c e d u r e"
			+ "</div>"
			+ "</html>";
	private final String cardKey;

	private MclnLookAroundProcedureHolderPanel(String cardKey, Dimension mclnViewPanelSize) {
		super(new GridBagLayout());
		this.cardKey = cardKey;
		setOpaque(true);
		setBackground(Color.BLACK);
		setBorder(new MatteBorder(0, 2, 2, 0, new Color(0xCCCCCC)));

		createHeaderPanel();

		createModelHeaderPanel();

		// Subscribe to mission event notifications
		SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
				missionEventDistributionListener);
	}

	/**
	 * Puts the model header in row 1 of headerHolderPanel at a fixed size. Unlike the emergency
	 * panel, nothing follows the spacer.
	 */
	private void createModelHeaderPanel() {
		String actualText = getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, false);
		modelHeaderLabel.setText(actualText);
		modelHeaderPanel.setPreferredSize(MODEL_HEADER_TEXT_SIZE);
		modelHeaderPanel.setMinimumSize(MODEL_HEADER_TEXT_SIZE);
		modelHeaderPanel.setMaximumSize(MODEL_HEADER_TEXT_SIZE);
		modelHeaderPanel.add(modelHeaderLabel, new GridBagConstraints(0,0,1,1,1.0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
		headerHolderPanel.add(modelHeaderPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Add a spacing panel to take up all the 'slack' in panel height.
		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		spaceHolder.setBackground(Color.GREEN);
		// With full vertical weight, the spacer absorbs the extra header height, so the model
		// header stays at the top.
		headerHolderPanel.add(spaceHolder, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

	}

	/**
	 * Set the view for this project to the specified graph.
	 *
	 * @param mclnGraphView
	 *            The graph to display within the bounds of this frame.
	 */
	@Override
	public void setMclnGraphView(MclnGraphView mclnGraphView) {
		super.setMclnGraphView(mclnGraphView);
		mclnGraphView.setOpaque(true);

		// Here the graph goes in row 1, one row higher than in the emergency panel. It keeps its
		// preferred size, and the spacer in row 2 takes the leftover height.
		add(mclnGraphView, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		add(spaceHolder, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		//Map the modelUID of the newly painted graph view in the card holder panel in the 'Stack view' panel.
		String modelUID = mclnGraphView.getModelUID();
		// Registers which card holds this model, so the stack view can switch to it by model UID.
		PolyRectangularStackView.getInstance().createModelUidToCardKeyMapping(modelUID, this.cardKey);
	}

	/**
	 * @see sem.appui.MclnMMProjectPanel#updateHeaderText(boolean)
	 */
	@Override
	protected final String updateHeaderText(boolean active) {
		return super.getHeaderText(HEADER_TEXT_TEMPLATE, active);
	}

	/**
	 * Fills this panel's own template with the given active state; the base class supplies
	 * getHeaderText.
	 */
	@Override
	protected String updateModelHeaderText(boolean active) {
		return super.getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, active);
	}
}
