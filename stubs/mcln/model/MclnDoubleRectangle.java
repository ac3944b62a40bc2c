// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** A rectangle in the model coordinate system (y up): left x, top y, width and height. */
public final class MclnDoubleRectangle {

    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public MclnDoubleRectangle(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
