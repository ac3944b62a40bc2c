package sem.appui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One line showing the MCLN request or predicate currently worked on.
 */
@SuppressWarnings("serial")
public class PredicatePanel extends JPanel {

    private static PredicatePanel predicatePanel;

    public static final synchronized PredicatePanel getSingleton() {
        if (predicatePanel == null) {
            predicatePanel = new PredicatePanel();
        }
        return predicatePanel;
    }

    private final JLabel textLabel = new JLabel(" ", JLabel.CENTER);

    private PredicatePanel() {
        super(new BorderLayout());
        setBackground(Color.BLACK);
        textLabel.setForeground(new Color(0xFFCC66));
        add(textLabel, BorderLayout.CENTER);
    }

    /**
     * Shows the text; "" clears it. May be called from any thread.
     */
    public void setText(String text) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> setText(text));
            return;
        }
        textLabel.setText(text == null || text.isEmpty() ? " " : text);
    }
}
