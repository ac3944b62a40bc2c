/*
 * Shows the emergency response controller model in a black GridBag panel, with a model header and
 * a blinking emergency banner below it. Mission events drive the banner.
 * PROCESSING_EMERGENCY_SITUATION arms or resolves it, POWER refreshes the header texts, and a
 * cancel or completion event clears it. A periodic tick listener is enabled only while an
 * emergency is handled; it toggles the banner and, after a resolution, shows RESOLVED three times,
 * then resets and notifies SemMclnController. Both listeners share the emergency flags, and
 * createSingleton must run once before getSingleton.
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

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import mclnview.graphview.MclnGraphView;
import mclnview.graphview.PolyRectangularStackView;

import sem.infrastructure.TimeEventGenerator;
import sem.infrastructure.TimeEventGeneratorListener;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.controlles.mclncontroller.SemMclnController;
import sem.mission.controlles.modelcontroller.actions.CallbackListener;

/**
 * Displays the emergency response controller model in the display space available to a
 * PolyRectangularStackView panel.
 */
@SuppressWarnings("serial")
public class MclnEmergencyResponseControllerHolderPanel extends MclnMMProjectPanel {
	private static MclnEmergencyResponseControllerHolderPanel mclnEmergencyResponseControllerHolderPanel;

	/**
	 * The single-instance check relies on Java assertions, so it is enforced only when assertions
	 * are enabled; otherwise a second call replaces the stored instance.
	 */
	public static final MclnEmergencyResponseControllerHolderPanel createSingleton(String cardKey,
			Dimension mclnViewPanelSize) {
		assert mclnEmergencyResponseControllerHolderPanel == null : "MclnEmergencyResponseControllerHolderPanel is a singleton and already created";
		mclnEmergencyResponseControllerHolderPanel = new MclnEmergencyResponseControllerHolderPanel(cardKey, mclnViewPanelSize);
		return mclnEmergencyResponseControllerHolderPanel;
	}

	public static final MclnEmergencyResponseControllerHolderPanel getSingleton() {
		assert mclnEmergencyResponseControllerHolderPanel != null : "MclnEmergencyResponseControllerHolderPanel is a singleton and has not yet created";
		return mclnEmergencyResponseControllerHolderPanel;
	}

	private static final int TICK_DELAY = 0;
	private static final int TICK_PERIOD = 1;

	private static final String MODEL_HEADER_TEXT_TEMPLATE =
			"<html>"
			+ "<div style=\" font-family:arial; font-weight: bold;"
			+          "font-size:9px; color:$$$3; text-align:center; \">"
			+    "E m e r g e n c y"
			+ "<br>"
			+    "R e s p o n s e"
			+ "<br>"
			+   "C o n t r o l l e r"
			+ "<br>"
			+ "</div>"
			+ "</html>";
	Color test0 = new Color(0xFFEE00);

	private static final String EMERGENCY_ALERT_TEXT =
			"<html>"
			+ "<div style=\" font-family:arial; font-weight: bold;"
			+          "font-size:8px; color:#FFEE00; text-align:center; \">"
			+    "E M E R G E N C Y"
			+ "</div>"
			+ "</html>";
	Color test = new Color(0xFF1A1A);

	private static final String EMERGENCY_RESOLVED_TEXT =
			"<html>"
			+ "<div style=\" font-family:arial; font-weight: bold;"
			+          "font-size:8px; color:#FF0000; text-align:center; \">"
			+    "R E S O L V E D"
			+ "</div>"
			+ "</html>";
	/**
	 * Blink phase of the banner: true means the current tick shows the label, false means it hides
	 * it.
	 */
	private boolean paintEmergencyMessage = false;

	/**
	 * emergency keeps the tick handler active; emergencyResolved records that the situation has
	 * ended, resolved marks that the RESOLVED text is on show, and resolvedDisplayCounter counts
	 * hidden phases since then.
	 */
	private boolean emergency;
	private boolean emergencyResolved;
	private boolean resolved;
	private int resolvedDisplayCounter;

	/**
	 * Each tick flips the blink phase, so the banner shows on every other tick; ticks do nothing
	 * unless emergency is true.
	 */
	private TimeEventGeneratorListener timeEventGeneratorListener = new TimeEventGeneratorListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (!emergency) {
				return;
			}
			paintEmergencyMessage = !paintEmergencyMessage;
			if (paintEmergencyMessage) {
				// Swapping the text on a visible phase means the next appearance after resolution
				// reads RESOLVED instead of the alert.
				if (emergencyResolved) {
					emergencyLabel.setText(EMERGENCY_RESOLVED_TEXT);
					SubjectNamePanel.getSingleton().setText("");
					PredicatePanel.getSingleton().setText("Emergency auto response complete.");
					resolved = true;
				}
				emergencyLabel.setVisible(true);
			} else {
				if (resolved) {
					// Worked trace after resolution: tick 1 shows RESOLVED, tick 2 hides it
					// (counter 0 to 1), tick 3 shows, tick 4 hides (1 to 2), tick 5 shows, and
					// tick 6 finds the counter at 2 and resets. That makes three RESOLVED flashes.
					if (resolvedDisplayCounter == 2) {
						emergencyLabel.setText("");
						emergency = false;
						emergencyResolved = false;
						resolved = false;
						resolvedDisplayCounter = 0;
						eventDefinition.setEnabled(false);
						paintEmergencyMessage = false;
						SubjectNamePanel.getSingleton().setText("");
						PredicatePanel.getSingleton().setText("");
						// This is the only path that reports full resolution to the controller;
						// the cancel and completion events reset the same state without calling
						// it.
						SemMclnController.getInstance().processEmergencyCompletelyResolved();
					} else {
						resolvedDisplayCounter++;
					}
				}
				// The label is also hidden on the resetting tick, so the panel ends with no
				// banner.
				emergencyLabel.setVisible(false);
			}
			emergencyLabel.repaint();
		}
	};

	private final JLabel emergencyLabel = new JLabel("", JLabel.CENTER);

	/**
	 * Translates mission events into header text updates and the emergency state that the tick
	 * listener reads.
	 */
	private EventDistributionAdapter missionEventDistributionListener = new EventDistributionAdapter<Boolean, CallbackListener>() {
		@Override
		public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component comp, Boolean value, CallbackListener callbackListener) {
			switch (eventId) {
				case POWER:
					String actualText = getHeaderText(HEADER_TEXT_TEMPLATE,	value);
					headerLabel.setText(actualText);
					modelHeaderLabel.setText(updateModelHeaderText(value));
					break;

				case PROCESSING_EMERGENCY_SITUATION:
					// A new emergency restarts the cycle from scratch and turns the tick events
					// on; any earlier RESOLVED countdown is discarded.
					if (value) {
						emergencyLabel.setText(EMERGENCY_ALERT_TEXT);
						emergency = true;
						emergencyResolved = false;
						resolved = false;
						resolvedDisplayCounter = 0;
						eventDefinition.setEnabled(true);

					} else {
						emergencyLabel.setVisible(false);
						emergencyLabel.setText("");
						emergencyResolved = true;
					}
					// Resetting the phase makes the next tick a visible one, so the new text
					// appears promptly.
					paintEmergencyMessage = false;
					break;

				// Hard reset of all banner state and of both info panels; the tick events are
				// switched off.
				case SIMULATION_CANCELED_AND_RESET_TO_INITIAL_POSITION:
				case EMERGENCY_RESPONSE_COMPLETED:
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
			}
		}
	};

	private TimeEventGenerator.EventDefinition eventDefinition;
	private final String cardKey;

	private MclnEmergencyResponseControllerHolderPanel(String cardKey, Dimension mclnViewPanelSize) {
		super(new GridBagLayout());
		this.cardKey = cardKey;
		setOpaque(true);
		setBackground(Color.BLACK);
		BorderFactory.createEmptyBorder(0, 0, 0, 0);
		setBorder(new MatteBorder(0, 2, 2, 0, new Color(0xCCCCCC)));

		createHeaderPanel();

		createModelHeaderPanel();

		setVisible(true);

		// The tick subscription must exist before the mission listener is registered, because that
		// listener calls setEnabled on eventDefinition.
		eventDefinition = TimeEventGenerator.getInstance().subscribeForTickEvent(TICK_DELAY, TICK_PERIOD, false, timeEventGeneratorListener);

		// Subscribe to mission event notifications
		SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
				missionEventDistributionListener);
	}

	/**
	 * Fills headerHolderPanel in rows 1 to 3: row 1 is the model header, row 2 is a stretching
	 * spacer, and row 3 is the fixed-size emergency banner, which ends up at the bottom.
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
		headerHolderPanel.add(spaceHolder, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

		JPanel emergencyLabelPanel = new JPanel(new BorderLayout());
		emergencyLabelPanel.setOpaque(false);
		emergencyLabelPanel.setBackground(Color.RED);
		emergencyLabelPanel.setPreferredSize(EMERGENCY_PANEL_SIZE);
		emergencyLabelPanel.setMinimumSize(EMERGENCY_PANEL_SIZE);
		emergencyLabelPanel.setMaximumSize(EMERGENCY_PANEL_SIZE);
		// The label starts hidden with the alert text; only the tick handler makes it visible.
		emergencyLabel.setVisible(false);
		emergencyLabel.setText(EMERGENCY_ALERT_TEXT);
		emergencyLabelPanel.add(emergencyLabel, BorderLayout.CENTER);

		headerHolderPanel.add(emergencyLabelPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0), 0, 0));
	}

	/**
	 * Set the view for this project to the specified graph.
	 *
	 * @param mclnGraphView
	 *            The graph to display within the bounds of this frame.
	 */
	@Override
	public void setMclnGraphView(MclnGraphView mclnGraphView) {
		// The graph sits in row 2 at its preferred size (no weight, no fill), and the spacer in
		// row 3 takes all remaining height, so the graph stays pinned to the top.
		super.setMclnGraphView(mclnGraphView);
		mclnGraphView.setOpaque(true);

		add(mclnGraphView, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		JPanel spaceHolder = new JPanel();
		spaceHolder.setOpaque(false);
		add(spaceHolder, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		//Map the modelUID of the newly painted graph view in the card holder panel in the 'Stack view' panel.
		String modelUID = mclnGraphView.getModelUID();
		// Links the displayed model's UID to this panel's card key, so the stack view can find the
		// card that shows that model.
		PolyRectangularStackView.getInstance().createModelUidToCardKeyMapping(modelUID, this.cardKey);
	}

	/**
	 * @see sem.appui.MclnMMProjectPanel#updateHeaderText(boolean)
	 */
	@Override
	protected final String updateHeaderText(boolean active) {
		// Rebuilds the shared header from the base template for the given power state.
		return super.getHeaderText(HEADER_TEXT_TEMPLATE, active);
	}

	/**
	 * Rebuilds this panel's model header from its own template; the POWER event uses it to refresh
	 * the label.
	 */
	@Override
	protected String updateModelHeaderText(boolean active) {
		return super.getHeaderText(MODEL_HEADER_TEXT_TEMPLATE, active);
	}
}
