/*
 * Provides a fixed-size, icon-only label drawn by RoundedCornersLabel that acts as a clickable
 * button. The private constructor is reached only through the static factory, which sets the
 * thickness, radius, policy and empty text. A mouse listener added at the end of construction
 * turns each mouse release on an enabled label into an ActionEvent. Before sending that event to
 * the single listener stored by addThisButtonActionListener, it runs processMouseClick.
 */
package sem.appui.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class AgentOperationActivationLabel extends RoundedCornersLabel {
    
    private final Color activeStateOuterBorderColor;
    private final Color activeStateInnerBorderColor;
    private final Color disabledStateOuterBorderColor;
    private final Color disabledStateInnerBorderColor;
    
    /**
     * Sole receiver of the synthesized ActionEvents; while it is null, releases are ignored.
     */
    private ActionListener thisButtonActionListener;
    
    /**
     * A true thinBorder maps to thickness 1 and false to 2; radius 4, policy 5 and empty text are
     * fixed, so every label shows only its icon.
     */
    static final AgentOperationActivationLabel createInstance(boolean thinBorder,
            Color activeStateOuterBorderColor, Color activeStateInnerBorderColor,
            Color disabledStateOuterBorderColor, Color disabledStateInnerBorderColor,
            ImageIcon activeStateImageIcon, ImageIcon disabledStateImageIcon,
            Color blinkingColor, Dimension size, String tooltip,
            boolean initiallyEnabled) {
        
        return new AgentOperationActivationLabel(
                        thinBorder ? 1 : 2, 4, 5,
                        activeStateOuterBorderColor, activeStateInnerBorderColor,
                        disabledStateOuterBorderColor, disabledStateInnerBorderColor,
                        activeStateImageIcon, disabledStateImageIcon,
                        blinkingColor, "", size, tooltip,
                        initiallyEnabled);
    }
    
    // Label mouse adapter
    private final MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mouseReleased(MouseEvent me) {
            // Disabled labels and labels with no listener drop the release before
            // processMouseClick, so neither the side effect nor the event happens.
            if (!isEnabled() || thisButtonActionListener == null) {
                return;
            }
            
            processMouseClick();
            
            me.getSource();
            // Extended modifiers such as a held Shift or Ctrl key are copied into the ActionEvent
            // so the listener can tell modified clicks apart.
            int modifiers = me.getModifiersEx();
            
            // Need to send an ActionEvent now!
            ActionEvent actionEvent = new ActionEvent(/*source*/
                    AgentOperationActivationLabel.this, /*id*/ 0, /*command*/ "", modifiers);
            
            thisButtonActionListener.actionPerformed(actionEvent);
        }
    };
    
    private AgentOperationActivationLabel(int thickness, int roundingRadius, int roundingPolicy,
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
        setSize(size);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setToolTipText(tooltip);
        setEnabled(initiallyEnabled);
        
        // If there is any rounding to be applied
        if(roundingPolicy != 0) {
            
            setRoundingProperties(thickness, roundingRadius, roundingPolicy,
                    activeStateOuterBorderColor, activeStateInnerBorderColor);
        }
        
        // The adapter field is initialized after the superclass constructor returns and before
        // this body runs, so it is already non-null here.
        addMouseListener(mouseAdapter);
    }
    
    /**
     * This only stores the listener, unlike the button version, so a second call replaces the
     * first instead of adding to it.
     */
    public void addThisButtonActionListener(ActionListener thisButtonActionListener) {
        this.thisButtonActionListener = thisButtonActionListener;
    }
    
    @Override
    public void setEnabled(boolean status) {
        super.setEnabled(status);
    }
}
