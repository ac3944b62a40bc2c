/*
 * Builds fourteen agent operation buttons in a two-row grid. Each click distributes one event on
 * the manual action group, carrying the button's event id and a fresh copy of its argument array.
 * The panel listens to the mission event group only for POWER, which enables or disables every
 * button at once.
 */
package sem.appui.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

import sem.infrastructure.evdistributor.EventDistributionAdapter;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.infrastructure.evdistributor.SemEventDistributor.EventId;
import sem.mission.controlles.modelcontroller.actions.CallbackListener;

/**
 * The buttons of the agent operations that only the operator requests. Each button sends
 * its event on the manual action event group; the buttons are enabled while the power is on.
 */
@SuppressWarnings("serial")
public class ManualOperationsPanel extends JPanel {

    private static final Color ACTIVE_OUTER_BORDER_COLOR = new Color(0xCCCCCC);
    private static final Color ACTIVE_INNER_BORDER_COLOR = new Color(0x555555);
    private static final Color DISABLED_OUTER_BORDER_COLOR = new Color(0x555555);
    private static final Color DISABLED_INNER_BORDER_COLOR = new Color(0x333333);
    private static final Color BLINKING_COLOR = new Color(0x3366FF);
    private static final Dimension BUTTON_SIZE = new Dimension(72, 24);

    /**
     * The buttons are kept here so the power listener can reach them; their order is the order
     * they were added to the grid.
     */
    private final AgentOperationActivationButton[] buttons;

    private final EventDistributionAdapter<Boolean, CallbackListener> missionEventDistributionListener =
            new EventDistributionAdapter<Boolean, CallbackListener>() {
        @Override
        public void onGuiStateModelEventFired(EventId eventId, Component comp, Boolean value,
                CallbackListener callbackListener) {
            // Every button's enabled state is set to the event value, so a null value would fail
            // on unboxing.
            if (eventId == EventId.POWER) {
                for (AgentOperationActivationButton button : buttons) {
                    button.setEnabled(value);
                }
            }
        }
    };

    public ManualOperationsPanel() {
        // Two rows with the column count computed from the number of children: 14 buttons give 7
        // columns.
        super(new GridLayout(2, 0, 4, 4));
        setBackground(Color.BLACK);
        // The argument arrays are sent to receivers exactly as written here. Most are one-element
        // arrays, the antenna buttons send null, and Transmit sends a three-element array of
        // zeros.
        buttons = new AgentOperationActivationButton[] {
            createButton("Forward", "Move Forward", EventId.MOVE_FORWARD, new double[] {0}),
            createButton("Backward", "Move Backward", EventId.MOVE_BACKWARD, new double[] {0}),
            createButton("Spin L", "Spin To The Left", EventId.SPIN_TO_THE_LEFT, new double[] {15}),
            createButton("Spin R", "Spin To The Right", EventId.SPIN_TO_THE_RIGHT, new double[] {15}),
            createButton("LT Fwd", "Left Track Forward", EventId.LEFT_TRACK_FORWARD, new double[] {15}),
            createButton("LT Back", "Left Track Backward", EventId.LEFT_TRACK_BACKWARD, new double[] {15}),
            createButton("RT Fwd", "Right Track Forward", EventId.RIGHT_TRACK_FORWARD, new double[] {15}),
            createButton("RT Back", "Right Track Backward", EventId.RIGHT_TRACK_BACKWARD, new double[] {15}),
            createButton("Head L", "Turn Head Left", EventId.TURN_AGENT_HEAD_LEFT, new double[] {30}),
            createButton("Head S", "Turn Head Straight", EventId.TURN_AGENT_HEAD_STRAIGHT, new double[] {0}),
            createButton("Head R", "Turn Head Right", EventId.TURN_AGENT_HEAD_RIGHT, new double[] {30}),
            createButton("Expand", "Expand Antenna", EventId.EXPAND_ANTENNA, null),
            createButton("Collapse", "Collapse Antenna", EventId.COLLAPSE_ANTENNA, null),
            createButton("Transmit", "Transmit Report", EventId.TRANSMIT_REPORT, new double[3])
        };
        SemEventDistributor.addEventDistributionListener(SemEventDistributor.EventGroupId.MISSION_EVENT,
                missionEventDistributionListener);
    }

    private AgentOperationActivationButton createButton(String text, String tooltip, EventId eventId,
            double[] argument) {
        // The button is created with separate border colours for its active and disabled looks, a
        // blinking color, a fixed size and the long name as its tooltip.
        AgentOperationActivationButton button = AgentOperationActivationButton.createInstance(true,
                ACTIVE_OUTER_BORDER_COLOR, ACTIVE_INNER_BORDER_COLOR,
                DISABLED_OUTER_BORDER_COLOR, DISABLED_INNER_BORDER_COLOR,
                null, null, BLINKING_COLOR, BUTTON_SIZE, tooltip, false);
        button.setText(text);
        // The array is cloned on every click, so a receiver that changes it cannot alter what
        // later clicks send; a null argument stays null.
        button.addActionListener(e -> SemEventDistributor.distributeGuiStateModelEvent(
                SemEventDistributor.EventGroupId.GUI_MANUAL_ACTION_EVENT, eventId, button,
                argument == null ? null : argument.clone(), null));
        // Adding in call order fills the grid row by row, so the first seven buttons form the top
        // row.
        add(button);
        return button;
    }
}
