// A small replacement of the adf library, written from SEM's calls.
package adf.csys.view;

/**
 * A rectangle with double precision location and size, in coordinate-system units.
 */
public class DoubleRectangle {

    protected final double x;
    protected final double y;
    protected final double width;
    protected final double height;

    public DoubleRectangle(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
