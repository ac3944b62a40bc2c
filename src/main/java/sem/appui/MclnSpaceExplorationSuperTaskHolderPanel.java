/*
 * Shows a model's graph view on a black panel with a left and bottom border, under a centred
 * "Space Exploration Strategy" title. The constructor builds the header area from the inherited
 * header panel, the title label and a stretching filler, then subscribes to mission events.
 * setMclnGraphView later puts the graph view in row 1 with a filler below it and maps the model's
 * UID to this panel's card key. createSingleton must run before getSingleton, and the
 * header-update overrides rebuild both header texts from their templates for the active or
 * inactive state.
 */
package sem.appui;

import java.awt.BorderLayout;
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

public class MclnSpaceExplorationSuperTaskHolderPanel extends MclnMMProjectPanel{
	
	/**
	 * The one instance; written only by createSingleton and read by getSingleton.
	 */
	private static MclnSpaceExplorationSuperTaskHolderPanel mclnSpaceExplorationSuperTaskHolderPanel;
	
	public static final MclnSpaceExplorationSuperTaskHolderPanel createSingleton(String cardKey, Dimension mclnViewPanelSize) {
		// This guard, like the one in getSingleton, runs only when assertions are enabled.
		assert mclnSpaceExplorationSuperTaskHolderPanel == null : 
			"MclnSpaceExplorationSuperTaskHolderPanel is a singleton and already created";
		mclnSpaceExplorationSuperTaskHolderPanel = 
				new MclnSpaceExplorationSuperTaskHolderPanel(cardKey, mclnViewPanelSize);
		
		return mclnSpaceExplorationSuperTaskHolderPanel;
	}

	
	public static final MclnSpaceExplorationSuperTaskHolderPanel getSingleton() {
		assert mclnSpaceExplorationSuperTaskHolderPanel != null : 
			"MclnSpaceExplorationSuperTaskHolderPanel is a singleton and has not yet created";
		return mclnSpaceExplorationSuperTaskHolderPanel;
	}

	
	/**
	 * A three-line, letter-spaced title; the $$$3 marker in the color rule is not filled here,
	 * since the template goes to getHeaderText each time the text is built.
	 */
	private static final String MODEL_HEADER_TEXT_TEMPLATE = 
    		"<html>"
    		+ "<div style=\" font-family:arial; font-weight: bold;"
			+ "font-size:9px; color:$$$3; text-align:center; \">" 
    		+ "S p a c e"
    		+ "<br>"
			+ "E x p l o r a t i o n"
			+ "<br>"
			+ "S t r a t e g y"
			+ "<br>"
			+ "</div>" 
    		+ "</html>"; 

	/**
	 * Key that setMclnGraphView registers against the model's UID in PolyRectangularStackView.
	 */
	private final String cardKey;

	
	
	private MclnSpaceExplorationSuperTaskHolderPanel(String cardKey, Dimension mclnViewPanelSize) {
		// GridBagLayout lets the graph view sit in row 1 while a weighted filler in row 2 takes
		// the remaining space.
		super(new GridBagLayout());
		this.cardKey = cardKey;
		setOpaque(true);
		setBackground(Color.BLACK);
		setBorder(new MatteBorder(0, 2, 2, 0, new Color(0xCCCCCC)));
		
	/*****	for panels with model header,  start    *****/
		createHeaderPanel();
	/*****	for panels with model header,  end    *****/
		createModelHeaderPanel();
		// Subscription comes last, after the header components exist.
		SemEventDistributor.addEventDistributionListener(
				SemEventDistributor.EventGroupId.MISSION_EVENT, missionEventDistributionListener);
	}

	/*****	for panels with model header,  start    *****/
	private void createModelHeaderPanel() {
		// Passing false builds the text in its inactive form, matching what updateModelHeaderText
		// produces for active == false.
		String actualText = getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, false);
    	modelHeaderLabel.setText(actualText);
    	// Equal preferred, minimum and maximum sizes keep GridBagLayout from stretching or
    	// shrinking the title.
    	modelHeaderPanel.setPreferredSize(MODEL_HEADER_TEXT_SIZE);
    	modelHeaderPanel.setMinimumSize(MODEL_HEADER_TEXT_SIZE);
    	modelHeaderPanel.setMaximumSize(MODEL_HEADER_TEXT_SIZE);
		modelHeaderPanel.add(modelHeaderLabel, 
						 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, 
								 				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	
		headerHolderPanel.add(modelHeaderPanel, 
				 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
										GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// With weighty 1.0 in row 2, this filler takes all leftover height, so the title rows stay
		// packed at the top.
		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		spaceHolder.setBackground(Color.GREEN);
		headerHolderPanel.add(spaceHolder, 
				 new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	
    	JPanel emergencyLabelPanel = new JPanel(new BorderLayout());
    	emergencyLabelPanel.setOpaque(false);
    	emergencyLabelPanel.setPreferredSize(EMERGENCY_PANEL_SIZE);
    	emergencyLabelPanel.setMinimumSize(EMERGENCY_PANEL_SIZE);
    	emergencyLabelPanel.setMaximumSize(EMERGENCY_PANEL_SIZE);
	}
	
	
	/*****	for panels with model header,  end    *****/
	
	/* (non-Javadoc)
	 * @see sem.appui.MclnMMProjectPanel#setMclnGraphView(mclnview.graphview.MclnGraphView)
	 */
	@Override
	public void setMclnGraphView(MclnGraphView mclnGraphView) {
		super.setMclnGraphView(mclnGraphView);
		mclnGraphView.setOpaque(true);
		
    	// Zero weights and fill NONE keep the view at its own preferred size, anchored to the top
    	// of row 1.
    	add(mclnGraphView, 
					 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
														   GridBagConstraints.NONE, 
														   new Insets(0, 0, 0, 0), 0, 0));

		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		// This filler pushes spare space below the graph view, so the view stays at the top.
		add(spaceHolder, 
				 new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		String modelUID = mclnGraphView.getModelUID();
		// Lets PolyRectangularStackView find this panel's card from the model's UID.
		PolyRectangularStackView.getInstance().createModelUidToCardKeyMapping(modelUID, cardKey);

	}


	
	/*****	for panels with model header,  start    *****/
	@Override
	final protected String updateHeaderText(boolean active) {
		// Being final, this override fixes the inherited HEADER_TEXT_TEMPLATE as the source of the
		// top header for any subclass.
		return super.getHeaderText(HEADER_TEXT_TEMPLATE, active);
	}

	
	@Override
	protected String updateModelHeaderText(boolean active) {
		return super.getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, active);
	}

	
	/***** for panels with model header,  end    *****/

}
