/*
 * Static helpers that turn GPS proximity bands and heading angles into navigation decisions: which
 * corner or border is near, which diagonal to back away along, and whether a heading runs nearly
 * parallel to a border. Headings are degrees counterclockwise from east: 0 or 360 is east, 90
 * north, 180 west and 270 south. Class initialization fetches the GPS singleton, so GPS.createGPS
 * must have run first. Proximity answers follow the latest GPS.updateStatus.
 */
package sem.mission.controlles.modelcontroller;

import java.util.ArrayList;
import java.util.List;

import sem.mission.explorer.model.SpaceExplorerModel;

public class ModelNavigationAssistant {

    /**
     * Tolerance in degrees shared by both along-a-border band tests.
     */
    private static double CRITERIA_ANGLE = 15.0;
    //
    private static final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
    private static GPS gps;

    static {
        gps = GPS.getInstance();
    }

    /**
     * True when both borders of any corner are within 12 units.
     */
    public static final boolean isInTheVicinityOfACorner() {
        if (gps.isRCloseEnoughToNorthWesternCorner() || gps.isRCloseEnoughToNorthEasternCorner()
                || gps.isRCloseEnoughToSouthWesternCorner() || gps.isRCloseEnoughToSouthEasternCorner()) {
            //
            return true;
        }
        return false;
    }

    /**
     * Returns the angle pointing diagonally away from the nearest corner; for example, near the
     * north-western corner it gives SOUTH_EAST, 315. Away from every corner the direction is
     * UNKNOWN, so the result is -1 and a stack trace is printed.
     */
    public static double defineBackupDirection() {
        Direction direction = findBackupDirectionInTheVicinityOfACorner();
        return convertDirectionToAngle(direction);
    }

    /**
     * Corners are checked in the order NW, NE, SW, SE, so when two corners qualify at once the
     * first match wins.
     */
    public static final Direction findBackupDirectionInTheVicinityOfACorner() {
        if (gps.isRCloseEnoughToNorthWesternCorner()) {
            return Direction.SOUTH_EAST;
        } else if (gps.isRCloseEnoughToNorthEasternCorner()) {
            return Direction.SOUTH_WEST;
        } else if (gps.isRCloseEnoughToSouthWesternCorner()) {
            return Direction.NORTH_EAST;
        } else if (gps.isRCloseEnoughToSouthEasternCorner()) {
            return Direction.NORTH_WEST;
        }
        return Direction.UNKNOWN;
    }

    private static final double convertDirectionToAngle(Direction direction) {
        double angle = 0;
        switch (direction) {
            case TO_THE_EAST:
                angle = 0.0;
                break;
            case NORTH_EAST:
                angle = 45.0;
                break;
            case TO_THE_NORTH:
                angle = 90.0;
                break;
            case NORTH_WEST:
                angle = 135.0;
                break;
            case TO_THE_WEST:
                angle = 180.0;
                break;
            case SOUTH_WEST:
                angle = 225.0;
                break;
            case TO_THE_SOUTH:
                angle = 270.0;
                break;
            case SOUTH_EAST:
                angle = 315.0;
                break;
            default:
                angle = -1.0;
                new Exception("Could not determine angle !").printStackTrace();
                break;
        }
        return angle;
    }

    /**
     * Exact multiples of 90 map to cardinal directions and the open ranges between them to
     * diagonals; for example, 30 gives NORTH_EAST and 270 gives TO_THE_SOUTH. 0 is folded to 360
     * for east, and values below 0 or above 360, such as 450, give UNKNOWN.
     */
    public static final Direction convertDirectionAngleToDirection(double directionAngle) {
        if (directionAngle == 0) {
            directionAngle = 360;
        }
        Direction direction;
        if (directionAngle == 0 || directionAngle == 360) {
            direction = Direction.TO_THE_EAST;
        } else if (directionAngle > 0 && directionAngle < 90) {
            direction = Direction.NORTH_EAST;
        } else if (directionAngle == 90) {
            direction = Direction.TO_THE_NORTH;
        } else if (directionAngle > 90 && directionAngle < 180) {
            direction = Direction.NORTH_WEST;
        } else if (directionAngle == 180) {
            direction = Direction.TO_THE_WEST;
        } else if (directionAngle > 180 && directionAngle < 270) {
            direction = Direction.SOUTH_WEST;
        } else if (directionAngle == 270) {
            direction = Direction.TO_THE_SOUTH;
        } else if (directionAngle > 270 && directionAngle < 360) {
            direction = Direction.SOUTH_EAST;
        } else {
            direction = Direction.UNKNOWN;
        }
        return direction;
    }

    /**
     * Checks borders in north, south, west, east order and returns the first within 12 units, so
     * near the north-eastern corner this gives NORTHERN.
     */
    public static final Border getBorderIAmEnoughCloseTo() {
        if (gps.isRCloseEnoughToNorthernBorder()) {
            gps.isRCloseEnoughToEasternBorder();
            return Border.NORTHERN;
        } else if (gps.isRCloseEnoughToSouthernBorder()) {
            return Border.SOUTHERN;
        } else if (gps.isRCloseEnoughToWesternBorder()) {
            return Border.WESTERN;
        } else if (gps.isRCloseEnoughToEasternBorder()) {
            return Border.EASTERN;
        }
        return Border.UNKNOWN;
    }

    // Checks the first two borders the model is very close to, in north, south, west, east order
    public static final Border getNearestBorderRIsMovingAlongTo(double angle) {
        // The list holds borders under 6 units away, in north, south, west, east order. For
        // example, with north and east both very close and angle 280, the northern test fails; the
        // eastern test then passes because 280 lies in (270, 285].
        List<Border> closeBorders = ModelNavigationAssistant.getTheBordersAgentIsVeryCloseTo();
        for (Border border : closeBorders) {
        }
        if (closeBorders.size() == 0) {
            return Border.UNKNOWN;
        }
        Border veryCloseBorder = closeBorders.get(0);
        if (isRMovingAlongTheGivenBorder(veryCloseBorder, angle)) {
            return veryCloseBorder;
        } else {
            if (closeBorders.size() == 1) {
                return Border.UNKNOWN;
            }
            veryCloseBorder = closeBorders.get(1);
            if (isRMovingAlongTheGivenBorder(veryCloseBorder, angle)) {
                return veryCloseBorder;
            }
        }
        return Border.UNKNOWN;
    }

    /**
     * Builds a fresh list on each call; it is empty when no border is under 6 units away.
     */
    private static final List<Border> getTheBordersAgentIsVeryCloseTo() {
        List<Border> closeBorders = new ArrayList<>();
        if (gps.isRVeryCloseToGivenBorder(Border.NORTHERN)) {
            closeBorders.add(Border.NORTHERN);
        }
        if (gps.isRVeryCloseToGivenBorder(Border.SOUTHERN)) {
            closeBorders.add(Border.SOUTHERN);
        }
        if (gps.isRVeryCloseToGivenBorder(Border.WESTERN)) {
            closeBorders.add(Border.WESTERN);
        }
        if (gps.isRVeryCloseToGivenBorder(Border.EASTERN)) {
            closeBorders.add(Border.EASTERN);
        }
        return closeBorders;
    }

    /**
     * Cardinal headings give their own border directly. For a diagonal, the right sensor picks the
     * border on the heading's right side: NORTH_EAST gives EASTERN with it and NORTHERN without
     * it.
     */
    public static final Border XXXXwhichBorderAmICloseTo(boolean rightFrontSensorTriggered, Direction direction) {
        Border border;
        switch (direction) {
            case TO_THE_EAST:
                border = Border.EASTERN;
                break;
            case NORTH_EAST:
                if (rightFrontSensorTriggered) {
                    border = Border.EASTERN;
                } else {
                    border = Border.NORTHERN;
                }
                break;
            case TO_THE_NORTH:
                border = Border.NORTHERN;
                break;
            case NORTH_WEST:
                if (rightFrontSensorTriggered) {
                    border = Border.NORTHERN;
                } else {
                    border = Border.WESTERN;
                }
                break;
            case TO_THE_WEST:
                border = Border.WESTERN;
                break;
            case SOUTH_WEST:
                if (rightFrontSensorTriggered) {
                    border = Border.WESTERN;
                } else {
                    border = Border.SOUTHERN;
                }
                break;
            case TO_THE_SOUTH:
                border = Border.SOUTHERN;
                break;
            case SOUTH_EAST:
                if (rightFrontSensorTriggered) {
                    border = Border.SOUTHERN;
                } else {
                    border = Border.EASTERN;
                }
                break;
            default:
                border = Border.UNKNOWN;
                break;
        }
        return border;
    }

    /**
     * Tests the heading against all four bands without consulting the GPS, so it shows only that
     * the angle is nearly parallel to some border.
     */
    public static boolean isRMovingAlongABorder(double shiftAngle) {
        if (isRMovingAlongTheGivenBorder(Border.NORTHERN, shiftAngle) || isRMovingAlongTheGivenBorder(Border.SOUTHERN, shiftAngle)
                || isRMovingAlongTheGivenBorder(Border.WESTERN, shiftAngle) || isRMovingAlongTheGivenBorder(Border.EASTERN, shiftAngle)) {
            return true;
        }
        return false;
    }

    /**
     * Each border accepts headings within CRITERIA_ANGLE of running along it while tilted toward
     * it. Northern takes (0, 15] and [165, 180), so 10 and 170 pass, but 20 and 180 do not.
     */
    public static boolean isRMovingAlongTheGivenBorder(Border border, double shiftAngle) {
        if (shiftAngle == 0) {
            shiftAngle = 360;
        }
        boolean condition = false;
        switch (border) {
            case NORTHERN:
                condition = ((shiftAngle <= (CRITERIA_ANGLE))
                        || ((shiftAngle >= (180 - CRITERIA_ANGLE)) && (shiftAngle < 180)));
                break;
            case SOUTHERN:
                condition = ((shiftAngle > 180 && (shiftAngle <= (180 + CRITERIA_ANGLE)))
                        || ((shiftAngle >= (360 - CRITERIA_ANGLE)) && (shiftAngle < 360)));
                break;
            case WESTERN:
                condition = ((shiftAngle > 90 && (shiftAngle <= (90 + CRITERIA_ANGLE)))
                        || ((shiftAngle >= (270 - CRITERIA_ANGLE)) && (shiftAngle < 270)));
                break;
            case EASTERN:
                condition = ((shiftAngle >= (90 - CRITERIA_ANGLE)) && (shiftAngle < 90))
                        || (shiftAngle > 270 && (shiftAngle <= (270 + CRITERIA_ANGLE)));
                break;
            default:
                break;
        }
        return condition;
    }

    /**
     * Applies the same bands as isRMovingAlongTheGivenBorder to the move angle.
     */
    public static boolean amIMovingAlongTheBorder(Border border, double moveAngle) {
        if (moveAngle == 0) {
            moveAngle = 360;
        }
        boolean condition = false;
        switch (border) {
            case NORTHERN:
                condition = ((moveAngle <= (CRITERIA_ANGLE))
                        || ((moveAngle >= (180 - CRITERIA_ANGLE)) && (moveAngle < 180)));
                break;
            case SOUTHERN:
                condition = ((moveAngle > 180 && (moveAngle <= (180 + CRITERIA_ANGLE)))
                        || ((moveAngle >= (360 - CRITERIA_ANGLE)) && (moveAngle < 360)));
                break;
            case WESTERN:
                condition = ((moveAngle > 90 && (moveAngle <= (90 + CRITERIA_ANGLE)))
                        || ((moveAngle >= (270 - CRITERIA_ANGLE)) && (moveAngle < 270)));
                break;
            case EASTERN:
                condition = ((moveAngle >= (90 - CRITERIA_ANGLE)) && (moveAngle < 90))
                        || (moveAngle > 270 && (moveAngle <= (270 + CRITERIA_ANGLE)));
                break;
            default:
                break;
        }
        return condition;
    }

    /**
     * Java's remainder keeps the sign, so 725 becomes 5 while -90 stays -90.
     */
    static double normalizeDirectionAngle(double directionAngle) {
        return directionAngle % 360;
    }

}
