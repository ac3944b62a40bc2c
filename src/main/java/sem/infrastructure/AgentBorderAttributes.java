package sem.infrastructure;

import sem.mission.behavior.knowledge.QDistanceToBorder;
import sem.mission.controlles.modelcontroller.Direction;

/**
 * The distance from the agent to one border of the mission space, along one direction.
 */
public final class AgentBorderAttributes {

    /**
     * @param description A free text describing the border, not kept
     */
    public static AgentBorderAttributes createAgentBorderAttributes(Direction directionTowardTheBorder,
            double nDistanceToTheBorder, String description) {
        return new AgentBorderAttributes(directionTowardTheBorder, nDistanceToTheBorder);
    }

    private final Direction directionTowardTheBorder;
    private final double nDistanceToTheBorder;
    private QDistanceToBorder qDistanceToTheBorder = QDistanceToBorder.UNDEFINED;
    private double[] targetPointOnTheSpaceOutline;

    private AgentBorderAttributes(Direction directionTowardTheBorder, double nDistanceToTheBorder) {
        this.directionTowardTheBorder = directionTowardTheBorder;
        this.nDistanceToTheBorder = nDistanceToTheBorder;
    }

    public Direction getDirectionTowardTheBorder() {
        return directionTowardTheBorder;
    }

    /**
     * @return The numeric distance to the border
     */
    public double getNDistanceToTheBorder() {
        return nDistanceToTheBorder;
    }

    /**
     * @return The qualitative distance to the border
     */
    public QDistanceToBorder getQDistanceToTheBorder() {
        return qDistanceToTheBorder;
    }

    public void setQDistanceToTheBorder(QDistanceToBorder qDistanceToTheBorder) {
        this.qDistanceToTheBorder = qDistanceToTheBorder;
    }

    /**
     * @return The point where the direction toward the border meets the space outline
     */
    public double[] getTargetPointOnTheSpaceOutline() {
        return targetPointOnTheSpaceOutline;
    }

    public void setTargetPointOnTheSpaceOutline(double[] targetPointOnTheSpaceOutline) {
        this.targetPointOnTheSpaceOutline = targetPointOnTheSpaceOutline;
    }
}
