// A small replacement of the adf library, written from SEM's calls.
package adf.app;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Message popups of the application.
 */
public final class AdfMessagesAndDialogs {

    private static final Logger logger = Logger.getLogger(AdfMessagesAndDialogs.class.getName());

    private AdfMessagesAndDialogs() {
    }

    /**
     * Logs the message and shows it in an information dialog over the parent component
     * (over the screen when the parent is null); without a display it is only logged.
     */
    public static void showMessagePopup(Component parentComponent, String header, String message) {
        logger.info(header + ": " + message);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parentComponent, message, header,
                JOptionPane.INFORMATION_MESSAGE));
    }
}
