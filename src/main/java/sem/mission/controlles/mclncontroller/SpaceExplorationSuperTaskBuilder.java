/*
 * Builds a fixed vertical chain of statement and condition nodes in the model held by an
 * MclnGraphModel, adding each node and arc to the view as soon as it is created. build passes the
 * static location tables and display names to createMainLineOperations. That method first creates
 * every statement (an entrance node, procedure nodes, then an exit node), then one condition
 * between each neighbouring pair, then for each pair a bidirectional arc from the upper statement
 * to its condition and a one-way arc from the condition to the next statement. The two node
 * helpers turn a short list of program states into state-driven program rows and an arc state list
 * for MclnModelFactory. All layout, state and name data live in static fields shared by every
 * call.
 */
package sem.mission.controlles.mclncontroller;

import java.util.ArrayList;
import java.util.List;

import mcln.model.AvailableMclnStatementStates;
import mcln.model.MclnArc;
import mcln.model.MclnCondition;
import mcln.model.MclnModel;
import mcln.model.MclnModelFactory;
import mcln.model.MclnStatement;
import mcln.model.ModelDevFactory;
import mcln.model.PropertyRole;
import mcln.model.PropertyType;
import mcln.model.SplineArcKnobLocationAttributes;
import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

import mclnview.graphview.MclnGraphModel;

/**
 * Holds only static members, and the chain's shape comes from the static tables below, so changing
 * the number of nodes means keeping STATEMENT_DISPLAY_NAMES, PROCESS_OPERATION_LOCATIONS and
 * PROCESS_CONDITION_LOCATIONS in step.
 */
public class SpaceExplorationSuperTaskBuilder {
    
    /**
     * Fixed width handed to every statement created by both node helpers.
     */
    static final int MCLN_NODE_WIDTH = 140;
    
    private static final ThreeShadesConfettiPalette mclnStatesPalette = ThreeShadesConfettiPalette.getInstance();

    /**
     * Same SWAMP palette entry as PROCEDURE_STATE; it is the second arrow state of every
     * recognizing arc and the last program state of the exit node.
     */
    private static final MclnState CTRL_NODE_PROCESSED_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);
    
    /**
     * Several of these constants resolve to the same palette entry under different names:
     * ENTRANCE_STATE, TASK_INITIAL_STATE and EXIT_STATE are all very light pink, CREATION_STATE
     * and MAIN_LINE_FACT_STATE both use the creation entry, and ACTIVE_ENTRANCE_STATE and
     * ACTIVE_EXIT_STATE are both canary.
     */
    private static final MclnState  CREATION_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);
    private static final MclnState  ENTRANCE_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);   
    private static final MclnState MAIN_LINE_FACT_STATE  = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);  
    private static final MclnState TASK_INITIAL_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);  
    private static final MclnState PROCEDURE_STATE  = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);    
    private static final MclnState EXIT_STATE  = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
    private static final MclnState ACTIVE_ENTRANCE_STATE  = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    private static final MclnState MAIN_LINE_ARC_RECOGNITION_STATE  = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE);
    private static final MclnState OPERATION_RESPONSE_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);

    private static final MclnState ACTIVE_EXIT_STATE  = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    
    /**
     * Aliases the recognition state, so the green state carried by the generating arcs into
     * procedure nodes is also what each procedure node stores as its activation state.
     */
    private static final MclnState PROCEDURE_ACTIVATION_STATE = MAIN_LINE_ARC_RECOGNITION_STATE;
    private static final MclnState PROCEDURE_ACTIVATED_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    /**
     * Also the first state of each procedure node's program, which moves from this yellow entry to
     * RESPONSE_STATE.
     */
    private static final MclnState PROCEDURE_COMPLETED_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE);
    private static final MclnState PROCEDURE_EXECUTION_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
    /**
     * RESPONSE_STATE and OPERATION_RESPONSE_STATE share the cyan entry, so the last program state
     * of the entrance and procedure nodes matches the first arrow state on the recognizing arc
     * that leaves those nodes.
     */
    private static final MclnState RESPONSE_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);

    
    private static MclnState[] OUTPUT_UNIT_STATES = new MclnState[]{CREATION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE, 
    																																				MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_ARC_RECOGNITION_STATE};
    																																				
    /**
     * Twenty state/label pairs, each label carrying a "$" marker, forming the state set given to
     * the entrance and procedure statements.
     */
    private static final Object[][] availableStatesData = new Object [][] {
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE), "$ is very light gray"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ is gray"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ is red"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE), "$ is green"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ is blue"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE), "$ is light yellow"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), "$ is yellow"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.MID_YELLOW_STATE), "$ is mid yellow"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.DARK_YELLOW_STATE), "$ is dark yellow"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ is purple"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ is cyan"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BEIGE_STATE), "$ is bege"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ is swamp brown"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BROWN_STATE), "$ is brown"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_ORANGE_STATE), "$ is very light orange"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE), "$ is orange"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ is very light pink"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_PINK_STATE), "$ is light pink"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PINK_STATE), "$ is pink"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ is canary green"}
    };
    /**
     * Built once at class load with CREATION_STATE as the extra state argument; static
     * initialisers run in text order, so the table and CREATION_STATE must stay declared above
     * this field.
     */
    private static final AvailableMclnStatementStates statementAvailableStates = AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, availableStatesData, CREATION_STATE) ;

    /**
     * Three-entry state set used only by the exit statement: very light pink (the same entry as
     * EXIT_STATE) labelled as the initial state, swamp as exited and canary as completed, so the
     * exit program's step from ACTIVE_EXIT_STATE to CTRL_NODE_PROCESSED_STATE goes from the "Task
     * Completed" entry to the "Task Exited" entry.
     */
    private static final Object[][] taskExitStatementAvailableStatesData = new Object [][] {
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ Initial State"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ Task Exited"},
        {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ Task Completed"}
    };
    /**
     * The table's first state, very light pink, is passed as the third argument.
     */
    private static final AvailableMclnStatementStates taskExitStatementAvailableStates = AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, taskExitStatementAvailableStatesData, (MclnState)taskExitStatementAvailableStatesData [0][0]) ;

    /**
     * These non-final fields feed the tables below at class load, so they must be declared before
     * them; each operation row is {x, y, z} with y falling by yStep per row: 32.6, 21.1, 9.6,
     * -1.9, -13.4, -24.9, -36.4, -47.9, giving eight statement positions.
     */
    private static double MODEL_X_LOCATION = 0, MODEL_Y_LOCATION = 32.6, yStep = 11.5;
    private static double[][] PROCESS_OPERATION_LOCATIONS = new double[][] { {MODEL_X_LOCATION, MODEL_Y_LOCATION, 0},
        {MODEL_X_LOCATION, MODEL_Y_LOCATION  - (yStep), 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION - (yStep * 2), 0}, 
        {MODEL_X_LOCATION, MODEL_Y_LOCATION  - (yStep * 3), 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION  - (yStep * 4), 0},
        {MODEL_X_LOCATION, MODEL_Y_LOCATION  - (yStep * 5), 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION  - (yStep * 6), 0},
        {MODEL_X_LOCATION, MODEL_Y_LOCATION  - (yStep * 7), 0}};
    
      
    /**
     * Each condition sits condYStep below the statement of the same index, e.g. 32.6 - 6.5 = 26.1,
     * which is 5 above the next statement at 21.1; seven rows give one per gap between the eight
     * statements, and the table reads PROCESS_OPERATION_LOCATIONS so it must follow it.
     */
    private static double condYStep = 6.5;
    private static double[][] PROCESS_CONDITION_LOCATIONS = new double[][] { {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[0][1]  - (condYStep), 0},
        {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[1][1]  - (condYStep), 0}, {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[2][1] - (condYStep), 0}, 
        {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[3][1]  - (condYStep), 0}, {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[4][1]  - (condYStep), 0},
        {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[5][1]  - (condYStep), 0}, {MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[6][1]  - (condYStep), 0} };

    /**
     * Eight names, one per statement position: the first becomes the entrance node, the last the
     * exit node and the six between procedure nodes, with some names repeated. The array is passed
     * as both the property names and the dependent model names, and its length sets how many
     * statements and conditions are built.
     */
    private static String[] STATEMENT_DISPLAY_NAMES = new String[] {MODEL_NAMES_AND_ATTRIBUTES.SPACE_EXPLORATION_STRATEGY.getFirstDisplayName(), MODEL_NAMES_AND_ATTRIBUTES.RANDOM_WANDERING_TASK.getFirstDisplayName(),
        MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getFirstDisplayName(), MODEL_NAMES_AND_ATTRIBUTES. SKY_BRIDGE_TRANSMISSION_TASK.getFirstDisplayName(),
        MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getSecondDisplayName(), MODEL_NAMES_AND_ATTRIBUTES. SKY_BRIDGE_TRANSMISSION_TASK.getFirstDisplayName(), 
        MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getFirstDisplayName(), MODEL_NAMES_AND_ATTRIBUTES.SPASE_EXPLORATION_COMPLETE.getFirstDisplayName()};

    private static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes = SplineArcKnobLocationAttributes.knobIsAtTheMiddleAttributes();

    /**
     * Creates a ModelDevFactory bound to the graph model's MclnModel for the condition and arc
     * passes, then builds the whole chain in one call.
     */
    public static void build(MclnGraphModel mclnGraphModel, String componentName) {

        MclnModel taskMclnModel = mclnGraphModel.getMclnModel();
        ModelDevFactory modelDevFactory = ModelDevFactory.createInstance(taskMclnModel);
 
        Object [] createdMainlineNodes =  createMainLineOperations(modelDevFactory, mclnGraphModel, PROCESS_OPERATION_LOCATIONS, PROCESS_CONDITION_LOCATIONS, 
        		componentName,  STATEMENT_DISPLAY_NAMES, STATEMENT_DISPLAY_NAMES);
        // The helper returns a two-element Object array, statements at index 0 and conditions at
        // index 1, hence these casts.
        MclnStatement[] createdMainLineStatements = (MclnStatement[])createdMainlineNodes[0];
        MclnCondition[] createdMainlineConditions = (MclnCondition[])createdMainlineNodes[1];

     }
    
    /**
     * Works in three passes because each arc looks up both its ends by index in the arrays filled
     * by the earlier passes. Precondition: propertyNames needs at least as many entries as
     * dependentModelNames, mainLineOperationLocations at least that many rows and
     * mainLineConditionLocations at least one fewer, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Object[] createMainLineOperations(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, double[][] mainLineOperationLocations, 
        double[][] mainLineConditionLocations, String componentName, String[] propertyNames, String[] dependentModelNames){

        MclnStatement[] createdMclnStatements = new MclnStatement[mainLineOperationLocations.length];
        MclnCondition[] createdMclnConditions = new MclnCondition[mainLineConditionLocations.length];
        MclnModel mclnModel = mclnGraphModel.getMclnModel();

        // create input and output mclnStatements
         for (int i = 0; i < dependentModelNames.length; ++i){
             MclnStatement mclnStatement;
             // Index 0 is the entrance: its program runs ENTRANCE_STATE to ACTIVE_ENTRANCE_STATE
             // to RESPONSE_STATE, one tick per step, so two ticks for three states.
             if (i == 0){
                 String propertyName = propertyNames[i];
                 MclnState[] programStates = new MclnState[] {ENTRANCE_STATE,ACTIVE_ENTRANCE_STATE, RESPONSE_STATE};
                 int[] ticks = new int[] {1,1};
                 mclnStatement = createMcLNFirstLastAndSubnetNodes(mclnModel,
                         PropertyRole.TASK_ENTRANCE, componentName,  propertyName, MCLN_NODE_WIDTH, 
                         mainLineOperationLocations[i], ENTRANCE_STATE, programStates, ticks, statementAvailableStates
                 );
             } else if (i < dependentModelNames.length - 1){
                 // Each inner index becomes a procedure node that invokes the model named at the
                 // same index; it starts in TASK_INITIAL_STATE and its two-state program runs
                 // PROCEDURE_COMPLETED_STATE to RESPONSE_STATE.
                 String propertyName = propertyNames[i];
                 String stepName = (propertyNames != null)? propertyNames[i] : "";
                 MclnState[] procedureProgramStates = new MclnState[] {PROCEDURE_COMPLETED_STATE, RESPONSE_STATE};
                 String dependentModelName = dependentModelNames[i];
                 mclnStatement =  createMcLNProcedureNode(mclnModel,
                     PropertyRole.TASK_INVOCATION, dependentModelName, componentName,  propertyName, MCLN_NODE_WIDTH, 
                     mainLineOperationLocations[i], TASK_INITIAL_STATE, procedureProgramStates, statementAvailableStates                       
                 );
                 // The activation, activated and completed states are stored on the statement
                 // apart from its program.
                 mclnStatement.storeProcedureActivationState(PROCEDURE_ACTIVATION_STATE);
                 mclnStatement.storeProcedureActivatedState(PROCEDURE_ACTIVATED_STATE);
                 mclnStatement.storeProcedureCompletedState(PROCEDURE_COMPLETED_STATE);
                 
             } else {
                 // The last index is the exit node: it uses the exit-only state set, starts in
                 // EXIT_STATE, and its single-step program runs ACTIVE_EXIT_STATE to
                 // CTRL_NODE_PROCESSED_STATE, so one tick.
                 String propertyName = propertyNames[i];
                 MclnState initialState = EXIT_STATE;
                 MclnState[] programStates = new MclnState[] {ACTIVE_EXIT_STATE, CTRL_NODE_PROCESSED_STATE};
                 int[] ticks = new int[] {1};
                 mclnStatement = createMcLNFirstLastAndSubnetNodes(mclnModel,
                         PropertyRole.EXPLORATION_COMPLETE, componentName,  propertyName, MCLN_NODE_WIDTH, 
                         mainLineOperationLocations[i], initialState, programStates, ticks, taskExitStatementAvailableStates
                 );
             }
             // Every statement, whatever its role, is marked for state logging before it is stored
             // and added to the graph view.
             mclnStatement.setStateShouldBeLogged();
             createdMclnStatements[i] = mclnStatement;
             mclnGraphModel.addMclnStatementAndUpdateView(mclnStatement);
         }

        // create condition nodes
        for (int i = 0; i < dependentModelNames .length -1; ++i) {

            // One condition per gap, so indices 0 to 6 for eight names; condition i lies between
            // statement i and statement i+1.
            MclnCondition mclnCondition = modelDevFactory.createMclnCondition("Con", mainLineConditionLocations[i]);
            mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);
            createdMclnConditions[i] = mclnCondition;
          }
        // create outgoing arcs
        for (int i = 0; i < dependentModelNames.length - 1; ++i) {

            // outgoing arcs
              MclnStatement prevStatement = createdMclnStatements[i];
              // Recognizing arc: a bidirectional two-knot polyline from statement i to condition i
              // with both arrows on segment 0. Arrow one's tip is 3 below the statement and arrow
              // two's is 3 above the condition; for i = 0 these are y 29.6 and 29.1, between the
              // statement at 32.6 and the condition at 26.1. Only x and y of each tip are set, so
              // z stays 0.
              double[] prevStatementLocation = prevStatement.getCSysLocation();
              MclnCondition mclnCondition = createdMclnConditions[i];
              double[] conditionLocation = mclnCondition.getCSysLocation();
              MclnStatement nextStatement = createdMclnStatements[i+1];
              double [] nextStatementLocation = nextStatement.getCSysLocation();
              int arrowOneSegmentIndex = 0;
              double [] arrowOneTipCSysLocation = new double[3];
              int arrowTwoSegmentIndex = 0;
              double [] arrowTwoTipCSysLocation = new double[3];
              arrowOneTipCSysLocation[0] = prevStatementLocation[0];
              arrowOneTipCSysLocation[1] = prevStatementLocation[1] - 3;
              arrowTwoTipCSysLocation[0] = conditionLocation[0];
              arrowTwoTipCSysLocation[1] = conditionLocation[1] + 3;
              List<double[]> arcKnotCSysLocations = new ArrayList<>();
              arcKnotCSysLocations.add(prevStatement.getCSysLocation());
              arcKnotCSysLocations.add(mclnCondition.getCSysLocation());
              // The first arrow carries OPERATION_RESPONSE_STATE for every i, and the second
              // carries CTRL_NODE_PROCESSED_STATE.
              MclnState mclnStateOne = (i == 0)? OPERATION_RESPONSE_STATE: OPERATION_RESPONSE_STATE;
              MclnState mclnStateTwo = CTRL_NODE_PROCESSED_STATE;
              boolean bidirectionalArc = true;
              MclnArc recognizingArc = modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation,
            		  mclnStateOne, arrowTwoSegmentIndex, arrowTwoTipCSysLocation, mclnStateTwo, prevStatement, mclnCondition);
              mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
              
              // generating Arc
               arrowOneSegmentIndex = 0;
              // A fresh tip array is placed 3 below condition i, e.g. 23.1 for i = 0, between the
              // condition at 26.1 and statement 1 at 21.1.
              arrowOneTipCSysLocation = new double[3];
              arrowOneTipCSysLocation[0] = conditionLocation[0];
              arrowOneTipCSysLocation[1] = conditionLocation[1] - 3;
              // Arcs into procedure nodes (i up to length minus 3, so 0 to 5 for eight names)
              // carry the green recognition state; the final arc, i = 6 into the exit node,
              // carries canary, the same palette entry as ACTIVE_EXIT_STATE that starts the exit
              // program.
              if (i == 0) {
            	  mclnStateOne =  MAIN_LINE_ARC_RECOGNITION_STATE;
              } else if (i > 0 && i < dependentModelNames .length - 2) {
            	  mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
              } else {
            	  mclnStateOne = ACTIVE_ENTRANCE_STATE;
              }
              arcKnotCSysLocations = new ArrayList<>();
              arcKnotCSysLocations.add(conditionLocation);
              arcKnotCSysLocations.add(nextStatementLocation);
              // One-way arc from condition i to statement i+1, its single arrow on segment 0.
              MclnArc generatingArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation,
            		  mclnStateOne,mclnCondition, nextStatement);
              mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
          }

        return new Object[] {createdMclnStatements, createdMclnConditions};
    }
    
    /**
     * Builds the entrance or exit statement; a null initialState falls back to the first program
     * state. programStates needs two or three states: three give the rows {p0, ticks[0], p1} and
     * {p1, ticks[1], p2}, while any other length gives the single row {p0, ticks[0], p1}, so ticks
     * needs one entry per row. The arc state list repeats the program states in order, and no
     * procedure is invoked, so the invoked name is null.
     */
    private static MclnStatement createMcLNFirstLastAndSubnetNodes(MclnModel mclnModel, PropertyRole propertyRole , String componentName, String propertyName, int nodeFixedWidth, double[] statementLocation, MclnState initialState, 
        MclnState[]programStates, int[]ticks, AvailableMclnStatementStates availableStates) {

        List<MclnState> arcStates = new ArrayList<>();
        if (initialState == null){
            initialState = programStates[0];
        }
        Object[][] stateDrivenProgramData;
        if (programStates.length == 3) {
            stateDrivenProgramData = new Object[][]{{programStates[0], ticks[0], programStates[1]},{programStates[1], ticks[1], programStates[2]}};
            arcStates.add(programStates[0]);
            arcStates.add(programStates[1]);
            arcStates.add(programStates[2]);
        } else {
            stateDrivenProgramData= new Object[][]{{programStates[0], ticks[0], programStates[1]}};
            arcStates.add(programStates[0]);
            arcStates.add(programStates[1]);
        }
        String invokedProcedureName = null;
        return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(
             mclnModel, PropertyType.H_TEXT_OPERATION, propertyRole, invokedProcedureName, componentName, propertyName, 
             nodeFixedWidth, availableStates, statementLocation, initialState, stateDrivenProgramData, arcStates
        );
    }
    
    /**
     * Lays out rows as createMcLNFirstLastAndSubnetNodes does, but every step takes one tick and
     * the invoked procedure name is passed through. A null programStates leaves the program data
     * null and the arc state list empty, and a null initialState is passed on unchanged.
     */
    private static MclnStatement createMcLNProcedureNode(MclnModel mclnModel, PropertyRole propertyRole, 
    	String invokedProcedureName, String componentName, String propertyName, int nodeFixedWidth, double[] statementLocation, MclnState initialState, 
        MclnState[]programStates,AvailableMclnStatementStates statementAvailableStates) {
        Object[][] stateDrivenProgramData = null;
        List<MclnState> arcStates = new ArrayList<>();
        if (programStates != null) { 
            if (programStates.length == 3) {
                stateDrivenProgramData = new Object[][]{{programStates[0],1,programStates[1]},{programStates[1],1,programStates[2]}};
            arcStates.add(programStates[0]);
            arcStates.add(programStates[1]);
            arcStates.add(programStates[2]);
            } else {
                stateDrivenProgramData = new Object[][]{{programStates[0],1,programStates[1]}};
                arcStates.add(programStates[0]);
                arcStates.add(programStates[1]);
            }
        }
        
        return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(
                mclnModel, PropertyType.H_TEXT_OPERATION, propertyRole, invokedProcedureName, componentName, propertyName, nodeFixedWidth,
                statementAvailableStates, statementLocation, initialState, stateDrivenProgramData, arcStates
        );
    }

}
