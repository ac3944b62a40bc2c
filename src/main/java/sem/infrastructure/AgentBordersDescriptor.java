package sem.infrastructure;

import sem.mission.behavior.knowledge.QDistanceToBorder;
import sem.mission.controlles.modelcontroller.Direction;

/**
 * Describes the agent's distances to the front, left side, right side and rear borders.
 * The arrays returned hold the borders in that order.
 */
public final class AgentBordersDescriptor {

    public static AgentBordersDescriptor createAgentBordersDescriptor() {
        return new AgentBordersDescriptor();
    }

    private AgentBorderAttributes frontBorderAgentBorderAttributes;
    private AgentBorderAttributes leftSideBorderAgentBorderAttributes;
    private AgentBorderAttributes rightSideBorderAgentBorderAttributes;
    private AgentBorderAttributes rearBorderAgentBorderAttributes;

    private AgentBordersDescriptor() {
    }

    public AgentBorderAttributes getFrontBorderAgentBorderAttributes() {
        return frontBorderAgentBorderAttributes;
    }

    public void setFrontBorderAgentBorderAttributes(AgentBorderAttributes agentBorderAttributes) {
        frontBorderAgentBorderAttributes = agentBorderAttributes;
    }

    public void setLeftSideBorderAgentBorderAttributes(AgentBorderAttributes agentBorderAttributes) {
        leftSideBorderAgentBorderAttributes = agentBorderAttributes;
    }

    public void setRightSideBorderAgentBorderAttributes(AgentBorderAttributes agentBorderAttributes) {
        rightSideBorderAgentBorderAttributes = agentBorderAttributes;
    }

    public AgentBorderAttributes getRearBorderAgentBorderAttributes() {
        return rearBorderAgentBorderAttributes;
    }

    public void setRearBorderAgentBorderAttributes(AgentBorderAttributes agentBorderAttributes) {
        rearBorderAgentBorderAttributes = agentBorderAttributes;
    }

    /**
     * Forgets the four borders.
     */
    public void clearDescription() {
        frontBorderAgentBorderAttributes = null;
        leftSideBorderAgentBorderAttributes = null;
        rightSideBorderAgentBorderAttributes = null;
        rearBorderAgentBorderAttributes = null;
    }

    /**
     * @return The numeric distances to the front, left, right and rear borders, 0 if not described
     */
    public double[] getDistancesToAllBorders() {
        AgentBorderAttributes[] borders = getAllBorders();
        double[] distances = new double[borders.length];
        for (int i = 0; i < borders.length; i++) {
            distances[i] = borders[i] == null ? 0.0 : borders[i].getNDistanceToTheBorder();
        }
        return distances;
    }

    /**
     * @return The directions toward the front, left, right and rear borders, UNKNOWN if not described
     */
    public Direction[] getDirectionTowardAllBorders() {
        AgentBorderAttributes[] borders = getAllBorders();
        Direction[] directions = new Direction[borders.length];
        for (int i = 0; i < borders.length; i++) {
            directions[i] = borders[i] == null ? Direction.UNKNOWN : borders[i].getDirectionTowardTheBorder();
        }
        return directions;
    }

    /**
     * @return The qualitative distances to the front, left, right and rear borders, UNDEFINED if not described
     */
    public QDistanceToBorder[] getQualitativeDistanceToAllBorders() {
        AgentBorderAttributes[] borders = getAllBorders();
        QDistanceToBorder[] distances = new QDistanceToBorder[borders.length];
        for (int i = 0; i < borders.length; i++) {
            distances[i] = borders[i] == null ? QDistanceToBorder.UNDEFINED : borders[i].getQDistanceToTheBorder();
        }
        return distances;
    }

    private AgentBorderAttributes[] getAllBorders() {
        return new AgentBorderAttributes[] {frontBorderAgentBorderAttributes, leftSideBorderAgentBorderAttributes,
                rightSideBorderAgentBorderAttributes, rearBorderAgentBorderAttributes};
    }
}
