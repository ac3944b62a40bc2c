/*
 * Turns simulation action requests for a transmission task into agent motion operations, then
 * reports completion back to the simulation engine. processActionRequest picks the operation
 * either by property name (the direction choice) or by effector ID, dispatches it through
 * ModelController with one shared listener, and shows the request text on two UI panels. The
 * listener's callbacks send "done" for the effector ID stored by the latest request, so that field
 * links each request to its completion report. The direction index set by the direction request is
 * read later by the orientation step, so the direction should be chosen first for the matching
 * heading.
 */
package sem.mission.controlles.listeners;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mcln.model.ExternalActionResponseProcessor;
import mcln.model.MclnActionRequestExecutor;
import mcln.model.PropertyRole;
import mcln.model.SimulationEngineInterface;

import sem.appui.PredicatePanel;
import sem.appui.SubjectNamePanel;
import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.mclncontroller.SkyBridgeCommunicationTaskBuilder;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

import vw.valgebra.VAlgebra;

public class SkyBridgeTransmissionTaskActionRequestExecutor implements MclnActionRequestExecutor {
	/**
	 * Operation names come from the task builder's display-name table; the second entry is the
	 * property that selects a transmission direction.
	 */
	private static String[] ALL_OPERATION_NAMES = SkyBridgeCommunicationTaskBuilder.STATEMENT_DISPLAY_NAMES;
	private static List<String> list = Arrays.asList(ALL_OPERATION_NAMES);
	
	/**
	 * The LinkedHashSet keeps the table order for membership lookup; duplicate names collapse into
	 * one entry.
	 */
	private static Set<String> skyBridgeTransmissionRequests = new LinkedHashSet<String>(list);
	/**
	 * These are parallel arrays indexed by currentTransmissionDirectionIndex: the first holds
	 * relative spin deltas and the second absolute headings used later. For example, yellow gives
	 * index 1, which means a spin delta of 150.0 and later an orientation of 40.0.
	 */
	private static final double[] TRANSMISSION_DIRECTION_ANGLES = {-30.0, 150.0, 30.0, -150.0};
	private static final double[] TRANSMISSION_ORIENTATION_ANGLES = {200.0, 40.0, 170.0, 320.0};
	
	private final ModelController modelController;
	private final SimulationEngineInterface simulationEngineInterface;
	
	/**
	 * Engine-side processor that receives the completion responses.
	 */
	private final ExternalActionResponseProcessor simulationEngineActionResponseListener;
	
	/**
	 * Overwritten by each request and read by the listener when an operation finishes, so a
	 * response always carries the effector of the most recent request.
	 */
	private  String effectorID;
	
	/**
	 * Written by the direction request and read by the S-0012 step; it stays 0 until a direction
	 * is chosen.
	 */
	private int currentTransmissionDirectionIndex = 0;
	
	public SkyBridgeTransmissionTaskActionRequestExecutor() {
		this.modelController = ModelController.getInstance();
		this.simulationEngineInterface = SimulationEngineInterface.getSingletonInstance();
		this.simulationEngineActionResponseListener = this.simulationEngineInterface.getExternalActionResponseProcessor();
	}
	
	@Override
	public void processActionRequest(PropertyRole propertyRole, 
									final String fullModelName,
									final String modelRuntimeArgument,
									final String effectorID,
									final String componentName, 
									final String propertyName,
									final String stateInterpretation
							) {
		// Stored before any dispatch so that listener callbacks report this effector.
		this.effectorID = effectorID;
		String request = "Undefined";
		
		if(skyBridgeTransmissionRequests.contains(propertyName)) {
			
		}
		
		// The direction property is tested before the effector IDs, so it wins even when
		// effectorID also matches one of them.
		if(SkyBridgeTransmissionTaskActionRequestExecutor.ALL_OPERATION_NAMES[1].equals(propertyName)) {
			this.currentTransmissionDirectionIndex = -1;
			String direction = "TBD";
			
			// Colours are matched by substring in the order red, yellow, purple; any other text
			// falls to index 3, and a text containing both "red" and "yellow" resolves to red.
			if(stateInterpretation.contains("red")) {
				this.currentTransmissionDirectionIndex = 0;
				direction = "South : East";
			} else if(stateInterpretation.contains("yellow")) {
				this.currentTransmissionDirectionIndex = 1;
				direction = "North - West";
			} else if(stateInterpretation.contains("purple")) {
				this.currentTransmissionDirectionIndex = 2;
				direction = "South - West";
			}else {
				this.currentTransmissionDirectionIndex = 3;
				direction = "North - East";			
			}
			
			// The leading space and upper case give, for example, " NORTH - WEST".
			request = " " +  direction.toUpperCase();
			double deltaAngle = TRANSMISSION_DIRECTION_ANGLES[this.currentTransmissionDirectionIndex];                                                    
			ModelController.getInstance().executeMotionOperation(			// this cycle will end after this operation
							   AgentOperation.SPIN_TO_THE_DELTA, 
							   new double[] {deltaAngle}, 
							   this.agentOperationResponseListener
					);
		} else if("S-0011".equals(effectorID)) { 
			request = "Move to transmission location.";
			
			ModelController.getInstance().executeMotionOperation(			// this cycle will end after this operation
							   AgentOperation.MOVE_FORWARD, 
							   new double[] {30.0}, 
							   this.agentOperationResponseListener
					);
		}else if("S-0012".equals(effectorID)) { 
			request = "Take transmission orientation.";
			// Uses the index left by the last direction request, or 0 (heading 200.0) if none has
			// run.
			double targetAngle = TRANSMISSION_ORIENTATION_ANGLES[this.currentTransmissionDirectionIndex];                                                    
			ModelController.getInstance().executeMotionOperation(			// this cycle will end after this operation
							   AgentOperation.SPIN_TO_THE_ANGLE, 
							   new double[] {targetAngle}, 
							   this.agentOperationResponseListener
					);
		} else if("S-0013".equals(effectorID)) { 
			request = "Begin transmission.";
			// Only the collapse step carries the listener, so the engine hears "done" once, after
			// expand, transmit and collapse are issued in that order. The vector (11, 12, 0) is
			// passed as the transmit argument.
			executeExpandAntennaOperation(null, null);
			double[] locationVector = {11.0, 12.0, 0.0};
			executeTransmissionOperation(locationVector, null);
			executeCollapseAntennaOperation(null, this.agentOperationResponseListener);
		} else if("S-0014".equals(effectorID)) { 
			request = "Return home.";
			this.moveHome(this.agentOperationResponseListener);
		} 
		// Runs for every request, including ones no branch matched, where the text stays
		// "Undefined".
		displayActionExecutionRequest(propertyRole, componentName, propertyName, request);
	}
	
	private void executeExpandAntennaOperation(Object argument, AgentOperationResponseListener operationResponseListener) {
		this.modelController.executeMotionOperation(
				AgentOperation.EXPAND_ANTENNA, 
				argument,
				operationResponseListener
		); 
	}
	
	
	private void executeTransmissionOperation(double[] argument, AgentOperationResponseListener operationResponseListener) {
		this.modelController.executeMotionOperation(
				AgentOperation.TRANSMIT_REPORT, 
				argument,
				operationResponseListener
		); 
	}
		
	private void executeCollapseAntennaOperation(Object argument, AgentOperationResponseListener operationResponseListener) {
		this.modelController.executeMotionOperation(
				AgentOperation.COLLAPSE_ANTENNA, 
				argument,
				operationResponseListener
		); 
	}
	
	/**
	 * Home is the origin: the agent faces it, moves to it, then turns to angle 0. Only the last of
	 * the three operations notifies the caller's listener.
	 */
	void moveHome(AgentOperationResponseListener endOfMoveHomeOperationListener) {
		ModelController modelController = ModelController.getInstance();
		
		double[] targetLocationVector = VAlgebra.initVec3(0,0,0);
		
		modelController.executeMotionOperation(
					AgentOperation.SPIN_TO_THE_POINT, 
					targetLocationVector, 
					null
		);
		
		modelController.executeMotionOperation(
					AgentOperation.MOVE_TO_THE_POINT, 
					targetLocationVector, 
					null
			);

		double[] targetAngle = {0};
		modelController.executeMotionOperation(
					AgentOperation.SPIN_TO_THE_ANGLE, 
					targetAngle, 
					endOfMoveHomeOperationListener
		);
	}
	
//=================================================================================================================
	
	private final AgentOperationResponseListener agentOperationResponseListener = 
															new AgentOperationResponseListener() {
		
		@Override
		public void operationExecuted(AgentOperationRequest operationRequest) {
			// Both completion and emergency resolution report "done" to the engine for the stored
			// effector.
			processActionExecutedResponse(  								// this method informs Simulator that the operation is executed
										effectorID, 
										"done"								// actionExecutionResponseStatement
										);
		}
		
		@Override
		public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {
			
		}

		@Override
		public void emergencyResolved(AgentOperationRequest operationRequest, String testPartName, boolean success) {
			// The success flag is not consulted.
			processActionExecutedResponse(effectorID, "done");
		}
	};	

	
	private void displayActionExecutionRequest(PropertyRole propertyRole, 
												String componentName, 
												String propertyName, 
												String request
	) {
		// The subject panel shows "component / property", while the predicate panel shows only the
		// request text.
		String subject = componentName + " / " + propertyName;
		SubjectNamePanel.getSingleton().setText(subject);
		
		String statementPredicate = componentName + " . " + propertyName + "  -  " + request;
		PredicatePanel.getSingleton().setText(request);
	}
	
	private void processActionExecutedResponse(String effectorID, String response) {
		// Forwards the effector ID and response text unchanged to the engine's processor.
		this.simulationEngineActionResponseListener.processActionResponse(effectorID, response);
	}
}
