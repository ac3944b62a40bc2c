/*
 * Builds the controller graph that responds to end-of-space alerts: two mirrored chains (front at
 * positive y, rear at negative y), each an entrance statement followed by three operation
 * statements linked through conditions and arcs, and each ending at a "Resolved" exit node. build
 * is the entry point. It calls createMainLineOperations, which adds the eight main-line
 * statements, both resolved nodes, the conditions and all main-line arcs and returns the
 * statements in table order. createOutputStatements then places an activator statement beside each
 * of the six operation statements and wires it in by array index. All states, state sets and
 * location tables are static fields shared by these methods, so the main line must exist before
 * the output statements are added.
 */
package sem.mission.controlles.mclncontroller;

import java.util.ArrayList;
import java.util.List;

import mcln.model.AvailableMclnStatementStates;
import mcln.model.MclnArc;
import mcln.model.MclnCondition;
import mcln.model.MclnModel;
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
 * All members are static, so the class is used without instances and every call shares the same
 * state tables.
 */
public class EndOfSpaceResponseControllerBuilder {

	/**
	 * Width passed to the factory for the two entrance nodes (statements 0 and 4).
	 */
	private final static int ENTRANCE_NODE_WIDTH = 110;
	/**
	 * Width passed to the factory for the upper and lower Resolved nodes.
	 */
	private final static int EXIT_NODE_WIDTH = 70;
	

	/**
	 * Single palette instance; every state constant and state table below looks its states up here
	 * by palette ID.
	 */
	private final static ThreeShadesConfettiPalette mclnStatesPalette = ThreeShadesConfettiPalette
			.getInstance();

	/**
	 * State of the spline arcs that lead from conditions 0 and 3 back to the front and rear
	 * entrance statements.
	 */
	private static final MclnState CTRL_NODE_PROCESSED_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);
	/**
	 * Initial state of operation and output statements, and the default of the three activator and
	 * entrance state sets. Also carried by the return spline arcs on conditions 1, 2, 4 and 5 and
	 * by the second arrow of each bidirectional completion arc.
	 */
	private final static MclnState CREATION_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);
	/**
	 * Initial state of both entrance statements.
	 */
	private final static MclnState ENTRANCE_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);
	/**
	 * State on the arcs that run from each completion condition into its Resolved node.
	 */
	private final static MclnState ACTIVE_EXIT_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
	/**
	 * Initial state of both Resolved nodes; it is looked up from the same palette ID as the first
	 * row of the emergency-resolved state set.
	 */
	private final static MclnState EXIT_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE);

	/**
	 * One attributes object shared by every spline arc this builder creates.
	 */
	private static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes = SplineArcKnobLocationAttributes
			.knobIsAtTheMiddleAttributes();

	/**
	 * First program state of the front entrance node; OPERATION_RESPONSE_STATE follows it in the
	 * same program.
	 */
	private final static MclnState FRONT_SENSOR_RESPONSE_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.MID_PINK_STATE);
	/**
	 * First program state of the rear entrance node, which is built the same way as the front one.
	 */
	private final static MclnState REAR_SENSOR_RESPONSE_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.MID_PINK_STATE);
	/**
	 * State of the arc from condition 0 into statement 1, the first front operation.
	 */
	private final static MclnState ARC_STATE_TO_MOVE_BACKWARD_OPERATION = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE);
	/**
	 * State of the arc from condition 3 into statement 5, the first rear operation.
	 */
	private final static MclnState ARC_STATE_TO_MOVE_FORWARD_OPERATION = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE);
	/**
	 * State of the arcs into statements 2 and 6, the middle operation of each chain.
	 */
	private static final MclnState MAIN_LINE_ARC_ROTATE_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE);
	/**
	 * State of the arcs into statements 3 and 7, the last operation of each chain, which are also
	 * the statements wired to the completion conditions.
	 */
	private static final MclnState MAIN_LINE_ARC_MOVE_AHEAD_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE);
	/**
	 * Second program state of both entrance nodes. It is carried by every arc from a main-line
	 * statement into its condition and by the first arrow of each bidirectional completion arc. It
	 * is also passed to every output unit.
	 */
	private final static MclnState OPERATION_RESPONSE_STATE = mclnStatesPalette
			.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);

	/**
	 * Rows of {palette state, text} that feed statementAvailableStates, which only the two
	 * entrance statements use.
	 */
	private final static Object availableStatesData[][] = {
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GRAY_STATE), "$ is very light gray" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ is gray" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.MID_PINK_STATE), "$ is mid pink" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PINK_STATE), "$ is pink" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ is very light pink" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_RED_STATE), "$ is very light red" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ is red" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_GREEN_STATE), "$ is very light green" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE), "$ is green" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ is blue" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), "$ is yellow" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ is purple" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ is cyan" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.ORANGE_STATE), "$ is orange" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ is canary green" } };

	/**
	 * State set for the two entrance statements, with CREATION_STATE as its default.
	 */
	private static final AvailableMclnStatementStates statementAvailableStates = AvailableMclnStatementStates
			.createStatementAvailableStates(
					mclnStatesPalette,
					availableStatesData,
					CREATION_STATE);

	/**
	 * States for front operation statements 1–3 and their activators: cyan is the same palette ID
	 * as OPERATION_RESPONSE_STATE, and red, blue and purple match the arc states into statements
	 * 1, 2 and 3.
	 */
	private final static Object frontEndOfSpaceActivatorsAvailableStatesData[][] = {
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ inactive" },

			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ done" },

			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ Start Moving Backward" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ Start Rotating" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ Start Moving Forward" },
	};

	/**
	 * State set built from the front table; OUTPUT_UNIT_STATES reads its red, blue and purple
	 * entries for output units 0–2.
	 */
	private static final AvailableMclnStatementStates frontEndOfSpaceActivatorsAvailableStates = AvailableMclnStatementStates
			.createStatementAvailableStates(
					mclnStatesPalette,
					frontEndOfSpaceActivatorsAvailableStatesData,
					CREATION_STATE);

	/**
	 * Same palette IDs as the front table, used for rear operation statements 5–7 and their
	 * activators.
	 */
	private final static Object rearEndOfSpaceActivatorsAvailableStatesData[][] = {
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID), "$ inactive" },

			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), "$ done" },

			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), "$ Start Moving Forward" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), "$ Start Rotating" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE), "$ Start Moving Forward" },
	};
	/**
	 * Rear state set; OUTPUT_UNIT_STATES reads its red, blue and purple entries for output units
	 * 3–5.
	 */
	private static final AvailableMclnStatementStates rearEndOfSpaceActivatorsAvailableStates = AvailableMclnStatementStates
			.createStatementAvailableStates(
					mclnStatesPalette,
					rearEndOfSpaceActivatorsAvailableStatesData,
					CREATION_STATE);

	/**
	 * Three states for the Resolved nodes: the initial, active and completed states, in that
	 * order.
	 */
	private final static Object emergencyResolvedStatementAvailableStatesData[][] = {
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.VERY_LIGHT_PINK_STATE), "$ Initial State" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), "$ Emergency Resolved" },
			{ mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE), "$ Execution Completed" } };
	/**
	 * The default is taken from the first row of the table, so reordering the rows changes the
	 * Resolved nodes' default.
	 */
	private static final AvailableMclnStatementStates emergencyResolvedStatementAvailableStates = AvailableMclnStatementStates
			.createStatementAvailableStates(
					mclnStatesPalette,
					emergencyResolvedStatementAvailableStatesData,
					(MclnState) emergencyResolvedStatementAvailableStatesData[0][0]);

	/**
	 * Six recognition states in output-unit order: indices 0–2 come from the front set and 3–5
	 * from the rear set. createOutputStatements reads them as OUTPUT_UNIT_STATES[i - 1] for i from
	 * 1 to 6.
	 */
	private static MclnState[] OUTPUT_UNIT_STATES = { frontEndOfSpaceActivatorsAvailableStates
			.getMclnState(ThreeShadesConfettiPalette.RED_STATE),
			frontEndOfSpaceActivatorsAvailableStates.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE),
			frontEndOfSpaceActivatorsAvailableStates.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE),
			rearEndOfSpaceActivatorsAvailableStates.getMclnState(ThreeShadesConfettiPalette.RED_STATE),
			rearEndOfSpaceActivatorsAvailableStates.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE),
			rearEndOfSpaceActivatorsAvailableStates.getMclnState(ThreeShadesConfettiPalette.PURPLE_STATE) };

	/**
	 * Origin of the layout. The location tables read it once, when the class is initialised. The
	 * Resolved-node and completion-condition positions read it on each call, so reassigning it
	 * later moves only those.
	 */
	private static double modelXLocation = 0;
	private static double modelYLocation = 0;

	/**
	 * Eight {x, y, z} rows whose order is relied on by index: 0 front entrance, 1–3 front
	 * operations, 4 rear entrance, 5–7 rear operations. The rear rows mirror the front rows in y,
	 * and the arc loop and output mapping assume exactly eight rows.
	 */
	private static double mainLineOperationLocations[][] = new double[][] {
			{ modelXLocation, modelYLocation + 38., 0. },// Front Space Sensor
															// End of Space
															// response for
															// front sensor

			{ modelXLocation, modelYLocation + 31., 0. }, // Move Backward
			{ modelXLocation, modelYLocation + 20., 0. }, // Rotate
			{ modelXLocation, modelYLocation + 9., 0. }, // Move Forward
			{ modelXLocation, modelYLocation - 38., 0. }, // Rear Space Sensor End
															// of Space response for
															// rear sensor

			{ modelXLocation, modelYLocation - 31., 0. }, // Move Forward
			{ modelXLocation, modelYLocation - 20., 0. }, // Rotate
			{ modelXLocation, modelYLocation - 9., 0. }, // Move Forward
	};

	/**
	 * Six conditions. Rows 0–2 sit between front statements k and k+1, and rows 3–5 between rear
	 * statements k+1 and k+2. Rows 0 and 3 are at x−5, level with statements 1 and 5, so the arc
	 * from each of them into its operation runs horizontally.
	 */
	private static double mainLineConditionLocations[][] = new double[][] {
			{ modelXLocation - 5., modelYLocation + 31., 0. },
			{ modelXLocation, modelYLocation + 25., 0. },
			{ modelXLocation, modelYLocation + 14., 0. },
			{ modelXLocation - 5., modelYLocation - 31., 0. },
			{ modelXLocation, modelYLocation - 25., 0. },
			{ modelXLocation, modelYLocation - 14., 0. }
	};

	/**
	 * Horizontal gap between an operation statement and its output statement; for example, a
	 * statement at (0, 31) gets its output at (11, 31).
	 */
	private static final double OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE = 11.;

	/**
	 * Rows of {component name, action name} indexed by outputConnectorIndex 0–5, in the same order
	 * as OUTPUT_UNIT_STATES.
	 */
	private static String[][] ACTIVATOR_NODES_ATTRIBUTES = new String[][] { { "Front EoS Response", "Action: Move Backward" },
			{ "Front EoS Response", "Action: Change Direction" },
			{ "Front EoS Response", "Action: Move Forward" },
			{ "Rear EoS Response", "Action: Move Forward" },
			{ "Rear EoS Response", "Action: Change Direction" },
			{ "Rear EoS Response", "Action: Move Forward" } };

	/**
	 * Entry point. The main line is built first because createOutputStatements needs the statement
	 * array that it returns.
	 */
	public static void build(MclnGraphModel mclnGraphModel, String componentName) {

		MclnModel procedureMclnModel = mclnGraphModel.getMclnModel();
		// A factory bound to the graph's model; it is passed down so that both steps create
		// elements through it.
		ModelDevFactory modelDevFactory = ModelDevFactory
				.createInstance(procedureMclnModel);
		// Returns the eight main-line statements, indexed as in mainLineOperationLocations.
		MclnStatement[] createdStatements = createMainLineOperations(modelDevFactory, mclnGraphModel,
				mainLineOperationLocations, mainLineConditionLocations);

		createOutputStatements(modelDevFactory, mclnGraphModel, createdStatements);
	}

	/**
	 * Adds the main-line statements, two Resolved nodes, six conditions and their arcs to the
	 * graph, adding each element to the view as it is created. Returns the statements so that
	 * later steps can reach them by position.
	 */
	private static MclnStatement[] createMainLineOperations(ModelDevFactory modelDevFactory,
			MclnGraphModel mclnGraphModel, double[][] mainLineOperationLocations, double[][] mainLineConditionLocations) {

		// The Resolved nodes sit at x−5, at y +2.5 and −2.5, between the two chains near the
		// origin; the completion arcs aim 2.5 beyond these positions.
		double[] upperResolvedNodeLocation = new double[] { modelXLocation - 5., modelYLocation + 2.5, 0. };
		MclnStatement upperCompletionStatement = null;
		double[] lowerResolvedNodeLocation = new double[] { modelXLocation - 5., modelYLocation - 2.5, 0. };
		MclnStatement lowerCompletionStatement = null;

		// Both arrow segment indexes stay 0, so each arrow lies on the first segment of its arc;
		// every polyline here has only two knots.
		int arrowOneSegmentIndex = 0; 
		int arrowTwoSegmentIndex = 0; 

		MclnModel mclnModel = mclnGraphModel.getMclnModel();
		
		MclnStatement[] createdMclnStatements = new MclnStatement[mainLineOperationLocations.length];
		
		for (int i = 0; i < mainLineOperationLocations.length; i++) {
			MclnStatement mclnStatement = null;

			// Rows 0 and 4 are entrance nodes built by the static factory method with a program of
			// states and ticks; all other rows become plain operation statements.
			if (i == 0) {
				MclnState[] programStates = new MclnState[] { FRONT_SENSOR_RESPONSE_STATE, OPERATION_RESPONSE_STATE };
				int[] ticks = new int[] { 2 };
				mclnStatement = ModelDevFactory.createMcLNFirstLastAndSubnetNodes(mclnModel,
						PropertyRole.EMERGENCY_RESPONSE, "Front Space Sensor End Of Space Input",
						"Front Space Alert", ENTRANCE_NODE_WIDTH,
						mainLineOperationLocations[i],
						ENTRANCE_STATE, programStates, ticks, statementAvailableStates);
			} else if (i == 4) {
				MclnState[] programStates = new MclnState[] { REAR_SENSOR_RESPONSE_STATE, OPERATION_RESPONSE_STATE };
				int[] ticks = new int[] { 2 };
				mclnStatement = ModelDevFactory.createMcLNFirstLastAndSubnetNodes(mclnModel,
						PropertyRole.EMERGENCY_RESPONSE,
						"Rear Space Sensor End Of Space Input", "Rear Space Alert",
						ENTRANCE_NODE_WIDTH, mainLineOperationLocations[i],
						ENTRANCE_STATE, programStates, ticks, statementAvailableStates);
			} else {
				MclnState initialState = CREATION_STATE;
				// Rows 1–3 take the front activator state set and rows 5–7 take the rear set.
				if (i == 1 || i == 2 || i == 3) {
					mclnStatement = modelDevFactory.createCompleteFactStatement("Operation", "Operation",
							frontEndOfSpaceActivatorsAvailableStates, mainLineOperationLocations[i], initialState);
				} else {
					mclnStatement = modelDevFactory.createCompleteFactStatement("Operation", "Operation",
							rearEndOfSpaceActivatorsAvailableStates, mainLineOperationLocations[i], initialState);
				}
			}
			// The statement is stored at the same index as its location row, which the arc loop
			// and createOutputStatements rely on.
			mclnStatement.setStateShouldBeLogged();
			createdMclnStatements[i] = mclnStatement;
			mclnGraphModel.addMclnStatementAndUpdateView(mclnStatement);
		}

		//// Emergency resolved node
		MclnState initialState = EXIT_STATE;
		MclnState[] programStates = new MclnState[] { ACTIVE_EXIT_STATE, CTRL_NODE_PROCESSED_STATE };
		int[] ticks = new int[] { 2 };
		// Upper Resolved node; only the front chain's completion arc leads into it. Both Resolved
		// nodes share one ticks array and one state set.
		upperCompletionStatement = ModelDevFactory.createMcLNFirstLastAndSubnetNodes(mclnModel,
				PropertyRole.EMERGENCY_RESOLVED, "Resolved",
				"Resolved", EXIT_NODE_WIDTH, upperResolvedNodeLocation,
				initialState, null, ticks, emergencyResolvedStatementAvailableStates);
		mclnGraphModel.addMclnStatementAndUpdateView(upperCompletionStatement);

		// Lower Resolved node, built the same way; only the rear chain's completion arc leads into
		// it.
		lowerCompletionStatement = ModelDevFactory.createMcLNFirstLastAndSubnetNodes(mclnModel,
				PropertyRole.EMERGENCY_RESOLVED, "Resolved",
				"Resolved", EXIT_NODE_WIDTH, lowerResolvedNodeLocation,
				initialState, null, ticks, emergencyResolvedStatementAvailableStates);
		mclnGraphModel.addMclnStatementAndUpdateView(lowerCompletionStatement);

		//// Conditions in Main Line
		MclnCondition[] createdMclnConditions = new MclnCondition[mainLineConditionLocations.length];
		// Conditions are stored at the index of their location row, so condition k matches the
		// statement indexes used below.
		for (int i = 0; i < mainLineConditionLocations.length; i++) {
			MclnCondition mclnCondition = modelDevFactory.createMclnCondition("Con",
					mainLineConditionLocations[i]);
			mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);
			createdMclnConditions[i] = mclnCondition;
		}

		//// Arcs in Main Line
		for (int i = 0; i < createdMclnConditions.length; i++) {
			
			// Upper half: condition i links statement i to statement i+1. It is drawn only for i =
			// 0 to 2, but conditionLocation is also used by the lower half.
			MclnStatement prevStatement = createdMclnStatements[i];
			double[] prevStatementLocation = prevStatement.getCSysLocation();

			MclnCondition condition = createdMclnConditions[i];
			double[] conditionLocation = condition.getCSysLocation();

			MclnStatement targetStatement = createdMclnStatements[i + 1];
			double[] targetStatementLocation = targetStatement.getCSysLocation();

			// Condition 0 follows the front entrance. It gets an arc in from the entrance, a red
			// arc out to statement 1, and a spline back to the entrance in the processed state.
			if (i == 0) {

				/// Previous Statement to Condition Arc: PolylineMclnArc
				List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(prevStatementLocation);
				arcKnotCSysLocations.add(conditionLocation);

				// The arrow tip sits halfway along the arc; for the entrance at (0, 38) and
				// condition 0 at (−5, 31), weights 0.5 and 0.5 give (−2.5, 34.5).
				double[] arrowOneTipCSysLocation = VAlgebra.linCom3(0.5,
						prevStatementLocation, 0.5, conditionLocation);
				MclnState mclnStateOne =
						OPERATION_RESPONSE_STATE;

				MclnArc mclnArc = modelDevFactory
						.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
								arrowOneSegmentIndex,
								arrowOneTipCSysLocation, mclnStateOne, prevStatement, condition
								);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Target Statement Arc: PolylineMclnArc
				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(targetStatementLocation);

				// The arrow tip is 3.3 right of the condition, at the target's height: (−5, 31)
				// gives (−1.7, 31).
				arrowOneTipCSysLocation = new double[] {
						conditionLocation[0] + 3.3,
						targetStatementLocation[1], 0. };
				mclnStateOne = ARC_STATE_TO_MOVE_BACKWARD_OPERATION;

				mclnArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
						arrowOneSegmentIndex, arrowOneTipCSysLocation,
						mclnStateOne, condition, targetStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Previous Statement SplineMclnArc
				double[] arcMidPointLocation = getMidKnobLocation(conditionLocation,
						prevStatementLocation, false);
				// A further shift of −2 in x and y; the rear twin shifts by −2 and +2, so the two
				// chains stay mirror images.
				arcMidPointLocation[0] -= 2.;
				arcMidPointLocation[1] -= 2.;

				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(arcMidPointLocation);
				arcKnotCSysLocations.add(prevStatementLocation);
				boolean bidirectionalArc = false;
				mclnArc = modelDevFactory.createMclnSplineArc(bidirectionalArc,
						knobIsAtTheMiddleAttributes, arcKnotCSysLocations,
						CTRL_NODE_PROCESSED_STATE, condition, prevStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

			} else if (i <= 2) {

				/// Previous Statement to Condition Arc: PolylineMclnArc
				List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
				// Conditions 1 and 2 each get three arcs: one in from the preceding operation, one
				// spline back to it, and one on to the next operation.
				arcKnotCSysLocations.add(prevStatementLocation);
				arcKnotCSysLocations.add(conditionLocation);

				// The arrow tip is 3 below the statement: statement 1 at (0, 31) puts it at (0,
				// 28), above condition 1 at (0, 25).
				double[] arrowOneTipCSysLocation = new double[] {
						prevStatementLocation[0],
						prevStatementLocation[1] - 3., 0. };

				MclnState mclnStateOne =
						OPERATION_RESPONSE_STATE;

				MclnArc mclnArc = modelDevFactory
						.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
								arrowOneSegmentIndex,
								arrowOneTipCSysLocation, mclnStateOne, prevStatement,
								condition);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Previous Statement SplineMclnArc
				double[] arcMidPointLocation = getMidKnobLocation(conditionLocation,
						prevStatementLocation, false);

				// Return spline through a bowed mid knob, with no extra shift, carrying
				// CREATION_STATE.
				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(arcMidPointLocation);
				arcKnotCSysLocations.add(prevStatementLocation);
				boolean bidirectionalArc = false;
				mclnArc = modelDevFactory.createMclnSplineArc(bidirectionalArc,
						knobIsAtTheMiddleAttributes, arcKnotCSysLocations,
						CREATION_STATE, condition,
						prevStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Target Statement Arc: PolylineMclnArc

				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(targetStatementLocation);

				// The arrow tip is 40% of the way from the condition to the target: condition (0,
				// 25) and statement 2 at (0, 20) give (0, 22).
				arrowOneTipCSysLocation = VAlgebra.linCom3(0.4,
						conditionLocation, 0.6, targetStatementLocation);

				// The arc into statement 2 carries the rotate state and the arc into statement 3
				// carries the move-ahead state.
				mclnStateOne = i == 1 ? MAIN_LINE_ARC_ROTATE_STATE
						: MAIN_LINE_ARC_MOVE_AHEAD_STATE;

				mclnArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
						arrowOneSegmentIndex, arrowOneTipCSysLocation,
						mclnStateOne, condition, targetStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				//// Statement[3] to EoS Emergency Resolved
				if (i == 2) {
					// Completion condition level with statement 3, at x−5: (−5, 9).
					double[] completionConditionLocation = new double[] { modelXLocation - 5., targetStatementLocation[1],
							0. };
					MclnCondition completionCondition = modelDevFactory.createMclnCondition(
							"Con", completionConditionLocation);
					mclnGraphModel.addMclnConditionAndUpdateView(completionCondition);

					/// Statement[3] to CompletionCondition Arc
					arcKnotCSysLocations = new ArrayList<double[]>();
					arcKnotCSysLocations.add(targetStatementLocation);
					arcKnotCSysLocations.add(completionConditionLocation);
					arrowOneSegmentIndex = 0;
					arrowTwoSegmentIndex = 0;

					// Arrow tips at (−2, 9) and (−3, 9), 3 and 2 units right of the completion
					// condition, both on the same segment.
					arrowOneTipCSysLocation = new double[3];
					arrowOneTipCSysLocation[0] = completionConditionLocation[0] + 3.;
					arrowOneTipCSysLocation[1] = completionConditionLocation[1];
					double[] arrowTwoTipCSysLocation = new double[3];
					arrowTwoTipCSysLocation[0] = completionConditionLocation[0] + 2.;
					arrowTwoTipCSysLocation[1] = completionConditionLocation[1];

					bidirectionalArc = true;
					// Bidirectional arc between statement 3 and the completion condition: the
					// first arrow carries OPERATION_RESPONSE_STATE and the second carries
					// CREATION_STATE.
					MclnArc recognizingArc = modelDevFactory
							.createDevelopedBidirectionalPolylineMclnArc(
									bidirectionalArc,
									arcKnotCSysLocations, arrowOneSegmentIndex,
									arrowOneTipCSysLocation,
									OPERATION_RESPONSE_STATE,
									arrowTwoSegmentIndex,
									arrowTwoTipCSysLocation, CREATION_STATE,
									targetStatement, completionCondition);
					mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);

					/// CompletionCondition to EoS Emergency Resolved
					arcKnotCSysLocations = new ArrayList<double[]>();
					arcKnotCSysLocations.add(completionConditionLocation);
					arcKnotCSysLocations.add(upperResolvedNodeLocation);

					// The arrow tip is 2.5 above the upper Resolved node: (−5, 5.0) for a node at
					// (−5, 2.5).
					arrowOneTipCSysLocation = new double[3];
					arrowOneTipCSysLocation[0] = completionConditionLocation[0];
					arrowOneTipCSysLocation[1] = upperResolvedNodeLocation[1] + 2.5;
					mclnStateOne = ACTIVE_EXIT_STATE;
					mclnArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
							arrowOneSegmentIndex,
							arrowOneTipCSysLocation, mclnStateOne, completionCondition,
							upperCompletionStatement);
					mclnGraphModel.addMclnArcAndUpdateView(mclnArc);
				}
			}

			//// Following part is for lower Statements of main line
			prevStatement = createdMclnStatements[i + 1];
			prevStatementLocation = prevStatement.getCSysLocation();

			targetStatement = createdMclnStatements[i + 2];
			targetStatementLocation = targetStatement.getCSysLocation();

			// Condition 3 mirrors condition 0 for the rear entrance at (0, −38).
			if (i == 3) {
				/// Previous Statement to Condition Arc: PolylineMclnArc
				List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(prevStatementLocation);
				arcKnotCSysLocations.add(conditionLocation);

				double[] arrowOneTipCSysLocation = VAlgebra.linCom3(0.5,
						prevStatementLocation, 0.5, conditionLocation);
				MclnState mclnStateOne =
						OPERATION_RESPONSE_STATE;

				MclnArc mclnArc = modelDevFactory
						.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
								arrowOneSegmentIndex,
								arrowOneTipCSysLocation, mclnStateOne, prevStatement, condition
								);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Target Statement Arc: PolylineMclnArc
				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(targetStatementLocation);

				// The arrow tip is 3.3 right of condition 3, at statement 5's height: (−1.7, −31).
				arrowOneTipCSysLocation = new double[] {
						conditionLocation[0] + 3.3,
						targetStatementLocation[1], 0. };
				// The red arc from condition 3 into statement 5, the first rear operation.
				mclnStateOne = ARC_STATE_TO_MOVE_FORWARD_OPERATION;

				mclnArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
						arrowOneSegmentIndex, arrowOneTipCSysLocation,
						mclnStateOne, condition, targetStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Previous Statement SplineMclnArc
				double[] arcMidPointLocation = getMidKnobLocation(conditionLocation,
						prevStatementLocation, true);
				arcMidPointLocation[0] -= 2.;
				arcMidPointLocation[1] += 2.;

				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(arcMidPointLocation);
				arcKnotCSysLocations.add(prevStatementLocation);
				boolean bidirectionalArc = false;
				mclnArc = modelDevFactory.createMclnSplineArc(bidirectionalArc,
						knobIsAtTheMiddleAttributes, arcKnotCSysLocations,
						CTRL_NODE_PROCESSED_STATE, condition, prevStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

			} else if (i == 4 || i == 5) {

				/// Previous Statement to Condition Arc: PolylineMclnArc
				List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(prevStatementLocation);
				arcKnotCSysLocations.add(conditionLocation);

				// The arrow tip is 3 above the statement: statement 5 at (0, −31) puts it at (0,
				// −28), below condition 4 at (0, −25).
				double[] arrowOneTipCSysLocation = new double[] {
						prevStatementLocation[0],
						prevStatementLocation[1] + 3., 0. };

				MclnState mclnStateOne =
						OPERATION_RESPONSE_STATE;

				MclnArc mclnArc = modelDevFactory
						.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
								arrowOneSegmentIndex,
								arrowOneTipCSysLocation, mclnStateOne, prevStatement,
								condition);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Previous Statement SplineMclnArc
				double[] arcMidPointLocation = getMidKnobLocation(conditionLocation,
						prevStatementLocation, true);

				// Return spline from conditions 4 and 5 back to their preceding operation, in
				// CREATION_STATE.
				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(arcMidPointLocation);
				arcKnotCSysLocations.add(prevStatementLocation);
				boolean bidirectionalArc = false;
				mclnArc = modelDevFactory.createMclnSplineArc(bidirectionalArc,
						knobIsAtTheMiddleAttributes, arcKnotCSysLocations,
						CREATION_STATE, condition,
						prevStatement);
				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				/// Condition to Target Statement Arc: PolylineMclnArc

				arcKnotCSysLocations = new ArrayList<double[]>();
				arcKnotCSysLocations.add(conditionLocation);
				arcKnotCSysLocations.add(targetStatementLocation);

				// The arrow tip is 40% of the way from the condition to the target: condition (0,
				// −25) and statement 6 at (0, −20) give (0, −22).
				arrowOneTipCSysLocation = VAlgebra.linCom3(0.4,
						conditionLocation, 0.6,
						targetStatementLocation);

				// The arc into statement 6 carries the rotate state and the arc into statement 7
				// carries the move-ahead state.
				mclnStateOne = i == 4 ? MAIN_LINE_ARC_ROTATE_STATE
						: MAIN_LINE_ARC_MOVE_AHEAD_STATE;

				mclnArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
						arrowOneSegmentIndex, arrowOneTipCSysLocation,
						mclnStateOne, condition, targetStatement);

				mclnGraphModel.addMclnArcAndUpdateView(mclnArc);

				if (i == 5) {
					// Completion condition level with statement 7: (−5, −9).
					double[] completionConditionLocation = new double[] { modelXLocation - 5., targetStatementLocation[1],
							0. };
					MclnCondition completionCondition = modelDevFactory.createMclnCondition(
							"Con", completionConditionLocation);
					mclnGraphModel.addMclnConditionAndUpdateView(completionCondition);

					// // Statement[7] to CompletionCondition
					arcKnotCSysLocations = new ArrayList<double[]>();
					arcKnotCSysLocations.add(targetStatementLocation);
					arcKnotCSysLocations.add(completionConditionLocation);
					arrowOneSegmentIndex = 0;
					arrowTwoSegmentIndex = 0;
					arrowOneTipCSysLocation = new double[3];
					arrowOneTipCSysLocation[0] = completionConditionLocation[0] + 3.;
					arrowOneTipCSysLocation[1] = completionConditionLocation[1];
					double[] arrowTwoTipCSysLocation = new double[3];
					arrowTwoTipCSysLocation[0] = completionConditionLocation[0] + 2.;
					arrowTwoTipCSysLocation[1] = completionConditionLocation[1];

					bidirectionalArc = true;
					// Bidirectional arc from statement 7 to its completion condition, with the
					// same two states as the upper twin.
					MclnArc recognizingArc = modelDevFactory
							.createDevelopedBidirectionalPolylineMclnArc(
									bidirectionalArc,
									arcKnotCSysLocations, arrowOneSegmentIndex,
									arrowOneTipCSysLocation,
									OPERATION_RESPONSE_STATE,
									arrowTwoSegmentIndex,
									arrowTwoTipCSysLocation, CREATION_STATE,
									targetStatement, completionCondition);
					mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);

					// // CompletionCondition to EoS Emergency Resolved
					arcKnotCSysLocations = new ArrayList<double[]>();
					arcKnotCSysLocations.add(completionConditionLocation);
					arcKnotCSysLocations.add(lowerResolvedNodeLocation);
					arrowOneTipCSysLocation = new double[3];
					arrowOneTipCSysLocation[0] = completionConditionLocation[0];
					// The arrow tip is 2.5 below the lower Resolved node: (−5, −5.0).
					arrowOneTipCSysLocation[1] = lowerResolvedNodeLocation[1] - 2.5;
					mclnStateOne = ACTIVE_EXIT_STATE;
					mclnArc = modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations,
							arrowOneSegmentIndex,
							arrowOneTipCSysLocation, mclnStateOne, completionCondition,
							lowerCompletionStatement);

					mclnGraphModel.addMclnArcAndUpdateView(mclnArc);
				}
			}
		}
		// Statements in location-table order; index 0 and 4 are the entrance statements.
		return createdMclnStatements;
	}

	/**
	 * Gives each of the six operation statements an activator beside it. The loop index i (1–6) is
	 * mapped to a statement index and to a row of the attribute and state tables.
	 */
	private static void createOutputStatements(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel,
			MclnStatement[] createdMainLineStatements) {

		
		for (int i = 0; i < createdMainLineStatements.length; i++){
			
			// Only six of the eight iterations are used: i = 1 to 6 covers all six operations once
			// the mapping below skips the rear entrance.
			if(i==0 || i==7){
				continue;
			}
			
			// Indexes above 3 are shifted past the rear entrance; for example, i = 4 gives
			// statement 5 and connector 3, and i = 6 gives statement 7 and connector 5.
			int statementIndex = i <= 3 ? i : i + 1;
			int outputConnectorIndex = i <= 3 ? (i - 1) % 3 : 3 + ((i - 4) % 3) ;
			
			String componentName = ACTIVATOR_NODES_ATTRIBUTES[outputConnectorIndex][0];
			String actionPropertyName = ACTIVATOR_NODES_ATTRIBUTES[outputConnectorIndex][1];
			
			MclnStatement outputStatement = null;

			MclnStatement processStatement = createdMainLineStatements[statementIndex];
			
			double mainLineStatementLocation[] = processStatement.getCSysLocation();

			// Output placed 11 units right of its operation, at the same height.
			double outputStatementLocation[] = new double[] { mainLineStatementLocation[0] + OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE,
					mainLineStatementLocation[1], 0. };
			boolean lastOperation = false;
			// Outputs of front operations use the front state set; the others use the rear set.
			if (i == 1 || i == 2 || i == 3) {
				outputStatement = modelDevFactory.createMclnStatementOfTypeAndRole(
						PropertyType.V_OPERATION, PropertyRole.ACTIVATOR, componentName,
						actionPropertyName, frontEndOfSpaceActivatorsAvailableStates,
						outputStatementLocation, CREATION_STATE);
			} else {
				outputStatement = modelDevFactory.createMclnStatementOfTypeAndRole(
						PropertyType.V_OPERATION, PropertyRole.ACTIVATOR, componentName,
						actionPropertyName, rearEndOfSpaceActivatorsAvailableStates,
						outputStatementLocation, CREATION_STATE);
			}

			outputStatement.setStateShouldBeLogged();
			mclnGraphModel.addMclnStatementAndUpdateView(outputStatement);
			
			// True for i = 3 and i = 6, which are statements 3 and 7, the last operation of each
			// chain.
			lastOperation = (i - 1) % 3 == 2;
			
			// The state comes from OUTPUT_UNIT_STATES[i − 1]; for example, i = 5 gives the rear
			// blue entry.
			MclnState leftUpperArcRecognitionState = OUTPUT_UNIT_STATES[(i - 1)];
			// Wires the operation statement to its output, passing OPERATION_RESPONSE_STATE,
			// CREATION_STATE and null as the unit's remaining states.
			MclnBuildingUtils.createMcLNControllerOutputStatementUnit(
					modelDevFactory,
					mclnGraphModel, processStatement, outputStatement,
					lastOperation, leftUpperArcRecognitionState,
					OPERATION_RESPONSE_STATE, CREATION_STATE, null);
		}		
	}
	
	/**
	 * Returns the midpoint of the two locations, pushed sideways by a scaled cross3 of their
	 * difference with the unit z vector. The result is the middle knot of a return spline.
	 */
	private static double[] getMidKnobLocation(double[] inpNodeCSysLocation, double[] outNodeCSysLocation,
			boolean flipSide) {

		final double[] zVec = new double[] { 0., 0., 1. };
		// flipSide swaps the sign of the scale and so the side of the bow; the size of the offset
		// grows with the distance between the nodes.
		final double scale = !flipSide ? -0.3 : 0.3;

		double[] inpToOutVector = VAlgebra.subVec3(outNodeCSysLocation,
				inpNodeCSysLocation);
		double[] normalDir = VAlgebra.cross3(inpToOutVector, zVec);
		double[] knobOffset = VAlgebra.scaleVec3(normalDir, scale);

		// The midpoint is an equal-weight combination of the two locations; for example, (−5, 31)
		// and (0, 38) give (−2.5, 34.5).
		double[] arcMidPointVec = VAlgebra.linCom3(0.5, inpNodeCSysLocation, 0.5,
				outNodeCSysLocation);
		return VAlgebra.addVec3(arcMidPointVec, knobOffset);
	}
}
