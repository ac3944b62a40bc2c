/*
 * Installs application-wide input hooks for the SEM app. A lazily created single instance
 * registers a mouse listener with the AWT toolkit and a key dispatcher with the current keyboard
 * focus manager. The dispatcher watches for Escape presses and, while power is still off, closes
 * the welcome panel and switches power on through the event distributor.
 */
package sem.app;

import java.awt.AWTEvent;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import sem.appui.splash.SemWelcomePanel;
import sem.infrastructure.evdistributor.SemEventDistributor;

/**
 * Manage the user's global input to the SemApp
 */
public class SemUserInputProcessor {
    
    private static SemUserInputProcessor semUserInputProcessor;

    /**
     * Creates the instance on the first call only, and that first call is what registers both
     * global hooks; later calls return the same object.
     */
    public static SemUserInputProcessor getSemUserInputProcessor() {
        
        if (semUserInputProcessor != null) {
            return semUserInputProcessor;
        }
        
        semUserInputProcessor = new SemUserInputProcessor();
        return semUserInputProcessor;
    }
    
    private AWTEventListener awtEventListener = (AWTEvent e) -> {
        int id = e.getID();
        if (id == MouseEvent.MOUSE_CLICKED) {
            
        }
    };

    private SemUserInputProcessor() {
        long eventMask = AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
        
        // The toolkit listener receives mouse and mouse-motion events from every component in the
        // application, not just one window.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener, eventMask);
        
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
            .addKeyEventDispatcher(keyEventDispatcher);
    }

    private static int pressedChar = 0;
    private static KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent keyEvent) {
                // Escape is consumed and reported as handled even when power is already on, so the
                // focused component never receives an Escape press.
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED
                        && keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape closes the welcome panel and powers the app on
                    SwingUtilities.invokeLater(() -> {
                        
                        // The power check runs later on the event dispatch thread, so pressing
                        // Escape again after power-on changes nothing.
                        if (!SemAppStateModel.isPowerON()) {
                            SemWelcomePanel.destroyWelcomePanel();
                            SemEventDistributor.setPower(null, Boolean.TRUE, null);
                        }
                        
                    });
                    keyEvent.consume();
                    return true;
                }
                return false;
            }
        };
}
