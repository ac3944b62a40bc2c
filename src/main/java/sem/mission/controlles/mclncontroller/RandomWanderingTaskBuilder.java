/*
 * Builds a McLN graph for a random-wandering task inside a supplied graph model, adding every node
 * and arc through that graph model so the view is updated as it goes. The entry point first lays
 * out a vertical main line of seven statements: an entrance, five operation steps and an exit.
 * These are linked pairwise by six conditions, with a recognizing arc and a generating arc for
 * each. It then places an activator statement beside each of the five steps and wires it back
 * through an upper and a lower condition. Positions come from the static coordinate tables, and
 * the main-line statement array returned by the first step is the input to the second, so the two
 * steps must run in that order.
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

import vw.valgebra.VAlgebra;

/**
 *
 * Builds the Random-Wandering task McLN model: a chain of operation statements linked by
 * conditions, from the task entrance to the task exit, where each intermediate operation
 * statement is connected to its own activator statement.
 *
 */


public class RandomWanderingTaskBuilder {
	
	//--------------------------------------- Module Variables ------------------------------------------------

	final static int MCLN_NODE_WIDTH = 140;
	/**
	 * Fixed width for the five intermediate operation statements; the entrance and exit nodes use
	 * MCLN_NODE_WIDTH instead.
	 */
	final static int OPERATION_NODE_WIDTH = 82;
	
	private static final ThreeShadesConfettiPalette mclnStatesPalette = ThreeShadesConfettiPalette.getInstance();
	
	/**
	 * Final state of the exit statement's program and the second arrow state of every main-line
	 * recognizing arc.
	 */
	private static final MclnState CTRL_NODE_PROCESSED_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.SWAMP_STATE);

	/**
	 * Creation state of the shared available-state set and of each activator, and the state of the
	 * lower arc that leads from a unit's lower condition back into its activator.
	 */
	private static final MclnState CREATION_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CREATION_STATE_ID);
	
	/**
	 * Initial state given to the intermediate operation statements when they are created.
	 */
	private static final MclnState STEP_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE);
	
	/**
	 * Start of the entrance program and the multi-model initial state set on every main-line
	 * statement; it is the same palette entry as EXIT_STATE.
	 */
	private static final MclnState ENTRANCE_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
	
	private static final MclnState MAIN_LINE_OPERATION_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
	
	private static final MclnState TASK_INITIAL_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
	
	private static final MclnState PROCEDURE_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.SWAMP_STATE);
	
	private static final MclnState EXIT_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
	
	/**
	 * Second entrance program state, reached one tick after ENTRANCE_STATE; it also labels the
	 * generating arc into the exit statement.
	 */
	private static final MclnState ACTIVE_ENTRANCE_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CANARY_STATE);
	
	/**
	 * State of both upper arcs that link an operation statement to its activator.
	 */
	private static final MclnState MAIN_LINE_ARC_EXPECTED_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.GREEN_STATE);
	
	/**
	 * State carried by the generating arcs from main-line conditions into the intermediate
	 * statements.
	 */
	private static final MclnState MAIN_LINE_ARC_RECOGNITION_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.GREEN_STATE);
	
	/**
	 * First arrow state of every main-line recognizing arc.
	 */
	private static final MclnState OPERATION_RESPONSE_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CYAN_STATE);
	
	/**
	 * Start of the exit statement's program, which moves to CTRL_NODE_PROCESSED_STATE after two
	 * ticks.
	 */
	private static final MclnState ACTIVE_EXIT_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CANARY_STATE);
	
	private static final MclnState PROCEDURE_ACTIVATION_STATE = MAIN_LINE_ARC_RECOGNITION_STATE;
	private static final MclnState PROCEDURE_ACTIVATED_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CANARY_STATE);
	private static final MclnState PROCEDURE_COMPLETED_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.YELLOW_STATE);
	private static final MclnState PROCEDURE_EXECUTION_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CANARY_STATE);
	
	/**
	 * Final entrance program state, one tick after ACTIVE_ENTRANCE_STATE, and the reset-arc state
	 * in each activator's lower connection.
	 */
	private static final MclnState RESPONSE_STATE = mclnStatesPalette.getMclnState(
			ThreeShadesConfettiPalette.CYAN_STATE);
	
	private static MclnState[] OUTPUT_UNIT_STATES = {
			CREATION_STATE,
			MAIN_LINE_ARC_RECOGNITION_STATE,
			MAIN_LINE_ARC_RECOGNITION_STATE,
			MAIN_LINE_ARC_RECOGNITION_STATE,
			MAIN_LINE_ARC_RECOGNITION_STATE,
			MAIN_LINE_ARC_RECOGNITION_STATE,
			MAIN_LINE_ARC_RECOGNITION_STATE
	};

	private static String[][] OUTPUT_UNIT_ACTIVATOR_ATTRIBUTES = {
		{"Abstract Activator","Action: Take Direction"},
		{"Abstract Activator","Action: Look Straight Ahead"},
	};
	
	/**
	 * Rows of palette state plus description text from which the shared available-state set is
	 * built; each row holds exactly these two entries.
	 */
	private static final Object[][] availableStatesData = {
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE),
					"$ is very light gray",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID),
					"$ is gray",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE),
					"$ is red",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE),
					"$ is green",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE),
					"$ is blue",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE),
					"$ is light yellow",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE),
					"$ is yellow",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.MID_YELLOW_STATE),
					"$ is mid yellow",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.DARK_YELLOW_STATE),
					"$ is dark yellow",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE),
					"$ is purple",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE),
					"$ is cyan",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BEIGE_STATE),
					"$ is bege",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE),
					"$ is swamp brown",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BROWN_STATE),
					"$ is brown",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_ORANGE_STATE),
					"$ is very light orange",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE),
					"$ is orange",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE),
					"$ is very light pink",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_PINK_STATE),
					"$ is light pink",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PINK_STATE),
					"$ is pink",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE),
					"$ is canary green",
			},
		};

	/**
	 * One available-state set shared by the entrance, the intermediate operations and the
	 * activators, with CREATION_STATE as its creation state.
	 */
	private static final AvailableMclnStatementStates statementAvailableStates = 
			AvailableMclnStatementStates.createStatementAvailableStates(
					mclnStatesPalette ,
					availableStatesData,
					CREATION_STATE);	//initial-creation State

	/**
	 * The exit statement uses this smaller three-state set instead, with the first row as its
	 * creation state; that row's state is the same palette entry as EXIT_STATE, the exit's initial
	 * state.
	 */
	private static final Object[][] taskExitStatementAvailableStatesData = {
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE),
					"$ Initial State",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE),
					"$ Task Exited",
			},
			{
					mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE),
					"$ Task Completed",
			},
		};
	
	private static final AvailableMclnStatementStates taskExitStatementAvailableStates = 
			AvailableMclnStatementStates.createStatementAvailableStates(
					mclnStatesPalette ,
					taskExitStatementAvailableStatesData,
					(MclnState)taskExitStatementAvailableStatesData[0][0]);	//initial-creation State

	
	//--------------------------------------- Model Layout ------------------------------------------------

	private static double MODEL_X_LOCATION = 0;
	private static double MODEL_Y_LOCATION = 37.7;
	private static double yStep = 11.5D;
	/**
	 * Statement positions down a vertical line at x = 0: row i sits at y = 37.7 - 11.5 * i, so the
	 * entrance is at 37.7, the first step at 26.2 and the exit, row 6, at -31.3; statements are
	 * placed only from rows 0 to 6, one per name.
	 */
	static private double [][] PROCESS_OPERATION_LOCATIONS = new double [][]{
		{MODEL_X_LOCATION,MODEL_Y_LOCATION,0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - yStep,0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - ( yStep * 2 ),0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - ( yStep * 3 ),0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - ( yStep * 4 ),0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - ( yStep * 5 ),0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - ( yStep * 6 ),0},
		{MODEL_X_LOCATION,MODEL_Y_LOCATION - ( yStep * 7 ),0},
	};
	
	private static double condYStep = 6.5D;
	/**
	 * Condition positions 6.5 below each statement row, for example 31.2 under the entrance at
	 * 37.7, which places condition i between statement i and statement i+1 at 26.2; rows 0 to 5
	 * are used for the six conditions.
	 */
	static private double [][] PROCESS_CONDITION_LOCATIONS = new double [][]{
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[0][1] - condYStep,0},
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[1][1] - condYStep,0},
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[2][1] - condYStep,0},
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[3][1] - condYStep,0},
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[4][1] - condYStep,0},
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[5][1] - condYStep,0},
		{MODEL_X_LOCATION,PROCESS_OPERATION_LOCATIONS[6][1] - condYStep,0},
	};

	//Statement names and execution requests
	public static String[] STATEMENT_NAMES_AND_EXECUTION_REQUESTS = new String[]{
		MODEL_NAMES_AND_ATTRIBUTES.RANDOM_WANDERING_TASK.getFirstDisplayName(),
		MCLN_EXECUTABLE_REQUESTS.MOVE_AHEAD.getMclnRequest() + ":200",
		MCLN_EXECUTABLE_REQUESTS.SPIN.getMclnRequest() + ":90",
		MCLN_EXECUTABLE_REQUESTS.MOVE_AHEAD.getMclnRequest() + ":200",
		MCLN_EXECUTABLE_REQUESTS.SPIN_AND_MOVE.getMclnRequest() + ":200",
		MCLN_EXECUTABLE_REQUESTS.MOVE_HOME.getMclnRequest() + ":0",
		MCLN_EXECUTABLE_REQUESTS.END_OF_TASK.getMclnRequest(),
	};

	private static final int PROCEDURE_STATEMENT_INDEX = 3;
	/**
	 * Knob placement shared by every spline arc that joins an operation statement, its activator
	 * and their two conditions.
	 */
	private static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes = SplineArcKnobLocationAttributes.knobIsAtTheMiddleAttributes();
	
	
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------
	//The builder of the Random-Wandering McLN Model
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------
	public static void build(MclnGraphModel mclnGraphModel, String componentName){
				
		// The factory is created for the same model that the graph model holds, so factory-made
		// nodes and those added to the graph refer to one model.
		MclnModel taskMclnModel = mclnGraphModel.getMclnModel();
		ModelDevFactory modelDevFactory = ModelDevFactory.createInstance(taskMclnModel);

		//Step 1: Create all operation statements and conditions 
		Object[] createdMainlineNodes = createMainLineOperations(
				modelDevFactory,
				mclnGraphModel,  
				PROCESS_OPERATION_LOCATIONS, 
				PROCESS_CONDITION_LOCATIONS, 
				componentName,
				STATEMENT_NAMES_AND_EXECUTION_REQUESTS);	

		// The first element holds the seven main-line statements in entrance-to-exit order; the
		// second is sized to the name count, but only its first six slots are filled, so its last
		// slot stays null.
		MclnStatement[] createdMainLineStatements = (MclnStatement[])createdMainlineNodes[0];
		MclnCondition[] createdMainlineConditions = (MclnCondition[])createdMainlineNodes[1];

		//Step 2: Create the output-connectors
		createOutputConnectors(
				modelDevFactory, 
				mclnGraphModel, 
				createdMainLineStatements,
				STATEMENT_NAMES_AND_EXECUTION_REQUESTS);
	}

	/**
	 * Works in three passes: statements, then conditions, then arcs. The arc pass reads positions
	 * back from the created nodes, so every node must exist before any arc is made. Returns a
	 * two-element array holding the statement array and the condition array.
	 */
	private static Object[] createMainLineOperations(
			ModelDevFactory modelDevFactory, 
			MclnGraphModel mclnGraphModel,
			double[][] mainLineOperationLocations,
			double[][] mainLineConditionLocations,
			String componentName, 
			String[] operationNames){

		MclnStatement[] createdMclnStatements = new MclnStatement[operationNames.length];
		MclnCondition[] createdMclnConditions = new MclnCondition[operationNames.length];

		MclnModel mclnModel = mclnGraphModel.getMclnModel();

		for(int i = 0; i < operationNames.length; i++ ){

			MclnStatement mclnStatement = null;
			// Index 0 is the entrance, the last index is the exit, and each index in between is an
			// operation step; with seven names that gives one entrance, five steps and one exit.
			if( i == 0 ) {	//entrance

				String operationName = operationNames[i];
				
				// Entrance program: ENTRANCE_STATE moves to ACTIVE_ENTRANCE_STATE after one tick,
				// then to RESPONSE_STATE after one more; passing three states selects the two-row
				// program form.
				MclnState[] programStates = 
						{ENTRANCE_STATE,
						ACTIVE_ENTRANCE_STATE,
						RESPONSE_STATE};
				
				int[] ticks = {1,1};

				// Only the text before the first colon becomes the statement name.
				String[] operationAndArguments = operationName.split(":");
				operationName = operationAndArguments[0];
				mclnStatement = createMcLNFirstLastAndSubnetNodes(
						mclnModel,
						PropertyRole.TASK_ENTRANCE,
						componentName,
						operationName,
						MCLN_NODE_WIDTH,
						mainLineOperationLocations[i], 
						ENTRANCE_STATE,
						programStates, 
						ticks,
						statementAvailableStates);

			}
			else if( i < operationNames.length-1 ) {	//intermediate operation steps

				String operationName = operationNames[i];

				// An entry such as the MOVE_AHEAD request followed by ":200" loses its argument
				// here, so the main-line node is named by the request alone; the full text is kept
				// for that step's activator.
				String[] operationAndArguments = operationName.split(":");
				operationName = operationAndArguments[0];
				mclnStatement = modelDevFactory.createTextRectangleNode(
						PropertyType.H_TEXT_OPERATION,
						PropertyRole.OPERATION_INVOCATION,
						componentName,
						operationName, 
						OPERATION_NODE_WIDTH,
						statementAvailableStates,
						mainLineOperationLocations[i], 
						STEP_STATE);

				// Every statement gets its multi-model initial state set again after this branch,
				// and both constants are the same palette entry.
				mclnStatement.setMultiModelInitialState(EXIT_STATE);

			}
			else {	//exit
				// The exit name is used without splitting; its entry is the END_OF_TASK request
				// with no appended argument.
				String propertyName = operationNames[i];
				MclnState initialState = EXIT_STATE;
				// Exit program: a single row from ACTIVE_EXIT_STATE to CTRL_NODE_PROCESSED_STATE
				// after two ticks; passing two states selects the one-row form.
				MclnState[] programStates = {
						ACTIVE_EXIT_STATE,
						CTRL_NODE_PROCESSED_STATE};
				int[] ticks = {2};

				mclnStatement = 
						createMcLNFirstLastAndSubnetNodes(
								mclnModel,
								PropertyRole.TASK_EXIT,
								componentName,
								propertyName,
								MCLN_NODE_WIDTH,
								mainLineOperationLocations[i], 
								initialState,
								programStates, 
								ticks,
								taskExitStatementAvailableStates);
			}
			
			mclnStatement.setStateShouldBeLogged();
						
			createdMclnStatements[i] = mclnStatement;
			//Put each statement in the initial-state that holds when entering the task
			mclnStatement.setMultiModelInitialState(ENTRANCE_STATE);
			// Statements are stored before any arc is built, because the arc pass links the exact
			// instances held in this array.
			mclnGraphModel.addMclnStatementAndUpdateView(mclnStatement);
		}

		for(int i = 0; i < operationNames.length -1; i++ ){

			// Six conditions are made for seven statements, one per gap, at rows 0 to 5 of the
			// condition table.
			MclnCondition mclnCondition = modelDevFactory.createMclnCondition("Con",mainLineConditionLocations[i]); 
			mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);

			createdMclnConditions[i] = mclnCondition;
		}

		for(int i = 0; i < operationNames.length -1; i++ ){

			// Gap i gets two arcs: a bidirectional recognizing arc between statement i and
			// condition i, and a generating arc from condition i into statement i+1.
			MclnStatement prevStatement = createdMclnStatements[i];
			double[] prevStatementLocation = prevStatement.getCSysLocation();

			MclnCondition mclnCondition = createdMclnConditions[i];
			double[] conditionLocation = mclnCondition.getCSysLocation();

			MclnStatement nextStatement = createdMclnStatements[i+1];
			double[] nextStatementLocation = nextStatement.getCSysLocation();

			MclnArc recognizingArc = null;
			{
				// Arrow tips sit 3 units off the node centres in y, below the upper statement and
				// above the condition; for gap 0 they fall at 34.7 and 34.2.
				int arrowOneSegmentIndex = 0;
				double[] arrowOneTipCSysLocation = new double[3];
				arrowOneTipCSysLocation[0] = prevStatementLocation[0];
				arrowOneTipCSysLocation[1] = prevStatementLocation[1] -3;

				int arrowTwoSegmentIndex = 0;
				double[] arrowTwoTipCSysLocation = new double[3];
				arrowTwoTipCSysLocation[0] = conditionLocation[0];
				arrowTwoTipCSysLocation[1] = conditionLocation[1] + 3;

				List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(prevStatement.getCSysLocation());
				arcKnotCSysLocations.add(mclnCondition.getCSysLocation());

				// Both branches choose OPERATION_RESPONSE_STATE, so the first arrow state is the
				// same on every gap.
				MclnState mclnStateOne = null;
				if( i == 0 ) mclnStateOne = OPERATION_RESPONSE_STATE;
				else mclnStateOne = OPERATION_RESPONSE_STATE;

				MclnState mclnStateTwo = null;
				// The test compares i with the location-table length, eight, rather than the name
				// count; with i at most 5 it is false, so CTRL_NODE_PROCESSED_STATE is used on
				// every gap.
				if(( i != 0 ) && (i >=  mainLineOperationLocations.length -1))mclnStateTwo = CREATION_STATE;
				else mclnStateTwo = CTRL_NODE_PROCESSED_STATE;

				boolean bidirectionalArc = true;

				recognizingArc = modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(
						bidirectionalArc,
						arcKnotCSysLocations, 
						arrowOneSegmentIndex, 
						arrowOneTipCSysLocation, 
						mclnStateOne, 
						arrowTwoSegmentIndex, 
						arrowTwoTipCSysLocation, 
						mclnStateTwo, 
						prevStatement, 
						mclnCondition);

				mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
			}

			MclnArc generatingArc = null;
			{
				// The generating arc's arrow tip lies 3 units below its condition, toward the next
				// statement; for gap 0 that is 28.2.
				int arrowOneSegmentIndex = 0;
				double[] arrowOneTipCSysLocation = new double[3];
				arrowOneTipCSysLocation[0] = conditionLocation[0];
				arrowOneTipCSysLocation[1] = conditionLocation[1] - 3;

				MclnState mclnStateOne = null;
				// Gaps 0 to 4 feed intermediate steps and carry MAIN_LINE_ARC_RECOGNITION_STATE;
				// gap 5, where i is not below the name count minus two, feeds the exit and carries
				// ACTIVE_ENTRANCE_STATE.
				if( i == 0 ) mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
				else {
					if( i < operationNames.length -2 )mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
					else mclnStateOne = ACTIVE_ENTRANCE_STATE;	//arc into the exit statement
				}

				List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(nextStatementLocation);

				// Created one-directional, from the condition into the next statement, with knots
				// at the two node centres.
				generatingArc = modelDevFactory.createSiDirectionalMclnPolylineArc(
						arcKnotCSysLocations, 
						arrowOneSegmentIndex, 
						arrowOneTipCSysLocation, 
						mclnStateOne, 
						mclnCondition, 
						nextStatement);

				mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
			}
		}

		Object[] createdNodes = new Object[2];
		createdNodes[0] = createdMclnStatements;
		createdNodes[1] = createdMclnConditions;

		return createdNodes;
	}
	
	/**
	 * Adds an activator for each intermediate main-line statement, skipping the entrance at index
	 * 0 and the exit at the last index. Names are read at the same index, so mainLineStatements
	 * and operationNames must be parallel arrays of equal length.
	 */
	private static void createOutputConnectors(
			ModelDevFactory modelDevFactory,
			MclnGraphModel mclnGraphModel,
			MclnStatement[] mainLineStatements,
			String[] operationNames){

		for(int i = 0; i < mainLineStatements.length; i++ ){

			if(( i != 0 ) && (i !=  mainLineStatements.length -1)){	//skip entrance and exit

				MclnStatement processStatement = mainLineStatements[i];
				double[] mainLineStatementLocation = processStatement.getCSysLocation();

				double[] outputStatementLocation = new double[3];
				// The activator sits 11.4 units to the right of its operation statement at the
				// same height, for example at (11.4, 26.2) beside the step at (0, 26.2).
				outputStatementLocation[0] = mainLineStatementLocation[0] + 11.4;
				outputStatementLocation[1] = mainLineStatementLocation[1];
				outputStatementLocation[2] = 0;

				String componentName = "Activator";
				// Unlike the main-line node, the activator is named with the full entry including
				// its argument, such as the SPIN request followed by ":90".
				String operationNameAndArgument = operationNames[i];
				MclnStatement outputStatement = 
						modelDevFactory.createMclnStatementOfTypeAndRole(
								PropertyType.V_OPERATION,
								PropertyRole.ACTIVATOR,
								componentName, 
								operationNameAndArgument, 
								statementAvailableStates,
								outputStatementLocation,
								CREATION_STATE);
				
				outputStatement.setStateShouldBeLogged();
				mclnGraphModel.addMclnStatementAndUpdateView(outputStatement);

				// These arguments fix the unit's arc states: the expected state on the upper arcs,
				// RESPONSE_STATE on the lower reset arcs, and CREATION_STATE on the lower
				// condition's arc into the activator.
				boolean lastOperation = false;
				MclnState leftUpperArcRecognitionState = MAIN_LINE_ARC_EXPECTED_STATE;
				
				createMcLNControllerOutputStatementUnit(
						modelDevFactory, 
						mclnGraphModel, 
						processStatement, 
						outputStatement,
						lastOperation,
						leftUpperArcRecognitionState,
						RESPONSE_STATE,	//Main-Line Response
						CREATION_STATE,
						null);
			}
		}
	}

	//Creates the upper and the lower connection between a process statement and its output statement

	private static void createMcLNControllerOutputStatementUnit(
			ModelDevFactory modelDevFactory,
			MclnGraphModel mclnGraphModel,
			MclnStatement processStatement,
			MclnStatement outputStatement,
			boolean lastOperation, 
			MclnState upperArcState,
			MclnState resetArcState,
			MclnState resetStatementState, 
			MclnStatement stateDefiningStatement)
	{

		// The upper call builds the path from the operation statement to the activator, and the
		// lower call builds the return path. Each call adds its own condition, so one unit holds
		// two conditions and five arcs.
		createMcLNToExternalWorldConnection(
				modelDevFactory, 
				mclnGraphModel, 
				true,	//upper
				processStatement, 
				outputStatement, 
				lastOperation, 
				upperArcState,
				resetArcState,
				resetStatementState,
				null);

		createMcLNToExternalWorldConnection(
				modelDevFactory, 
				mclnGraphModel, 
				false,	//lower 
				processStatement, 
				outputStatement,
				lastOperation,
				upperArcState,
				resetArcState,
				resetStatementState, 
				null);
	}

	/**
	 * Adds one condition between the two statements plus its arcs: two arcs when upperConnection
	 * is set, three otherwise. Positions are read from both statements, so they must already be
	 * placed.
	 */
	private static void createMcLNToExternalWorldConnection(
			ModelDevFactory modelDevFactory, 
			MclnGraphModel mclnGraphModel, 
			boolean upperConnection, 
			MclnStatement processStatement, 
			MclnStatement outputStatement,
			boolean lastOperation,
			MclnState upperArcState, 
			MclnState resetArcState,
			MclnState resetStatementState,
			MclnStatement stateDefiningStatement){

		double[] conditionLocation = null;
		double[] processStatementLocation = processStatement.getCSysLocation();
		double[] outputStatementLocation = outputStatement.getCSysLocation();

		// Both branches combine the two statement locations with the same weights, 0.45 and 0.55,
		// so the upper and lower conditions differ only by the vertical offset applied next.
		if( upperConnection ) conditionLocation = VAlgebra.linCom3(0.45, processStatementLocation, 0.55, outputStatementLocation);
		else conditionLocation = VAlgebra.linCom3(0.45, processStatementLocation, 0.55, outputStatementLocation);

		// The upper condition moves 3 units up and the lower one 3 units down, which keeps a
		// unit's two conditions 6 apart.
		conditionLocation[1] += ( upperConnection? 3:-3 );

		MclnCondition condition = modelDevFactory.createMclnCondition(
				"Con",
				conditionLocation);
		mclnGraphModel.addMclnConditionAndUpdateView( condition);

		MclnArc arc = null;

		// Upper arcs take upperArcState and lower arcs take resetArcState, except the lower
		// condition's arc back into the activator, which takes resetStatementState.
		MclnState arcState = upperConnection? upperArcState:resetArcState;
		boolean bidirectionalArc = false;

		if( upperConnection ) {

			// The middle knot is taken halfway between the statement and the condition and then
			// lifted 1.4 in y, so the spline curves away from the straight line.
			double[] arcMidPointLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
			arcMidPointLocation[1] += 1.4;

			List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(processStatementLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(conditionLocation);

			arc = modelDevFactory.createMclnSplineArc(
					bidirectionalArc,
					knobIsAtTheMiddleAttributes,
					arcKnotCSysLocations, 
					arcState,
					processStatement, 
					condition);
			// Only set when a defining statement is given; both calls made in this class pass
			// null.
			if( stateDefiningStatement != null ) arc.setNodeDefiningArcStateOne(stateDefiningStatement);

			mclnGraphModel.addMclnArcAndUpdateView( arc);

			// The second upper arc's middle knot weights the condition by 0.2 and the activator by
			// 0.8, then is raised 1 in y.
			arcMidPointLocation = VAlgebra.linCom3(0.2, conditionLocation, 0.8, outputStatementLocation);
			arcMidPointLocation[1] += 1;
			arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(outputStatementLocation);

			arc = modelDevFactory.createMclnSplineArc(
					bidirectionalArc,
					knobIsAtTheMiddleAttributes,
					arcKnotCSysLocations, 
					arcState,
					condition, 
					outputStatement);
			if( stateDefiningStatement != null ) arc.setNodeDefiningArcStateOne(stateDefiningStatement);

			mclnGraphModel.addMclnArcAndUpdateView( arc);
		}
		else {

			// The lower connection starts with an arc from the activator into the condition, with
			// its middle knot dropped 1.3 in y.
			double[] arcMidPointLocation = VAlgebra.linCom3(0.5, conditionLocation, 0.5, outputStatementLocation);
			arcMidPointLocation[1] -= 1.3;

			List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(outputStatementLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(conditionLocation);

			arc = modelDevFactory.createMclnSplineArc(
					bidirectionalArc,
					knobIsAtTheMiddleAttributes,
					arcKnotCSysLocations, 
					arcState,
					outputStatement, 
					condition);
			mclnGraphModel.addMclnArcAndUpdateView( arc);

			//Second part
			arcMidPointLocation = VAlgebra.linCom3(0.5, outputStatementLocation, 0.5, conditionLocation);
			// The arc back into the activator passes through two knots 0.5 apart in x, shifted 3
			// in x and 2 in y off the midpoint, so its path differs from the first lower arc
			// between the same two nodes.
			arcMidPointLocation[0] += 3;
			arcMidPointLocation[1] += 2;

			double[] arcMidPointLocation2 = new double[3];
			arcMidPointLocation2[0] = arcMidPointLocation[0] + 0.5; 
			arcMidPointLocation2[1] = arcMidPointLocation[1];
			
			arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(arcMidPointLocation2);
			arcKnotCSysLocations.add(outputStatementLocation);

			arc = modelDevFactory.createMclnSplineArc(
					bidirectionalArc,
					knobIsAtTheMiddleAttributes,
					arcKnotCSysLocations, 
					resetStatementState,
					condition, 
					outputStatement);
			mclnGraphModel.addMclnArcAndUpdateView( arc);

			//Third part
			arcMidPointLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
			// The third arc runs from the lower condition back into the operation statement,
			// closing the return path.
			arcMidPointLocation[1] -= 1.3;

			arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(processStatementLocation);

			arc = modelDevFactory.createMclnSplineArc(
					bidirectionalArc,
					knobIsAtTheMiddleAttributes,
					arcKnotCSysLocations, 
					arcState,
					condition, 
					processStatement);
			mclnGraphModel.addMclnArcAndUpdateView( arc);

		}
	}

	/**
	 * Builds an entrance or exit statement carrying a state-driven program. programStates must
	 * hold at least two states, and ticks needs one entry per program row.
	 */
	private static MclnStatement createMcLNFirstLastAndSubnetNodes(
			MclnModel mclnModel, 
			PropertyRole propertyRole,
			String componentName, 
			String propertyName, 
			int nodeFixedWidth,
			double[] statementLocation, 
			MclnState initialState,
			MclnState[] programStates, 
			int[] ticks,
			AvailableMclnStatementStates availableStates){


		List<MclnState> arcStates = new ArrayList<MclnState>();
		// A null initial state falls back to the first program state; both callers here pass
		// non-null states.
		if( initialState == null ) initialState = programStates[0];
		Object[][] stateDrivenProgramData = null;

		// Exactly three states give two rows, state i to state i+1 after ticks[i]; any other count
		// yields one row from the first state to the second and ignores the rest, as with the
		// exit's two states and ticks {2}.
		if(programStates.length == 3) {
			stateDrivenProgramData = new Object[][]{
					{programStates[0],ticks[0],programStates[1]},
					{programStates[1],ticks[1],programStates[2]}
			};
			// The arc-state list repeats the program states in program order.
			arcStates.add(programStates[0]);
			arcStates.add(programStates[1]);
			arcStates.add(programStates[2]);

		}
		else {
			stateDrivenProgramData = new Object[][]{
					{programStates[0],ticks[0],programStates[1]},
			};
			arcStates.add(programStates[0]);
			arcStates.add(programStates[1]);
		}

		String invokedProcedureName = null;
		// The statement is created against the given model, and the caller adds it to the graph
		// view afterwards.
		return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(
				mclnModel,
				PropertyType.H_TEXT_OPERATION, 
				propertyRole,
				invokedProcedureName,
				componentName, 
				propertyName,
				nodeFixedWidth,
				availableStates,
				statementLocation, 
				initialState,
				stateDrivenProgramData,
				arcStates);
	}

}
