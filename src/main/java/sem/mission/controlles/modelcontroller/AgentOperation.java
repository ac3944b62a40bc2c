/*
 * Each constant carries a display name, which is empty for NONE, and NONE is the value an
 * execution controller holds while no operation is in progress. The predicate methods sort
 * constants for the controllers: isRotatingOperation covers the spins and the track turns,
 * isHeadRotatingOperation the three head turns, and each of the others matches a single constant.
 */
package sem.mission.controlles.modelcontroller;

/**
 * All operations the agent can be requested to execute.
 * Each operation is executed by the controller the {@link AgentOperationExecutor} maps it to.
 */
public enum AgentOperation {

    /**
     * Between operations the controllers hold NONE, so isOperationBeingExecuted is false for it
     * and executeStep does nothing.
     */
    NONE(""),
    IDLE("Idle"),
    CHANGE_WORLD_SPACE("Change World Space"),

    MOVE_FORWARD("Move Forward"),
    MOVE_BACKWARD("Move Backward"),
    MOVE_TO_THE_POINT("Move To The Point"),

    TURN_AGENT_HEAD_LEFT("Turn Head Left"),
    TURN_AGENT_HEAD_STRAIGHT("Turn Head Straight"),
    TURN_AGENT_HEAD_RIGHT("Turn Head Right"),

    SPIN_TO_THE_LEFT("Spin To The Left"),
    SPIN_TO_THE_RIGHT("Spin To The Right"),
    /**
     * Track operations count as rotating; the rotating controller turns them about a track line
     * instead of the agent's centre.
     */
    LEFT_TRACK_FORWARD("Left Track Forward"),
    LEFT_TRACK_BACKWARD("Left Track Backward"),
    RIGHT_TRACK_FORWARD("Right Track Forward"),
    RIGHT_TRACK_BACKWARD("Right Track Backward"),
    /**
     * SemMclnController requests this with the origin point to turn the agent during an emergency.
     */
    SPIN_TO_THE_POINT("Spin To The Point"),
    SPIN_TO_THE_ANGLE("Spin To The Angle"),
    SPIN_TO_THE_DELTA("Spin To The Delta"),

    /**
     * The jump operations have their own tests and are not part of isRotatingOperation.
     */
    JUMP_SPIN_AND_MOVE_TO_THE_POINT("Jump Spin And Move To The Point"),
    JUMP_SPIN_TO_THE_ANGLE("Jump Spin To The Angle"),
    JUMP_MOVE_STRAIGHT_AHEAD("Jump Move Straight Ahead"),

    EXPAND_ANTENNA("Expand Antenna"),
    COLLAPSE_ANTENNA("Collapse Antenna"),
    TRANSMIT_REPORT("Transmit Report"),

    SHOW_OBSTACLE("Show Obstacle"),
    HIDE_OBSTACLE("Hide Obstacle"),
    ADD_AD_HOC_OBSTACLE("Add Ad Hoc Obstacle"),
    REMOVE_AD_HOC_OBSTACLE("Remove Ad Hoc Obstacle");

    private final String operationName;

    private AgentOperation(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationName() {
        return operationName;
    }

    public boolean isNONEOperation() {
        return this == NONE;
    }

    public boolean isMoveForwardOperation() {
        return this == MOVE_FORWARD;
    }

    /**
     * MOVE_TO_THE_POINT passes neither this test nor the forward one; the moving controller treats
     * every move that is not backward as forward.
     */
    public boolean isMoveBackwardOperation() {
        return this == MOVE_BACKWARD;
    }

    /**
     * These nine constants are exactly the ones the rotating controller's switch handles, the two
     * right-track ones through its default branch; a constant added here without its own case
     * would land in that default and be turned as a right-track move.
     */
    public boolean isRotatingOperation() {
        return this == SPIN_TO_THE_LEFT || this == SPIN_TO_THE_RIGHT ||
               this == LEFT_TRACK_FORWARD || this == LEFT_TRACK_BACKWARD ||
               this == RIGHT_TRACK_FORWARD || this == RIGHT_TRACK_BACKWARD ||
               this == SPIN_TO_THE_POINT || this == SPIN_TO_THE_ANGLE || this == SPIN_TO_THE_DELTA;
    }

    public boolean isHeadRotatingOperation() {
        return this == TURN_AGENT_HEAD_LEFT || this == TURN_AGENT_HEAD_STRAIGHT || this == TURN_AGENT_HEAD_RIGHT;
    }

    public boolean isJumpSpinAndMoveToThePoint() {
        return this == JUMP_SPIN_AND_MOVE_TO_THE_POINT;
    }

    public boolean isJumpSpinToTheAngle() {
        return this == JUMP_SPIN_TO_THE_ANGLE;
    }

    public boolean isJumpMoveStraightAhead() {
        return this == JUMP_MOVE_STRAIGHT_AHEAD;
    }

    public boolean isExpandAntennaOperation() {
        return this == EXPAND_ANTENNA;
    }

    public boolean isCollapseAntennaOperation() {
        return this == COLLAPSE_ANTENNA;
    }

    public boolean isChangeWorldSpaceOperation() {
        return this == CHANGE_WORLD_SPACE;
    }

    public boolean isShowObstacleOperation() {
        return this == SHOW_OBSTACLE;
    }

    public boolean isAddAdHocObstacleOperation() {
        return this == ADD_AD_HOC_OBSTACLE;
    }
}
