// A small replacement of the MCLN library, written from SEM's calls.
package mclnview.graphview;

import java.awt.Color;

/** The colours a graph view is drawn in. */
public class MclnGraphViewDefaultProperties {

    final Color viewBackground;
    final Color projectBackground;
    final Color lineColor;
    final Color conditionColor;
    final Color arrowColor;

    public MclnGraphViewDefaultProperties(Color viewBackground, Color projectBackground, Color lineColor,
            Color conditionColor, Color arrowColor) {
        this.viewBackground = viewBackground;
        this.projectBackground = projectBackground;
        this.lineColor = lineColor;
        this.conditionColor = conditionColor;
        this.arrowColor = arrowColor;
    }
}
