package sem.mission.controlles.mclncontroller;

import java.util.ArrayList;
import java.util.List;

import mcln.model.AvailableMclnStatementStates;
import mcln.model.MclnArc;
import mcln.model.MclnCondition;
import mcln.model.MclnModel;
import mcln.model.MclnModelFactory;
import mcln.model.MclnProject;
import mcln.model.MclnStatement;
import mcln.model.ModelDevFactory;
import mcln.model.PropertyRole;
import mcln.model.PropertyType;
import mcln.model.SplineArcKnobLocationAttributes;
import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

import mclnview.graphview.MclnGraphModel;

import vw.valgebra.VAlgebra;

/**
 * Builds the MCLN model of the east and west space exploration task: a main line of operation statements joined by
 * conditions, with an activator output statement attached to each intermediate operation.
 */
public class EastAndWestSpaceExplorationTaskBuilder {

    /** MCLN state related values. */
    private static final ThreeShadesConfettiPalette mclnStatesPalette = ThreeShadesConfettiPalette.getInstance();
    /** MCLN state related values. */
    private static final MclnState CTRL_NODE_PROCESSED_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);
    /** MCLN state related values. */
    private static final MclnState CREATION_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);
    /** MCLN state related values. */
    private static final MclnState STEP_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE);
    /** MCLN state related values. */
    private static final MclnState ENTRANCE_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
    /** MCLN state related values. */
    private static final MclnState MAIN_LINE_OPERATION_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
    /** MCLN state related values. */
    private static final MclnState TASK_INITIAL_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
    /** MCLN state related values. */
    private static final MclnState PROCEDURE_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);
    /** MCLN state related values. */
    private static final MclnState EXIT_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
    /** MCLN state related values. */
    private static final MclnState ACTIVE_ENTRANCE_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    /** MCLN state related values. */
    private static final MclnState MAIN_LINE_ARC_EXPECTED_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.GREEN_STATE);
    /** MCLN state related values. */
    private static final MclnState MAIN_LINE_ARC_RECOGNITION_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.GREEN_STATE);
    /** MCLN state related values. */
    private static final MclnState OPERATION_RESPONSE_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);
    /** MCLN state related values. */
    private static final MclnState ACTIVE_EXIT_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    // Requested procedure activation state
    /** MCLN state related values. */
    private static final MclnState PROCEDURE_ACTIVATION_STATE = MAIN_LINE_ARC_RECOGNITION_STATE;
    // Activated procedure state
    /** MCLN state related values. */
    private static final MclnState PROCEDURE_ACTIVATED_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    // Completed procedure state
    /** MCLN state related values. */
    private static final MclnState PROCEDURE_COMPLETED_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE);
    /** MCLN state related values. */
    private static final MclnState PROCEDURE_EXECUTION_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    /** MCLN state related values. */
    private static final MclnState RESPONSE_STATE = mclnStatesPalette
            .getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);
    /** MCLN state related values. */
    private static MclnState[] OUTPUT_UNIT_STATES = {CREATION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE,
            MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE,
            MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE};
    /** MCLN state related values. */
    private static String[][] OUTPUT_UNIT_ACTIVATOR_ATTRIBUTES = {{"Abstract Activator", "Action: Take Direction"},
            {"Abstract Activator", "Action: Look Straight Ahead"}};

    /**
     * Each row pairs a palette state with its description. This must come before
     * statementAvailableStates, since static fields are initialized in textual order.
     */
    private static final Object[][] availableStatesData =
            {{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE), "$ is very light gray"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ is gray"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ is red"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE), "$ is green"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ is blue"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE),
                            "$ is light yellow"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), "$ is yellow"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.MID_YELLOW_STATE),
                            "$ is mid yellow"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.DARK_YELLOW_STATE),
                            "$ is dark yellow"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ is purple"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ is cyan"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BEIGE_STATE), "$ is bege"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE),
                            "$ is swamp brown"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BROWN_STATE), "$ is brown"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_ORANGE_STATE),
                            "$ is very light orange"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE), "$ is orange"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE),
                            "$ is very light pink"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_PINK_STATE),
                            "$ is light pink"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PINK_STATE), "$ is pink"},
                    {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE),
                            "$ is canary green"},};

    /**
     * Shared by the entrance statement, the intermediate operations and the activators, with
     * CREATION_STATE as the default state.
     */
    private static final AvailableMclnStatementStates statementAvailableStates =
            AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, availableStatesData,
                    CREATION_STATE);

    /**
     * A restricted state set used only by the task exit statement. Its three states cover that
     * statement's initial state and both states of its program.
     */
    private static final Object[][] taskExitStatementAvailableStatesData = {
            {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ Initial State"},
            {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ Task Exited"},
            {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ Task Completed"},};

    /**
     * The first row's state, very light pink, becomes the default. It is the same palette state as
     * EXIT_STATE, the exit statement's initial state.
     */
    private static final AvailableMclnStatementStates taskExitStatementAvailableStates =
            AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette,
                    taskExitStatementAvailableStatesData,
                    (MclnState) taskExitStatementAvailableStatesData[0][0]);


    /** Geometric related values. */
    static final int MCLN_NODE_WIDTH = 140;
    /** Geometric related values. */
    static final int OPERATION_NODE_WIDTH = MCLN_NODE_WIDTH - 58;

    // Descriptions of the model's node locations
    /** MCLN node locations related values. */
    private static double MODEL_X_LOCATION;
    /** MCLN node locations related values. */
    private static double MODEL_Y_LOCATION;
    /** MCLN node locations related values. */
    private static double yStep;
    /** MCLN node locations related values. */
    private static double[][] PROCESS_OPERATION_LOCATIONS;
    /** MCLN node locations related values. */
    private static double condYStep;
    /** MCLN node locations related values. */
    private static double[][] PROCESS_CONDITION_LOCATIONS;

    static {
        MODEL_X_LOCATION = 0;
        // Operation k sits at y = 37.5 - 11.5 * k: 37.5, 26, 14.5, down to -43 for k = 7, with x
        // always 0.
        MODEL_Y_LOCATION = 37.5;
        yStep = 11.5;
        // Eight rows, one per entry of STATEMENT_NAMES_AND_EXECUTION_REQUESTS. The first row is
        // the entrance and the last is the exit.
        PROCESS_OPERATION_LOCATIONS = new double[][] { //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION, 0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - yStep, 0.0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - 2.00 * yStep, 0.0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - 3.00 * yStep, 0.0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - 4.00 * yStep, 0.0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - 5.00 * yStep, 0.0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - 6.00 * yStep, 0.0}, //
         {MODEL_X_LOCATION, MODEL_Y_LOCATION - 7.00 * yStep, 0.0} //
        };
        // Space between main line elements:
        condYStep = 6.5;
        // Condition k sits 6.5 below operation k and 5.0 above operation k + 1, e.g. 31 between
        // 37.5 and 26. There are seven rows, one fewer than the operations. This table is built
        // after PROCESS_OPERATION_LOCATIONS because it reads it.
        PROCESS_CONDITION_LOCATIONS = new double[][] { //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[0][1] - condYStep, 0}, //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[1][1] - condYStep, 0}, //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[2][1] - condYStep, 0}, //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[3][1] - condYStep, 0}, //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[4][1] - condYStep, 0}, //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[5][1] - condYStep, 0}, //
         {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[6][1] - condYStep, 0} //
        };
    }

    /** Main line operation names. */
    public static String[] STATEMENT_NAMES_AND_EXECUTION_REQUESTS = {"Space Exploration", //
     MCLN_EXECUTABLE_REQUESTS.SPIN.getMclnRequest() + ":90", //
     MCLN_EXECUTABLE_REQUESTS.MOVE_AHEAD.getMclnRequest() + ":20", //
     MCLN_EXECUTABLE_REQUESTS.TURN_AND_MOVE.getMclnRequest() + ":180", //
     MCLN_EXECUTABLE_REQUESTS.TURN_AND_MOVE.getMclnRequest() + ":180", //
     MCLN_EXECUTABLE_REQUESTS.TURN_AND_MOVE.getMclnRequest() + ":180", //
     MCLN_EXECUTABLE_REQUESTS.MOVE_HOME.getMclnRequest() + ":0", //
    MCLN_EXECUTABLE_REQUESTS.END_OF_TASK.getMclnRequest() };

    private static final int PROCEDURE_STATEMENT_INDEX = 3;

    /**
     * Spline arc knob placement.
     */
    private static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes;
    static {
        // One attributes object is shared by every spline arc built here.
        knobIsAtTheMiddleAttributes = SplineArcKnobLocationAttributes.knobIsAtTheMiddleAttributes();
    }


    /**
     * Build the demo model in the graph view model.
     *
     * @param mclnGraphModel Graph view model.
     * @param componentName Model's name
     */
    public static void build(MclnGraphModel mclnGraphModel, String componentName) {
        MclnModel taskMclnModel = mclnGraphModel.getMclnModel();
        ModelDevFactory modelDevFactory = ModelDevFactory.createInstance(taskMclnModel);

        // The names array is passed twice, and the second parameter is ignored. Its eight entries
        // must line up with the eight operation locations.
        Object[] createdMainlineNodes = createMainLineOperations(modelDevFactory, mclnGraphModel,
                PROCESS_OPERATION_LOCATIONS, PROCESS_CONDITION_LOCATIONS, componentName,
                STATEMENT_NAMES_AND_EXECUTION_REQUESTS, STATEMENT_NAMES_AND_EXECUTION_REQUESTS);
        // Element order is fixed by createMainLineOperations: statements first, then conditions.
        MclnStatement[] createdMainLineStatements = (MclnStatement[]) createdMainlineNodes[0];
        MclnCondition[] createdMainlineConditions = (MclnCondition[]) createdMainlineNodes[1];

        // Runs after the main line exists, because it reads the created statements' locations.
        createOutputConnectors(modelDevFactory, mclnGraphModel, createdMainLineStatements,
                STATEMENT_NAMES_AND_EXECUTION_REQUESTS);
    }
    
    
    /**
     *
     * @param modelDevFactory Developed model factory for mclnview model.
     * @param mclnGraphModel Graph model.
     * @param mainLineOperationLocations Main line operation locations.
     * @param mainLineConditionLocations Main line condition locations.
     * @param componentName model's name
     * @param operationNames Operation names, optionally followed by ':'-separated arguments.
     * @param dependentModelNames Dependent model names (not used).
     * @return array with two arrays containing the generated statement and condition nodes.
     */
    private static Object[] createMainLineOperations(ModelDevFactory modelDevFactory,
            MclnGraphModel mclnGraphModel, double[][] mainLineOperationLocations,
            double[][] mainLineConditionLocations, String componentName, String[] operationNames,
            String[] dependentModelNames) {
        // Arrays are sized by the location tables: 8 statements and 7 conditions. operationNames
        // needs at least one entry per operation location.
        MclnStatement[] createdMclnStatements = new MclnStatement[mainLineOperationLocations.length];
        MclnCondition[] createdMclnConditions = new MclnCondition[mainLineConditionLocations.length];

        String operationName;
        MclnStatement mclnStatement;

        MclnModel mclnModel = mclnGraphModel.getMclnModel();

        for (int i = 0; i < mainLineOperationLocations.length; ++i) {
            // Create statement nodes
            if (i == 0) {
                operationName = operationNames[i];
                // Entrance program: ENTRANCE_STATE, then ACTIVE_ENTRANCE_STATE after 1 tick, then
                // RESPONSE_STATE after 1 more.
                MclnState[] programStates =
                        new MclnState[] {ENTRANCE_STATE, ACTIVE_ENTRANCE_STATE, RESPONSE_STATE};
                int[] ticks = new int[] {1, 1};
                // Only the text before the first ':' names the main line node. An entry such as
                // REQUEST:90 shows as REQUEST here. The argument stays only with the activator
                // built in createOutputConnectors.
                String[] operationAndArguments = operationName.split(":");// Split
                // name
                // and
                // arguments.
                operationName = operationAndArguments[0];
                mclnStatement = createMcLNFirstLastAndSubnetNodes(mclnModel, PropertyRole.TASK_ENTRANCE,
                        componentName, operationName, MCLN_NODE_WIDTH, mainLineOperationLocations[i],
                        ENTRANCE_STATE, programStates, ticks, statementAvailableStates);
            } else if (i < mainLineOperationLocations.length - 1) {
                operationName = operationNames[i];

                String[] operationAndArguments = operationName.split(":");// Split
                // name
                // and
                // arguments.
                operationName = operationAndArguments[0];
                mclnStatement = modelDevFactory.createTextRectangleNode(PropertyType.H_TEXT_OPERATION,
                        PropertyRole.OPERATION_INVOCATION, componentName, operationName, OPERATION_NODE_WIDTH,
                        statementAvailableStates, mainLineOperationLocations[i], STEP_STATE);
                mclnStatement.setMultiModelInitialState(EXIT_STATE);
            } else {
                // The last entry is used whole, with no ':' split.
                String propertyName = operationNames[i];
                MclnState initialState = EXIT_STATE;
                // Exit program: ACTIVE_EXIT_STATE ("Task Completed" in the exit state set) moves
                // to CTRL_NODE_PROCESSED_STATE ("Task Exited") after 2 ticks. Both states and the
                // initial EXIT_STATE appear in taskExitStatementAvailableStatesData.
                MclnState[] programStates = new MclnState[] {ACTIVE_EXIT_STATE, CTRL_NODE_PROCESSED_STATE};
                int[] ticks = new int[] {2};
                mclnStatement = createMcLNFirstLastAndSubnetNodes(mclnModel, PropertyRole.TASK_EXIT,
                        componentName, propertyName, MCLN_NODE_WIDTH, mainLineOperationLocations[i],
                        initialState, programStates, ticks, taskExitStatementAvailableStates);
            }
            // Every main line statement is logged, and activators are flagged the same way.
            mclnStatement.setStateShouldBeLogged();
            createdMclnStatements[i] = mclnStatement;
            // Applied to every main line statement after its role-specific setup. It therefore
            // replaces the EXIT_STATE set for intermediate operations. Both constants name the
            // very light pink palette state.
            mclnStatement.setMultiModelInitialState(ENTRANCE_STATE);
            mclnGraphModel.addMclnStatementAndUpdateView(mclnStatement);

        }
        // add conditions in mainline conditions
        for (int i = 0; i < mainLineConditionLocations.length; ++i) {
            // Every main line condition gets the same name, "Con".
            MclnCondition mclnCondition =
                    modelDevFactory.createMclnCondition("Con", mainLineConditionLocations[i]);
            mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);
            createdMclnConditions[i] = mclnCondition;
        }

        // create connections
        for (int i = 0; i < mainLineConditionLocations.length; i++) {
            boolean bidirectionalArc;
            MclnStatement prevStatement = createdMclnStatements[i];
            double[] prevStatementLocation = prevStatement.getCSysLocation();
            MclnCondition mclnCondition = createdMclnConditions[i];
            double[] conditionLocation = mclnCondition.getCSysLocation();
            // Condition i joins statement i to statement i + 1, so there must be fewer conditions
            // than statements. With 7 conditions and 8 statements, the last condition reaches the
            // exit statement.
            MclnStatement nextStatement = createdMclnStatements[i + 1];
            double[] nextStatementLocation = nextStatement.getCSysLocation();

            // Add first arc (first tip is on the source node the second tip at
            // the target node)
            double[] arrowOneTipCSysLocation;
            int arrowOneSegmentIndex = 0;

            double[] arrowTwoTipCSysLocation;
            int arrowTwoSegmentIndex = 0;

            arrowOneTipCSysLocation = new double[3];
            arrowOneTipCSysLocation[0] = prevStatementLocation[0];
            // The tip sits 3.0 below the statement and the other tip 3.0 above the condition. For
            // the first pair (statement at 37.5, condition at 31) that gives tips at 34.5 and
            // 34.0, both inside the 6.5 gap.
            arrowOneTipCSysLocation[1] = prevStatementLocation[1] - 3.0;

            arrowTwoTipCSysLocation = new double[3];
            arrowTwoTipCSysLocation[0] = conditionLocation[0];
            arrowTwoTipCSysLocation[1] = conditionLocation[1] + 3.0;

            List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
            arcKnotCSysLocations.add(prevStatement.getCSysLocation());
            arcKnotCSysLocations.add(mclnCondition.getCSysLocation());

            MclnState mclnStateOne = i == 0 ? OPERATION_RESPONSE_STATE : OPERATION_RESPONSE_STATE;

            MclnState mclnStateTwo;

            if (i != 0 && i >= mainLineOperationLocations.length - 1) {
                mclnStateTwo = CREATION_STATE;
            } else {
                mclnStateTwo = CTRL_NODE_PROCESSED_STATE;
            }
            // Recognizing arcs run both ways between a statement and its condition. The generating
            // arc from the condition to the next statement is one-way.
            bidirectionalArc = true;
            MclnArc recognizingArc =
                    modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc,
                            arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation, mclnStateOne,
                            arrowTwoSegmentIndex, arrowTwoTipCSysLocation, mclnStateTwo, prevStatement,
                            mclnCondition);
            mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);

            // add the second connection
            arrowOneSegmentIndex = 0;

            arrowOneTipCSysLocation = new double[3];
            arrowOneTipCSysLocation[0] = conditionLocation[0];
            // The tip sits 3.0 below the condition, within the 5.0 gap to the next statement, e.g.
            // 28 between a condition at 31 and a statement at 26.
            arrowOneTipCSysLocation[1] = conditionLocation[1] - 3.0;

            if (i == 0) {
                mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
            } else {
                // Only the last condition, which feeds the exit statement, gives
                // ACTIVE_ENTRANCE_STATE. It is the same canary palette state as ACTIVE_EXIT_STATE,
                // the first state of the exit statement's program.
                mclnStateOne =
                        i < mainLineConditionLocations.length - 1 ? MAIN_LINE_ARC_RECOGNITION_STATE
                                : ACTIVE_ENTRANCE_STATE;
            }

            arcKnotCSysLocations = new ArrayList<double[]>();
            arcKnotCSysLocations.add(conditionLocation);
            arcKnotCSysLocations.add(nextStatementLocation);

            MclnArc generatingArc =
                    modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
                            arrowOneSegmentIndex, arrowOneTipCSysLocation, mclnStateOne, mclnCondition,
                            nextStatement);
            mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
        } // Main line operations and their connections have been added.
        // The order here must match the casts in build.
        return new Object[] {createdMclnStatements, createdMclnConditions};
    }
    
    
    /**
     * Creates an activator output statement for each intermediate main line statement and connects it to that
     * statement.
     *
     * @param modelDevFactory Developed model factory
     * @param mclnGraphModel Model graph
     * @param mainLineStatements Operation statements
     * @param operationNames Operation names with their arguments.
     */
    private static void createOutputConnectors(ModelDevFactory modelDevFactory,
            MclnGraphModel mclnGraphModel, MclnStatement[] mainLineStatements, String[] operationNames) {
        double[] mainLineStatementLocation;

        MclnStatement outputStatement;
        String componentName;
        String operationNameAndArgument;
        double[] outputStatementLocation;
        boolean lastOperation;
        MclnState leftUpperArcRecognitionState;

        for (int i = 0; i < mainLineStatements.length; ++i) {
            // Only intermediate operations get an activator; the entrance and exit statements do
            // not. With eight statements that is indices 1 to 6.
            if (i != 0 && i != mainLineStatements.length - 1) {

                // Connection location:
                MclnStatement processStatement = mainLineStatements[i];
                mainLineStatementLocation = processStatement.getCSysLocation();
                // The activator sits 11.4 to the right at the same height, with z 0.
                outputStatementLocation = new double[3];
                // The output statement is placed to the right of the main line statement.
                outputStatementLocation[0] = mainLineStatementLocation[0] + 11.4;
                outputStatementLocation[1] = mainLineStatementLocation[1];
                outputStatementLocation[2] = 0;
                componentName = "Activator";
                // The activator keeps the full entry, arguments included, unlike the main line
                // node, which keeps the name only.
                operationNameAndArgument = operationNames[i];
                outputStatement =
                        modelDevFactory.createMclnStatementOfTypeAndRole(PropertyType.V_OPERATION,
                                PropertyRole.ACTIVATOR, componentName, operationNameAndArgument,
                                statementAvailableStates, outputStatementLocation, CREATION_STATE);

                outputStatement.setStateShouldBeLogged();

                mclnGraphModel.addMclnStatementAndUpdateView(outputStatement);
                // Add the conditions and arcs connecting the main line statement
                // and the output statement.
                lastOperation = false;
                // Upper arcs carry MAIN_LINE_ARC_EXPECTED_STATE. The lower unit gets
                // RESPONSE_STATE on its arcs and CREATION_STATE on the reset arc into the
                // activator.
                leftUpperArcRecognitionState = MAIN_LINE_ARC_EXPECTED_STATE;

                // A null state-defining statement means no arc gets setNodeDefiningArcStateOne.
                createMcLNControllerOutputStatementUnit(modelDevFactory, mclnGraphModel, processStatement,
                        outputStatement, lastOperation, leftUpperArcRecognitionState, RESPONSE_STATE,
                        CREATION_STATE, null);
            }
        }
    }

    /**
     * This is a utility method for creating the demo model in the graph view model.
     *
     * @param modelDevFactory Developed model factory for mclnview model.
     * @param mclnGraphModel Graph view model.
     * @param processStatement Main line statement.
     * @param outputStatement Task and activator statement in the drawing.
     * @param lastOperation True if the statement is the last operation.
     * @param upperArcState State of the upper connection arcs.
     * @param resetArcState State of the lower arc.
     * @param resetStatementState State of the statement.
     * @param stateDefiningStatement Statement that defines the arc state (not passed on).
     */
    private static void createMcLNControllerOutputStatementUnit(ModelDevFactory modelDevFactory,
            MclnGraphModel mclnGraphModel, MclnStatement processStatement,
            MclnStatement outputStatement, boolean lastOperation, MclnState upperArcState,
            MclnState resetArcState, MclnState resetStatementState, MclnStatement stateDefiningStatement) {
        // Add upper connection from the main line statement to the output
        // statement.
        createMcLNToExternalWorldConnection(modelDevFactory, mclnGraphModel, true, processStatement,
                outputStatement, lastOperation, upperArcState, resetArcState, resetStatementState, null);
        // Upper outputUnit node added, lower outputUnit is next
        createMcLNToExternalWorldConnection(modelDevFactory, mclnGraphModel, false, processStatement,
                outputStatement, lastOperation, upperArcState, resetArcState, resetStatementState, null);
    }

    
    /**
     * Method for creating connection structure between operation statement and external world.
     * Method adds a condition and spline arcs to the mclnview model.
     *
     * @param modelDevFactory Developed model factory for mclnview model.
     * @param mclnGraphModel Graph model.
     * @param upperConnection True if connection is the upper one. Otherwise it is lower
     *        connection.
     * @param processStatement Main line statement that is used for getting coordinates of
     *        connection source.
     * @param outputStatement Output statement that is used for getting coordinate of connection
     *        drain.
     * @param lastOperation Indicator if operation statement is the last operation
     *        statement of main line statements.
     * @param upperArcState Upper arc state that is used if connection is upper one.
     * @param resetArcState Arc state that is used if connection is lower one.
     * @param resetStatementState State of the arc from the lower condition to the output statement.
     * @param stateDefiningStatement Statement that defines the state of the upper arcs.
     */
    private static void createMcLNToExternalWorldConnection(ModelDevFactory modelDevFactory,
            MclnGraphModel mclnGraphModel, boolean upperConnection, MclnStatement processStatement,
            MclnStatement outputStatement, boolean lastOperation, MclnState upperArcState,
            MclnState resetArcState, MclnState resetStatementState, MclnStatement stateDefiningStatement) {
        double arcMidPointYLocation;
        MclnArc arc = null;
        MclnState arcState;
        List<double[]> arcKnotCSysLocations;
        MclnProject mclnProject = null;

        double[] processStatementLocation = processStatement.getCSysLocation();
        double[] outputStatementLocation = outputStatement.getCSysLocation();
        double[] conditionLocation;
        // Determine the location of the condition node
        if (upperConnection) {
            // The condition is weighted 0.45 toward the main line statement and 0.55 toward the
            // output statement, so it sits slightly nearer the output. With the activator 11.4 to
            // the right, this puts it at x = 6.27.
            conditionLocation =
                    VAlgebra.linCom3(0.45, processStatementLocation, 0.55, outputStatementLocation);
        } else {
            conditionLocation =
                    VAlgebra.linCom3(0.45, processStatementLocation, 0.55, outputStatementLocation);
        }
        // Both branches above compute the same point. This offset alone separates the two
        // conditions: the upper one sits 3.0 above that point and the lower one 3.0 below, 6.0
        // apart. It changes conditionLocation in place before the condition is created, so the
        // node and every arc knot use the shifted point.
        conditionLocation[1] += (upperConnection ? 3.0 : -3.0);

        MclnCondition condition = modelDevFactory.createMclnCondition("Con", conditionLocation);

        mclnGraphModel.addMclnConditionAndUpdateView(condition);

        boolean bidirectionalArc;

        bidirectionalArc = false;
        // The upper pair of arcs carries upperArcState. The lower unit uses resetArcState, except
        // on its reset arc into the output statement.
        arcState = upperConnection ? upperArcState : resetArcState;

        // Create arcs representing dependence and flow relationships
        if (upperConnection) {// Add upper outputUnit with arrow heads
            // directed from the source to the condition node and from
            // the condition node to the analysis node.

            // Upper outputUnit part 1
            double[] arcMidPointLocation =
                    VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
            arcMidPointYLocation = arcMidPointLocation[1];
            // The midpoint knot is raised 1.4 so the spline bows upward, away from the lower unit.
            arcMidPointLocation[1] = arcMidPointYLocation + 1.4;
            arcKnotCSysLocations = new ArrayList<double[]>();
            arcKnotCSysLocations.add(processStatementLocation);
            arcKnotCSysLocations.add(arcMidPointLocation);
            arcKnotCSysLocations.add(conditionLocation);

            // Create a spline connector with a bowed midpoint knot.
            arc =
                    modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes,
                            arcKnotCSysLocations, arcState, processStatement, condition);

            if (stateDefiningStatement != null) {
                arc.setNodeDefiningArcStateOne(stateDefiningStatement);
            }
            mclnGraphModel.addMclnArcAndUpdateView(arc);
            // Upper outputUnit part 2
            arcMidPointLocation =
                    VAlgebra.linCom3(0.2, conditionLocation, 0.8, outputStatementLocation);
            arcMidPointYLocation = arcMidPointLocation[1];
            arcMidPointLocation[1] = arcMidPointYLocation + 1.0;
            arcKnotCSysLocations = new ArrayList<double[]>();
            arcKnotCSysLocations.add(conditionLocation);
            arcKnotCSysLocations.add(arcMidPointLocation);
            arcKnotCSysLocations.add(outputStatementLocation);
            // Create a spline connector with a bowed midpoint knot.
            arc =
                    modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes,
                            arcKnotCSysLocations, arcState, condition, outputStatement);
            if (stateDefiningStatement != null) {
                arc.setNodeDefiningArcStateOne(stateDefiningStatement);
            }
            mclnGraphModel.addMclnArcAndUpdateView(arc);
        } else {
            // Add lower outputUnit with arrow heads directed from the condition
            // node to the source and from
            // the drain to the condition node.

            // Lower outputUnit part 1

            double[] arcMidPointLocation =
                    VAlgebra.linCom3(0.5, conditionLocation, 0.5, outputStatementLocation);
            arcMidPointYLocation = arcMidPointLocation[1];
            // The knot is lowered 1.3 so the lower arcs bow downward, mirroring the upper ones.
            arcMidPointLocation[1] = arcMidPointYLocation - 1.3;
            arcKnotCSysLocations = new ArrayList<double[]>();
            // Knots run from the output statement to the condition, matching the arc's source and
            // target.
            arcKnotCSysLocations.add(outputStatementLocation);
            arcKnotCSysLocations.add(arcMidPointLocation);
            arcKnotCSysLocations.add(conditionLocation);

            // Create a spline connector with a bowed midpoint knot.
            arc =
                    modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes,
                            arcKnotCSysLocations, arcState, outputStatement, condition);

            mclnGraphModel.addMclnArcAndUpdateView(arc);

            // Lower outputUnit part 2

            arcMidPointLocation =
                    VAlgebra.linCom3(0.5, outputStatementLocation, 0.5, conditionLocation);
            // The knot is pushed 3.0 to the right, and the extra knot another 0.5. This reset arc
            // therefore takes a different path from part 1 between the same two nodes.
            arcMidPointLocation[0] += 3.0;

            // Uses the y saved from the part 1 midpoint of the same two nodes before its 1.3 drop.
            // This knot therefore sits 2.0 above the straight line from condition to output
            // statement, while the part 1 knot sits 1.3 below it, so the two arcs bow to opposite
            // sides.
            arcMidPointLocation[1] = arcMidPointYLocation + 2.0;

            double[] arcMidPointLocation0 = new double[] {arcMidPointLocation[0] + .5, //
             arcMidPointLocation[1], 0 //
            };

            // Four knots. This reset arc carries resetStatementState, not arcState.
            arcKnotCSysLocations = new ArrayList<double[]>();
            arcKnotCSysLocations.add(conditionLocation);
            arcKnotCSysLocations.add(arcMidPointLocation);
            arcKnotCSysLocations.add(arcMidPointLocation0);
            arcKnotCSysLocations.add(outputStatementLocation);
            // Create a spline connector with a bowed midpoint knot.
            arc =
                    modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes,
                            arcKnotCSysLocations, resetStatementState, condition, outputStatement);
            mclnGraphModel.addMclnArcAndUpdateView(arc);

            // Lower outputUnit part 3

            arcMidPointLocation =
                    VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
            arcMidPointYLocation = arcMidPointLocation[1];
            arcMidPointLocation[1] = arcMidPointYLocation - 1.3;
            arcKnotCSysLocations = new ArrayList<double[]>();
            arcKnotCSysLocations.add(conditionLocation);
            arcKnotCSysLocations.add(arcMidPointLocation);
            arcKnotCSysLocations.add(processStatementLocation);

            // Create a spline connector with a bowed midpoint knot.
            arc =
                    modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes,
                            arcKnotCSysLocations, arcState, condition, processStatement);

            mclnGraphModel.addMclnArcAndUpdateView(arc);
        }
    }


    /**
     * This is a utility method for creating an mclnview statement with a state driven program. It is used for the
     * first and the last statements of the main line.
     *
     * @param mclnModel MCLN project model.
     * @param propertyRole Property role.
     * @param componentName model's name
     * @param propertyName Property name.
     * @param nodeFixedWidth Fixed width of the mclnview statement node.
     * @param statementLocation Mclnview statement node center location.
     * @param initialState Initial state of the mclnview node
     * @param programStates Program state.
     * @param ticks Ticks of the program state.
     * @param availableStates Available states.
     * @return Created mclnview statement.
     */
    private static MclnStatement createMcLNFirstLastAndSubnetNodes(MclnModel mclnModel,
            PropertyRole propertyRole, String componentName, String propertyName, int nodeFixedWidth,
            double[] statementLocation, MclnState initialState, MclnState[] programStates, int[] ticks,
            AvailableMclnStatementStates availableStates) {
        List<MclnState> arcStates = new ArrayList<>();
        // A null initialState falls back to the first program state.
        initialState = initialState == null ? programStates[0] : initialState;
        Object[][] stateDrivenProgramData = null;
        // Exactly three states give two transitions: state 0 to state 1 after ticks[0], then state
        // 1 to state 2 after ticks[1]. Any other count gives one transition, state 0 to state 1
        // after ticks[0], and states past index 1 are dropped. Fewer than two states, or too few
        // ticks, throw ArrayIndexOutOfBoundsException.
        if (programStates.length == 3) {
            stateDrivenProgramData = new Object[][] {//
             {programStates[0], ticks[0], programStates[1]}, //
             {programStates[1], ticks[1], programStates[2]} //
            };
            // The program states also become the statement's arc states, in program order.
            arcStates.add(programStates[0]);
            arcStates.add(programStates[1]);
            arcStates.add(programStates[2]);
        } else {
            stateDrivenProgramData = new Object[][] {//
             {programStates[0], ticks[0], programStates[1]} //
            };
            arcStates.add(programStates[0]);
            arcStates.add(programStates[1]);
        }
        String invokedProcedureName = null;
        return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(
                        mclnModel, PropertyType.H_TEXT_OPERATION, propertyRole, invokedProcedureName, componentName, propertyName,
                        nodeFixedWidth, availableStates, statementLocation, initialState, stateDrivenProgramData,
                        arcStates);
    }

}
