/*
 * Lays out the main window in a BorderLayout. The mission view area fills the centre, the MCLN
 * card stack sits on the east, and a south strip holds three message lines above the manual and
 * mission control buttons. In the mission view area the welcome panel is stacked over the
 * observation view and agent front view. createSingleton stores the single instance statically so
 * that getMessageBasePanel can return its mission view area.
 */
package sem.appui;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import mclnview.graphview.PolyRectangularStackView;

import sem.appui.controls.ManualOperationsPanel;
import sem.appui.splash.SemWelcomePanel;
import sem.mission.controlles.mclncontroller.MMPModelNames;
import sem.mission.csysbasedviews.AgentFrontView;
import sem.mission.csysbasedviews.MissionObservationView;

/**
 * The content of the main window: the mission view area (masked by the welcome panel until
 * the power is on), the MCLN card stack, and the strip of message lines and controls.
 */
@SuppressWarnings("serial")
public class SEMainPanel extends JPanel {

    private static final Dimension MCLN_VIEW_PANEL_SIZE = new Dimension(300, 600);

    private static SEMainPanel seMainPanel;

    public static final SEMainPanel createSingleton() {
        // The assert is checked only when assertions are enabled; otherwise a second call replaces
        // the stored instance.
        assert seMainPanel == null : "SEMainPanel is a singleton and already created";
        seMainPanel = new SEMainPanel();
        return seMainPanel;
    }

    /**
     * @return the mission view area, the base of the messages flying over the mission view
     */
    public static JComponent getMessageBasePanel() {
        // createSingleton must have run first, otherwise seMainPanel is null and this throws a
        // NullPointerException.
        return seMainPanel.missionViewArea;
    }

    private final JPanel missionViewArea = new JPanel() {
        @Override
        public boolean isOptimizedDrawingEnabled() {
            // Returning false tells Swing that the children may overlap, so a repaint paints all
            // of them in z-order and the stacked welcome panel and views are drawn correctly.
            return false;
        }
    };

    private SEMainPanel() {
        super(new BorderLayout());
        setBackground(Color.BLACK);

        JPanel missionViews = new JPanel(new BorderLayout());
        missionViews.add(MissionObservationView.getInstance(), BorderLayout.CENTER);
        missionViews.add(AgentFrontView.getInstance(), BorderLayout.SOUTH);
        // In an OverlayLayout the child at index 0 is painted on top, so the welcome panel added
        // first covers the mission views until it is removed.
        missionViewArea.setLayout(new OverlayLayout(missionViewArea));
        missionViewArea.add(SemWelcomePanel.createWelcomePanel());
        missionViewArea.add(missionViews);
        add(missionViewArea, BorderLayout.CENTER);

        PolyRectangularStackView mclnCardStack = PolyRectangularStackView.getInstance();
        // Each card's key is its enum constant's name, given both to the holder panel and as the
        // card stack constraint, so both name the card with the same string.
        String cardKey = MMPModelNames.SPACE_EXPLORATION_STRATEGY.name();
        mclnCardStack.add(MclnSpaceExplorationSuperTaskHolderPanel.createSingleton(cardKey, MCLN_VIEW_PANEL_SIZE), cardKey);
        cardKey = MMPModelNames.RANDOM_WANDERING_TASK.name();
        mclnCardStack.add(RandomWanderingTaskHolderPanel.createSingleton(cardKey, MCLN_VIEW_PANEL_SIZE), cardKey);
        cardKey = MMPModelNames.SKY_BRIDGE_TRANSMISSION_TASK.name();
        mclnCardStack.add(MclnCommunicationTaskHolderPanel.createSingleton(cardKey, MCLN_VIEW_PANEL_SIZE), cardKey);
        cardKey = MMPModelNames.EAST_AND_WEST_SPACE_EXPLORATION_TASK.name();
        mclnCardStack.add(EastAndWestSpaceExplorationTaskHolderPanel.createSingleton(cardKey, MCLN_VIEW_PANEL_SIZE), cardKey);
        cardKey = MMPModelNames.EMERGENCY_RESPONSE_CONTROLLER_TASK.name();
        mclnCardStack.add(MclnEmergencyResponseControllerHolderPanel.createSingleton(cardKey, MCLN_VIEW_PANEL_SIZE), cardKey);
        cardKey = MMPModelNames.LOOK_AROUND_PROCEDURE.name();
        mclnCardStack.add(MclnLookAroundProcedureHolderPanel.createSingleton(cardKey, MCLN_VIEW_PANEL_SIZE), cardKey);
        add(mclnCardStack, BorderLayout.EAST);

        // With zero rows and one column the grid grows a row per component: here three lines of
        // equal height.
        JPanel controlStrip = new JPanel(new GridLayout(0, 1));
        // the message bar's own background is the strip's, except for warnings and alarms
        controlStrip.setBackground(Color.LIGHT_GRAY);
        controlStrip.add(AdfOneLineMessageManager.getOneLineMessagePanel());
        controlStrip.add(SubjectNamePanel.getSingleton());
        controlStrip.add(PredicatePanel.getSingleton());
        JPanel buttonsPanel = new JPanel(new BorderLayout());
        buttonsPanel.setBackground(Color.BLACK);
        // Manual operation buttons go on the left side of the button row, mission control buttons
        // on the right.
        buttonsPanel.add(new ManualOperationsPanel(), BorderLayout.WEST);
        buttonsPanel.add(new MissionControlPanel(), BorderLayout.EAST);
        JPanel southStrip = new JPanel(new BorderLayout());
        southStrip.add(controlStrip, BorderLayout.NORTH);
        southStrip.add(buttonsPanel, BorderLayout.SOUTH);
        add(southStrip, BorderLayout.SOUTH);
    }
}
