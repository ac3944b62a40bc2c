package sem.mission.behavior;

import sem.app.MissionCSysRectangle;
import sem.infrastructure.evdistributor.SemEventDistributor;
import sem.mission.attributes.MissionAttributes;
import sem.mission.behavior.tasks.TasksExecutionController;
import sem.mission.behavior.tests.TestsExecutionController;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.explorer.model.SpaceExplorerModel;

/**
 * Agent activity switchboard is an application behavior API for controlling 
 * the course of action based on the interpretation of the product interaction with the user 
 *
 */
	public class AgentActivitySwitchboard {	
		
	    /**
	     * Captured once at class load; every method below works through these three singletons.
	     */
	    private static final TestsExecutionController testsExecutionController = TestsExecutionController.getInstance();
	    
	    private static final TasksExecutionController tasksExecutionController = TasksExecutionController.getInstance();	    	    		
	    
		private static final SpaceExplorationControlCenter SPACE_EXPLORATION_CONTROL_CENTER = SpaceExplorationControlCenter.getInstance();
		
		/**
		 * Public API services to control the system. 
		 */
	    
	    public static void startAllTests() {	    		    		
	        // Abort with a reset first, so the tests run from the default mission rectangle, not
	        // whatever area a task or exploration left.
	        abortAgentActivity(true );//abort agent Activity and reset mission area valid for tests.	              		    		    		   		
	    	testsExecutionController.executeAllTests();	                    
	    } 	        
	    
	    public static void startTest(TestsExecutionController.TestIDKey testIDKey) {	//abort agent Activity and reset mission area valid for tests.	          	   	    	
	        abortAgentActivity(true );//abort agent Activity and reset mission area valid for tests.
	    	testsExecutionController.executeTest(testIDKey);	    	
	    }
	    
	    /**
	     * Unlike tests, a task keeps the current mission area: the abort below passes false.
	     */
	    public static void startTask(TasksExecutionController.TaskIdKey taskIdKey) {	//abort agent Activity and retain current mission area.	          	   	    	
	        abortAgentActivity(false );//abort agent Activity and retain current mission area.
	    	tasksExecutionController.executeTask(taskIdKey);
	    }
	    
	    /**
	     * Power off is only a full abort with the mission rectangle reset; nothing else is shut
	     * down here.
	     */
	    public static void powerOff() {//abort agent Activity and reset mission area valid for tests.	    	
	    	abortAgentActivity(true );	    	
	    }
	    
	    public static void abortAgentActivityAndResetSimulationProcess(){	    	
	    	abortAgentActivity(true );	    	
	    }
	    
	    
	    /**
		 * This method is used to start exploration.
		 */
	    public static void startExploration() {	//abort agent Activity and retain current properties and mission area.	    	
	    	// Abort without a reset, so exploration starts in the current mission area.
	    	abortAgentActivity(false);	    			    		    			    	
	    	SPACE_EXPLORATION_CONTROL_CENTER.startExploration();	                     			    
	    }
	    
	    
	    public static void skipTheExplorationCurrentTask() {//abort current task and retain current properties and mission area.	    
	    	// Only the current operation and task data are aborted. Tests and exploration keep
	    	// running, so the control center can carry on after the skipped task.
	    	TasksExecutionController.TaskIdKey abortedTaskIdKey = abortCurrentTask();
	    	SPACE_EXPLORATION_CONTROL_CENTER.skipCurrentExplorationTask( abortedTaskIdKey );	    		    	
	    }
	    	    
	    
	    public static void stopExploration() {
	    	abortAgentActivity(true );//abort agent Activity and reset mission area valid for tests.

	    	SPACE_EXPLORATION_CONTROL_CENTER.stopExploration();
	    }

	    /**
	     * Shared abort path. When resetSpaceArea is true, the default rectangle is restored in
	     * MissionAttributes and then pushed into the model before anything is aborted. The model
	     * views are force-reset last, after every controller has stopped.
	     */
	    private static void abortAgentActivity( boolean resetSpaceArea ) { //optionally reset back to the default mission rectangle and abort all running activities. 
	    	if ( resetSpaceArea ) {	    		
	    		final MissionCSysRectangle missionCSysRectangle =
	    				MissionAttributes.resetDefaultMissionRectangle();	    		
				SpaceExplorerModel.getInstance().resetMissionRectangle( missionCSysRectangle );	    		
	    	}	    	
	    	
	    	// The model operation is aborted before the tests and tasks controllers clean up their
	    	// own state.
	    	ModelController.getInstance().abortCurrentOperationAsAgentActivityAborted();	    	
	    	testsExecutionController.abortTesting();
	    	tasksExecutionController.cleanupTheAbortedTaskData();
	    	SPACE_EXPLORATION_CONTROL_CENTER.stopExploration();
	    	
	    	//force resetting the model views.	
	    	
	    	SemEventDistributor.executeResetModel( null, true, null );
	    }
	    
	    /**
	     * Lighter than abortAgentActivity: no area reset, no test abort, no exploration stop and
	     * no view reset. Returns whatever key the task cleanup reports as aborted.
	     */
	    private static TasksExecutionController.TaskIdKey abortCurrentTask() {	    	
	    	ModelController.getInstance().abortCurrentOperationAsAgentActivityAborted();

	    	return tasksExecutionController.cleanupTheAbortedTaskData();
	    }

	}
