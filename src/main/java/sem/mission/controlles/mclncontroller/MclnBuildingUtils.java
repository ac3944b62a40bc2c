/*
 * Builds McLN model pieces: procedure statement nodes with small state-driven programs, and the
 * wiring between a process statement and an output statement.
 * createMcLNControllerOutputStatementUnit calls the connection builder twice, first for a
 * condition 2 units above the midpoint of the two statements, then for one 2 units below. Each
 * call adds its condition and three spline arcs to the graph, which updates the view on every
 * addition. Upper arcs leaving a statement carry upperArcState and may take a state-defining
 * statement; lower ones carry resetArcState and never take one. Arcs returning to a statement
 * carry resetStatementState, and every arc shares one static knob-location attributes object.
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

import mclnview.graphview.MclnGraphModel;

import vw.valgebra.VAlgebra;

//==============================================================
/**
 * 
 * Does 'low level' McLN Building Statements, and fill them up with required values.  
 *
 */
public class MclnBuildingUtils {
	
	// Arc have the same shape, and are splines
	private static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes = SplineArcKnobLocationAttributes.knobIsAtTheMiddleAttributes();
	
	// connects the process statement with the output statement through an upper and a lower condition
	static void createMcLNControllerOutputStatementUnit(ModelDevFactory modelDevFactory, MclnGraphModel mclnGraph, 
							MclnStatement processStatement, MclnStatement outputStatement, boolean lastOperation,
							MclnState upperArcState, MclnState resetArcState, MclnState resetStatementState, 
							MclnStatement stateDefiningStatement) {			
		// upper connection
		createMcLNToExternalWorldConnection(modelDevFactory, mclnGraph, true, processStatement, outputStatement, lastOperation, upperArcState,
															resetArcState, resetStatementState, stateDefiningStatement); 

		// lower connection, without a state defining statement
		createMcLNToExternalWorldConnection(modelDevFactory, mclnGraph, false, processStatement, outputStatement, lastOperation, upperArcState,
				resetArcState, resetStatementState, null);
	}

	// creates a text operation statement of fixed width with a state-driven program and private states
	private static MclnStatement createMcLNProcedureNode(MclnModel model,
			PropertyRole propertyRole,
			String invokedMMProcedureName, String componentName, String propertyName, int nodeFixedWidth,
			double[] statementLocation, MclnState initialState, MclnState[] programStates,
			AvailableMclnStatementStates statementAvailableStates) {
		
		// create and fill up the state-driven program data 
		Object[][] stateDrivenProgramData = null;
		// Collects the states for the node's arcs; it stays empty, and the program data stays
		// null, when programStates is null.
		List<MclnState> arcStates = new ArrayList<>();
		// three states give two program steps, otherwise the first two states give one step
		if(programStates != null) {
			// Any length other than 3 takes the else branch and reads only indexes 0 and 1, so an
			// array with fewer than two states throws ArrayIndexOutOfBoundsException, and entries
			// after the second are ignored.
			if(programStates.length == 3) {
				// Each row is {from state, 1, to state}, so states A, B, C give the steps A to B,
				// then B to C.
				stateDrivenProgramData = new Object[][] {
					{programStates[0], 1, programStates[1]},
					{programStates[1], 1, programStates[2]},					
				}; 
				
				arcStates.add(programStates[0]);
				arcStates.add(programStates[1]);
				arcStates.add(programStates[2]);
			}
			else {
				stateDrivenProgramData = new Object[][] {
									{programStates[0], 1, programStates[1]},									
								};
				
							arcStates.add(programStates[0]);
							arcStates.add(programStates[1]);
			}
		}
					
		// The node type is always H_TEXT_OPERATION, whatever role or name is passed.
		return MclnModelFactory.
				createStatementNodeOfFixedWidthWithStateDrivenProgramAndPrivateStates(model, PropertyType.H_TEXT_OPERATION, propertyRole, invokedMMProcedureName, 
				componentName, propertyName, nodeFixedWidth, statementAvailableStates, statementLocation, 
				initialState, stateDrivenProgramData, arcStates);
	}

	// creates a condition above or below the statements and the arcs linking it with both statements
	private static void createMcLNToExternalWorldConnection(ModelDevFactory modelDevFactory,
			MclnGraphModel mclnGraph, boolean upperConnection, MclnStatement processStatement, MclnStatement outputStatement, boolean lastOperation,
			MclnState upperArcState,
			MclnState resetArcState,	
			MclnState resetStatementState, MclnStatement stateDefiningStatement) {
				  
		MclnProject model = null;
		
		double[] processStatementLocation = processStatement.getCSysLocation();
		double[] outputStatementLocation = outputStatement.getCSysLocation();
		
		// the condition is above or below the two statement, by 2 units
		double[] conditionLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, outputStatementLocation);
		// With weights 0.5 and 0.5 this is the midpoint; for example, a process statement at (0,0)
		// and an output statement at (10,4) put the upper condition at (5,4) and the lower one at
		// (5,0).
		conditionLocation[1] += upperConnection? 2 : - 2;
				
		// Every condition created here gets the same name, "Con".
		MclnCondition condition = modelDevFactory.createMclnCondition("Con", conditionLocation);
		mclnGraph.addMclnConditionAndUpdateView(condition);
		
		// Every arc built here is one-way, so each return path is a separate arc.
		boolean bidirectionalArc = false;
		
		// upperArcState goes only to upper-connection arcs and resetArcState only to
		// lower-connection arcs.
		MclnState  arcState = upperConnection? upperArcState : resetArcState;
		
		MclnArc arc = null; 
		
		if(upperConnection) {
			// from the process statement to the condition
			double[] arcMidPointLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
			double arcMidPointYLocation = arcMidPointLocation[1];
			// Raising the middle knot by 1 bows the spline; a straight midpoint at y = 3 gives a
			// knot at y = 4.
			arcMidPointLocation[1] = arcMidPointYLocation + 1;
			
			List<double[]> arcKnotCSysLocations = new ArrayList<>();
			arcKnotCSysLocations.add(processStatementLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(conditionLocation);
			
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, 
						arcState,  
						processStatement, condition);  
			// Only arcs carrying arcState get the state-defining statement; the return arc below
			// never does.
			if(stateDefiningStatement != null) {
				arc.setNodeDefiningArcStateOne(stateDefiningStatement);
			} 
			mclnGraph.addMclnArcAndUpdateView(arc);
			
		    // back from the condition to the process statement
			arcMidPointLocation[1] = arcMidPointYLocation - 1;
			
			// The return arc's middle knot is passed 1 below the straight midpoint, while the
			// outgoing arc's was passed 1 above, so the two arcs between the same nodes bend
			// apart.
			arcKnotCSysLocations = new ArrayList<>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(processStatementLocation);
			
			
			// The arc back to the process statement carries resetStatementState rather than
			// arcState.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, 
							resetStatementState, condition, processStatement);  
			mclnGraph.addMclnArcAndUpdateView(arc);
			
			// from the condition to the output statement
			arcMidPointLocation = VAlgebra.linCom3(0.5, conditionLocation, 0.5, outputStatementLocation);
			// A new midpoint is taken between the condition and the output statement, again raised
			// by 1.
			arcMidPointYLocation = arcMidPointLocation[1];
			arcMidPointLocation[1] = arcMidPointYLocation + 1;
			
			arcKnotCSysLocations = new ArrayList<>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(outputStatementLocation);
			
			// Gets the same state and state-defining statement as the first upper arc, so both
			// arcs that leave the condition area toward the output side agree.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, 
						arcState,  
						condition, outputStatement);  
			if(stateDefiningStatement != null) {
				arc.setNodeDefiningArcStateOne(stateDefiningStatement);
			}
			mclnGraph.addMclnArcAndUpdateView(arc);
		}
		else { // lower connection
			// from the output statement to the condition
			double[] arcMidPointLocation = VAlgebra.linCom3(0.5, conditionLocation, 0.5, outputStatementLocation);
			double arcMidPointYLocation = arcMidPointLocation[1];
			// The lower connection mirrors the upper one: flow runs from the output statement to
			// the condition and on to the process statement, with the knot offsets inverted (-1
			// going out, +1 coming back).
			arcMidPointLocation[1] = arcMidPointYLocation - 1;
			
			List<double[]> arcKnotCSysLocations = new ArrayList<>();
			arcKnotCSysLocations.add(outputStatementLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(conditionLocation);
			
			// Here arcState is resetArcState, and stateDefiningStatement is never read in this
			// branch.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, 
						arcState,  
						outputStatement, condition);  
			mclnGraph.addMclnArcAndUpdateView(arc);
			
		    // back from the condition to the output statement
			arcMidPointLocation[1] = arcMidPointYLocation + 1;
			
			arcKnotCSysLocations = new ArrayList<>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(outputStatementLocation);
			
			
			// The arc back to the output statement carries resetStatementState, as the upper
			// return arc does.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, 
							resetStatementState, condition, outputStatement);  
			mclnGraph.addMclnArcAndUpdateView(arc);
			
			// from the condition to the process statement
			arcMidPointLocation = VAlgebra.linCom3(0.5, processStatementLocation, 0.5, conditionLocation);
			arcMidPointYLocation = arcMidPointLocation[1];
			// Lowering this knot by 1 keeps the arc below the straight line, on the same side as
			// the lower condition.
			arcMidPointLocation[1] = arcMidPointYLocation - 1;
			
			arcKnotCSysLocations = new ArrayList<>();
			arcKnotCSysLocations.add(conditionLocation);
			arcKnotCSysLocations.add(arcMidPointLocation);
			arcKnotCSysLocations.add(processStatementLocation);
			
			// Closes the loop from the lower condition back to the process statement with
			// resetArcState.
			arc = modelDevFactory.createMclnSplineArc(bidirectionalArc, knobIsAtTheMiddleAttributes, arcKnotCSysLocations, 
						arcState,  
						condition, processStatement);  
			mclnGraph.addMclnArcAndUpdateView(arc);
			
		}
		
	}
	
}
