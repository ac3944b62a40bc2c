/*
 * Runs the scenarios of one border area in order. executeScenarios resets the index and jumps the
 * agent to jumpMidPoint. When that jump reports back, the ModelController state is saved and the
 * first scenario starts. Each scenario reports to scenarioCompletionListener, which restores the
 * saved state before starting the next, so every scenario begins from the same snapshot. After the
 * last scenario, or on the first failure, the state is restored, the index is reset, and the
 * result goes to borderCompletingListener with the border name.
 */
package sem.mission.behavior.tests;

import java.util.ArrayList;
import java.util.List;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.Direction;
import sem.mission.controlles.modelcontroller.ModelController;

class Border
{
private final Direction							borderID;
/**
 * Taken from points[0]; the constructor reads no other row.
 */
private final double[]							jumpMidPoint;	
private final TestCompletionListener			borderCompletingListener;
private final List<AgentBehaviorTest.Scenario> 	scenarios						= new ArrayList<AgentBehaviorTest.Scenario>();
/**
 * Shared by all listeners; it points at the scenario now running.
 */
private       int									currentScenarioIndex			= 0;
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
				// The restore must come before executeSteps so the next scenario starts from the
				// state saved on arrival at the border.
				modelController.restoreCurrentState();
				scenarioBeingExecuted.executeSteps(borderID, scenarioCompletionListener);
				}
			else
				{
				modelController.restoreCurrentState();
				currentScenarioIndex = 0;
				borderCompletingListener.testComplete(borderID.toString(), true);
				}
			}
		else
			{
			// A failed scenario ends the whole border, and the remaining scenarios are not run.
			modelController.restoreCurrentState();
			currentScenarioIndex = 0;
			borderCompletingListener.testComplete(borderID.toString(), false);
			}
		}
	
	@Override
	public void emergencyResolved(String testPartName, boolean success)
		{
		// Treated like a success: the index moves on to the next scenario whatever success value
		// was passed.
		currentScenarioIndex++;
		if(currentScenarioIndex < scenarios.size())
			{
			scenarioBeingExecuted = scenarios.get(currentScenarioIndex);
			modelController.restoreCurrentState();
			scenarioBeingExecuted.executeSteps(borderID, scenarioCompletionListener);
			}
		else
			{
			modelController.restoreCurrentState();
			currentScenarioIndex = 0;
			borderCompletingListener.testComplete(borderID.toString(), true);
			}
		}
	};
	
/**
 * points must have at least one row, or points[0] throws ArrayIndexOutOfBoundsException.
 */
Border(Direction borderID, double[][] points, TestCompletionListener borderCompletingListener)
	{
	this.borderID		= borderID;
	this.jumpMidPoint	= points[0];
	this.borderCompletingListener = borderCompletingListener;
	}		
	
public Direction getBorderID()
	{
	return borderID;
	}	
	
final void addScenario(AgentBehaviorTest.Scenario scenario)
	{
	scenarios.add(scenario);
	}	
	
void executeScenarios()
	{
	currentScenarioIndex = 0;
	moveToTheBorder();
	}	
	
private void moveToTheBorder()
	{
	// The first request has a null listener. Only the second, the jump to jumpMidPoint, calls back
	// and starts the scenarios.
	modelController.executeMotionOperation(AgentOperation.JUMP_MOVE_STRAIGHT_AHEAD, new double[]{0, 0, 0}, null);
	modelController.executeMotionOperation(AgentOperation.JUMP_SPIN_AND_MOVE_TO_THE_POINT, jumpMidPoint, moveToTheBorderListener);
	}
	
	AgentOperationResponseListener moveToTheBorderListener = new AgentOperationResponseListener()
		{

		@Override
		public void operationExecuted(AgentOperationRequest operationRequest)
			{
				{
				// This is the snapshot that restoreCurrentState returns to before each later
				// scenario. The response status is not checked first.
				modelController.saveCurrentState();
				if(currentScenarioIndex < scenarios.size())
					{
					scenarioBeingExecuted = scenarios.get(currentScenarioIndex);
					scenarioBeingExecuted.executeSteps(borderID, scenarioCompletionListener);
					}
				else
					{
					// With no scenarios added, the border reports failure.
					borderCompletingListener.testComplete(borderID.toString(), false);
					}
				}
			}
		};

}
