/*
 * Keeps one boolean state shown as one of two icon and text pairs, starting in the first state.
 * The override of fireActionPerformed flips the state before any listener runs. setInSecondState
 * lets other code set the state without notifying listeners, as the mission control panel does
 * when a POWER event arrives.
 */
package sem.appui.controls;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * A rounded corners button with two states. Every click flips the state
 * before the action listeners run, so they read the requested state.
 */
@SuppressWarnings("serial")
public class TwoStateRoundedCornersButton extends RoundedCornersButton {

    private final ImageIcon firstStateIcon;
    private final ImageIcon secondStateIcon;
    private final String firstStateText;
    private final String secondStateText;
    private boolean inSecondState;

    public TwoStateRoundedCornersButton(int thickness, int roundingRadius, int roundingPolicy,
            Color outerBorderColor, Color innerBorderColor,
            ImageIcon firstStateIcon, ImageIcon secondStateIcon,
            String firstStateText, String secondStateText) {
        super(thickness, roundingRadius, roundingPolicy, outerBorderColor, innerBorderColor,
                firstStateIcon, firstStateText);
        this.firstStateIcon = firstStateIcon;
        this.secondStateIcon = secondStateIcon;
        this.firstStateText = firstStateText;
        this.secondStateText = secondStateText;
    }

    public boolean isInSecondState() {
        return inSecondState;
    }

    /**
     * No listeners are notified, so other code can bring the button in line with an outside state
     * without triggering its action.
     */
    public void setInSecondState(boolean inSecondState) {
        this.inSecondState = inSecondState;
        setIcon(inSecondState ? secondStateIcon : firstStateIcon);
        setText(inSecondState ? secondStateText : firstStateText);
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        // The flip comes before the listeners run: a click in the first state makes
        // isInSecondState return true inside every listener.
        setInSecondState(!inSecondState);
        super.fireActionPerformed(event);
    }
}
