/*
 * Runs the scenarios of one corner of the model in order, the same way Border does for a border.
 * moveToTheCorner sends a jump straight ahead with jumpMidPoint and then a spin-and-move to
 * jumpEndPoint. Only the second request reports back, and its listener saves the ModelController
 * state and starts the first scenario. scenarioCompletionListener restores that saved state before
 * each following scenario. After the last scenario, or on a failure, it restores once more, resets
 * the index, and tells cornerCompletingListener the result with the corner name.
 */
package sem.mission.behavior.tests;

import java.util.ArrayList;
import java.util.List;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.Direction;
import sem.mission.controlles.modelcontroller.ModelController;

class Corner
{
private final Direction							cornerID;
private final double[]							jumpMidPoint;	
private final double[]							jumpEndPoint;
private final TestCompletionListener			cornerCompletingListener;
private final List<AgentBehaviorTest.Scenario> 	scenarios						= new ArrayList<AgentBehaviorTest.Scenario>();
/**
 * Shared by all listeners; reset by executeScenarios and after each final report.
 */
private       int								currentScenarioIndex			= 0;
private 		  AgentBehaviorTest.Scenario 		scenarioBeingExecuted			;
private final ModelController  					modelController					= ModelController.getInstance();
private final TestCompletionListener			scenarioCompletionListener = new TestCompletionListener()
	{
	@Override
	public void testComplete(String testPartName, boolean success)
		{
		if(success)
			{
			currentScenarioIndex++;
			if(currentScenarioIndex < scenarios.size())
				{
				scenarioBeingExecuted = scenarios.get(currentScenarioIndex);
				// The restore comes before executeSteps so each scenario starts from the state
				// saved at the corner.
				modelController.restoreCurrentState();
				scenarioBeingExecuted.executeSteps(cornerID, scenarioCompletionListener);
				}
			else
				{
				modelController.restoreCurrentState();
				currentScenarioIndex = 0;
				// Printed only on this success path; the emergencyResolved path reports without
				// it.
				System.out.println("Corner completion CALL BACK: Corner \"" + cornerID.toString() + "\": No more scenarios to execute");
				cornerCompletingListener.testComplete(cornerID.toString(), true);
				}
			}
		else
			{
			// A failure ends the corner, and the remaining scenarios are skipped.
			modelController.restoreCurrentState();
			currentScenarioIndex = 0;
			cornerCompletingListener.testComplete(cornerID.toString(), false);
			}
		}
	
	@Override
	public void emergencyResolved(String testPartName, boolean success)
		{
		// Moves on to the next scenario whatever success value was passed.
		currentScenarioIndex++;
		if(currentScenarioIndex < scenarios.size())
			{
			scenarioBeingExecuted = scenarios.get(currentScenarioIndex);
			modelController.restoreCurrentState();
			scenarioBeingExecuted.executeSteps(cornerID, scenarioCompletionListener);
			}
		else
			{
			modelController.restoreCurrentState();
			currentScenarioIndex = 0;
			cornerCompletingListener.testComplete(cornerID.toString(), true);
			}
		}
	};
	
/**
 * points[0] and points[1] are both read, so points needs at least two rows or the constructor
 * throws ArrayIndexOutOfBoundsException.
 */
Corner(Direction cornerID, double[][] points, TestCompletionListener cornerCompletingListener)
	{
	this.cornerID		 = cornerID;
	this.jumpMidPoint	 = points[0];
	this.jumpEndPoint	 = points[1];
	this.cornerCompletingListener = cornerCompletingListener;
	}		
	
public Direction getCornerID()
	{
	return cornerID;
	}	
	
final void addScenario(AgentBehaviorTest.Scenario scenario)
	{
	scenarios.add(scenario);
	}	
	
void executeScenarios()
	{
	currentScenarioIndex = 0;
	moveToTheCorner();
	}	
	
private void moveToTheCorner()
	{
	// The first jump has no listener; the scenarios start from the second request's callback.
	modelController.executeMotionOperation(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, jumpMidPoint , null);
	modelController.executeMotionOperation(AgentOperation.JUMP_SPIN_AND_MOVE_TO_THE_POINT, jumpEndPoint, moveToTheCornerListener);
	}
	
	AgentOperationResponseListener moveToTheCornerListener = new AgentOperationResponseListener()
		{

		@Override
		public void operationExecuted(AgentOperationRequest operationRequest)
			{
				{
				// Saved without checking the response status. This is the snapshot each later
				// scenario is restored to.
				modelController.saveCurrentState();
				if(currentScenarioIndex < scenarios.size())
					{
					scenarioBeingExecuted = scenarios.get(currentScenarioIndex);
					scenarioBeingExecuted.executeSteps(cornerID, scenarioCompletionListener);
					}
				else
					{
					// With no scenarios added, the corner reports failure.
					cornerCompletingListener.testComplete(cornerID.toString(), false);
					}
				}
			}
		};

}
