/*
 * Sorts the explorer model's position against the four edges of a rectangular world into distance
 * bands, and answers border and corner proximity queries. A single instance is made by createGPS
 * and fetched by getInstance; each throws if called in the wrong order. World bounds are read from
 * the surface at construction and again through updateGPSPropertiesUponWorldSpaceChanged.
 * updateStatus reads the model's current location and refreshes the numeric distances and bands.
 * The query methods only read the bands, so they reflect the last updateStatus call; before any
 * such call the bands are null and every query returns false.
 */
package sem.mission.controlles.modelcontroller;

import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.Surface;

public final class GPS {
    // State Side
    private static GPS gps;
    private double numericDistanceToTheNorthernBorder;
    private double numericDistanceToTheSouthernBorder;
    private double numericDistanceToTheEasternBorder;
    private double numericDistanceToTheWesternBorder;
    // <enum> inner class
    private enum State {
        FAR, FAIRLY_CLOSE, QUITE_CLOSE, VERY_CLOSE
    }
    private State distanceToTheNorthernBorder;
    private State distanceToTheSouthernBorder;
    private State distanceToTheEasternBorder;
    private State distanceToTheWesternBorder;
    // <enum> inner class
    private enum CloseStateEstimate {
        NO_WAY_TO_TURN,
        NO_WAY_TO_SPIN,
        DANGEROUSLY_CLOSE,
        ONE_BODY_WIDTH,
        TWO_BODY_WIDTH
    }
    private CloseStateEstimate itIsAsCloseToTheNorthAs;
    private CloseStateEstimate itIsAsCloseToTheSouthAs;
    private CloseStateEstimate itIsAsCloseToTheEastAs;
    private CloseStateEstimate itIsAsCloseToTheWestAs;
    // State Side
    private final Surface worldSpace;
    private final SpaceExplorerModel spaceExplorerModel;

    /**
     * Throws on a second call, so the surface and model passed the first time are the ones every
     * later query uses.
     */
    public static final void createGPS(Surface worldSpace, SpaceExplorerModel spaceExplorerModel) {
        if (gps != null){
            throw new RuntimeException("GPS: Attempt to create one more instance !");
        }
        gps = new GPS(worldSpace, spaceExplorerModel);
    }

    public static final GPS getInstance(){
        if (gps == null){
            throw new RuntimeException("GPS: Attempt get GPS before it is created !");
        }
        return gps;
    }

    /**
     * Rereads the bounds into the existing instance, so createGPS must have run first because gps
     * is used without a check. The bands stay as they were until the next updateStatus.
     */
    public static final void updateGPSPropertiesUponWorldSpaceChanged() {
        gps.initializeStaticAndRuntimeData();
    }


    // Model Side
    private final double modelWidth = 9.0;
    private final double modelLength = 15.0;
    private final double modelOutlineRadius = 6.0;
    // Area And Borders Side
    private double[][]  worldAreaOutline;
    private double worldMinX;
    private double worldMinY;
    private double worldMaxX;
    private double worldMaxY;
    // Util. (only for toString())
    private final StringBuilder stringBuilder = new StringBuilder();


    // Constructor
    private GPS(Surface worldSpace, SpaceExplorerModel spaceExplorerModel) {
        this.worldSpace = worldSpace;
        this.spaceExplorerModel = spaceExplorerModel;
        initializeStaticAndRuntimeData();
    }

    // Initialization
    private void initializeStaticAndRuntimeData() {
        // The outline's first row is taken as the minimum corner and the second as the maximum.
        // The world is treated as an axis-aligned rectangle with x growing east and y growing
        // north.
        worldAreaOutline = worldSpace.getWorldAreaOutline();
        worldMinX = worldAreaOutline[0][0];
        worldMinY = worldAreaOutline[0][1];
        worldMaxX = worldAreaOutline[1][0];
        worldMaxY = worldAreaOutline[1][1];
    }

    // State
    public void updateStatus() {
        // Only the first two elements of the location are used, as x and y.
        double[] modelLocation = spaceExplorerModel.getCurrentLocation();
        double currentX = modelLocation[0];
        double currentY = modelLocation[1];
        //
        numericDistanceToTheNorthernBorder = worldMaxY - currentY;
        numericDistanceToTheSouthernBorder = Math.abs(worldMinY - currentY);
        numericDistanceToTheEasternBorder = worldMaxX - currentX;
        numericDistanceToTheWesternBorder = Math.abs(worldMinX - currentX);
        //
        if (numericDistanceToTheNorthernBorder >= 18.0) {
            distanceToTheNorthernBorder = State.FAR;
        } else if (numericDistanceToTheNorthernBorder >= 12.0) {
            distanceToTheNorthernBorder = State.FAIRLY_CLOSE;
        } else if (numericDistanceToTheNorthernBorder >= 6.0) {
            distanceToTheNorthernBorder = State.QUITE_CLOSE;
        } else {
            distanceToTheNorthernBorder = State.VERY_CLOSE;
        }
        //
        if (numericDistanceToTheSouthernBorder >= 18.0) {
            distanceToTheSouthernBorder = State.FAR;
        } else if (numericDistanceToTheSouthernBorder >= 12.0) {
            distanceToTheSouthernBorder = State.FAIRLY_CLOSE;
        } else if (numericDistanceToTheSouthernBorder >= 6.0) {
            distanceToTheSouthernBorder = State.QUITE_CLOSE;
        } else {
            distanceToTheSouthernBorder = State.VERY_CLOSE;
        }
        //
        if (numericDistanceToTheEasternBorder >= 18.0) {
            distanceToTheEasternBorder = State.FAR;
        } else if (numericDistanceToTheEasternBorder >= 12.0) {
            distanceToTheEasternBorder = State.FAIRLY_CLOSE;
        } else if (numericDistanceToTheEasternBorder >= 6.0) {
            distanceToTheEasternBorder = State.QUITE_CLOSE;
        } else {
            distanceToTheEasternBorder = State.VERY_CLOSE;
        }
        //
        if (numericDistanceToTheWesternBorder >= 18.0) {
            distanceToTheWesternBorder = State.FAR;
        } else if (numericDistanceToTheWesternBorder >= 12.0) {
            distanceToTheWesternBorder = State.FAIRLY_CLOSE;
        } else if (numericDistanceToTheWesternBorder >= 6.0) {
            distanceToTheWesternBorder = State.QUITE_CLOSE;
        } else {
            distanceToTheWesternBorder = State.VERY_CLOSE;
        }
    }

    // Convenience Methods
    public final boolean isRCloseEnoughToNorthernBorder() {
        return (distanceToTheNorthernBorder == State.VERY_CLOSE || distanceToTheNorthernBorder == State.QUITE_CLOSE);
    }

    public final boolean isRCloseEnoughToSouthernBorder() {
        return (distanceToTheSouthernBorder == State.VERY_CLOSE || distanceToTheSouthernBorder == State.QUITE_CLOSE);
    }

    public final boolean isRCloseEnoughToWesternBorder() {
        return (distanceToTheWesternBorder == State.VERY_CLOSE || distanceToTheWesternBorder == State.QUITE_CLOSE);
    }

    public final boolean isRCloseEnoughToEasternBorder() {
        return (distanceToTheEasternBorder == State.VERY_CLOSE || distanceToTheEasternBorder == State.QUITE_CLOSE);
    }

    /**
     * Very close means under 6 units; Border.UNKNOWN falls to the default and yields false.
     */
    public final boolean isRVeryCloseToGivenBorder(Border givenBorder) {
        boolean close = false;
        switch (givenBorder) {
            case NORTHERN:
                close = distanceToTheNorthernBorder == State.VERY_CLOSE;
                break;
            case SOUTHERN:
                close = distanceToTheSouthernBorder == State.VERY_CLOSE;
                break;
            case WESTERN:
                close = distanceToTheWesternBorder == State.VERY_CLOSE;
                break;
            case EASTERN:
                close = distanceToTheEasternBorder == State.VERY_CLOSE;
                break;
            default:
                break;
        }
        return close;
    }

    /**
     * A corner counts only when both adjoining borders are within 12 units. For example, 8 north
     * and 11 east qualify, but 8 north and 13 east do not.
     */
    public final boolean isRCloseEnoughToNorthEasternCorner() {
        return isRCloseEnoughToNorthernBorder() && isRCloseEnoughToEasternBorder();
    }

    public final boolean isRCloseEnoughToNorthWesternCorner() {
        return isRCloseEnoughToNorthernBorder() && isRCloseEnoughToWesternBorder();
    }

    public final boolean isRCloseEnoughToSouthWesternCorner() {
        return isRCloseEnoughToSouthernBorder() && isRCloseEnoughToWesternBorder();
    }

    public final boolean isRCloseEnoughToSouthEasternCorner() {
        return isRCloseEnoughToSouthernBorder() && isRCloseEnoughToEasternBorder();
    }


    // Utility Methods
     @Override
    public String toString() {
        // Clears the reused builder first, so the text holds only the current distances and bands
        // and not those of earlier calls.
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("\n GPS Current state");
        stringBuilder.append("\nDist to North = ").append(numericDistanceToTheNorthernBorder);
        stringBuilder.append("\nDist to South = ").append(numericDistanceToTheSouthernBorder);
        stringBuilder.append("\nDist to East = ").append(numericDistanceToTheEasternBorder);
        stringBuilder.append("\nDist to West = ").append(numericDistanceToTheWesternBorder);
        stringBuilder.append("\n");
        stringBuilder.append("\nDist to North: State = ").append(distanceToTheNorthernBorder);
        stringBuilder.append("\nDist to South: State = ").append(distanceToTheSouthernBorder);
        stringBuilder.append("\nDist to East: State = ").append(distanceToTheEasternBorder);
        stringBuilder.append("\nDist to West: State = ").append(distanceToTheWesternBorder);
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }
}
