/*
 * Runs one report cycle per execution: idle, resize the world space, spin toward the next of four
 * directions, move 30 forward, look around, spin to the matching orientation, then expand the
 * antenna, transmit and collapse it. The direction index advances each run and wraps after four,
 * and the look-around side alternates. Only the antenna and transmission operations report to
 * reportTransmissionListener, which sends the agent home after the collapse;
 * atHomeOperationListener then passes that completion to the caller.
 */
package sem.mission.behavior.tasks;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.behavior.procedures.StandardUtilityProcedures;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;

/**
 *    The report transmission AgentBehaviorTask does a data transmission report. The report transmission task reacts
 *    on different situations when executing. 
 */
class ReportTransmissionTask extends AgentBehaviorTask {
	private final static String TASK_NAME = "Report Transmission Task";
	private final static String TASK_MESSAGE_NAME = "\" R e p o r t   T r a n s m i s s i o n \"";
 
	/** 
	 * Azimuth of four directions for the report transmission area. 
	 */ 	
	private final static double[] TRANSMISSION_DIRECTION_ANGLES = new double[] {-30.0, 150.0, 30.0,  -150.0};
	/**
	 * Paired by index with the direction angles. For example, index 1 spins by delta 150, then
	 * SPIN_TO_THE_ANGLE with 40.
	 */
	private final static double[] TRANSMISSION_ORIENTATION_ANGLES = new double[] {200.0,  40.0, 170.0, 320.0};
	
	private final ModelController modelController = ModelController.getInstance();
	
	/**
	 * Starts at -1 so the first increment selects index 0.
	 */
	private int currentTransmissionDirectionIndex = -1;
	/**
	 * Flipped at the start of each cycle, so the first run looks left first.
	 */
	private boolean lookToTheLeftFirst;
	
	ReportTransmissionTask() { super(TASK_NAME, TASK_MESSAGE_NAME);}
	
	final void executeTask(AgentOperationResponseListener taskCallerListener, TaskLifeCycleListener taskLifeCycleListener, Object runtimeArgument) {
		setTaskLifeCycleListener(taskCallerListener, taskLifeCycleListener);
		this.runtimeArgument = runtimeArgument;
		generateOperationSequence(taskLifeCycleListener==null);
	}
	
	final void resumeTask(AgentOperationRequest interruptedOperationRequest) {
	}
	
	final void abortTask(AgentOperationRequest interruptedOperationRequest) {}
	
	/**
	 *    The method generates a one cycle operation sequence. This method is invoked upon the task actual startup.   
	 */
	private final void generateOperationSequence(boolean singleTaskExecution) {
		AgentOperationResponseListener operationResponseListener = singleTaskExecution? null: null; 
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(1000), operationResponseListener);
		int[] newWorldSpaceSize = new int[] {-75, -45, 150, 90};
		// A null listener means the world-space completion is not observed.
		setWorldSpaceSize(newWorldSpaceSize, null);
		
		currentTransmissionDirectionIndex++;
		this.lookToTheLeftFirst = !lookToTheLeftFirst;
		// After index 3 the next run computes 4 and wraps to 0.
		if (currentTransmissionDirectionIndex > 3)
			currentTransmissionDirectionIndex = 0;
		double deltaAngle = TRANSMISSION_DIRECTION_ANGLES[currentTransmissionDirectionIndex];
		ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA,
									new double[]{deltaAngle}, null);
		ModelController.getInstance().executeMotionOperation(AgentOperation.MOVE_FORWARD, new double[]{30.0}, null);
		
		StandardUtilityProcedures.generateLookAroundRequests(this.lookToTheLeftFirst, null);			
		deltaAngle = TRANSMISSION_ORIENTATION_ANGLES[currentTransmissionDirectionIndex];
		ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_ANGLE,
									new double[]{deltaAngle}, null);
		// Expand, transmit and collapse all report to the same listener, but only the collapse
		// triggers the move home.
		this.executeExpandAntennaOperation(null, reportTransmissionListener);
		double[] locationVector = new double[] {11.0, 12.0, 0.0};
		this.executeTransmissionOperation(locationVector, reportTransmissionListener);

		this.executeCollapseAntennaOperation(null, reportTransmissionListener);
	}
	
	private void executeExpandAntennaOperation(Object argument, AgentOperationResponseListener operationResponseListener) {
		modelController.executeMotionOperation(AgentOperation.EXPAND_ANTENNA, argument, operationResponseListener);
	}

	
	// nested class that reports the end of the move home to the task caller
	final AgentOperationResponseListener atHomeOperationListener = new AgentOperationResponseListener() {
               public void operationExecuted(AgentOperationRequest operationRequest) {
				AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
				// Passes the completion of the move home to the caller, if one is set.
				if (taskCallerListener != null) taskCallerListener.operationExecuted(operationRequest);
                }
	};
	
	// nested class that moves the agent home once the antenna is collapsed after the report transmission
	private final AgentOperationResponseListener reportTransmissionListener = new AgentOperationResponseListener() {
                public void operationExecuted(AgentOperationRequest operationRequest) {
						// Runs for each reported operation. While the last direction (index 3) is
						// active, it resets the index to -1, so the next run's increment yields 0,
						// the same result as the wrap in generateOperationSequence.
						if ((currentTransmissionDirectionIndex + 1) == TRANSMISSION_DIRECTION_ANGLES.length) {
							currentTransmissionDirectionIndex = -1; // restart the report transmission cycle
						}
						AgentOperation modelExecutableOperation = operationRequest.getRequestedOperation();
                		// Completions of the expand and transmit operations fall through; only the
                		// collapse sends the agent home.
                		if (modelExecutableOperation.isCollapseAntennaOperation()) {
                			moveHome(atHomeOperationListener);
                		}
                }
                
        		public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {
    				// Forwards the abort to the caller when one is set. No further operation is
    				// queued, so the cycle stops.
    				AgentOperationResponseListener taskCallerListener = getTaskCallerListener(); 
    				if (taskCallerListener != null)
    					taskCallerListener.operationExecutionAborted(agentOperationRequest);
                }
	};
	
	private void executeIdleOperation(Integer argument, AgentOperationResponseListener operationResponseListener) {
		modelController.executeMotionOperation(AgentOperation.IDLE, argument, operationResponseListener);
	}
	
	private void executeTransmissionOperation(double[] argument, AgentOperationResponseListener operationResponseListener) {
		modelController.executeMotionOperation(AgentOperation.TRANSMIT_REPORT, argument, operationResponseListener);
	}

	private void executeCollapseAntennaOperation(Object argument, AgentOperationResponseListener operationResponseListener) {
		modelController.executeMotionOperation(AgentOperation.COLLAPSE_ANTENNA, argument, operationResponseListener);
	}
	

}
