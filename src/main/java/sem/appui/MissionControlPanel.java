/*
 * Shows six mission buttons whose enabled states are derived from two flags: the power button's
 * second state and whether exploration has started. Clicks go to the power and vantage actions or
 * to the agent activity switchboard. The flags are brought in line with the mission events from
 * the event distributor, so the panel follows the power and exploration whatever caused them. The
 * power flag also flips on a click, because the two-state button flips before its action runs; the
 * POWER event then sets it to the distributed value.
 */
package sem.appui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import sem.appui.controls.RoundedCornersButton;
import sem.appui.controls.TwoStateRoundedCornersButton;
import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.behavior.AgentActivitySwitchboard;
import sem.mission.controlles.modelcontroller.actions.ActionPowerOnOff;
import sem.mission.controlles.modelcontroller.actions.CallbackListener;
import sem.mission.controlles.modelcontroller.actions.SetVantagePointAction;

/**
 * The mission control buttons: power, vantage point and the space exploration start / skip / stop / reset.
 * The buttons follow the power and exploration events whatever caused them.
 */
@SuppressWarnings("serial")
public class MissionControlPanel extends javax.swing.JPanel {

    private static final Color OUTER_BORDER_COLOR = new Color(0xCCCCCC);
    private static final Color INNER_BORDER_COLOR = new Color(0x555555);
    private static final Dimension BUTTON_SIZE = new Dimension(96, 26);

    private final TwoStateRoundedCornersButton powerButton = createTwoStateButton("Power OFF", "Power ON");
    private final TwoStateRoundedCornersButton vantageButton = createTwoStateButton("2D View", "3D View");
    private final RoundedCornersButton startButton = createButton("Start");
    private final RoundedCornersButton skipButton = createButton("Skip Task");
    private final RoundedCornersButton stopButton = createButton("Stop");
    private final RoundedCornersButton resetButton = createButton("Reset");

    /**
     * Starts false, so Start is the one exploration button enabled at first power on; only the
     * exploration events change it.
     */
    private boolean explorationStarted;

    private final EventDistributionAdapter<Boolean, CallbackListener> missionEventDistributionListener =
            new EventDistributionAdapter<Boolean, CallbackListener>() {
        @Override
        public void onGuiStateModelEventFired(SemEventDistributor.EventId eventId, Component comp,
                Boolean value, CallbackListener callbackListener) {
            // Any other event id in the mission group is ignored.
            switch (eventId) {
            case POWER:
                // The state is set from the event value rather than toggled, so the button matches
                // the distributed power whether this button or another source caused the change.
                // The Boolean is unboxed here, so the value must not be null.
                powerButton.setInSecondState(value);
                updateButtonsState();
                break;
            case EXPLORATION_STARTED:
                explorationStarted = true;
                updateButtonsState();
                break;
            case EXPLORATION_STOPPED:
                explorationStarted = false;
                updateButtonsState();
                break;
            default:
                break;
            }
        }
    };

    public MissionControlPanel() {
        super(new FlowLayout(FlowLayout.CENTER, 6, 4));
        setBackground(Color.BLACK);

        // By the time this action runs, the two-state button has already switched to the state
        // being requested.
        powerButton.addActionListener(new ActionPowerOnOff(this, powerButton));
        vantageButton.addActionListener(new SetVantagePointAction(vantageButton));
        startButton.addActionListener(e -> AgentActivitySwitchboard.startExploration());
        skipButton.addActionListener(e -> AgentActivitySwitchboard.skipTheExplorationCurrentTask());
        stopButton.addActionListener(e -> AgentActivitySwitchboard.stopExploration());
        resetButton.addActionListener(e -> AgentActivitySwitchboard.abortAgentActivityAndResetSimulationProcess());

        add(powerButton);
        add(vantageButton);
        add(startButton);
        add(skipButton);
        add(stopButton);
        add(resetButton);
        // The power button begins in its first state, so this first call disables every button
        // except the power button until a POWER event arrives.
        updateButtonsState();

        // Only the MISSION_EVENT group reaches this listener.
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
                missionEventDistributionListener);
    }

    /**
     * With power off, all five buttons are disabled. With power on and no exploration, Vantage,
     * Start and Reset are enabled. With power on during exploration, Vantage, Skip, Stop and Reset
     * are enabled. The power button is never disabled here.
     */
    private void updateButtonsState() {
        boolean powerOn = powerButton.isInSecondState();
        vantageButton.setEnabled(powerOn);
        startButton.setEnabled(powerOn && !explorationStarted);
        skipButton.setEnabled(powerOn && explorationStarted);
        stopButton.setEnabled(powerOn && explorationStarted);
        resetButton.setEnabled(powerOn);
    }

    /**
     * All buttons share thickness 1, radius 4 and rounding policy 5, so their corners are rounded;
     * two-state buttons have no icons.
     */
    private static TwoStateRoundedCornersButton createTwoStateButton(String firstStateText, String secondStateText) {
        TwoStateRoundedCornersButton button = new TwoStateRoundedCornersButton(1, 4, 5,
                OUTER_BORDER_COLOR, INNER_BORDER_COLOR, null, null, firstStateText, secondStateText);
        button.setPreferredSize(BUTTON_SIZE);
        return button;
    }

    private static RoundedCornersButton createButton(String text) {
        RoundedCornersButton button = new RoundedCornersButton(1, 4, 5,
                OUTER_BORDER_COLOR, INNER_BORDER_COLOR, null, text);
        button.setPreferredSize(BUTTON_SIZE);
        return button;
    }
}
