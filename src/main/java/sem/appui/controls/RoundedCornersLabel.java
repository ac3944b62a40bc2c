package sem.appui.controls;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label painted as a filled rectangle with an outer and an inner border,
 * its corners rounded unless the rounding policy is 0. A click flashes it in the blinking color.
 */
@SuppressWarnings("serial")
public class RoundedCornersLabel extends JLabel {

    private int thickness;
    private int roundingRadius;
    private int roundingPolicy;
    private Color outerBorderColor;
    private Color innerBorderColor;
    private Color blinkingColor;
    private boolean flashing;

    private final Timer flashTimer = new Timer(150, e -> {
        flashing = false;
        repaint();
    });

    public RoundedCornersLabel(int thickness, int roundingRadius, int roundingPolicy,
            Color outerBorderColor, Color innerBorderColor, ImageIcon icon, String text) {
        super(text, icon, JLabel.CENTER);
        flashTimer.setRepeats(false);
        setForeground(Color.LIGHT_GRAY);
        setRoundingProperties(thickness, roundingRadius, roundingPolicy, outerBorderColor, innerBorderColor);
    }

    public void setBlinkingColor(Color blinkingColor) {
        this.blinkingColor = blinkingColor;
    }

    public void setRoundingProperties(int thickness, int roundingRadius, int roundingPolicy,
            Color outerBorderColor, Color innerBorderColor) {
        this.thickness = thickness;
        this.roundingRadius = roundingRadius;
        this.roundingPolicy = roundingPolicy;
        this.outerBorderColor = outerBorderColor;
        this.innerBorderColor = innerBorderColor;
        repaint();
    }

    /**
     * Gives the click feedback: a short flash in the blinking color.
     */
    protected void processMouseClick() {
        flashing = blinkingColor != null;
        repaint();
        flashTimer.restart();
    }

    @Override
    protected void paintComponent(Graphics g) {
        RoundedCornersButton.paintRoundedRectangle(g, this, flashing ? blinkingColor : getBackground(),
                thickness, roundingPolicy == 0 ? 0 : roundingRadius, outerBorderColor, innerBorderColor);
        super.paintComponent(g);
    }
}
