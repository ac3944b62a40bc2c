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

public class RandomWanderingTaskHolderPanel extends MclnMMProjectPanel {

	/** Singleton instance of this class */
	private static RandomWanderingTaskHolderPanel randomWanderingTaskHolderPanel;
	
	
	/**
	 * Create the singleton instance of this class
	 * 
	 * @param cardKey						Unique identifier of the card panel
	 */
	public static final RandomWanderingTaskHolderPanel createSingleton(String cardKey, Dimension mclnViewPanelSize) {
		// Assertions run only with -ea; without them a second call silently replaces the stored
		// instance.
		assert randomWanderingTaskHolderPanel == null : "RandomWanderingTaskHolderPanel is a singleton and already created";
		randomWanderingTaskHolderPanel = new RandomWanderingTaskHolderPanel(cardKey, mclnViewPanelSize);
		return randomWanderingTaskHolderPanel;
		
	}
	
	
	/**
	 * Get the singleton instance of this class
	 * 
	 */
	public static final RandomWanderingTaskHolderPanel getSingleton() {
		// With assertions off, this returns null if createSingleton has not been called yet.
		assert randomWanderingTaskHolderPanel != null : "RandomWanderingTaskHolderPanel is a singleton and has not yet created";
		return randomWanderingTaskHolderPanel;
	}
	
	
	/** Text template to be used for the model header section of the panel */
	private final static String MODEL_HEADER_TEXT_TEMPLATE =
		new StringBuilder()
			.append("<html>")
			.append("<div style=\" font-family:arial; font-weight: bold;")
			.append("font-size:9px; color:$$$3; text-align:center; \">")
			.append("R a n d o m")
			.append("<br>")
			.append("W a n d e r i n g")
			.append("<br>")
			.append("A g e n t")
			.append("<br>")
			.append("</div>")
			.append("</html>").toString();
	
	
	/** Unique identifier of the card panel as registered with the PolyRectangularStackView */
	private final String cardKey;
	
	
	/**
	 * Create the RandomWanderingTaskHolderPanel instance
	 * 
	 * @param cardKey				Unique identifier of the card panel as registered with the PolyRectangularStackView
	 * @param mclnViewPanelSize	Size of the MCLN view panel
	 */
	private RandomWanderingTaskHolderPanel(String cardKey, Dimension mclnViewPanelSize) {
		// GridBagLayout is required because every child is added with GridBagConstraints.
		super(new GridBagLayout());

		this.cardKey		= cardKey;

		// Set up the general look of the panel
		this.setOpaque(true);
		this.setBackground(Color.BLACK);
		// Arguments are top, left, bottom and right, so only the left and bottom edges get a
		// 2-pixel line.
		this.setBorder(new MatteBorder(0, 2, 2, 0, new Color(0xcccccc)));

		// Create the panel for the header section of MclnMMProjectPanel
		this.createHeaderPanel();
		
		// Create the panel for the model header section of RandomWanderingTaskHolderPanel
		this.createModelHeaderPanel();
		
		// Turn on event listening within this class.
		SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT, missionEventDistributionListener);
	}
	
	
	/**
	 * Create the panel for the model header section of this class
	 */
	private void createModelHeaderPanel() {
		// false renders the initial, inactive look; updateModelHeaderText re-renders with the
		// current flag.
		String actualText = this.getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, false);
		modelHeaderLabel.setText(actualText);
		
		// Preferred and minimum sizes are both fixed so GridBagLayout does not shrink the header
		// below its text size.
		modelHeaderPanel.setPreferredSize(MODEL_HEADER_TEXT_SIZE);
		modelHeaderPanel.setMinimumSize(MODEL_HEADER_TEXT_SIZE);
		modelHeaderPanel.setMaximumSize(MODEL_HEADER_TEXT_SIZE);
		
		modelHeaderPanel.add(
				modelHeaderLabel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTH,
										GridBagConstraints.HORIZONTAL,
										new Insets(0, 0, 0, 0), 0, 0));

		// Row 1 of the header holder, with weighty 0 so it keeps its fixed height.
		headerHolderPanel.add(modelHeaderPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										GridBagConstraints.NORTH,
										GridBagConstraints.HORIZONTAL,
										new Insets(0, 0, 0, 0), 0, 0));
		// Add an empty space holder to take up the remaining space
		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		spaceHolder.setBackground(Color.GREEN);
		
		// weighty 1.0 with BOTH makes this spacer take all spare height, which keeps rows 0 and 1
		// packed at the top.
		headerHolderPanel.add(spaceHolder,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
										GridBagConstraints.CENTER,
										GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 0), 0, 0));
		
		JPanel emergencyLabelPanel = new JPanel(new BorderLayout());
		emergencyLabelPanel.setOpaque(false);
		emergencyLabelPanel.setPreferredSize(EMERGENCY_PANEL_SIZE);
		emergencyLabelPanel.setMinimumSize(EMERGENCY_PANEL_SIZE);
		emergencyLabelPanel.setMaximumSize(EMERGENCY_PANEL_SIZE);
	}

	
	/**
	 * Set the MCLN graph view panel of the card panel
	 * 
	 * @param mclnGraphView			The MCLN graph view panel to set
	 */
	@Override
	public void setMclnGraphView(MclnGraphView mclnGraphView) {
		super.setMclnGraphView(mclnGraphView);
		mclnGraphView.setOpaque(true);
		// Row 1 with fill NONE and zero weights keeps the graph view at its preferred size,
		// anchored to the top.
		this.add(mclnGraphView,
					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
											GridBagConstraints.NORTH,
											GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));


		// Create an empty space holder to take up the remaining space
		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		// Row 2 takes the remaining space below the view. Each call adds another view and spacer
		// to the same cells, so call this once per panel.
		this.add(spaceHolder,
					new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
											GridBagConstraints.CENTER,
											GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
			
		// Create and store the mapping between this modelId to cardKey in the PolyRectangularStackView 
		String modelUID = mclnGraphView.getModelUID();
		// This mapping lets the stack view find this card from the model's UID. cardKey is always
		// set by the constructor before this can run.
		PolyRectangularStackView.getInstance().createModelUidToCardKeyMapping(modelUID, cardKey);
	}
	
	
	/**
	 * Return the formatted text to be displayed in the header section of the panel
	 * 
	 * @param active				true if the display of this panel is active; false otherwise
	 */
	@Override
	protected final String updateHeaderText(boolean active) {
		return super.getHeaderText(HEADER_TEXT_TEMPLATE, active);
	}
	
	/**
	 * Return the formatted text to be displayed in the emphasized model header section of the panel
	 * 
	 * @param active				true if the display of this panel is active; false otherwise
	 */
	@Override
	protected String updateModelHeaderText(boolean active) {
		return super.getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, active);
	}

}
