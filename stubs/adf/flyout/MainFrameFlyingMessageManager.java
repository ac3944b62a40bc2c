// A small replacement of the adf library, written from SEM's calls.
package adf.flyout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Short messages shown in a small popup over the application's frame: the fly-down ones at the
 * top of the active (or else the first showing) frame, the fly-upward ones at the bottom of the
 * given component. A click closes a message; info messages also close after a few seconds.
 * Every message is logged; without a display or a showing frame it is only logged.
 */
public final class MainFrameFlyingMessageManager {

    private static final Logger logger = Logger.getLogger(MainFrameFlyingMessageManager.class.getName());

    private static final Color WARNING_COLOR = new Color(0xFFE699);
    private static final Color ALERT_COLOR = new Color(0xFF9999);
    private static final Color INFO_COLOR = new Color(0xCCE5FF);
    private static final int INFO_DISPLAY_MILLIS = 6000;

    private MainFrameFlyingMessageManager() {
    }

    public static void showFlyDownWarningMessage(String message) {
        logger.warning(message);
        show(null, message, WARNING_COLOR);
    }

    public static void showFlyDownAlertMessage(String message) {
        logger.severe(message);
        show(null, message, ALERT_COLOR);
    }

    public static void showFlyUpwardInfoMessage(JComponent baseComponent, String message) {
        logger.log(Level.INFO, message);
        show(baseComponent, message, INFO_COLOR);
    }

    private static void show(JComponent baseComponent, String message, Color color) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(() -> showPopup(baseComponent, message, color));
    }

    private static void showPopup(JComponent baseComponent, String message, Color color) {
        boolean upward = baseComponent != null;
        Component anchor = upward ? baseComponent : mainFrameContent();
        if (anchor == null || !anchor.isShowing()) {
            return;
        }
        JLabel label = new JLabel(message);
        label.setOpaque(true);
        label.setBackground(color);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(6, 12, 6, 12)));
        JWindow window = new JWindow(SwingUtilities.getWindowAncestor(anchor));
        window.getContentPane().add(label);
        window.pack();
        Dimension size = window.getSize();
        Point p = anchor.getLocationOnScreen();
        int y = upward ? p.y + anchor.getHeight() - size.height : p.y;
        window.setLocation(p.x + (anchor.getWidth() - size.width) / 2, y);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                window.dispose();
            }
        });
        if (upward) {
            Timer timer = new Timer(INFO_DISPLAY_MILLIS, e -> window.dispose());
            timer.setRepeats(false);
            timer.start();
        }
        window.setVisible(true);
    }

    /** The content of the active frame, else of the first showing frame; null if none. */
    private static Component mainFrameContent() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        Window frame = active instanceof Frame ? active : null;
        for (Frame f : Frame.getFrames()) {
            if (frame == null && f.isShowing()) {
                frame = f;
            }
        }
        if (frame instanceof RootPaneContainer) {
            return ((RootPaneContainer) frame).getContentPane();
        }
        return frame;
    }
}
