/*
 * Paints the button itself instead of the look and feel. Content area and border painting are
 * switched off, and paintComponent first draws the rounded body and two borders through the shared
 * static painter, then lets JButton draw text and icon on top. While the button is held down and a
 * blinking color is set, the body uses that color instead of the background. RoundedCornersLabel
 * uses the same static painter.
 */
package sem.appui.controls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button painted as a filled rectangle with an outer and an inner border,
 * its corners rounded unless the rounding policy is 0.
 */
@SuppressWarnings("serial")
public class RoundedCornersButton extends JButton {

    private int thickness;
    private int roundingRadius;
    private int roundingPolicy;
    private Color outerBorderColor;
    private Color innerBorderColor;
    private Color blinkingColor;

    public RoundedCornersButton(int thickness, int roundingRadius, int roundingPolicy,
            Color outerBorderColor, Color innerBorderColor, ImageIcon icon, String text) {
        super(text, icon);
        // Without these two calls, the look and feel's own background and border would be drawn
        // over the custom shape.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setMargin(new Insets(0, 2, 0, 2));
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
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
        // Repainting makes the new geometry and colours show at once.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // isPressed stays true while the mouse is held down on the button.
        boolean highlighted = getModel().isPressed() && blinkingColor != null;
        paintRoundedRectangle(g, this, highlighted ? blinkingColor : getBackground(),
                thickness, roundingPolicy == 0 ? 0 : roundingRadius, outerBorderColor, innerBorderColor);
        // JButton paints last, so the text and icon appear above the filled body.
        super.paintComponent(g);
    }

    /**
     * Paints the filled body and the two borders of a rounded corners control.
     */
    static void paintRoundedRectangle(Graphics g, java.awt.Component c, Color fill, int thickness,
            int radius, Color outerBorderColor, Color innerBorderColor) {
        // Working on a copy keeps the hint and stroke changes out of the caller's Graphics; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // One is subtracted so the outline stays inside the component: a 96 by 26 button is drawn
        // as 95 by 25.
        int w = c.getWidth() - 1;
        int h = c.getHeight() - 1;
        // The arc is a diameter, so radius 4 gives arc 8.
        int arc = 2 * radius;
        if (fill != null) {
            g2.setColor(fill);
            g2.fillRoundRect(0, 0, w, h, arc, arc);
        }
        g2.setStroke(new BasicStroke(thickness));
        if (outerBorderColor != null) {
            g2.setColor(outerBorderColor);
            g2.drawRoundRect(0, 0, w, h, arc, arc);
        }
        if (innerBorderColor != null) {
            g2.setColor(innerBorderColor);
            // The inner border is inset by the thickness on every side: with thickness 1 and width
            // 95 it starts at 1 and is 93 wide.
            g2.drawRoundRect(thickness, thickness, w - 2 * thickness, h - 2 * thickness, arc, arc);
        }
        g2.dispose();
    }
}
