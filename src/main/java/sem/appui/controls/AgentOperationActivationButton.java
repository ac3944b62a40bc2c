/*
 * Builds a fixed-size, icon-only button on top of RoundedCornersButton, which receives the active
 * border colors and the active icon, while a separate icon is shown when disabled. The constructor
 * is private, so the static factory is the only way to build one. The factory turns the
 * thin-border flag into a thickness and fixes the radius and policy values. Callers then attach
 * their handler through addThisButtonActionListener.
 */
package sem.appui.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class AgentOperationActivationButton extends RoundedCornersButton {
    
    /**
     * Border colors for the active and disabled states; the active pair is also handed to the
     * superclass constructor.
     */
    private final Color activeStateOuterBorderColor;
    private final Color activeStateInnerBorderColor;
    private final Color disabledStateOuterBorderColor;
    private final Color disabledStateInnerBorderColor;
    
    /**
     * Holds the most recent listener given to addThisButtonActionListener, while earlier ones stay
     * registered on the button.
     */
    private ActionListener thisButtonActionListener;
    
    /**
     * A true thinBorder gives thickness 1 and false gives 2; radius 4, policy 5 and empty text are
     * the same for every instance, so only the icon shows.
     */
    static final AgentOperationActivationButton createInstance(boolean thinBorder,
            Color activeStateOuterBorderColor, Color activeStateInnerBorderColor,
            Color disabledStateOuterBorderColor, Color disabledStateInnerBorderColor,
            ImageIcon activeStateImageIcon, ImageIcon disabledStateImageIcon,
            Color blinkingColor, Dimension size, String tooltip,
            boolean initiallyEnabled) {
        
        return new AgentOperationActivationButton(
                        thinBorder ? 1 : 2, 4, 5,
                        activeStateOuterBorderColor, activeStateInnerBorderColor,
                        disabledStateOuterBorderColor, disabledStateInnerBorderColor,
                        activeStateImageIcon, disabledStateImageIcon,
                        blinkingColor, "", size, tooltip,
                        initiallyEnabled);
    }
    
    private AgentOperationActivationButton(int thickness, int roundingRadius, int roundingPolicy,
            Color activeStateOuterBorderColor, Color activeStateInnerBorderColor,
            Color disabledStateOuterBorderColor, Color disabledStateInnerBorderColor,
            ImageIcon activeStateImageIcon, ImageIcon disabledStateImageIcon,
            Color blinkingColor, String text, Dimension size, String tooltip,
            boolean initiallyEnabled) {
        
        super(thickness, roundingRadius, roundingPolicy,
                activeStateOuterBorderColor, activeStateInnerBorderColor,
                activeStateImageIcon, text);
        
        this.activeStateOuterBorderColor = activeStateOuterBorderColor;
        this.activeStateInnerBorderColor = activeStateInnerBorderColor;
        this.disabledStateOuterBorderColor = disabledStateOuterBorderColor;
        this.disabledStateInnerBorderColor = disabledStateInnerBorderColor;
        setDisabledIcon(disabledStateImageIcon);
        
        setBackground(Color.BLACK);
        setFont(null);
        
        setBlinkingColor(blinkingColor);
        // Giving the size, preferred, minimum and maximum size the same Dimension stops layout
        // managers that honor these hints from resizing the button.
        setSize(size);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setToolTipText(tooltip);
        setEnabled(initiallyEnabled);
        
        // If there is any rounding to be applied
        if(roundingPolicy != 0) {
            
            // Every factory call reaches this, because the factory always passes a nonzero policy.
            setRoundingProperties(thickness, roundingRadius, roundingPolicy,
                    activeStateOuterBorderColor, activeStateInnerBorderColor);
        }
    }
    
    /**
     * Each call both records the listener and registers it with the button, so calling twice makes
     * both listeners fire on a click.
     */
    public void addThisButtonActionListener(ActionListener thisButtonActionListener) {
        this.thisButtonActionListener = thisButtonActionListener;
        addActionListener(thisButtonActionListener);
    }
    
    @Override
    public void setEnabled(boolean status) {
        super.setEnabled(status);
    }
}
