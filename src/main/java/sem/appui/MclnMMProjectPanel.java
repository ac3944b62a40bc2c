/*
 * Abstract base for Swing project panels that carry an HTML header whose colors follow the
 * application's power state. A shared mouse adapter, attached to a graph view through
 * setMclnGraphView, shows a tooltip for the property node under the cursor, but only while power
 * is on. The POWER-event listener rebuilds the header and model-header label texts through
 * overridable hooks, and those hooks can use getHeaderText to fill a template with bright or dim
 * colors. createHeaderPanel sets the initial dim header.
 */
package sem.appui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mclnview.graphview.MclnGraphView;
import mclnview.graphview.MclnPropertyView;

import sem.app.SemAppStateModel;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.modelcontroller.actions.CallbackListener;

public abstract class MclnMMProjectPanel extends JPanel {
	
	/*****	Common static definitions for panels with model header,  start    *****/
	protected static final Dimension HEADER_TEXT_SIZE = new Dimension(100, 50);
	protected static final Dimension MODEL_HEADER_TEXT_SIZE = new Dimension(100, 50);
	protected static final Dimension EMERGENCY_PANEL_SIZE = new Dimension(100, 20);
	protected static final Dimension HEADER_PANEL_SIZE = new Dimension(100, 120); 
	protected static final String HEADER_BRIGHT_COLOR = "#EEEEEE"; 
	protected static final String DOTS_BRIGHT_COLOR = "#CC0000";
	protected static final String SUB_HEADER_BRIGHT_COLOR = "#DEDEDE";
	protected static final String HEADER_DIM_COLOR = "#888888";
	protected static final String DOTS_DIM_COLOR = "#888888";
	protected static final String SUB_HEADER_DIM_COLOR = "#888888";
	/**
	 * The placeholder $$$1 takes the title color and $$$2 the dots color; getHeaderText also
	 * replaces $$$3, which this template lacks but other templates may use for a sub-header.
	 */
	protected static final String HEADER_TEXT_TEMPLATE = 
    		"<html>"
    		+ "<div style=\" margin-top:7pt; font-family:arial; font-weight: bold;"
			+ "font-size:9px; color:$$$1; text-align:center; \">" 
			+ "M u l t i&nbsp;&nbsp;-&nbsp;&nbsp;C o l o r e d" 
			+ "<br>"
			+ "&nbsp;L o g i c a l&nbsp;&nbsp;&nbsp;N e t&nbsp;"
			+ "</div>"
			+
    		"<div style=\" margin-top:0pt;margin-bottom:0pt; font-weight:plain; text-align:center; "
    		+ "font-size:8px; color:$$$2; \">" 
    		+ "•&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;&nbsp;•" 
    		+ "</div>"
    		+ "</div>" 
    		+ "</html>";
	
	/**
	 * This adapter is static, so one instance serves every panel and every graph view passed to
	 * setMclnGraphView.
	 */
	private static final MouseAdapter mouseAdapter = new MouseAdapter() {
		@Override
		public void mouseReleased(MouseEvent e) {
			// Clicks are dropped while power is off; otherwise they go to the empty MouseAdapter
			// default.
			if (!SemAppStateModel.isPowerON()) {
				return;
			}
			super.mouseReleased(e);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			if (!SemAppStateModel.isPowerON()) {
				return;
			}
			// The cast holds because this adapter is only registered on MclnGraphView instances in
			// setMclnGraphView.
			MclnGraphView mclnGraphView = (MclnGraphView) e.getSource();
			MclnPropertyView mclnPropertyView = null;
			// Nodes are looked up only inside the project rectangle, so a cursor outside it always
			// clears the tooltip.
			if (mclnGraphView.isPointInsideProjectRectangle(e.getX(), e.getY())) {
				mclnPropertyView = mclnGraphView.getPropertyNodeAtCoordinates(e.getX(), e.getY());
			}
			if (mclnPropertyView != null) {
				String uid = mclnPropertyView.getUID();
				String subject = mclnPropertyView.getSubject();
				String propertyName = mclnPropertyView.getPropertyName();
				// For example, with view "V1", node "N7", subject "Pump" and property "Speed", the
				// text is "View UID = V1, Node UID = N7  //  Pump  //  Speed"; an empty property
				// name drops the last segment.
				String text = "View UID = " + mclnGraphView.getViewUID() + ", Node UID = "
						+ uid + "  //  " + subject
						+ (propertyName.isEmpty() ? "" : "  //  " + propertyName);
				mclnGraphView.setToolTipText(text);
			} else {
				// A null tooltip text removes the tooltip when no node is under the cursor.
				mclnGraphView.setToolTipText(null);
			}
		}
	};
	
	/**
	 * Only POWER events are handled; their Boolean value is passed as the active flag to both text
	 * hooks, and any other event id is ignored.
	 */
	protected EventDistributionAdapter missionEventDistributionListener = new EventDistributionAdapter<Boolean, CallbackListener>(){
		@Override
		public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component comp, Boolean value, CallbackListener callbackListener) {
			switch (eventId) {
			case POWER:
				String actualText = updateHeaderText(value);
				headerLabel.setText(actualText);
				// Revalidate so that the layout reflects the new label content.
				headerLabel.revalidate();
				actualText = updateModelHeaderText(value);
				modelHeaderLabel.setText(actualText);
				modelHeaderLabel.revalidate();
				break;
			}
		}	
	};


	protected MclnGraphView mclnGraphView;
	protected JPanel headerHolderPanel = new JPanel(new GridBagLayout());
	protected final JLabel headerLabel = new JLabel("", JLabel.CENTER);
	protected final JLabel modelHeaderLabel = new JLabel("", JLabel.CENTER);
	protected final JLabel emergencyLabel = new JLabel("", JLabel.CENTER);
	protected JPanel modelHeaderPanel = new JPanel(new GridBagLayout());
	
	MclnMMProjectPanel(LayoutManager layout) {
		super(layout);
		
	}

	
	/**
	 * The holder is fixed at 100x120 by equal preferred, minimum and maximum sizes, and the label
	 * starts with dim colors until a POWER event brings updated text.
	 */
	protected void createHeaderPanel() {
		headerHolderPanel.setOpaque(false);
		headerHolderPanel.setPreferredSize(HEADER_PANEL_SIZE);
		headerHolderPanel.setMinimumSize(HEADER_PANEL_SIZE);
		headerHolderPanel.setMaximumSize(HEADER_PANEL_SIZE);
    	String actualText = getHeaderText(HEADER_TEXT_TEMPLATE, false);
    	headerLabel.setText(actualText);
    	headerLabel.setPreferredSize(HEADER_TEXT_SIZE);
    	headerLabel.setMinimumSize(HEADER_TEXT_SIZE);
    	headerLabel.setMaximumSize(HEADER_TEXT_SIZE);
    	headerHolderPanel.add(headerLabel,
				 	new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				 						   GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

		modelHeaderPanel.setOpaque(false);
		modelHeaderPanel.setBackground(Color.YELLOW);
		// The header goes in the top grid cell and stretches horizontally, with a 2-pixel top
		// inset.
		add(headerHolderPanel,
			 	new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
									   GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
	}
	

	/**
	 * The panel keeps the view and registers the shared adapter for both click and motion events,
	 * which drives the tooltips.
	 */
	void setMclnGraphView(MclnGraphView mclnGraphView) {
		this.mclnGraphView = mclnGraphView;
		mclnGraphView.addMouseListener(mouseAdapter);
		mclnGraphView.addMouseMotionListener(mouseAdapter);
	}

	
	/**
	 * This is a hook for subclasses; the default empty string blanks the header label when a POWER
	 * event arrives.
	 */
	protected String updateHeaderText(boolean active) {
		return "";
	}

	
	protected String updateModelHeaderText(boolean active) {
		return "";
	}

	
	
	/**
	 * The method swaps the placeholders in a chain of replace calls; with active true, $$$1
	 * becomes #EEEEEE and $$$2 becomes #CC0000, while when dim all three become #888888.
	 */
	protected final String getHeaderText(String templateText, boolean active) {
		String actualText;
		if(active) {
        	actualText = templateText.replace("$$$1", HEADER_BRIGHT_COLOR).replace("$$$2", DOTS_BRIGHT_COLOR).replace("$$$3", SUB_HEADER_BRIGHT_COLOR);
		}else {
        	actualText = templateText.replace("$$$1", HEADER_DIM_COLOR).replace("$$$2", DOTS_DIM_COLOR).replace("$$$3", SUB_HEADER_DIM_COLOR);
		}
		return actualText;
	}

	
}
