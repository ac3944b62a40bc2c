/*
 * Provides the shared machinery for motion behavior tests that run through ModelController.
 * Subclasses fill Scenario objects in buildTest and start them in executeSubTests, and each
 * Scenario holds TestStep objects built by the createTestStep factories. Steps run one at a time
 * and asynchronously: a step goes to ModelController.executeMotionTestOperation with the
 * scenario's response listener, and the next step starts only from that listener after a
 * successful response. When the last step succeeds, or when an emergency is resolved, the Scenario
 * reports to its TestCompletionListener. backHome and pause send motion operations with no
 * listener, so their callers are not told when they finish.
 */
package sem.mission.behavior.tests;

import java.util.ArrayList;
import java.util.List;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.OperationRequestStatus;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.Direction;
import sem.mission.controlles.modelcontroller.ModelController;

import vw.valgebra.VAlgebra;

/**
 * This abstract class provides the basic interface and the access to 
 * the agent's hardware.  It is used to move the agent to certain location
 * within the model, when it is necessary.  
 */

abstract class AgentBehaviorTest
{

/**
 * The constants for test definition
 * 
 */
public static final double MODEL_SAFE_RADIUS 	 = 8;
public static final double MOVE_DISTANCE 		 = 14;
public static final double STRAIGHT_MOVE_DISTANCE = MOVE_DISTANCE;

/**
 * Origin of model space; backHome sends the agent to this point.
 */
private final double[] modelSpaceHomeLocationVector = VAlgebra.initVec3(0,0,0);
	
/**
 * Core test data
 * 
 */
private final String 				testName;
private final String 				messageName;
/**
 * Obtained from ModelController.getInstance(), the same accessor Border and Corner use. Every
 * TestStep, backHome and pause sends its operation through it.
 */
final ModelController	modelController		= ModelController.getInstance();

AgentBehaviorTest(String testName, String messageName)
	{
	this.testName	 = testName;
	this.messageName = messageName;
	}
		
public String getTestName()
	{
	return testName;
	}

public String getTestMessageName()
	{
	return messageName;
	}

/**
 * Vector step: the double argument is 0, not NaN, so executeOperation takes the array branch and
 * passes vectorArgument as it is.
 */
TestStep createTestStep(AgentOperation operation, double[] vectorArgument)
	{
	return new TestStep(operation, vectorArgument, 0, 0);
	}

/**
 * Scalar step: the vector is null, so executeOperation wraps the value in an array, e.g. 60.0
 * becomes {60.0}.
 */
TestStep createTestStep(AgentOperation operation, double doubleArgument)
	{
	return new TestStep(operation, null, doubleArgument, 0);
	}

// a NaN double argument marks the step as using the int argument
TestStep createTestStep(AgentOperation operation, int intArgument)
	{
	// Java picks this overload for an int argument such as 500, while a double such as 60.0 goes
	// to the double overload. The argument's type therefore decides which
	// executeMotionTestOperation variant runs.
	return new TestStep(operation, null, Double.NaN, intArgument);
	}
		
/**
 * Two underlying classes used in all tests:
 * 
 * TestStep 
 * Scenario 
 * 
 */
/**
 * TestStep
 *	provides support for the single test operation: 
 *		distance measurement; angle measurement;
 */

class TestStep
	{	
	private final String 			name		   ;
	private final AgentOperation 	operation	   ;
	private final double[] 			vectorArgument ;
	private final double 			doubleArgument ;
	private final int 				intArgument	   ;
	
	/**
	 * operation.toString() is called here, so a null operation throws NullPointerException at
	 * construction.
	 */
	private TestStep(AgentOperation operation, double[] vectorArgument, double doubleArgument, int intArgument)
		{
		this.name 			= operation.toString();
		this.operation		= operation;
		this.vectorArgument = vectorArgument;
		this.doubleArgument = doubleArgument;
		this.intArgument 	= intArgument;
		}
		
	/**
	 * Dispatch depends on doubleArgument alone: any non-NaN value, including the 0 of a vector
	 * step, sends an array, and NaN sends intArgument.
	 */
	private final void executeOperation(Direction corner, AgentOperationResponseListener stepCompletionListener)
		{
		if(!Double.isNaN(doubleArgument))
			{
			// A non-null vector wins over the scalar, which is why vector steps can carry
			// doubleArgument 0.
			double[] argument = vectorArgument != null ? vectorArgument : new double[]{doubleArgument};
			modelController.executeMotionTestOperation(operation, argument, stepCompletionListener);
			}
		else 
			{
			modelController.executeMotionTestOperation(operation, intArgument, stepCompletionListener);
			}
		}
	}	

/**
 * Scenario
 * 
 *	provides execution mechanism for just one of many test scenarios
 * 	in one of many test areas
 * 
 */
class Scenario
	{
	private		final 	String 										name			   ;
	private		final	Direction									corner			   ;
	private		final 	List<TestStep>								testSteps 		   = new ArrayList<TestStep>();
	/**
	 * Set by executeSteps, and stepCompletionListener dereferences it, so executeSteps must be
	 * called before any step response arrives.
	 */
	private				TestCompletionListener						scenarioCompletionListener;
	/**
	 * Index of the step whose response is awaited; shared by executeSteps and the listener.
	 */
	private				int											currentStepIndex   = 0;
	
	/**
	 * The same listener instance is passed to every step, so this is the only place the scenario
	 * advances. A response that is not a success starts no further step and calls no listener
	 * here.
	 */
	private final AgentOperationResponseListener stepCompletionListener = new AgentOperationResponseListener()
		{					
		@Override
		public void operationExecuted(AgentOperationRequest operationRequest)
			{
			operationRequest.getRequestedOperation();
			OperationRequestStatus operationRequestStatus = operationRequest.getOperationRequestStatus();
			if(operationRequestStatus.isSuccess())
				{
				// With two steps, the first success moves the index to 1 and runs step two. The
				// second success moves it to 2, which equals size, so the else branch reports
				// completion.
				currentStepIndex++;
				if(currentStepIndex < testSteps.size())
					{
					TestStep testStep = testSteps.get(currentStepIndex);
					testStep.executeOperation(corner, stepCompletionListener);
					}
				else
					{
					// Reset so that a later run starts from the first step.
					currentStepIndex = 0;
					scenarioCompletionListener.testComplete(name, true);
					}
				}
			}
		
		// An interruption does nothing here; the scenario moves on only when emergencyResolved
		// arrives.
		@Override
		public final void operationInterruptedByEmergency(AgentOperationRequest operationRequest)
			{
			}
		
		@Override
		public void emergencyResolved(AgentOperationRequest operationRequest, String testPartName, boolean success)
			{
			// Reports true whatever success value came in, uses the part name it received, and
			// starts no further step of this scenario.
			currentStepIndex = 0;
			scenarioCompletionListener.emergencyResolved(testPartName, true);
			}
		};
		
	Scenario(String name, Direction corner)
		{
		this.name	 = name;
		this.corner = corner;
		}
		
	public String getName()
		{
		return name;
		}
		
	final void addTestStep(TestStep testStep)
		{
		testSteps.add(testStep);
		}
		
	/**
	 * An empty step list reports false at once and starts nothing. Otherwise the first step runs
	 * with the given direction.
	 */
	final void executeSteps(Direction corner, TestCompletionListener scenarioCompletionListener)
		{
		this.scenarioCompletionListener = scenarioCompletionListener;
		if(testSteps.isEmpty())
			{
			this.scenarioCompletionListener.testComplete(this.name, false);
			return;
			}
		currentStepIndex = 0;
		TestStep testStep = testSteps.get(currentStepIndex);
		testStep.executeOperation(corner, stepCompletionListener);
		}
	}

	
/**
 * Moves to the origin, then turns toward the point (20, 0, 0). Both requests pass a null listener.
 */
void backHome()
	{
	modelController.executeMotionOperation(AgentOperation.JUMP_SPIN_AND_MOVE_TO_THE_POINT, modelSpaceHomeLocationVector, null);
	double[] point      = new double[]{20, 0, 0};
	modelController.executeMotionOperation(AgentOperation.JUMP_SPIN_TO_THE_ANGLE, point, null);
	}
	
/**
 * Sends IDLE with time as the int argument and no listener.
 */
void pause(int time)
	{
	modelController.executeMotionOperation(AgentOperation.IDLE, time, null);
	}
	
abstract void executeSubTests();
	
abstract void buildTest();
	
}
