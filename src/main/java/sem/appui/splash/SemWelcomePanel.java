package sem.appui.splash;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The welcome panel (the splash mask) covering the mission view until the power is switched on.
 */
@SuppressWarnings("serial")
public class SemWelcomePanel extends JPanel {

    private static final String WELCOME_TEXT =
            "<html><div style=\"text-align:center; font-family:arial;\">"
            + "<div style=\"font-size:22px; color:#EEEEEE;\">S p a c e&nbsp;&nbsp;&nbsp;E x p l o r a t i o n"
            + "&nbsp;&nbsp;&nbsp;M i s s i o n</div><br>"
            + "<div style=\"font-size:11px; color:#AAAAAA;\">Press Esc or the Power button to start</div>"
            + "</div></html>";

    private static SemWelcomePanel semWelcomePanel;

    public static final SemWelcomePanel createWelcomePanel() {
        semWelcomePanel = new SemWelcomePanel();
        return semWelcomePanel;
    }

    /**
     * Removes the welcome panel; the power is switched on by the caller.
     */
    public static final void destroyWelcomePanel() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(SemWelcomePanel::destroyWelcomePanel);
            return;
        }
        if (semWelcomePanel == null) {
            return;
        }
        SemWelcomePanel welcomePanel = semWelcomePanel;
        semWelcomePanel = null;
        Container parent = welcomePanel.getParent();
        if (parent != null) {
            parent.remove(welcomePanel);
            parent.revalidate();
            parent.repaint();
        }
    }

    /**
     * Removes the welcome panel leaving the power to the power button's action.
     */
    public static final void destroyButDoNotTurnPowerON() {
        destroyWelcomePanel();
    }

    private SemWelcomePanel() {
        super(new GridBagLayout());
        setOpaque(true);
        setBackground(Color.BLACK);
        add(new JLabel(WELCOME_TEXT));
    }
}
