package sem.mission.behavior;

import java.util.HashMap;
import java.util.Map;

/**
 * Intended to define the relation between the input pattern of the agent view
 * and the statement of the distance from the agent to the obstacle in that field of view.
 * <p/>
 * Table for storing such relations present the base for search based on the pattern obtained from the
 * obstacle recognition algorithm.
 * <p/>
 * !!! NOTE that such relations can be encoded in a neural network
 * with a base as an input layer and
 * statements corresponding to relations as a target output layer !!!
 * <p/>
 * For the sake of convenience the statements will be defined in the same
 * class.
 */
class ViewPatternsToStatementsRelations {
    /**
     * All possible statement patterns of the distance between the agent and the obstacle
     */
    public enum DistanceFromAgentToObstacleStatement {
        /**
         * Each constant carries a fixed verbal text, returned unchanged by toVerbalStatement.
         */
        THE_OBSTACLE_IS_DANGEROUSLY_CLOSE("The Obstacle is dangerously close"),
        THE_OBSTACLE_IS_EXTREMELY_CLOSE("The Obstacle is extremely close"),
        THE_OBSTACLE_IS_VERY_CLOSE("The distance to the Obstacle is very short"),
        THE_OBSTACLE_IS_QUITE_CLOSE("The distance to the Obstacle is quite short"),
        THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE("The Obstacle is still in front and dangerously close"),
        THE_OBSTACLE_IS_QUITE_FAR("The Obstacle is in front and still quite far"),
        THE_OBSTACLE_IS_FAIRLY_FAR("The Obstacle is in front but fairly far"),
        THE_OBSTACLE_IS_VERY_FAR("The Obstacle is in front but very far"),
        DISTANCE_UNDEFINED("The distance to the Obstacle is not defined");

        private final String verbalStatement;

        DistanceFromAgentToObstacleStatement(String verbalStatement) {
            this.verbalStatement = verbalStatement;
        }

        public String toVerbalStatement() {
            return verbalStatement;
        }
    }

    /**
     * Intended for specifying a pattern of the distance to the obstacle restoring the statement to help agent perceive the situation
     * in a meaningful for the reading perspective.
     */
    private static final Map<String, DistanceFromAgentToObstacleStatement> obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap;

    static {
        // Keys are 8-character strings of 'X' and '=' and are matched exactly, character by
        // character. Putting a key that is already present replaces its earlier statement, so each
        // pattern must appear once. The map is filled only here and not changed afterwards.
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap = new HashMap<>();
        // A view filled with 'X' from edge to edge is the closest case.
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("XXXXXXXX", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("X=X=XX=X", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=XX=XX=X", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_EXTREMELY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=XX=XXX=", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_EXTREMELY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=X=XXXX=", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_EXTREMELY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=XXXXXX=", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_EXTREMELY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=XXXXX==", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_VERY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("==XXXXX=", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_VERY_CLOSE);
        // Patterns with 'X' only at one edge come in mirrored pairs, and both sides of a pair get
        // the same statement.
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("XXXX====", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("====XXXX", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("XXX=====", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=====XXX", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("XX======", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("======XX", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("X=======", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=======X", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_STILL_IN_FRONT_AND_DANGEROUSLY_CLOSE);
        // These are mirrored pairs too, for example "XXXXX===" and "===XXXXX".
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("XXXXX===", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("===XXXXX", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=XXXX===", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("===XXXX=", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_CLOSE);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("==XXX===", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_FAR);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("===XXX==", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_FAR);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("==XXXX==", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_FAIRLY_FAR);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("====XXX=", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_FAR);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("=XXX====", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_QUITE_FAR);
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("===XX===", DistanceFromAgentToObstacleStatement.THE_OBSTACLE_IS_VERY_FAR);
        // A view with no 'X' maps to DISTANCE_UNDEFINED, which is different from a pattern missing
        // from the table, where the lookup returns null.
        obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.put("========", DistanceFromAgentToObstacleStatement.DISTANCE_UNDEFINED);
    }

    /**
     * Returns null for any pattern not listed, including null input, since HashMap accepts a null
     * key. Callers must handle null as well as DISTANCE_UNDEFINED.
     */
    protected static final DistanceFromAgentToObstacleStatement getDistanceStatementForObstacleRecognitionPattern(String obstacleViewRecognitionPattern) {
        return obstacleVisibilityPatternToTheStatementOfTheDistanceToTheObstacleMap.get(obstacleViewRecognitionPattern);
    }
}
