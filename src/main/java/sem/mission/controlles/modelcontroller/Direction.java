/*
 * Defines eight compass directions plus an unknown value, each with a display label that toString
 * returns and a predicate for each non-unknown constant.
 */
package sem.mission.controlles.modelcontroller;

public enum Direction {
    /**
     * UNKNOWN has no matching predicate, so every is...Direction method returns false for it.
     */
    UNKNOWN ("Unknown"),
    TO_THE_NORTH("Northern"),
    TO_THE_SOUTH("Southern"),
    TO_THE_EAST("Eastern"),
    TO_THE_WEST("Western"),
    NORTH_EAST("To the North-East"),
    NORTH_WEST("To the North-West"),
    SOUTH_EAST("To the South-East"),
    SOUTH_WEST("To the South-West");

    private final String direction;
    Direction(String direction) {
        this.direction = direction;
    }

    /**
     * Each predicate compares identity with one constant, so diagonals such as NORTH_EAST are not
     * northern here.
     */
    public boolean isNorthernDirection() {
        return this == TO_THE_NORTH;
    }

    public boolean isSouthernDirection() {
        return this == TO_THE_SOUTH;
    }

    public boolean isWesternDirection() {
        return this == TO_THE_WEST;
    }

    public boolean isEasternDirection() {
        return this == TO_THE_EAST;
    }

    public boolean isNorthEasternDirection() {
        return this == NORTH_EAST;
    }

    public boolean isNorthWesternDirection() {
        return this == NORTH_WEST;
    }

    public boolean isSouthEasternDirection() {
        return this == SOUTH_EAST;
    }

    public boolean isSouthWesternDirection() {
        return this == SOUTH_WEST;
    }

    @Override
    public String toString() {
        return direction;
    }
}
