// A small replacement of the adf library, written from SEM's calls.
package adf.onelinemessage;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The one-line message bar of the application. It keeps the current message: a warning or an
 * alarm stays until clearHighPriorityMessage() is called, info messages show only while no
 * warning or alarm is kept. Every message is logged. The messages may come from any thread and
 * before the bar is placed in a window; the bar then shows the current one.
 */
public final class AdfOneLineMessageManager {

    private static final Logger logger = Logger.getLogger(AdfOneLineMessageManager.class.getName());

    private enum Kind {
        INFO(null, SwingConstants.LEFT),
        CENTERED_INFO(null, SwingConstants.CENTER),
        WARNING(new Color(0xFFE699), SwingConstants.LEFT),
        ALARM(new Color(0xFF9999), SwingConstants.LEFT);

        private final Color background;
        private final int alignment;

        Kind(Color background, int alignment) {
            this.background = background;
            this.alignment = alignment;
        }

        boolean isHighPriority() {
            return background != null;
        }
    }

    private static Kind currentKind = Kind.INFO;
    private static String currentMessage = " ";
    private static JLabel messageBar;

    private AdfOneLineMessageManager() {
    }

    /**
     * @return the one-line message bar; to be called on the event dispatch thread
     */
    public static synchronized JComponent getOneLineMessagePanel() {
        if (messageBar == null) {
            messageBar = new JLabel();
            messageBar.setOpaque(true);
            messageBar.setBorder(BorderFactory.createEmptyBorder(3, 8, 3, 8));
            updateBar();
        }
        return messageBar;
    }

    public static void showInfoMessage(String message) {
        show(Kind.INFO, message);
    }

    public static void showCenteredInfoMessage(String message) {
        show(Kind.CENTERED_INFO, message);
    }

    public static void showWarningMessage(String message) {
        show(Kind.WARNING, message);
    }

    public static void showAlarmMessage(String message) {
        show(Kind.ALARM, message);
    }

    /**
     * Removes a kept warning or alarm, so that the bar is free for the next message.
     */
    public static void clearHighPriorityMessage() {
        synchronized (AdfOneLineMessageManager.class) {
            if (!currentKind.isHighPriority()) {
                return;
            }
            currentKind = Kind.INFO;
            currentMessage = " ";
        }
        SwingUtilities.invokeLater(AdfOneLineMessageManager::updateBar);
    }

    private static void show(Kind kind, String message) {
        logger.log(kind == Kind.ALARM ? Level.SEVERE : kind == Kind.WARNING ? Level.WARNING : Level.INFO,
                message);
        synchronized (AdfOneLineMessageManager.class) {
            if (currentKind.isHighPriority() && !kind.isHighPriority()) {
                return;
            }
            currentKind = kind;
            currentMessage = message;
        }
        SwingUtilities.invokeLater(AdfOneLineMessageManager::updateBar);
    }

    private static synchronized void updateBar() {
        if (messageBar == null) {
            return;
        }
        messageBar.setText(currentMessage);
        messageBar.setToolTipText(currentMessage.isBlank() ? null : currentMessage);
        messageBar.setHorizontalAlignment(currentKind.alignment);
        messageBar.setBackground(currentKind.background);
    }
}
