/*
 * Builds the mcln graph for a sky bridge communication task inside a supplied MclnGraphModel,
 * adding every statement, condition and arc through ModelDevFactory or MclnModelFactory and
 * registering each with the graph model as soon as it is made. build runs three passes in a fixed
 * order. The first is a vertical main line of eight statements joined by seven conditions. The
 * second is a four-way direction chooser wired beside the second and third main-line statements.
 * The third is an output unit to the right of each main-line statement that is not the entrance,
 * the procedure or the exit. Layout comes from static coordinate tables and states from one shared
 * palette, and the passes hand each other the arrays of nodes they create.
 */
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
 * This class is to build the mcln task model for the sky bridge communication task
 *
 */
public class SkyBridgeCommunicationTaskBuilder
{
	/**
	 * Fixed width given to the nodes built with a fixed-width factory (entrance, procedure and
	 * exit).
	 */
	static final int MCLN_NODE_WIDTH = 110;
	
	/**
	 * Single palette from which every MclnState in this class is looked up, so states with the
	 * same palette id are the same colour.
	 */
	private static final ThreeShadesConfettiPalette mclnStatesPalette = ThreeShadesConfettiPalette.getInstance();
	
	/**
	 * Role names for palette states; several share one colour, e.g. CREATION_STATE and
	 * MAIN_LINE_FACT_STATE both use CREATION_STATE_ID, and OPERATION_RESPONSE_STATE and
	 * RESPONSE_STATE are both cyan.
	 */
	private static final MclnState CTRL_NODE_PROCESSED_STATE 				= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);
	private static final MclnState CREATION_STATE 							= mclnStatesPalette.getMclnState( ThreeShadesConfettiPalette.CREATION_STATE_ID );
	private static final MclnState ENTRANCE_AND_EXIT_STATE 					= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
	private static final MclnState MAIN_LINE_FACT_STATE 					= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);	
	private static final MclnState PROCEDURE_INITIAL_STATE 				= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);	
	private static final MclnState ACTIVE_ENTRANCE_AND_EXIT_STATE 			= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);	
	private static final MclnState MAIN_LINE_OPERATION_ACTIVE_STATE 		= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE);
	private static final MclnState MAIN_LINE_ARC_RECOGNITION_STATE 		= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE);		
	private static final MclnState OPERATION_RESPONSE_STATE 				= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);	
	private static final MclnState PROCEDURE_ACTIVATION_STATE 				= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE);
	private static final MclnState PROCEDURE_ACTIVATED_STATE 				= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
	private static final MclnState PROCEDURE_COMPLETED_STATE	 			= mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE);
	private static final MclnState RESPONSE_STATE 							= mclnStatesPalette.getMclnState( ThreeShadesConfettiPalette.CYAN_STATE );	

	/**
	 * Upper-arc state of each output unit, indexed by main-line index minus one; statement 1 reads
	 * entry 0, statement 4 reads entry 3.
	 */
	private static MclnState[] OUTPUT_UNIT_STATES = new MclnState[]{CREATION_STATE, MAIN_LINE_OPERATION_ACTIVE_STATE, MAIN_LINE_ARC_RECOGNITION_STATE, MAIN_LINE_OPERATION_ACTIVE_STATE, MAIN_LINE_OPERATION_ACTIVE_STATE, MAIN_LINE_OPERATION_ACTIVE_STATE};
	/**
	 * Component name and operation text for output activators, picked by (main-line index - 1) %
	 * 2, so statements 1 and 5 get the first row and 2, 4 and 6 the second.
	 */
	private static String[][] OUTPUT_UNIT_ACTIVATOR_ATTRIBUTES = new String[][]{new String[]{"Abstract Activator", "Action: Take Direction"}, new String[]{"Abstract Activator", "Action: Look Straight Ahead"}};
	
	/**
	 * Rows of palette state plus display text that make up the states a main-line or output
	 * statement may take.
	 */
	private static final Object[][] availableStatesData =
					new Object[][]{
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE), "$ is very light gray"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ is gray"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ is red"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE), "$ is green"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ is blue"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE), "$ is light yellow"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), "$ is yellow"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.MID_YELLOW_STATE), "$ is mid yellow"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.DARK_YELLOW_STATE), "$ is dark yellow"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ is purple"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ is cyan"},	
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BEIGE_STATE), "$ is bege"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ is swamp brown"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BROWN_STATE), "$ is brown"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_ORANGE_STATE), "$ is very light orange"},	
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE), "$ is orange"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ is very light pink"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_PINK_STATE), "$ is light pink"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PINK_STATE), "$ is pink"},
										new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ is canary green"},
									};

	/**
	 * Default state for this set is CREATION_STATE.
	 */
	private static final AvailableMclnStatementStates statementAvailableStates = AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, availableStatesData, CREATION_STATE);

	/**
	 * Same rows as availableStatesData, held in a separate table with its own
	 * AvailableMclnStatementStates below.
	 */
	private static final Object[][] activatorAvailableStatesData =
			new Object[][]{
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE), "$ is very light gray"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ is gray"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ is red"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE), "$ is green"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ is blue"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE), "$ is light yellow"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), "$ is yellow"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.MID_YELLOW_STATE), "$ is mid yellow"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.DARK_YELLOW_STATE), "$ is dark yellow"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ is purple"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ is cyan"},	
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BEIGE_STATE), "$ is bege"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ is swamp brown"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BROWN_STATE), "$ is brown"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_ORANGE_STATE), "$ is very light orange"},	
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE), "$ is orange"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ is very light pink"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_PINK_STATE), "$ is light pink"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PINK_STATE), "$ is pink"},
								new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ is canary green"},
								};

	private static final AvailableMclnStatementStates activatorStatementAvailableStates = AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, activatorAvailableStatesData, CREATION_STATE);	
	
	/**
	 * Chooser starts red; this is also entry 0 of the arc-state ring below.
	 */
	private static final MclnState CHOOSER_INITIAL_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE);
	/**
	 * Order matters: createDirectionChooser gives chooser condition i state i on one arrow and
	 * state (i+3)%4 on the other.
	 */
	private static final MclnState[] DIRECTION_CHOOSER_ARC_STATES = new MclnState[]{CHOOSER_INITIAL_STATE, mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE)};	
	
	/**
	 * Labels each chooser ring state with a direction; row i must stay aligned with
	 * DIRECTION_CHOOSER_ARC_STATES[i].
	 */
	private static final Object[][] directionChooserStatementAvailableStatesData =
										new Object[][]{
														new Object[]{DIRECTION_CHOOSER_ARC_STATES[0], "$ take direction southeast"},
														new Object[]{DIRECTION_CHOOSER_ARC_STATES[1], "$ take direction northwest"},
														new Object[]{DIRECTION_CHOOSER_ARC_STATES[2], "$ take direction southwest"},
														new Object[]{DIRECTION_CHOOSER_ARC_STATES[3], "$ take direction northeast"},
													};

	/**
	 * Default is the state in row 0, which is CHOOSER_INITIAL_STATE.
	 */
	private static final AvailableMclnStatementStates directionChooserStatementAvailableStates = AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, directionChooserStatementAvailableStatesData, (MclnState)directionChooserStatementAvailableStatesData[0][0]);
	
	/**
	 * Three states of the exit node; its program moves from canary to swamp, and both appear here.
	 */
	private static final Object[][] taskExitStatementAvailableStatesData =
			new Object[][]{
							new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ Initial State"},
							new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ Task Exited"},
							new Object[]{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ Task Completed"},				
						};

	/**
	 * Default is the very light pink row, the same colour as ENTRANCE_AND_EXIT_STATE used as the
	 * exit node's initial state.
	 */
	private static final AvailableMclnStatementStates taskExitStatementAvailableStates = AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, taskExitStatementAvailableStatesData, (MclnState)taskExitStatementAvailableStatesData[0][0]);
	
	/**
	 * Origin of the main-line column; every other position is an offset from these two values.
	 */
	private static double MODEL_X_LOCATION = 0.0;
	private static double MODEL_Y_LOCATION = 38.0;
	
	/**
	 * Eight statement positions down the column at y = 38, 30, 17, 6, -5, -16, -27, -38; the row
	 * count fixes how many main-line statements exist, and the last row becomes the exit node.
	 */
	private static double[][] PROCESS_OPERATION_LOCATIONS = new double[][]{{MODEL_X_LOCATION, MODEL_Y_LOCATION, 0.0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-8, 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-21, 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-32, 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-43, 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-54, 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-65, 0}, {MODEL_X_LOCATION, MODEL_Y_LOCATION-76, 0}};

	/**
	 * Seven condition positions, one per gap between statements (y = 31, 24, 11, 0, -11, -22,
	 * -33); this table must stay exactly one row shorter than the operation table because the arc
	 * loop reads statement i+1.
	 */
	private static double[][] PROCESS_CONDITION_LOCATIONS = new double[][]
						{
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[0][1]-7.0, 0},
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[1][1]-6.0, 0},
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[2][1]-6.0, 0},
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[3][1]-6.0, 0},
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[4][1]-6.0, 0},
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[5][1]-6.0, 0},
							{MODEL_X_LOCATION, PROCESS_OPERATION_LOCATIONS[6][1]-6.0, 0}
						};
	
	/**
	 * Output statements sit at x = 0 + 11 = 11, level with their main-line statement.
	 */
	private static final double OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE = 11;

	/**
	 * Eight names aligned with the operation rows: index 0 is the entrance, 3 the procedure and 7
	 * the exit.
	 */
	public static String[] STATEMENT_DISPLAY_NAMES = new String[]{MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getFirstDisplayName(), "Take Direction", "Move to Transmission Location", MODEL_NAMES_AND_ATTRIBUTES.LOOK_AROUND_PROCEDURE.getFirstDisplayName(), "Take Transmission Direction", "Perform Transmission", "Go Home", "End of Task"};
	
	/**
	 * Main-line slot that becomes a procedure node; it also changes arc offsets and gets no output
	 * unit.
	 */
	private static final int PROCEDURE_STATEMENT_INDEX = 3;
	private static final String INVOKED_PROCEDURE_UID = "M-0006";
	
	/**
	 * One knob placement shared by every spline arc this class creates.
	 */
	private static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes = SplineArcKnobLocationAttributes.knobIsAtTheMiddleAttributes();
	
	public static void build(MclnGraphModel mclnGraphModel, String componentName)
	{
		// The factory is bound to the same MclnModel that the graph model wraps, so factory-made
		// nodes belong to it.
		MclnModel taskMclnModel = mclnGraphModel.getMclnModel();
		
		// create the model factory
		ModelDevFactory modelDevFactory = ModelDevFactory.createInstance(taskMclnModel);
		
		// The same name array goes in as both property names and dependent model names, so the
		// procedure and exit nodes take their sub-model or component name from the display name.
		Object[] createdMainlineNodes = createMainLineOperations(modelDevFactory, mclnGraphModel, PROCESS_OPERATION_LOCATIONS, PROCESS_CONDITION_LOCATIONS, componentName, STATEMENT_DISPLAY_NAMES, STATEMENT_DISPLAY_NAMES);
		
		// Cast order matches the two-element array that createMainLineOperations returns.
		MclnStatement[] createdMainLineStatements = (MclnStatement[])createdMainlineNodes[0];
		MclnCondition[] createdMainlineConditions = (MclnCondition[])createdMainlineNodes[1];
		
		// Must follow the main line: the chooser reads statements 1 and 2 and conditions 0 and 2.
		MclnStatement chooserStatement = createDirectionChooser(modelDevFactory, mclnGraphModel, createdMainLineStatements, CHOOSER_INITIAL_STATE, createdMainlineConditions);
			
		// Runs last because the unit for statement 1 takes the chooser as the node defining its
		// arc state.
		createOutputConnectors(modelDevFactory, mclnGraphModel, createdMainLineStatements, chooserStatement);		
	}
	
	/**
	 * Creates one statement per operation row and one condition per condition row, then links
	 * statement i to condition i with a bidirectional arc and condition i to statement i+1 with a
	 * one-way arc, skipping the second arc for i = 0. Returns {statements, conditions}.
	 */
	private static Object[] createMainLineOperations(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, double[][] mainLineOperationLocations, double[][] mainLineConditionLocations, String componentName, String[] propertyNames, String[] dependentModelNames)
	{
		MclnStatement[] createdMclnStatements = new MclnStatement[mainLineOperationLocations.length];
		MclnState initialState;
		
		MclnModel mclnModel = mclnGraphModel.getMclnModel();
		
		for(int i=0;i<mainLineOperationLocations.length;i++)
		{
			MclnStatement mclnStatement;

			// With eight rows the branches give: i = 0 entrance, i = 3 procedure, i = 1, 2, 4, 5,
			// 6 fact statements, i = 7 exit.
			if(i == 0)
			{						
				// Two program states with one tick entry describe a single step from the active
				// state to the response state after 2 ticks.
				MclnState[] programStates = new MclnState[]{ACTIVE_ENTRANCE_AND_EXIT_STATE, OPERATION_RESPONSE_STATE};
				int[] ticks = new int[]{2};
				
				// Uses the static ModelDevFactory builder; the entrance starts in
				// ENTRANCE_AND_EXIT_STATE and draws on the general statement states.
				mclnStatement = ModelDevFactory.createMcLNFirstLastAndSubnetNodes(mclnModel, PropertyRole.TASK_ENTRANCE, componentName, propertyNames[0], MCLN_NODE_WIDTH, mainLineOperationLocations[i], ENTRANCE_AND_EXIT_STATE, programStates, ticks, statementAvailableStates);
				// Every branch sets the multi-model initial state to ENTRANCE_AND_EXIT_STATE,
				// whatever initial state the node itself was given.
				mclnStatement.setMultiModelInitialState(ENTRANCE_AND_EXIT_STATE);
			}
			else if(i == PROCEDURE_STATEMENT_INDEX)
			{
				 
				String stepName;
				if(propertyNames != null)
					stepName = propertyNames[i];			
				else
					stepName = "";
				
				 String propertyName = propertyNames[i];
				 
				 MclnState[] procedureProgramStates = new MclnState[]{PROCEDURE_COMPLETED_STATE, RESPONSE_STATE};
				 
				 // The dependent model name fills the sub-model slot of the procedure node; its
				 // one-step program runs from the completed state to the response state.
				 mclnStatement = createMcLNProcedureNode(mclnModel, PropertyRole.PROCEDURE_INVOCATION, dependentModelNames[i], componentName, propertyName, MCLN_NODE_WIDTH, mainLineOperationLocations[i], PROCEDURE_INITIAL_STATE, procedureProgramStates, statementAvailableStates);
				 
				 mclnStatement.setMultiModelInitialState(ENTRANCE_AND_EXIT_STATE);
				 // The procedure node keeps separate activation, activated and completed states;
				 // the completed state equals the first program state.
				 mclnStatement.storeProcedureActivationState(PROCEDURE_ACTIVATION_STATE);
				 mclnStatement.storeProcedureActivatedState(PROCEDURE_ACTIVATED_STATE);
				 mclnStatement.storeProcedureCompletedState(PROCEDURE_COMPLETED_STATE);
			}
			else if(i < (mainLineOperationLocations.length-1))
			{
				initialState = MAIN_LINE_FACT_STATE;
				String propertyName = propertyNames[i];

				 // Ordinary steps are fact statements of kind "Operation" starting in
				 // MAIN_LINE_FACT_STATE.
				 mclnStatement = modelDevFactory.createCompleteFactStatement("Operation", propertyName, statementAvailableStates, mainLineOperationLocations[i], initialState);
				 
				 mclnStatement.setMultiModelInitialState(ENTRANCE_AND_EXIT_STATE);
			}
			else
			{
				initialState = ENTRANCE_AND_EXIT_STATE;
				
				MclnState[] programStates = new MclnState[]{ACTIVE_ENTRANCE_AND_EXIT_STATE, CTRL_NODE_PROCESSED_STATE};
				int[] ticks = new int[]{2};
				 
				 // The exit node uses the task-exit state set instead of the general one, and its
				 // program steps from the active state to CTRL_NODE_PROCESSED_STATE after 2 ticks.
				 mclnStatement = ModelDevFactory.createMcLNFirstLastAndSubnetNodes(mclnModel, PropertyRole.TASK_EXIT, dependentModelNames[i], propertyNames[i], MCLN_NODE_WIDTH, mainLineOperationLocations[i], initialState, programStates, ticks, taskExitStatementAvailableStates);
				 
				 mclnStatement.setMultiModelInitialState(ENTRANCE_AND_EXIT_STATE);
			}
			
			// All main-line statements are flagged for state logging before being added.
			mclnStatement.setStateShouldBeLogged();
			
			createdMclnStatements[i] = mclnStatement;
			
			mclnGraphModel.addMclnStatementAndUpdateView(mclnStatement);
		}	
		
		// create the conditions	
		MclnCondition[] createdMclnConditions = new MclnCondition[mainLineConditionLocations.length];
		
		// Conditions are created only after all statements exist, because the arc loop below needs
		// both arrays filled.
		for(int i=0;i<mainLineConditionLocations.length;i++)
		{
			MclnCondition mclnCondition = modelDevFactory.createMclnCondition("Con", mainLineConditionLocations[i]);
			mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);
			createdMclnConditions[i] = mclnCondition;
		}

		// create the arcs
		for(int i=0;i<mainLineConditionLocations.length;i++)
		{
			// get the current nodes from the origin side of the arcs
			MclnStatement prevStatement = createdMclnStatements[i];
			
			double[] prevStatementLocation = prevStatement.getCSysLocation();
			
			MclnCondition mclnCondition = createdMclnConditions[i];
			double[] conditionLocation = mclnCondition.getCSysLocation();
			
			// Condition i always leads to statement i+1, so i runs to 6 and reads up to statement
			// 7.
			MclnStatement nextStatement = createdMclnStatements[i+1];
			double[] nextStatementLocation = nextStatement.getCSysLocation();
			
			// deal with the arrow tip
			// for the first segment, the first arrow is against a statement
			int arrowOneSegmentIndex = 0;
			int arrowTwoSegmentIndex = 0;
			
			// Arrow offsets: the statement-side tip sits 2.5 below the statement (3.0 for i = 0 or
			// 3), and the condition-side tip sits 3.0 above the condition (2.6 for i = 3).
			double yOffsetRecognition = 2.5;
			double yOffsetReset = 3.0;
			
			if(i == 0 || i == PROCEDURE_STATEMENT_INDEX)
			{
				yOffsetRecognition = 3.0;
			}
			
			// First arrow is on the single segment just below the source statement; for i = 1 at y
			// 30 the tip is at y 27.5.
			double[] arrowOneTipCSysLocation = new double[]{prevStatementLocation[0], prevStatementLocation[1]-yOffsetRecognition, 0.0};
						
			// the second arrow is against a condition
			if(i == 0)
			{
				yOffsetReset = 3.0;
			}
			else if(i == PROCEDURE_STATEMENT_INDEX)
			{
				yOffsetReset = 2.6;
			}
			
			// Second arrow sits just above the condition; for i = 3 the condition is at y 0 and
			// the tip at y 2.6.
			double[] arrowTwoTipCSysLocation = new double[]{conditionLocation[0], conditionLocation[1]+yOffsetReset, 0.0};
			
			List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
			
			arcKnotCSysLocations.add(prevStatement.getCSysLocation());
			arcKnotCSysLocations.add(mclnCondition.getCSysLocation());
			
			// The recognition state is OPERATION_RESPONSE_STATE for every i.
			MclnState mclnStateOne = i == 0 ? OPERATION_RESPONSE_STATE:OPERATION_RESPONSE_STATE;
			// The return arrow toward the condition carries CTRL_NODE_PROCESSED_STATE after the
			// entrance and the procedure, and CREATION_STATE elsewhere.
			MclnState mclnStateTwo = i == 0 || i == PROCEDURE_STATEMENT_INDEX ? CTRL_NODE_PROCESSED_STATE:CREATION_STATE;

			// create arcs recognizing the output conditions			
			boolean bidirectionalArc = true;
			// One bidirectional two-knot arc from the statement to its output condition carries
			// both arrows.
			MclnArc recognizingArc = modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation, mclnStateOne,
												   							 arrowTwoSegmentIndex, arrowTwoTipCSysLocation, mclnStateTwo, 
												   							 prevStatement, mclnCondition);
			
			mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);

			// the generating arrow
			arrowOneSegmentIndex = 0;
			
			// Generating arrow tip sits 3 below the condition, on the way to the next statement.
			arrowOneTipCSysLocation = new double[]{conditionLocation[0], conditionLocation[1]-3, 0};
			
			// pick the state for this arc
			if((i == 0) || (i == mainLineConditionLocations.length-1))
			{
				mclnStateOne = ACTIVE_ENTRANCE_AND_EXIT_STATE;
			}
			else
			{
				// State choice traced for i = 1 to 6: i = 2 (into statement 3, the procedure) gets
				// MAIN_LINE_ARC_RECOGNITION_STATE, i = 6 (into the exit) gets
				// ACTIVE_ENTRANCE_AND_EXIT_STATE, the rest MAIN_LINE_OPERATION_ACTIVE_STATE.
				if(i == 2)
					mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
				else if(i<(mainLineConditionLocations.length-1))
					mclnStateOne = MAIN_LINE_OPERATION_ACTIVE_STATE;
			}

			arcKnotCSysLocations = new ArrayList<double[]>();

			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(nextStatementLocation);
			
			// the arcs from the condition to the process controller nodes
			if(i>0)
			{
				// Skipped for i = 0; condition 0 reaches statement 1 only through the chooser's
				// connective condition built in createDirectionChooser.
				MclnArc generatingArc = modelDevFactory.createSiDirectionalMclnPolylineArc(
						arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation, mclnStateOne,
						mclnCondition, nextStatement);

				mclnGraphModel.addMclnArcAndUpdateView(generatingArc);	
			}
		}	
		
		// Mixed array because two typed arrays are returned; callers cast by position.
		return new Object[]{createdMclnStatements, createdMclnConditions};		
	}
	
	/**
	 * Adds a chooser fact statement left of statement 1 and a row of four conditions. Each
	 * condition is fed by main-line condition 2 and tied to the chooser by a bidirectional arc. A
	 * connective condition then joins condition 0 and the chooser to statement 1. Returns the
	 * chooser.
	 */
	private static MclnStatement createDirectionChooser(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, MclnStatement[] processStatements, MclnState initialState, MclnCondition[] mainlineConditions)
	{
		// get the second main line node
		MclnStatement targetStatement = processStatements[1];
		
		// Statement 1 is at (0, 30), so the chooser goes to (-8, 28).
		double[] targetStatementLocation = targetStatement.getCSysLocation();
		
		// place the direction chooser statement next to the target statement
		double[] directionChooserStatementLocation = new double[] {targetStatementLocation[0]-8, targetStatementLocation[1]-2, 0};
		
		// Only statement 2's height (17) is used, to drop the condition row to y 16.
		MclnStatement processStatement2 = processStatements[2];
		
		double[] processStatement2Location = processStatement2.getCSysLocation();
		
		MclnProject mclnProject = null;
		
		// Terminal fact with the four direction states, starting in CHOOSER_INITIAL_STATE.
		MclnStatement chooserStatement = modelDevFactory.createMclnStatementOfTerminalTypeWithUndefinedRole("Fact", directionChooserStatementAvailableStates, directionChooserStatementLocation, initialState);
		// Marked persistent and logged, unlike the main-line statements, which are only logged.
		chooserStatement.setPersistent(true);
		chooserStatement.setStateShouldBeLogged();
		mclnGraphModel.addMclnStatementAndUpdateView(chooserStatement);
		
		// create a horizontal row of conditions
		MclnCondition[] dchConditions = new MclnCondition[4];
		
		// start to the left of the chooser statement
		double conditionXBaseLocation = directionChooserStatementLocation[0] - 3.9;
		
		for(int i=0;i<dchConditions.length;i++)
		{
			// x runs from -8 - 3.9 in steps of 2.6: -11.9, -9.3, -6.7, -4.1, all at y 16.
			double[] conditionLocation = new double[]{(conditionXBaseLocation + (2.6*i)), processStatement2Location[1]-1 , 0.0};
			
			MclnCondition mclnCondition = modelDevFactory.createMclnCondition("Con", conditionLocation);
			
			mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);
			
			dchConditions[i] = mclnCondition;
		}
		
		// create arcs that connect the conditions to the direction chooser statement
		int arrowOneSegmentIndex = 0;
		double[] arrowOneTipCSysLocation = new double[3];
		int arrowTwoSegmentIndex = 0;
		double[] arrowTwoTipCSysLocation = new double[3];
		
		// Each pass builds both arcs for one chooser condition: its link to the chooser and its
		// feed from main-line condition 2.
		for(int i=0;i<dchConditions.length;i++)
		{
			MclnCondition dchCondition = dchConditions[i];  // get the condition
			
			double[] conditionLocation = dchCondition.getCSysLocation();  // get the location for the condition
			
			List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();  // create a list of locations which are going to be the low definition knots 
			// add the condition location as the start knot
			arcKnotCSysLocations.add(conditionLocation);
			// add a middle point
			arcKnotCSysLocations.add(new double[]{conditionLocation[0], conditionLocation[1]+4, 0.0});
			// finish the list of knots with the central statement's location
			arcKnotCSysLocations.add(directionChooserStatementLocation);
			
			arrowOneSegmentIndex = 0;
			
			// Tip is 80% along the first segment: from y 16 to the knee at y 20 that gives y 19.2.
			arrowOneTipCSysLocation = VAlgebra.linCom3(0.2, arcKnotCSysLocations.get(0), 0.8, arcKnotCSysLocations.get(1));
			
			// Second tip is on the knee-to-chooser segment, 30% of the way toward the chooser: y
			// 0.7*20 + 0.3*28 = 22.4.
			arrowTwoSegmentIndex = 1;
			
			if(i == 0 || i == 3)  // both ends 
			{
				arrowTwoTipCSysLocation = VAlgebra.linCom3(0.7, arcKnotCSysLocations.get(1), 0.3, arcKnotCSysLocations.get(2));
				
			}
			else
			{
				arrowTwoTipCSysLocation = VAlgebra.linCom3(0.7, arcKnotCSysLocations.get(1), 0.3, arcKnotCSysLocations.get(2));
			}
			MclnState mclnStateOne = DIRECTION_CHOOSER_ARC_STATES[i];
			// (i+3)%4 is the previous ring entry: condition 0 pairs states 0 and 3, condition 1
			// pairs 1 and 0, and so on.
			MclnState mclnStateTwo = DIRECTION_CHOOSER_ARC_STATES[(i+3)%4];
			
			boolean bidirectionalArc = true;
			MclnArc recognizingArc = modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation, mclnStateOne,
												   							 arrowTwoSegmentIndex, arrowTwoTipCSysLocation, mclnStateTwo,
												   							 dchConditions[i], chooserStatement);
									
			mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
			
			// add an arc that connects the chooser triggering main line condition to this condition
			MclnCondition chooserTriggeringCondition = mainlineConditions[2];

			// Main-line condition 2 (y 11, between statements 2 and 3) feeds all four chooser
			// conditions.
			double[] chooserTriggeringConditionLocation = chooserTriggeringCondition.getCSysLocation();  // get the location of the triggering condition
			
			// construct the lower definition knot locations
			arcKnotCSysLocations = new ArrayList<double[]>();
			
			arcKnotCSysLocations.add(chooserTriggeringConditionLocation);
			// Elbow route: across at the trigger's height to the chooser condition's x, then up to
			// it.
			arcKnotCSysLocations.add(new double[]{conditionLocation[0], chooserTriggeringConditionLocation[1], 0.0});			
			arcKnotCSysLocations.add(conditionLocation);
			
			// the arrow information
			arrowOneSegmentIndex = 1;

			arrowOneTipCSysLocation = new double[3];
			arrowOneTipCSysLocation[0] = conditionLocation[0];
			// Arrow on the vertical leg, 1.5 below the chooser condition; z stays 0 from the new
			// array.
			arrowOneTipCSysLocation[1] = conditionLocation[1]-1.5;
			
			// CORE_STATE_SAME is used as the arc state for these feeds.
			mclnStateOne = MclnState.CORE_STATE_SAME;
			
			MclnArc arc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex, arrowOneTipCSysLocation, mclnStateOne, chooserTriggeringCondition, dchCondition);
			mclnGraphModel.addMclnArcAndUpdateView(arc);			
		}
		
		//add connective condition and arcs
		
		double conConditionXLocation = targetStatementLocation[0] - 5;
		// Connective condition at (0 - 5, 28 + 5) = (-5, 33), above and left of statement 1.
		double conConditionYLocation = directionChooserStatementLocation[1] + 5;
		
		double[] conConditionLocation = {conConditionXLocation, conConditionYLocation, 0};
		
		MclnCondition connectiveCondition = modelDevFactory.createMclnCondition("Con", conConditionLocation);
		mclnGraphModel.addMclnConditionAndUpdateView(connectiveCondition);
		
		List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
		
		arcKnotCSysLocations.add(targetStatementLocation);
		arcKnotCSysLocations.add(new double[]{conConditionLocation[0]+1, conConditionLocation[1]+2, 0});
		arcKnotCSysLocations.add(conConditionLocation);
		
		// add an arc from the target statement's input condition to connective condition
		
		MclnCondition targetStatementInputCondition = mainlineConditions[0];
		
		double[] targetStatementInputConditionLocation = targetStatementInputCondition.getCSysLocation();  // get the location of the input condition
		
		arcKnotCSysLocations = new ArrayList<double[]>();
		
		arcKnotCSysLocations.add(targetStatementInputConditionLocation);
		// Straight arc from condition 0 at (0, 31) to the connective condition; the tip at 30/70
		// blend lands at (-3.5, 32.4).
		arcKnotCSysLocations.add(conConditionLocation);
		
		int arrowOneSegmentIndex2 = 0;
		double[] arrowOneTipCSysLocation2 = VAlgebra.linCom3(0.3, arcKnotCSysLocations.get(0), 0.7, arcKnotCSysLocations.get(1));

		MclnState arcMclnState = MclnState.CORE_STATE_SAME;

		MclnArc arc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex2, arrowOneTipCSysLocation2, arcMclnState, targetStatementInputCondition, connectiveCondition);
		mclnGraphModel.addMclnArcAndUpdateView(arc);			

		// add an arc from the direction chooser statement to connective condition
		
		arcKnotCSysLocations = new ArrayList<double[]>();
		
		// Route from the chooser (-8, 28) straight up to y 33, then across to (-5, 33); the tip is
		// the first segment's midpoint (-8, 30.5).
		arcKnotCSysLocations.add(directionChooserStatementLocation);
		arcKnotCSysLocations.add(new double[]{directionChooserStatementLocation[0], conConditionLocation[1], 0});			
		arcKnotCSysLocations.add(conConditionLocation);

		int arrowOneSegmentIndex3 = 0;

		double[] arrowOneTipCSysLocation3 = VAlgebra.linCom3(0.5, arcKnotCSysLocations.get(0), 0.5, arcKnotCSysLocations.get(1));
		
		MclnState mclnStateOne = CREATION_STATE;
		
		arc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex3, arrowOneTipCSysLocation3, mclnStateOne, chooserStatement, connectiveCondition);
		// Built with CREATION_STATE, then the chooser is set as the node defining state one, the
		// same hook the output unit of statement 1 uses.
		arc.setNodeDefiningArcStateOne(chooserStatement);

		mclnGraphModel.addMclnArcAndUpdateView(arc);

		// add an arc from the connective condition to the target process node's input
		
		arcKnotCSysLocations = new ArrayList<double[]>();
						
		// Route from (-5, 33) down to (-5, 30), then across to statement 1 at (0, 30); the tip at
		// 40/60 on that leg is (-2, 30).
		arcKnotCSysLocations.add(conConditionLocation);
		arcKnotCSysLocations.add(new double[]{conConditionLocation[0], conConditionLocation[1]-3, 0});
		arcKnotCSysLocations.add(targetStatementLocation);

		int arrowOneSegmentIndex4 = 1;

		double[] arrowOneTipCSysLocation4 = VAlgebra.linCom3(0.4, arcKnotCSysLocations.get(1), 0.6, arcKnotCSysLocations.get(2));
		
		mclnStateOne = CREATION_STATE;
		
		arc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex4, arrowOneTipCSysLocation4, mclnStateOne, connectiveCondition, targetStatement);
		// Also tied to the chooser, so both arcs through the connective condition take their state
		// one from the chooser.
		arc.setNodeDefiningArcStateOne(chooserStatement);

		mclnGraphModel.addMclnArcAndUpdateView(arc);
		
		// Returned so build can hand it to the output unit of statement 1.
		return chooserStatement;
	}

	/**
	 * Adds one activator output statement and its two-way condition unit for each main-line
	 * statement other than the entrance, the procedure and the exit.
	 */
	private static void createOutputConnectors(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, MclnStatement[] mainLineStatements, MclnStatement chooserStatement)
	{
		for(int i=0;i<mainLineStatements.length;i++)
		{
			// With eight statements this selects i = 1, 2, 4, 5, 6.
			if(i != 0 && i!= PROCEDURE_STATEMENT_INDEX && i != (mainLineStatements.length-1))
			{
				// stateIndex takes the values 0, 1, 3, 4, 5, all inside the six-entry
				// OUTPUT_UNIT_STATES.
				int stateIndex = i-1;
				
				String componentName = OUTPUT_UNIT_ACTIVATOR_ATTRIBUTES[stateIndex%2][0];
				String requiredOperation = OUTPUT_UNIT_ACTIVATOR_ATTRIBUTES[stateIndex%2][1];
								
				MclnStatement processStatement = mainLineStatements[i];
				
				String propertyName = processStatement.getPropertyName();
				
				double[] mainLineStatementLocation = processStatement.getCSysLocation();
					
				// Output x ignores the main-line x and is always MODEL_X_LOCATION + 11; y copies
				// the main-line statement.
				double[] outputStatementLocation = new double[]{MODEL_X_LOCATION+OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE, mainLineStatementLocation[1], 0.0};
				
				// The activator reuses the main-line statement's property name and starts in
				// CREATION_STATE.
				MclnStatement outputStatement = modelDevFactory.createMclnStatementOfTypeAndRole(PropertyType.V_OPERATION, PropertyRole.ACTIVATOR, componentName, propertyName, statementAvailableStates, outputStatementLocation, CREATION_STATE);
				outputStatement.setStateShouldBeLogged();
				mclnGraphModel.addMclnStatementAndUpdateView(outputStatement);
				
				boolean lastOperation = false;
				// Statement 1 gets CREATION_STATE here, statement 2 entry 1, and statements 4 to 6
				// entries 3 to 5, all MAIN_LINE_OPERATION_ACTIVE_STATE.
				MclnState leftUpperArcRecognitionState = OUTPUT_UNIT_STATES[stateIndex];
								
				// Only the unit of statement 1 is driven by the chooser; the others pass null.
				MclnStatement stateDefiningStatement = stateIndex == 0 ? chooserStatement:null;
				
				// Response arcs carry RESPONSE_STATE and back arcs CREATION_STATE.
				createMcLNControllerOutputStatementUnit(modelDevFactory, mclnGraphModel, processStatement, outputStatement, lastOperation, leftUpperArcRecognitionState, RESPONSE_STATE, CREATION_STATE, stateDefiningStatement);				
			}
		}
	}
	
	// create a MclN node representing the first program operation
	private static MclnStatement createMcLNFirstLastAndSubnetNodes(MclnModel mclnModel, PropertyRole propertyRole, String componentName, String propertyName, int nodeFixedWidth, double[] statementLocation, MclnState initialState, MclnState[] programStates, int[] ticks, AvailableMclnStatementStates availableStates)
	{
		// No procedure UID is attached to nodes built here.
		String invokedProcedureUID = null; 
		
		List<MclnState> arcStates = new ArrayList<MclnState>();

		// A null initial state falls back to the first program state.
		if(initialState == null)  // the supplied initial state is null
			initialState = programStates[0];
		
		Object[][] stateDrivenProgramData;
		
		// Three program states give two steps, s0 -ticks[0]-> s1 and s1 -ticks[1]-> s2, so ticks
		// needs two entries; any other length uses only the first two states and one tick, e.g.
		// {A, B} with {2} gives the single row {A, 2, B}.
		if(programStates.length == 3)
		{
			stateDrivenProgramData = new Object[][]{
									new Object[]{programStates[0], ticks[0], programStates[1]},
									new Object[]{programStates[1], ticks[1], programStates[2]},
								};
			
			arcStates.add(programStates[0]);
			arcStates.add(programStates[1]);
			arcStates.add(programStates[2]);
		}
		else
		{
			stateDrivenProgramData = new Object[][]{
												new Object[]{programStates[0], ticks[0], programStates[1]},
											};
			
			arcStates.add(programStates[0]);
			arcStates.add(programStates[1]);
		}
		
		// The program states also become the node's arc states, in program order.
		return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(mclnModel, PropertyType.H_TEXT_OPERATION, propertyRole, invokedProcedureUID, componentName, propertyName, nodeFixedWidth, availableStates, statementLocation, initialState, stateDrivenProgramData, arcStates);
	}

	// create a MclN node representing a local procedure
	private static MclnStatement createMcLNProcedureNode(MclnModel mclnModel, PropertyRole propertyRole, String subModelName, String componentName, String stepName, int nodeFixedWidth, double[] statementLocation, MclnState initialState, MclnState[] programStates, AvailableMclnStatementStates statementAvailableStates)
	{
		// Stays null, with no arc states, when no program states are given.
		Object[][] stateDrivenProgramData = null;
		
		List<MclnState> arcStates = new ArrayList<MclnState>();
		
		if(programStates != null)
		{

			// Same layout as createMcLNFirstLastAndSubnetNodes but every step takes 1 tick;
			// {completed, response} gives the single row {completed, 1, response}.
			if(programStates.length == 3)
			{
				stateDrivenProgramData = new Object[][]{
									new Object[]{programStates[0], 1, programStates[1]},
									new Object[]{programStates[1], 1, programStates[2]},
								};
				arcStates.add(programStates[0]);
				arcStates.add(programStates[1]);
				arcStates.add(programStates[2]);
			}
			else
			{
				stateDrivenProgramData = new Object[][]{
													new Object[]{programStates[0], 1, programStates[1]},
												};
				arcStates.add(programStates[0]);
				arcStates.add(programStates[1]);
			}
		}
		
		// The sub-model name goes in the slot where createMcLNFirstLastAndSubnetNodes passes its
		// null procedure UID.
		return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(mclnModel, PropertyType.H_TEXT_OPERATION, propertyRole, subModelName, componentName, stepName, nodeFixedWidth, statementAvailableStates, statementLocation, initialState, stateDrivenProgramData, arcStates);
	}
	
	/**
	 * Builds the upper half of an output unit (process to output, using the given state-defining
	 * statement) and then the lower half (output back to process, without one).
	 */
	private static void createMcLNControllerOutputStatementUnit(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, MclnStatement processStatement, MclnStatement outputStatement, boolean lastOperation, MclnState upperArcState, MclnState resetArcState, MclnState resetStatementState, MclnStatement stateDefiningStatement)
	{
		boolean upperConnection = true;
		
		createMcLNToExternalWorldConnection(modelDevFactory, mclnGraphModel, upperConnection, processStatement, outputStatement, lastOperation, upperArcState, resetArcState, resetStatementState, stateDefiningStatement);
		
		upperConnection = false;
		
		createMcLNToExternalWorldConnection(modelDevFactory, mclnGraphModel, upperConnection, processStatement, outputStatement, lastOperation, upperArcState, resetArcState, resetStatementState, null);
	}
	
	// creates a connection between a process node and a statement node using spline arcs and a decision unit isolating the outside world from the process.
	private static void createMcLNToExternalWorldConnection(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, boolean upperConnection, MclnStatement processStatement, MclnStatement outputStatement, boolean lastOperation, MclnState upperArcState, MclnState resetArcState, MclnState resetStatementState, MclnStatement stateDefiningStatement)
	{
		// Each half gets its own condition at the midpoint of process and output; for (0, 30) and
		// (11, 30) that is (5.5, 30).
		double[] processStatementLocation = processStatement.getCSysLocation();
		
		double[] outputStatementLocation = outputStatement.getCSysLocation();

		double[] conditionLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, outputStatementLocation);
		
		// Moves the condition 2 up or down, e.g. to (5.5, 32) for the upper half and (5.5, 28) for
		// the lower, so the two halves do not overlap.
		conditionLocation[1] = upperConnection ? conditionLocation[1]+2.0:conditionLocation[1]-2.0;
		
		MclnCondition condition = modelDevFactory.createMclnCondition("Con", conditionLocation);			
		
		mclnGraphModel.addMclnConditionAndUpdateView(condition);			
		
		boolean bidirectionalArc = false;
		
		// The upper half's forward arcs carry upperArcState; the lower half's carry resetArcState.
		MclnState arcState = upperConnection ? upperArcState:resetArcState;
		
		MclnArc arc = null;
		
		// Upper half: process to condition, condition back to process, condition to output.
		if(upperConnection)
		{
			// create the statement to condition arcs
			double[] arcMidPointLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
			
			double arcMidPointYLocation = arcMidPointLocation[1];
			
			// Raising the middle knot by 1 bows the outgoing arc; with process (0, 30) and
			// condition (5.5, 32) the knot moves from (2.75, 31) to (2.75, 32).
			arcMidPointLocation[1] = arcMidPointYLocation + 1.0;
			
			List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(processStatementLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(conditionLocation);
			
			// One-way spline carrying upperArcState from the process statement to the condition.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, arcState, processStatement, condition);
			
			if(stateDefiningStatement != null)
				arc.setNodeDefiningArcStateOne(stateDefiningStatement);
			
			mclnGraphModel.addMclnArcAndUpdateView(arc);
			
			// The return arc uses the same midpoint lowered by 1 (y 30 in the example) so it bows
			// the other way.
			arcMidPointLocation[1] = arcMidPointYLocation - 1.0;
			
			arcKnotCSysLocations = new ArrayList<double[]>();
			
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(processStatementLocation);
						
			// Return arc from the condition to the process statement carries resetStatementState.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, resetStatementState, condition, processStatement);
			
			mclnGraphModel.addMclnArcAndUpdateView(arc);
			
			// create the condition to statement arcs	
			arcMidPointLocation = VAlgebra.linCom3(0.5, conditionLocation, 0.5, outputStatementLocation);
			
			// Midpoint of condition and output statement, again raised by 1 for the forward arc.
			arcMidPointYLocation = arcMidPointLocation[1];
			
			arcMidPointLocation[1] = arcMidPointYLocation + 1.0;
			
			arcKnotCSysLocations = new ArrayList<double[]>();
			
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(outputStatementLocation);

			// Second forward arc, from the condition to the output statement, with the same state
			// and the same state-defining node as the first.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, arcState, condition, outputStatement);
			
			if(stateDefiningStatement != null)
				arc.setNodeDefiningArcStateOne(stateDefiningStatement);
			
			mclnGraphModel.addMclnArcAndUpdateView(arc);	
		}
		else
		{
			// create the statement to condition arc	
			double[] arcMidPointLocation = VAlgebra.linCom3(0.5, conditionLocation, 0.5, outputStatementLocation);
			
			// Lower half mirrors the upper: output to condition, condition back to output,
			// condition to process; midpoints are lowered for forward arcs and raised for return
			// arcs.
			double arcMidPointYLocation = arcMidPointLocation[1];
			
			arcMidPointLocation[1] = arcMidPointYLocation - 1.0;
			
			List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
			arcKnotCSysLocations.add(outputStatementLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(conditionLocation);
			
			// With condition (5.5, 28) and output (11, 30) the middle knot goes from (8.25, 29) to
			// (8.25, 28); this arc carries resetArcState.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, arcState, outputStatement, condition);
			
			mclnGraphModel.addMclnArcAndUpdateView(arc);
			
			arcMidPointLocation[1] = arcMidPointYLocation + 1.0;
			
			arcKnotCSysLocations = new ArrayList<double[]>();
			
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(outputStatementLocation);
						
			// Back arc to the output statement carries resetStatementState.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, resetStatementState, condition, outputStatement);
			
			mclnGraphModel.addMclnArcAndUpdateView(arc);	
			
			// create the condition to process statement arc				
			arcMidPointLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
			
			arcMidPointYLocation = arcMidPointLocation[1];
			
			arcMidPointLocation[1] = arcMidPointYLocation - 1.0;
			
			arcKnotCSysLocations = new ArrayList<double[]>();
			
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(processStatementLocation);

			// Closes the loop into the process statement with resetArcState; none of the
			// lower-half arcs is tied to a state-defining node.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, arcState, condition, processStatement);
			
			mclnGraphModel.addMclnArcAndUpdateView(arc);			
		}
	}
}
