package sem.appui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One centred line of text below the mission view, in its own color.
 */
@SuppressWarnings("serial")
class TextLinePanel extends JPanel {

    private final JLabel textLabel = new JLabel(" ", JLabel.CENTER);

    TextLinePanel(Color textColor) {
        super(new BorderLayout());
        setBackground(Color.BLACK);
        textLabel.setForeground(textColor);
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
