package sem.appui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One line showing the MCLN subject currently worked on (task, procedure, component / property).
 */
@SuppressWarnings("serial")
public class SubjectNamePanel extends JPanel {

    private static SubjectNamePanel subjectNamePanel;

    public static final synchronized SubjectNamePanel getSingleton() {
        if (subjectNamePanel == null) {
            subjectNamePanel = new SubjectNamePanel();
        }
        return subjectNamePanel;
    }

    private final JLabel textLabel = new JLabel(" ", JLabel.CENTER);

    private SubjectNamePanel() {
        super(new BorderLayout());
        setBackground(Color.BLACK);
        textLabel.setForeground(new Color(0xEEEEEE));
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
