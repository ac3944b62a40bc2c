/*
 * Lays out a fixed look-around procedure in an MCLN graph model. It builds a vertical main line of
 * six statements joined by five conditions. Direction flippers hang to the left of some inner main
 * line statements, and activator statements hang to the right. build creates a ModelDevFactory
 * over the model, calls createMainLineOperations, and passes the returned statement array to
 * createActivators. That call must come second, because it reads statement positions and chooses
 * its wiring by array index. Each node and arc is added to the graph with an add...AndUpdateView
 * call right after it is made, and the static location tables and state constants are never
 * reassigned after class initialization.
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
import mcln.palette.MclnState;
import mcln.palette.ThreeShadesConfettiPalette;

import mclnview.graphview.MclnGraphModel;

/**
 * All members are static, and every position comes from the static location tables plus fixed
 * offsets, so each build lays out the same geometry.
 */
public class LookAroundProcedureBuilder
{
   /**
    * Fixed width passed only for the entrance and exit nodes, both of which are horizontal text
    * operations; the middle main line statements are built without it.
    */
   static final int MCLN_NODE_WIDTH = 110;
   
   /**
    * Shared palette instance; every state constant below is looked up from it by id.
    */
   private static final ThreeShadesConfettiPalette mclnStatesPalette = ThreeShadesConfettiPalette.getInstance();

   /**
    * State placed on the condition end of each main line recognizing arc.
    */
   private static final MclnState CTRL_NODE_PROCESSED_STATE = mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.SWAMP_STATE);
   private static final MclnState CREATION_STATE = 
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID);
   /**
    * ENTRANCE_STATE and EXIT_STATE resolve the same palette id, and so do OPERATION_RESPONSE_STATE
    * and RESPONSE_STATE below; they differ only in where they are used.
    */
   private static final MclnState ENTRANCE_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE);
   private static final MclnState EXIT_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE);

   /**
    * Second state of the entrance node's state-driven program, and the state that the last main
    * line condition writes into the exit node.
    */
   private static final MclnState ACTIVE_ENTRANCE_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE);
   private static final MclnState MAIN_LINE_ARC_RECOGNITION_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE);
   
   private static final MclnState OPERATION_RESPONSE_STATE = 
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);

   /**
    * The left and right turn states are the initial states of the two flippers. They also form the
    * state pair carried by the flipper and activator arcs, swapped between upper and lower
    * connections.
    */
   private static final MclnState LEFT_TURN_STATEMENT_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE);
   private static final MclnState RIGHT_TURN_STATEMENT_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE);
   /**
    * Carried into the straight-ahead activators at main line indices 2 and 4 by their upper
    * condition.
    */
   private static final MclnState TURN_HEAD_STRAIGHT_STATE = 
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE);

   private static final MclnState RESPONSE_STATE =
      mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE);

   /**
    * Each row pairs a palette state with a description text; every statement created in this class
    * shares the resulting state set.
    */
   private static final Object[][] availableStatesData =
   new Object[][]{{mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CREATION_STATE_ID),
                      "$ is gray"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.LIGHT_YELLOW_STATE), 
                      "$ control statement state"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.GREEN_STATE), 
                      "$ is green"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CYAN_STATE), 
                      "$ is cyan"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.RED_STATE), 
                      "$ turn head to the left"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.BLUE_STATE), 
                      "$ turn head to the right"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.YELLOW_STATE), 
                      "$ turn head straight ahead"},
                     {mclnStatesPalette.getMclnState(ThreeShadesConfettiPalette.CANARY_STATE), 
                      "$ is canary green"}
                    };
   /**
    * Built once at class initialization from the table, with CREATION_STATE as the extra argument;
    * the same instance is passed to every statement factory call here.
    */
   private static final AvailableMclnStatementStates statementAvailableStates = 
      AvailableMclnStatementStates.createStatementAvailableStates(mclnStatesPalette, availableStatesData, CREATION_STATE);

   /**
    * Origin of the main line. It is read only while the location tables are initialized, so
    * changing it afterwards moves nothing.
    */
   private static double modelXLocation = 0;
   private static double modelYLocation = 32;
   /**
    * One row per main line statement, top to bottom, at y = 28, 17, 6, -5, -16 and -27, an 11-unit
    * step. The row count sets the statement count: row 0 becomes the entrance, the last row
    * becomes the exit, and the rows between become plain operations.
    */
   private static double[][] mainLineOperationLocations = new double[][]{{modelXLocation, modelYLocation - 4, 0},
      {modelXLocation, modelYLocation - 15, 0},
      {modelXLocation, modelYLocation - 26, 0},
      {modelXLocation, modelYLocation - 37, 0},
      {modelXLocation, modelYLocation - 48, 0},
      {modelXLocation, modelYLocation - 59, 0}
   };
   /**
    * Conditions sit between consecutive statements, at y = 22, 11, 0, -11 and -22; condition i is
    * 6 below statement i and 5 above statement i + 1. This table must hold exactly one row fewer
    * than the operation table, because condition i links statement i to statement i + 1.
    */
   private static double[][] mainLineConditionLocations = new double[][]{
      {modelXLocation, modelYLocation - 10, 0},
      {modelXLocation, modelYLocation - 21, 0},
      {modelXLocation, modelYLocation - 32, 0},
      {modelXLocation, modelYLocation - 43, 0},
      {modelXLocation, modelYLocation - 54, 0},
   };

   /**
    * Index 0 names the entrance node and index 1 names the exit node.
    */
   private static String[] STEP_NAMES = new String[]{"Look Around", "End of Execution"};

   /**
    * Horizontal distance from a main line statement to its side statements: flippers go this far
    * to the left and activators this far to the right.
    */
   private static final double OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE = 11;
   
   /**
    * Entry 0 is the request for main line indices 1 and 3; entry 1 is the request for indices 2
    * and 4.
    */
   private static final String[] activatorSubjects =
      new String[]{"Execute: \"Turn Head Left or Right\" Request", "Execute: \"Set Head Looking Straight Ahead\" Request"};

/** Builds the look-around procedure into the given graph model. */
   public static void build(MclnGraphModel mclnGraphModel, String componentName)
   {
      // The factory and the graph model both work on this same MclnModel; the factory creates the
      // elements and the graph model adds them and updates the view.
      MclnModel procedureMclnModel = mclnGraphModel.getMclnModel();
      ModelDevFactory modelDevFactory = ModelDevFactory.createInstance(procedureMclnModel);

      // The returned array is in main line order, with 0 the entrance and 5 the exit.
      MclnStatement[] createdStatements =
         createMainLineOperations(modelDevFactory, mclnGraphModel, 
                                  LookAroundProcedureBuilder.mainLineOperationLocations, 
                                  LookAroundProcedureBuilder.mainLineConditionLocations,
                                  componentName, LookAroundProcedureBuilder.STEP_NAMES);
      
      // Runs after the main line exists, because it reads statement locations and picks its wiring
      // by index.
      createActivators(modelDevFactory, mclnGraphModel, createdStatements);
   }
   
   /**
    * Creates the main line in three passes: all statements, then all conditions, then the arcs
    * between them, so the arc pass can index both arrays. Returns the statements so that
    * activators can be attached to them.
    */
   private static MclnStatement[] createMainLineOperations(ModelDevFactory modelDevFactory,
                                                  MclnGraphModel mclnGraphModel, double[][] mainLineOperationLocations,
                                                  double[][] mainLineConditionLocations,
                                                  String componentName, String[] propertyNames)
   {
      MclnModel mclnModel = mclnGraphModel.getMclnModel();

      // The kind of statement depends only on the index: first, last, or in between.
      MclnStatement[] createdMclnStatements = new MclnStatement[mainLineOperationLocations.length];
      for (int i = 0; i < mainLineOperationLocations.length; i++)
      {
         MclnStatement mclnStatement;
         if (i == 0)
         {
            // The entrance gets a state-driven program over light yellow, canary and cyan;
            // createMcLNFirstLastAndSubnetNodes shows how the three states are used.
            MclnState[] programStates = new MclnState[]{ENTRANCE_STATE, ACTIVE_ENTRANCE_STATE, RESPONSE_STATE}; 
            mclnStatement =
                    createMcLNFirstLastAndSubnetNodes(mclnModel, PropertyRole.PROCEDURE_ENTRANCE, componentName, propertyNames[0],
                       MCLN_NODE_WIDTH, mainLineOperationLocations[i], programStates,
                       statementAvailableStates);
            // Besides the initial state given at creation, the entrance also gets ENTRANCE_STATE
            // through setMultiModelInitialState, just as the exit gets EXIT_STATE below.
            mclnStatement.setMultiModelInitialState(ENTRANCE_STATE);
         }
         else if (i < mainLineOperationLocations.length - 1)
         {
            // Middle statements are built as fact statements that start in CREATION_STATE.
            MclnState initialState = CREATION_STATE; 
            mclnStatement = modelDevFactory.createCompleteFactStatement("Operation", 
                                                  "", statementAvailableStates, 
                                                  mainLineOperationLocations[i], initialState);
         }
         else
         {
            MclnState initialState = EXIT_STATE; 
            // The exit is a fixed-width horizontal text node with the procedure-exit role, named
            // by STEP_NAMES[1].
            mclnStatement = modelDevFactory.createTextRectangleNode(PropertyType.H_TEXT_OPERATION,
                                                                      PropertyRole.PROCEDURE_EXIT, "Exit",
                                                                      propertyNames[1], MCLN_NODE_WIDTH,
                                                                      statementAvailableStates, mainLineOperationLocations[i], initialState);
            mclnStatement.setMultiModelInitialState(EXIT_STATE);
         }
         
         // Every main line statement is flagged for state logging before it is added.
         mclnStatement.setStateShouldBeLogged();
         
         createdMclnStatements[i] = mclnStatement;
         mclnGraphModel.addMclnStatementAndUpdateView(mclnStatement);
      }
      

      // Conditions are created and added in table order, so createdMclnConditions[i] is the
      // condition at mainLineConditionLocations[i].
      MclnCondition[] createdMclnConditions = new MclnCondition[mainLineConditionLocations.length];
      for (int i = 0; i < mainLineConditionLocations.length; i++)
      {
         MclnCondition mclnCondition = modelDevFactory.createMclnCondition(
                                                            "Con",
                                                            mainLineConditionLocations[i]);
         mclnGraphModel.addMclnConditionAndUpdateView(mclnCondition);
         createdMclnConditions[i] = mclnCondition;
      }

      // For each condition i this adds two arcs: a bidirectional one between statement i and the
      // condition, and a one-way one from the condition into statement i + 1.
      for (int i = 0; i < mainLineConditionLocations.length; i++)
      {
         MclnStatement prevStatement = createdMclnStatements[i];
         double[] prevStatementLocation = prevStatement.getCSysLocation();

         MclnCondition mclnCondition = createdMclnConditions[i];
         double[] conditionLocation = mclnCondition.getCSysLocation(); 
         
         MclnStatement nextStatement = createdMclnStatements[i + 1];
         double[] nextStatementLocation = nextStatement.getCSysLocation();

         // Arrow tips sit just outside the nodes: 2.8 below the previous statement's centre and
         // 2.7 above the condition's centre. With i = 0 that puts the tips at y = 25.2 for
         // statement 0 (at 28) and y = 24.7 for condition 0 (at 22).
         int arrowOneSegmentIndex = 0;
         int arrowTwoSegmentIndex = 0;
         double[] arrowOneTipCSysLocation = new double[]{prevStatementLocation[0], prevStatementLocation[1] - 2.8, 0};
         double[] arrowTwoTipCSysLocation = new double[]{conditionLocation[0], conditionLocation[1] + 2.7, 0};

         List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
         arcKnotCSysLocations.add(prevStatement.getCSysLocation());
         arcKnotCSysLocations.add(mclnCondition.getCSysLocation());
         
         // Both branches assign OPERATION_RESPONSE_STATE, so the statement end of every main line
         // recognizing arc carries cyan whatever i is.
         MclnState mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
         if (i == 0)
            mclnStateOne = OPERATION_RESPONSE_STATE; 
         else
            mclnStateOne = OPERATION_RESPONSE_STATE; 
         
         MclnState mclnStateTwo = CTRL_NODE_PROCESSED_STATE;
         
         boolean bidirectionalArc = true;
         // Knots run straight from the previous statement to the condition, and both arrows sit on
         // segment 0.
         MclnArc recognizingArc =
            modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, arrowTwoSegmentIndex, arrowTwoTipCSysLocation,
                                                    mclnStateTwo, prevStatement, mclnCondition);
         mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
         
         // Conditions 0 and 2 get an arrow tip 2.7 below their centre and the others 3.0 below;
         // for condition 1 at y = 11 the tip lands at y = 8.0.
         double conOffset = (i == 0 || i == 2)?2.7:3.0;
         arrowOneSegmentIndex = 0;
         arrowOneTipCSysLocation = new double[]{conditionLocation[0], conditionLocation[1] - conOffset, 0};
         // Conditions 0 to 3 write green into the next operation; the last condition, which feeds
         // the exit, writes the canary state instead.
         mclnStateOne = (i < mainLineConditionLocations.length - 1)?MAIN_LINE_ARC_RECOGNITION_STATE:
                        ACTIVE_ENTRANCE_STATE;

         arcKnotCSysLocations = new ArrayList<double[]>();
         arcKnotCSysLocations.add(conditionLocation);
         arcKnotCSysLocations.add(nextStatementLocation);
         // A straight two-knot arc from condition i into statement i + 1, so after the loop the
         // six statements form one chain.
         MclnArc generatingArc =
            modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, mclnCondition, nextStatement);
         mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
      }
      
      return createdMclnStatements;
   }

   /**
    * Walks the main line by index. Indices 1 and 3 get a direction flipper on the left, and
    * indices 1 to 4 get an activator on the right; the entrance (0) and exit (5) get neither. The
    * index checks assume the six-row operation table.
    */
   private static void createActivators(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel,
                              MclnStatement[] createdMclnStatements)
   {
      MclnProject mclnProject = null;
      for (int i = 0; i < createdMclnStatements.length; i++)
      {
         MclnStatement mainlineMclnStatement = createdMclnStatements[i];
         
         if (i == 1 || i ==3)
         {
            double[] statementLocation = mainlineMclnStatement.getCSysLocation();
            // The flipper at index 1 starts red (left) and the one at index 3 starts blue (right).
            // For index 1 at (0, 17), the flipper lands at (-11, 17).
            MclnState rotationDirectionStatementState = (i == 1)?LEFT_TURN_STATEMENT_STATE:RIGHT_TURN_STATEMENT_STATE;
            double[] rotationDirectionStatementLocation = new double[]{statementLocation[0] - OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE, 
                                                   statementLocation[1], 0}; 
            MclnStatement flipperMclnStatement = modelDevFactory.createCompleteFactStatement("Abstract Activator", 
                             "Direction Flipper", statementAvailableStates, 
                             rotationDirectionStatementLocation, rotationDirectionStatementState);
            flipperMclnStatement.setStateShouldBeLogged();
            
            mclnGraphModel.addMclnStatementAndUpdateView(flipperMclnStatement);
            
            // The flipper wiring for an index is finished before that index's activator is
            // created.
            createRotationDirectionFlipper(modelDevFactory, mclnGraphModel, mainlineMclnStatement, flipperMclnStatement);
         }
         
         // The flipper step above has already run for indices 1 and 3; only indices 1 to 4 go on
         // past this point.
         if (i == 0 || i == 5)
            continue;
         
         double[] statementLocation = mainlineMclnStatement.getCSysLocation();
         
         // Turn activators (indices 1 and 3) get three conditions, including the flipper links;
         // straight-ahead activators (indices 2 and 4) get two.
         boolean createFlipperConnections = (i == 1 || i == 3);
         String request = (createFlipperConnections)?activatorSubjects[0]:activatorSubjects[1];
         // The activator sits 11 units to the right of its main line statement, for example at
         // (11, 6) for index 2.
         double[] outputStatementLocation = new double[]{statementLocation[0] + OUTPUT_STATEMENT_X_OFFSET_FROM_MAIN_LINE, 
                                                   statementLocation[1], 0};
         // Built as a vertical operation with the activator role, starting in CREATION_STATE.
         MclnStatement outputStatement = 
            modelDevFactory.createMclnStatementOfTypeAndRole(PropertyType.V_OPERATION, PropertyRole.ACTIVATOR,
                                                   "Abstract Activator", request, 
                                                   statementAvailableStates, outputStatementLocation, CREATION_STATE );
         outputStatement.setStateShouldBeLogged();
         
         mclnGraphModel.addMclnStatementAndUpdateView(outputStatement);

         connectActivatorStatement(modelDevFactory, mclnGraphModel, createFlipperConnections, mainlineMclnStatement,
                                     outputStatement);
      }      
   }

   /**
    * Places two conditions 5 units to the left of the main line statement, 1 above and 1 below its
    * centre, and links each from the flipper to the main line statement. The upper condition uses
    * the red-then-blue state pair and the lower one the mirrored pair. For index 1 at (0, 17), the
    * two conditions sit at (-5, 18) and (-5, 16).
    */
   private static void createRotationDirectionFlipper(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel, MclnStatement mainLineMclnStatement,
                                              MclnStatement flipperMclnStatement )
   {
      double[] mainlineStatementLocation = mainLineMclnStatement.getCSysLocation();
      double[] conditionLocation = new double[]{mainlineStatementLocation[0] - 5, 
                       mainlineStatementLocation[1] + 1, 0};
      MclnCondition upperCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
      mclnGraphModel.addMclnConditionAndUpdateView(upperCondition);
      
      boolean upperConnection = true;
      createFlipperArcs(modelDevFactory, mclnGraphModel, upperConnection, flipperMclnStatement, upperCondition, mainLineMclnStatement);

      conditionLocation = new double[]{mainlineStatementLocation[0] - 5, 
                       mainlineStatementLocation[1] - 1, 0};
      MclnCondition lowerCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
      mclnGraphModel.addMclnConditionAndUpdateView(lowerCondition);
      
      upperConnection = false;
      createFlipperArcs(modelDevFactory, mclnGraphModel, upperConnection, flipperMclnStatement, lowerCondition, mainLineMclnStatement);

   }

   /**
    * Adds the conditions that link a main line statement to its activator. With flipper
    * connections there are three: upper and lower flipper conditions at x + 6, y ± 2, and a reset
    * condition at (x + 5, y). Without them there are two: an upper condition at (x + 6.3, y + 1)
    * and a reset condition at (x + 4.7, y - 1).
    */
   private static void connectActivatorStatement(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel,
                                       boolean createFlipperConnections, MclnStatement mainLineMclnStatement,
                                       MclnStatement outputStatement)
   {
      double[] mainlineStatementLocation = mainLineMclnStatement.getCSysLocation();
      
      if (createFlipperConnections)
      {
         // Inside this branch the flag is true, so the ternaries give yOffset 2 here and 0 for the
         // reset condition; for index 1 at (0, 17), the upper condition lands at (6, 19).
         double yOffset = (createFlipperConnections)?2:1;
         double[] conditionLocation = 
                     new double[]{mainlineStatementLocation[0] + 6, 
                                  mainlineStatementLocation[1] + yOffset, 0};
         MclnCondition upperCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
         mclnGraphModel.addMclnConditionAndUpdateView(upperCondition);
         
         // Upper flipper link: its recognizing arc carries the left-turn state at the main line
         // statement end.
         boolean flipperConnection = true;
         boolean upperConnection = true;
         createOutputSegmentArcs(modelDevFactory, mclnGraphModel, flipperConnection, upperConnection, mainLineMclnStatement, 
                                 upperCondition, outputStatement);
         

         yOffset = (createFlipperConnections)?0:-1;
         conditionLocation = 
            new double[]{mainlineStatementLocation[0] + 5, 
                           mainlineStatementLocation[1] + yOffset, 0};
         // The reset condition sits at (5, 17) for index 1; its arcs run from the activator back
         // into the main line statement.
         MclnCondition resetCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
         mclnGraphModel.addMclnConditionAndUpdateView(resetCondition);
         
         flipperConnection = false;
         upperConnection = false;
         createOutputSegmentArcs(modelDevFactory, mclnGraphModel, flipperConnection, upperConnection, mainLineMclnStatement, 
                                    resetCondition, outputStatement);
         // Always true within this branch; the lower condition at y - 2 carries the right-turn
         // state.
         if (createFlipperConnections)
         {
            conditionLocation = 
               new double[]{mainlineStatementLocation[0] + 6, 
                  mainlineStatementLocation[1] - 2, 0};
            MclnCondition lowerCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
            mclnGraphModel.addMclnConditionAndUpdateView(lowerCondition);
            flipperConnection = true;
            upperConnection = false;
            createOutputSegmentArcs(modelDevFactory, mclnGraphModel, flipperConnection, upperConnection, mainLineMclnStatement, 
                                       lowerCondition, outputStatement);
         }
      }
      else
      {
         // Here the flag is false, so yOffset is 1 and then -1: for index 2 at (0, 6), the upper
         // condition sits at (6.3, 7) and the reset condition at (4.7, 5).
         double yOffset = (createFlipperConnections)?2:1;
         double[] conditionLocation = 
                     new double[]{mainlineStatementLocation[0] + 6.3, 
                                  mainlineStatementLocation[1] + yOffset, 0};
         MclnCondition upperCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
         mclnGraphModel.addMclnConditionAndUpdateView(upperCondition);
         
         // Straight-ahead activators have no flipper link. The upper condition's recognizing arc
         // carries green at the main line statement end, and its generating arc carries the
         // straight-ahead state.
         boolean flipperConnection = false;
         boolean upperConnection = true;
         createOutputSegmentArcs(modelDevFactory, mclnGraphModel, flipperConnection, upperConnection, mainLineMclnStatement, 
                                 upperCondition, outputStatement);
         
         yOffset = (createFlipperConnections)?0:-1;
         conditionLocation = 
            new double[]{mainlineStatementLocation[0] + 4.7, 
                           mainlineStatementLocation[1] + yOffset, 0};
         MclnCondition resetCondition = modelDevFactory.createMclnCondition(
                                                             "Con",
                                                             conditionLocation);
         mclnGraphModel.addMclnConditionAndUpdateView(resetCondition);
         
         flipperConnection = false;
         upperConnection = false;
         createOutputSegmentArcs(modelDevFactory, mclnGraphModel, flipperConnection, upperConnection, mainLineMclnStatement, 
                                    resetCondition, outputStatement);
      }
   }

   /**
    * Adds three arcs around one flipper condition. A bidirectional recognizing arc runs from the
    * flipper statement (source) to the condition, a generating arc runs from the condition into
    * the main line statement (target), and a permission arc carrying green runs from the main line
    * statement back to the condition.
    */
   private static void createFlipperArcs(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel,
                                 boolean upperConnection, MclnStatement sourceStatement, 
                                 MclnCondition condition, MclnStatement targetStatement)
   {
      MclnArc arc = null;
      
      double[] sourceStatementLocation = sourceStatement.getCSysLocation();
      double[] conditionLocation = condition.getCSysLocation();
      double[] targetStatementLocation = targetStatement.getCSysLocation();
      
      // Both arrows of the recognizing arc sit on segment 1, the horizontal run at the condition's
      // height, at 2.3 and 3 units to the right of the flipper's x.
      int arrowOneSegmentIndex = 1;
      int arrowTwoSegmentIndex = 1;
      double[] arrowOneTipCSysLocation = new double[]{sourceStatementLocation[0] + 2.3, 
                                                      conditionLocation[1], 0};
      double[] arrowTwoTipCSysLocation = new double[]{sourceStatementLocation[0] + 3, 
                                                      conditionLocation[1], 0};
      List<double[]> arcKnotCSysLocations = new ArrayList<double[]>();
      // Knots run from the flipper centre, to a bend 1 unit to its right at the condition's
      // height, to the condition; for a flipper at (-11, 17) and a condition at (-5, 18), the bend
      // is at (-10, 18).
      arcKnotCSysLocations.add(sourceStatementLocation);
      arcKnotCSysLocations.add(new double[]{sourceStatementLocation[0] + 1, conditionLocation[1], 0});
      arcKnotCSysLocations.add(conditionLocation);
      
      // On the upper connection arrow one carries red and arrow two carries blue; the lower
      // connection swaps them, so a flipper's two conditions cover both orderings.
      MclnState mclnStateOne = (upperConnection)?LEFT_TURN_STATEMENT_STATE:RIGHT_TURN_STATEMENT_STATE;
      MclnState mclnStateTwo = (upperConnection)?RIGHT_TURN_STATEMENT_STATE:LEFT_TURN_STATEMENT_STATE;
      boolean bidirectionalArc = true;
      MclnArc recognizingArc =
         modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex,
                                                 arrowOneTipCSysLocation, mclnStateOne, arrowTwoSegmentIndex, arrowTwoTipCSysLocation,
                                                 mclnStateTwo, sourceStatement, condition);
      mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
      
      arrowOneSegmentIndex = 0;
      // The generating arc's tip sits 3.3 units to the right of the condition on its first
      // segment, which runs to a bend 4 units to the right before reaching the main line
      // statement.
      arrowOneTipCSysLocation = new double[]{conditionLocation[0] + 3.3,
                                             conditionLocation[1], 0};
      // Writes left for the upper condition and right for the lower one, matching arrow one above.
      mclnStateOne = (upperConnection)?LEFT_TURN_STATEMENT_STATE:RIGHT_TURN_STATEMENT_STATE;

      arcKnotCSysLocations = new ArrayList<double[]>();
      arcKnotCSysLocations.add(conditionLocation);
      arcKnotCSysLocations.add(new double[]{conditionLocation[0] + 4.0, conditionLocation[1], 0});
      arcKnotCSysLocations.add(targetStatementLocation);
      MclnArc generatingArc =
         modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex,
                                                 arrowOneTipCSysLocation, mclnStateOne, condition, targetStatement);
      mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
      
      double yOffset = (upperConnection)?2:-2;

      arcKnotCSysLocations = new ArrayList<double[]>();
      arcKnotCSysLocations.add(targetStatementLocation);
      arcKnotCSysLocations.add(new double[]{targetStatementLocation[0] - 1.0, conditionLocation[1] + yOffset, 0});
      arcKnotCSysLocations.add(new double[]{conditionLocation[0] + 1.0, conditionLocation[1] + yOffset, 0});
      arcKnotCSysLocations.add(conditionLocation);

      arrowOneSegmentIndex = 0;
      // Its tip sits 2.5 units to the left of the main line statement on the offset line, on
      // segment 0.
      arrowOneTipCSysLocation = new double[]{targetStatementLocation[0] - 2.5,
                                             conditionLocation[1] + yOffset, 0};
      mclnStateOne = MAIN_LINE_ARC_RECOGNITION_STATE;
      
      MclnArc permissionArc =
         modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex,
                                                 arrowOneTipCSysLocation, mclnStateOne, targetStatement, condition);
      mclnGraphModel.addMclnArcAndUpdateView(permissionArc);
   }
   
   /**
    * Wires one condition between a main line statement (source) and its activator (target), and
    * the two flags choose one of three shapes. Flipper links and the upper straight-ahead link
    * each add a recognizing arc from the main line statement and a generating arc into the
    * activator. The reset link runs the other way: it recognizes the activator and writes back
    * into the main line statement.
    */
   private static void createOutputSegmentArcs(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraphModel,
                                       boolean flipperConnection, boolean upperConnection, 
                                       MclnStatement sourceStatement, 
                                       MclnCondition condition, MclnStatement targetStatement)
   {
      double[] sourceStatementLocation = sourceStatement.getCSysLocation();
      double[] conditionLocation = condition.getCSysLocation();
      double[] targetStatementLocation = targetStatement.getCSysLocation();
      List<double[]> arcKnotCSysLocations;
      
      // Default knots and tips for a recognizing arc from the main line statement: its centre, a
      // bend 1 unit to the right at the condition's height, then the condition. Arrow one sits 2.3
      // units to the right of the source on segment 0, and arrow two sits 2.8 units to the left of
      // the condition on segment 1. The reset branch replaces these values, and the new double[3]
      // arrays leave z at 0.
      arcKnotCSysLocations = new ArrayList<double[]>();
      arcKnotCSysLocations.add(sourceStatementLocation);
      arcKnotCSysLocations.add(new double[]{sourceStatementLocation[0] + 1, conditionLocation[1], 0});
      arcKnotCSysLocations.add(conditionLocation);

      int arrowOneSegmentIndex = 0;
      double[] arrowOneTipCSysLocation = new double[3];
      int arrowTwoSegmentIndex = 1;
      double[] arrowTwoTipCSysLocation = new double[3];
      arrowOneTipCSysLocation[0] = sourceStatementLocation[0] + 2.3;
      arrowOneTipCSysLocation[1] = conditionLocation[1];
      arrowTwoTipCSysLocation[0] = conditionLocation[0] - 2.8;
      arrowTwoTipCSysLocation[1] = conditionLocation[1];
      
      if (flipperConnection)
      {
         // The condition end expects CREATION_STATE in both cases; only the statement end differs,
         // red for the upper connection and blue for the lower.
         MclnState mclnStateOne = (upperConnection)?LEFT_TURN_STATEMENT_STATE:RIGHT_TURN_STATEMENT_STATE;
         MclnState mclnStateTwo = (upperConnection)?CREATION_STATE:CREATION_STATE;
         boolean bidirectionalArc = true;
         MclnArc recognizingArc =
            modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, arrowTwoSegmentIndex, arrowTwoTipCSysLocation,
                                                    mclnStateTwo, sourceStatement, condition);
         mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
         
         arcKnotCSysLocations = new ArrayList<double[]>();
         arcKnotCSysLocations.add(conditionLocation);
         arcKnotCSysLocations.add(new double[]{targetStatementLocation[0] - 1, conditionLocation[1], 0});
         arcKnotCSysLocations.add(targetStatementLocation);

         arrowOneSegmentIndex = 0;
         // Writes the same turn state into the activator, with the tip 3.5 units to the right of
         // the condition and a bend 1 unit to the left of the activator.
         arrowOneTipCSysLocation = new double[]{conditionLocation[0] + 3.5,
                                                conditionLocation[1], 0};
         mclnStateOne = (upperConnection)?LEFT_TURN_STATEMENT_STATE:RIGHT_TURN_STATEMENT_STATE;

         MclnArc generatingArc =
            modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, condition, targetStatement);
         mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
      }
      else if (upperConnection)
      {
         // This branch is reached only with upperConnection true, so the ternaries pick green and
         // CREATION_STATE.
         MclnState mclnStateOne = (upperConnection)?MAIN_LINE_ARC_RECOGNITION_STATE:OPERATION_RESPONSE_STATE;
         MclnState mclnStateTwo = (upperConnection)?CREATION_STATE:OPERATION_RESPONSE_STATE;
         boolean bidirectionalArc = true;
         MclnArc recognizingArc =
            modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, arrowTwoSegmentIndex, arrowTwoTipCSysLocation,
                                                    mclnStateTwo, sourceStatement, condition);
         mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
         
         arcKnotCSysLocations = new ArrayList<double[]>();
         arcKnotCSysLocations.add(conditionLocation);
         arcKnotCSysLocations.add(new double[]{targetStatementLocation[0] - 1, conditionLocation[1], 0});
         arcKnotCSysLocations.add(targetStatementLocation);
         arrowOneSegmentIndex = 0;
         arrowOneTipCSysLocation = new double[]{conditionLocation[0] + 3.3,
                                                conditionLocation[1], 0};
         // The straight-ahead activator is sent the yellow state.
         mclnStateOne = TURN_HEAD_STRAIGHT_STATE;

         MclnArc generatingArc =
            modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, condition, targetStatement);
         mclnGraphModel.addMclnArcAndUpdateView(generatingArc);
      }
      else
      {
         // Reset link, step one: a generating arc from the condition back into the main line
         // statement carrying cyan, bending 2 units to the right of the statement, with its tip 3
         // units to the left of the condition. For index 2, with the condition at (4.7, 5) and the
         // statement at (0, 6), the bend is at (2, 5) and the tip at (1.7, 5).
         arcKnotCSysLocations = new ArrayList<double[]>();
         arcKnotCSysLocations.add(conditionLocation);
         arcKnotCSysLocations.add(new double[]{sourceStatementLocation[0] + 2, conditionLocation[1], 0});
         arcKnotCSysLocations.add(sourceStatementLocation);

         arrowOneSegmentIndex = 0;
         arrowOneTipCSysLocation = new double[3];
         arrowOneTipCSysLocation[0] = conditionLocation[0] - 3.0;
         arrowOneTipCSysLocation[1] = conditionLocation[1];
         // Both ternary arms are cyan, so the flag has no effect here.
         MclnState mclnStateOne = (upperConnection)?OPERATION_RESPONSE_STATE:OPERATION_RESPONSE_STATE;

         MclnArc generatingArc =
            modelDevFactory.createSiDirectionalMclnPolylineArc(arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, condition, sourceStatement);
         mclnGraphModel.addMclnArcAndUpdateView(generatingArc);

         // Step two: a bidirectional arc between the condition and the activator, passed condition
         // first. Arrow one, 3 units to the right of the condition, carries CREATION_STATE, and
         // arrow two, 2.5 units to the left of the activator, carries RESPONSE_STATE; both sit on
         // segment 0. For index 2 with the activator at (11, 6), the bend is at (8, 5) and the
         // tips at (7.7, 5) and (8.5, 5).
         arcKnotCSysLocations = new ArrayList<double[]>();
         arcKnotCSysLocations.add(conditionLocation);
         arcKnotCSysLocations.add(new double[]{targetStatementLocation[0] - 3, conditionLocation[1], 0});
         arcKnotCSysLocations.add(targetStatementLocation);

         arrowOneSegmentIndex = 0;
         arrowTwoSegmentIndex = 0;
         arrowOneTipCSysLocation = new double[3];
         arrowOneTipCSysLocation[0] = conditionLocation[0] + 3.0;
         arrowOneTipCSysLocation[1] = conditionLocation[1];
         arrowTwoTipCSysLocation = new double[3];
         arrowTwoTipCSysLocation[0] = targetStatementLocation[0] - 2.5;
         arrowTwoTipCSysLocation[1] = conditionLocation[1];
         mclnStateOne = CREATION_STATE;

         MclnState mclnStateTwo = RESPONSE_STATE;
         boolean bidirectionalArc = true;
         MclnArc recognizingArc =
            modelDevFactory.createDevelopedBidirectionalPolylineMclnArc(bidirectionalArc, arcKnotCSysLocations, arrowOneSegmentIndex,
                                                    arrowOneTipCSysLocation, mclnStateOne, arrowTwoSegmentIndex, arrowTwoTipCSysLocation,
                                                    mclnStateTwo, condition, targetStatement);
         mclnGraphModel.addMclnArcAndUpdateView(recognizingArc);
      }
   }
   
   /**
    * Builds a fixed-width horizontal text operation with a private state-driven program.
    * programStates needs at least three entries: the first is the initial state, and the program
    * holds two rows, first to second and second to third, each with 1 in its middle column. The
    * same three states form the arc state list, and the invoked procedure id is passed as null.
    * Used here only for the entrance, with light yellow, canary and cyan.
    */
   static MclnStatement createMcLNFirstLastAndSubnetNodes(MclnModel mclnModel, PropertyRole propertyRole, 
                                                       String componentName, String propertyName,
                                                       int nodeFixedWidth, double[] statementLocation,
                                                       MclnState[] programStates, 
                                                       AvailableMclnStatementStates statementAvailableStates)
   {
      String invokedProcedureUID = null;
      MclnState initialState = programStates[0]; 
      Object[][] stateDrivenProgramData = new Object[][]{{programStates[0], 1, programStates[1]},
                                                         {programStates[1], 1, programStates[2]}};
      List<MclnState> arcStates = new ArrayList<MclnState>();
      arcStates.add(programStates[0]);
      arcStates.add(programStates[1]);
      arcStates.add(programStates[2]);

      return MclnModelFactory.createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(mclnModel, PropertyType.H_TEXT_OPERATION,
                                                                                      propertyRole, invokedProcedureUID,
                                                                                      componentName, propertyName, nodeFixedWidth,
                                                                                      statementAvailableStates, statementLocation,
                                                                                      initialState, stateDrivenProgramData,
                                                                                      arcStates);
   }
}
