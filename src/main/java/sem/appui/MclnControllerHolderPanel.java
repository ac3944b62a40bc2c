/*
 * Builds a black Swing panel that stacks a header label, a blinking emergency label and a hosted
 * graph view or view panel in one grid-bag column. Mission events from SemEventDistributor drive
 * its state: POWER recolors the header, PROCESSING_EMERGENCY_SITUATION starts or ends an
 * emergency, and a reset event clears everything. A tick listener registered with
 * TimeEventGenerator flips the emergency label on and off while an emergency is active, switching
 * to the resolved text once resolution is flagged and clearing itself after a few blinks. When
 * power is on, mouse movement over the hosted view sets a tooltip naming the property node under
 * the cursor.
 */
package sem.appui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import mclnview.graphview.MclnPropertyView;

import sem.app.SemAppStateModel;
import sem.infrastructure.TimeEventGenerator;
import sem.infrastructure.TimeEventGeneratorListener;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.mclncontroller.MclnControllerGraphView;
import sem.mission.controlles.modelcontroller.actions.CallbackListener;

/**
 * Panel that holds GUI representation of MCLN view
 */
public final class MclnControllerHolderPanel extends JPanel {

	private static MclnControllerHolderPanel mclnControllerHolderPanel;
	
	/**
	 * Each call builds a new panel and replaces the stored one, and each construction adds its own
	 * tick subscription and mission listener.
	 */
	public final static MclnControllerHolderPanel createSingleton(Dimension mclnViewPanelSize) {
		mclnControllerHolderPanel = new MclnControllerHolderPanel(mclnViewPanelSize);
		return mclnControllerHolderPanel;
	}
	
	
	
	/**
	 * Returns null until createSingleton has run.
	 */
	public final static MclnControllerHolderPanel getSingleton() {
		return mclnControllerHolderPanel;
	}

	private static final Dimension HEADER_PANEL_SIZE = new Dimension(100, 105);

	private static final Dimension EMERGENCY_PANEL_SIZE = new Dimension(100, 16);

	private static final int TICK_DELAY  = 0;
	private static final int TICK_PERIOD = 1;
	
	
	private static final String HEADER_BRIGHT_COLOR = "#EEEEEE";
	private static final String DOTS_BRIGHT_COLOR = "#CC0000";
	private static final String SUB_HEADER_BRIGHT_COLOR = "#DEDEDE";
	private static final String HEADER_DIM_COLOR = "#888888";
	private static final String DOTS_DIM_COLOR = "#888888";
	private static final String SUB_HEADER_DIM_COLOR = "#888888";
	
	/**
	 * getHeaderText replaces $$$1, $$$2 and $$$3 with the colors of the title, the dot row and the
	 * subtitle.
	 */
	private static final String HEADER_TEXT_TEMPLATE
		 = 	"<html>" +
	
			    "<div style=\" font-family:arial; "
									+ "font-weight: bold;"
									+ "font-size:9px; "
									+ "color:$$$1; "
									+ "text-align:center; \">"
									+ "M u l t i&nbsp;&nbsp;-&nbsp;&nbsp;C o l o r e d"
									+ "<br>"
									+ "&nbsp;L o g i c a l&nbsp;&nbsp;&nbsp;N e t&nbsp;"
							+ "</div>" +

				"<div style=\" font-weight:plain; "
							+  "text-align:center; "
					   	   +  "font-size:8px; "
					   	   +  "color:$$$2; \">"
						+ "•&nbsp;&nbsp;&nbsp;•&nbsp;&nbsp;&nbsp;•"
						+ "<br>"
					+ "</div>" +

				"<div style=\" font-family:arial; "
									+ "font-weight: bold;"
									+ "font-size:9px; "
									+ "color:$$$3; "
									+ "text-align:center; \">"
										+ "E m e r g e n c y"
										+ "<br>"
										+ "R e s p o n s e"
										+ "<br>" + "C o n t r o l l e r"					
				+ "</div>" +
				"</html>";

	
	Color test0 = new Color (0xffee00);
	private static final String EMERGENCY_ALERT_TEXT
		= 	"<html>" +
				"<div style=\" font-family:arial; "
									+ "font-weight: bold;"
									+ "font-size:8px; "
									+ "color:#FFEE00; "
									+ "text-align:center; \">"
										+ "E M E R G E N C Y"
				+ "</div>" +
				"</html>";

	Color test = new Color (0xff1a1a);
	private static final String EMERGENCY_RESOLVED_TEXT
	= 	"<html>" +
			"<div style=\" font-family:arial; "
								+ "font-weight: bold;"
								+ "font-size:8px; "
								+ "color:#FF0000; "
								+ "text-align:center; \">"
									+ "R E S O L V E D"
			+ "</div>" +
			"</html>";

	/**
	 * paintEmergencyMessage is the blink phase; emergency gates the tick listener;
	 * emergencyResolved is set by the mission event that ends an emergency; resolved is set by the
	 * tick listener once the resolved text is shown; resolvedDisplayCounter counts hidden phases
	 * after that.
	 */
	private boolean paintEmergencyMessage = false;
	private boolean emergency;
	private boolean emergencyResolved;
	private boolean resolved;
	private int resolvedDisplayCounter;

	
	private TimeEventGeneratorListener timeEventGeneratorListener = new TimeEventGeneratorListener() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no emergency, ticks change nothing, so the label keeps whatever state it was
			// last given.
			if (!emergency) {
				return;
			}
			paintEmergencyMessage = !paintEmergencyMessage;
			if (paintEmergencyMessage) {
				
				// The resolved text is swapped in only on a visible phase, so the change appears
				// at the next blink rather than at the moment the event arrives.
				if(emergencyResolved) {
					MclnControllerHolderPanel.this.emergencyLabel.setText(EMERGENCY_RESOLVED_TEXT);					
					resolved = true;
				}
				MclnControllerHolderPanel.this.emergencyLabel.setVisible(true);
			} else { // !paintEmergencyMessage
				if(resolved) {
					// Trace after resolution: the first visible phase sets resolved, the hidden
					// phases move the counter from 0 to 1 and then from 1 to 2, and the third
					// hidden phase finds 2 and clears. The resolved text is therefore shown on
					// three visible phases.
					if (resolvedDisplayCounter == 2) {
						MclnControllerHolderPanel.this.emergencyLabel.setText("");
						emergency = false;
						emergencyResolved = false;
						resolved = false;
						resolvedDisplayCounter = 0;
						
						// Turns off the tick subscription that was enabled when the emergency
						// began.
						eventDefinition.setEnabled(false);
						// Leaving the phase false means the first tick of the next emergency flips
						// it to true and shows the label at once.
						paintEmergencyMessage = false;
						SubjectNamePanel.getSingleton().setText("");
						PredicatePanel.getSingleton().setText("");
					} else {
						resolvedDisplayCounter ++;
					}
				}
				MclnControllerHolderPanel.this.emergencyLabel.setVisible(false);
			}			
			MclnControllerHolderPanel.this.emergencyLabel.repaint();
		}
	};

	private JPanel viewHoldingPanel;
	private MclnControllerGraphView mclnGraphView;
	private final JLabel headerLabel = new JLabel("", SwingConstants.CENTER);
	private final JLabel emergencyLabel = new JLabel("", SwingConstants.CENTER);

	private EventDistributionAdapter missionEventDistributionListener
	= new EventDistributionAdapter<Boolean, CallbackListener>() {

		@Override
		public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component comp, Boolean value,
				CallbackListener callbackListener) {

			switch (eventId) {
			
			case POWER:				
				// A true value selects the bright header colors and a false value the dim ones.
				String actualText = getHeaderText(HEADER_TEXT_TEMPLATE, value);
				headerLabel.setText( actualText );
				break;
				
				
				
			case PROCESSING_EMERGENCY_SITUATION:
				
				
				// Starting an emergency resets all resolution state and enables ticks. The label
				// stays hidden until the first tick flips it on.
				if (value) {
					emergencyLabel.setText(EMERGENCY_ALERT_TEXT);
					emergency = value;
					emergencyResolved = false;
					resolved = false;
					resolvedDisplayCounter = 0;
					eventDefinition.setEnabled(true);					
				}   else {
					
					// Ending an emergency only marks it resolved. The tick listener shows the
					// resolved text and later clears all state.
					emergencyResolved = true;
					
					SubjectNamePanel.getSingleton().setText("");
					PredicatePanel.getSingleton().setText("Emergency auto response complete.");
				}
				break;
				
			// Unlike resolution, a reset clears the state and disables ticks at once, with no
			// resolved blinking.
			case SIMULATION_CANCELED_AND_RESET_TO_INITIAL_POSITION:
				eventDefinition.setEnabled(false);
				paintEmergencyMessage = false;
				emergencyLabel.setText("");
				emergency = false;
				emergencyResolved = false;
				resolved = false;
				resolvedDisplayCounter = 0;
				
				SubjectNamePanel.getSingleton().setText("");
				PredicatePanel.getSingleton().setText("");
				break;
				
			default:
				break;
			}
		}
		
	};

	/**
	 * One adapter serves as both mouse and motion listener on whichever view is attached.
	 */
	private final MouseAdapter mouseAdapter = new MouseAdapter()
	{
		// Holds the node found by the most recent lookup and is overwritten on every move.
		MclnPropertyView mclnPropertyView;
		
		@Override
		public void mouseReleased(MouseEvent e) {
			if(!SemAppStateModel.isPowerON()) {
				return;
			}
			
			// MouseAdapter's own methods do nothing, so this is reached only when power is on and
			// has no further effect.
			super.mouseReleased(e);
		}
		
		@Override
		public void mouseMoved(MouseEvent e) {
			if(!SemAppStateModel.isPowerON()) {
				return;
			}
			
			// For example, a node gives a tooltip of the form "Node UID = <uid>:  <subject>:
			// <name>". Passing null clears the tooltip when no node is under the cursor.
			if((mclnPropertyView = getPropertyNodeFromUnderMouse(e)) != null) {
				String uid = mclnPropertyView.getUID();
				String subject = mclnPropertyView.getSubject();
				String propertyName = mclnPropertyView.getPropertyName();
				String text = "Node UID = " + uid + ":  " + subject + ": " + propertyName;
				mclnGraphView.setToolTipText(text);
			} else {
				mclnGraphView.setToolTipText(null);
			}
		}

		private MclnPropertyView getPropertyNodeFromUnderMouse(MouseEvent e) {
			// Nodes are looked up only inside the project rectangle, and points outside it yield
			// null.
			if(mclnGraphView.isPointInsideProjectRectangle(e.getX(), e.getY())) {
				return mclnGraphView.getPropertyNodeAtCoordinates(e.getX(), e.getY());
			}
			
			return null;
		}

	};


	/**
	 * The handle from subscribeForTickEvent. The mission listener enables it when an emergency
	 * starts, and it is disabled when resolution completes or on reset.
	 */
	TimeEventGenerator.EventDefinition  eventDefinition;
	
	private MclnControllerHolderPanel(Dimension mclnViewPanelSize) {
		super(new GridBagLayout());

		this.setOpaque(true);
		this.setBackground(Color.BLACK);
		this.setPreferredSize(mclnViewPanelSize);
		this.setMinimumSize(mclnViewPanelSize);

		BorderFactory.createEmptyBorder(0, 0, 0, 0);
		// Draws a 2-pixel light gray line on the left and bottom edges only.
		this.setBorder(new MatteBorder(0, 2, 2, 0, new Color(0xcccccc)));

		// The labels are built before the subscriptions, so they exist when the first tick or
		// mission event arrives.
		this.createHeaderPanel();
		
		this.setVisible(true);
		
		eventDefinition = 
				TimeEventGenerator.getInstance().subscribeForTickEvent(TICK_DELAY, TICK_PERIOD, false, timeEventGeneratorListener);
		
		SemEventDistributor.addEventDistributionListener
		(SemEventDistributor.EventGroupId.MISSION_EVENT, missionEventDistributionListener);
	}


	private void createHeaderPanel() {	
		
		// The header starts in its dim colors until a POWER event turns it bright.
		String actualText = getHeaderText(HEADER_TEXT_TEMPLATE, false);
		headerLabel.setText( actualText );
		headerLabel.setPreferredSize(HEADER_PANEL_SIZE);
		headerLabel.setMinimumSize(HEADER_PANEL_SIZE);
		headerLabel.setMaximumSize(HEADER_PANEL_SIZE);

		// The header takes row 0, the emergency strip row 1, and a hosted view with its filler
		// rows 6 and 7. GridBagLayout gives the unused rows between them no height.
		this.add(headerLabel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL,
						new Insets(2, 0, 0, 0), 0, 0));

		JPanel emergencyLabelPanel = new JPanel(new BorderLayout());
		emergencyLabelPanel.setOpaque(false);
		emergencyLabelPanel.setPreferredSize(EMERGENCY_PANEL_SIZE);
		emergencyLabelPanel.setMinimumSize(EMERGENCY_PANEL_SIZE);
		emergencyLabelPanel.setMaximumSize(EMERGENCY_PANEL_SIZE);

		// The label starts hidden with the alert text preset, and the first tick of an emergency
		// reveals it.
		emergencyLabel.setVisible(false);
		emergencyLabel.setText(EMERGENCY_ALERT_TEXT);
		emergencyLabelPanel.add(emergencyLabel, BorderLayout.CENTER);


		this.add(emergencyLabelPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

	}




	/**
	 * The graph view keeps its natural size at row 6 with no weight. The row 7 filler takes all
	 * spare space, so the view stays pinned under the header.
	 */
	public void setMclnGraphView(MclnControllerGraphView mclnGraphView) {
		this.mclnGraphView = mclnGraphView;
		
		JPanel spaceHolder = new JPanel();
		
		mclnGraphView.setOpaque(true);
		this.add(mclnGraphView,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
						GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		spaceHolder.setOpaque(false);
		this.add(spaceHolder,
				new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		this.mclnGraphView.addMouseListener(mouseAdapter);
		this.mclnGraphView.addMouseMotionListener(mouseAdapter);
		
	}

	/**
	 * The view panel and the filler both have weighty 1.0, so spare vertical space is shared
	 * between rows 6 and 7 instead of all going to the panel.
	 */
	public void setViewHoldingPanel(JPanel viewHoldingPanel) {
		this.viewHoldingPanel = viewHoldingPanel;
		
		JPanel spaceHolder = new JPanel();
		
		this.viewHoldingPanel.setOpaque(true);
		this.add(this.viewHoldingPanel,
				new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		spaceHolder.setOpaque(false);
		this.add(spaceHolder,
				new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		
		this.viewHoldingPanel.addMouseListener(mouseAdapter);
		this.viewHoldingPanel.addMouseMotionListener(mouseAdapter);
		
	}

	/**
	 * Each placeholder gets a bright or a dim color. In dim mode all three become #888888, and in
	 * bright mode the dots become #CC0000.
	 */
	private final String getHeaderText(String templateText, boolean active) {
		String actualText;
		if (active) {
			actualText = HEADER_TEXT_TEMPLATE
				.replace("$$$1", HEADER_BRIGHT_COLOR)
				.replace("$$$2", DOTS_BRIGHT_COLOR)
				.replace("$$$3", SUB_HEADER_BRIGHT_COLOR);
		} else {
			actualText = HEADER_TEXT_TEMPLATE
					.replace("$$$1", HEADER_DIM_COLOR)
					.replace("$$$2", DOTS_DIM_COLOR)
					.replace("$$$3", SUB_HEADER_DIM_COLOR);
		}
		
		return actualText;
	}

}
