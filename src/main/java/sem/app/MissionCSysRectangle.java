package sem.app;

/**
 * An integer rectangle in the mission coordinate system, where y points up:
 * it spans x to x + width and y to y + height, y being its lower edge.
 */
public final class MissionCSysRectangle {

    public static MissionCSysRectangle createInstance(int x, int y, int width, int height) {
        return new MissionCSysRectangle(x, y, width, height);
    }

    private int x;
    private int y;
    private int width;
    private int height;

    public MissionCSysRectangle(int x, int y, int width, int height) {
        reshape(x, y, width, height);
    }

    public MissionCSysRectangle getCopy() {
        return new MissionCSysRectangle(x, y, width, height);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * @return The y of the lower edge
     */
    public int getLowerY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void reshape(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Grows the rectangle by h on the left and right sides and by v on the lower and upper sides.
     */
    public void grow(int h, int v) {
        reshape(x - h, y - v, width + 2 * h, height + 2 * v);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MissionCSysRectangle)) {
            return false;
        }
        MissionCSysRectangle rectangle = (MissionCSysRectangle) other;
        return x == rectangle.x && y == rectangle.y && width == rectangle.width && height == rectangle.height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }
}
