/*
 * Defines an emergency test at four border areas of the model, each a Border with its own
 * scenarios. buildTest creates the borders in the order north, west, south-west, south-east, with
 * 5, 3, 5 and 3 scenarios. Every scenario moves forward by NORTH_AND_SOUTH_MOVE_DISTANCE (60),
 * most of them after a spin delta of plus or minus 10 or 88. executeSubTests starts the first
 * border, and borderCompletionListener chains the rest: on success it sends the agent home and
 * starts the next border, and after the last border or on any failure it goes home and reports the
 * overall result to testCompletionListener. buildTest has to run before executeSubTests, or the
 * test reports that it has no sub tests.
 */
package sem.mission.behavior.tests;

import java.util.ArrayList;
import java.util.List;

import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.Direction;

class BorderAreaEmergencyTest extends AgentBehaviorTest
{

private static final String 	TEST_NAME = "Border Area Emergency Test";
private static final String 	TEST_MESSAGE_NAME = "\"B o r d e r   A r e a   E m e r g e n c y   R e s p o n s e\"";

private static final double 		NORTH_AND_SOUTH_JUMP_DISTANCE = 25;
/**
 * Used for every forward move, including those at the west and south-east borders.
 */
public static  final double 		NORTH_AND_SOUTH_MOVE_DISTANCE = 60;
	
/**
 * Each entry holds two 3-vectors, and Border keeps only the first as its jump point. For example,
 * POINTS[0] gives the north border the point (0, 23, 0).
 */
private final double[][][] 						POINTS =
	{
		{{0,  23,  0},  {42 ,  22,  0}},
	    {{-43,  0,  0},  {-42,  22,  0}},
	    {{0, -23,  0},  {-42, -22,  0}},
	    {{43,  0,  0},  {42,  -22,  0}}
	};
		
private final TestCompletionListener			testCompletionListener; 
private final List<Border>		listOfBorders = new ArrayList<Border>();
/**
 * Stays -1 until executeSubTests sets it to 0 for the first border.
 */
private       int								currentBorderIndex = -1;
	
BorderAreaEmergencyTest(TestCompletionListener testCompletionListener)
	{
	super(TEST_NAME, TEST_MESSAGE_NAME);
	this.testCompletionListener = testCompletionListener;
	}
		
/**
 * Trace with four borders: border 0 succeeds, the index becomes 1, the agent goes home and border
 * 1 starts. After border 3 the index reaches 4, equal to size, so it resets to 0, the agent goes
 * home, and the test reports true.
 */
private final TestCompletionListener			borderCompletionListener = new TestCompletionListener()
	{
	@Override
	public void testComplete(String subTestName, boolean success)
		{
		if(success)
			{
			currentBorderIndex++;
			if(currentBorderIndex < listOfBorders.size())
				{
				Border border = listOfBorders.get(currentBorderIndex);
				// backHome is requested before the border sends its own jump requests.
				backHome();
				border.executeScenarios();
				}
			else
				{
				currentBorderIndex = 0;
				backHome();
				testCompletionListener.testComplete(TEST_NAME, true);
				}
			}
		else
			{
			// A failed border stops the test, and later borders are not run.
			currentBorderIndex = 0;
			backHome();
			testCompletionListener.testComplete(TEST_NAME, false);
			}
		}
	};
	
/**
 * The first border runs without a preceding backHome, unlike the later ones.
 */
@Override
void executeSubTests()
	{
	if(listOfBorders.isEmpty())
		{
		testCompletionListener.noSubTestsToExecute(getTestName());
		return;
		}
		
	currentBorderIndex = 0;
	Border currentBorder = listOfBorders.get(currentBorderIndex);
	currentBorder.executeScenarios();
	}
	
/**
 * Each call appends four more borders, so calling it twice would run each border twice.
 */
@Override
void buildTest()
	{
	//Border entity
	Border 			     border = new Border(Direction.TO_THE_NORTH, POINTS[0], borderCompletionListener);
	// Both variables are reused for every scenario and step below.
	Scenario             scenario;
	TestStep             testStep;
	//Scenario #1
	scenario = new Scenario("Straight", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
	  	// The constant is a double, so the double overload is used and the step carries {60.0}.
	  	scenario.addTestStep(testStep);
	 	
	// Scenarios run in the order they are added to the border.
	border.addScenario(scenario);
		
	//Scenario #2
	scenario = new Scenario("Left: Almost straight, 90 + 10", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 10.0);
		// The spin step comes first and carries {10.0}; the forward move then follows within the
		// same scenario.
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #3
	scenario = new Scenario("Left: Almost along, 88", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
		
	//Scenario #4
	scenario = new Scenario("Right: Almost straight, 90 - 10", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -10.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #5
	scenario = new Scenario("Right: Almost along, -88", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
		
	// The list order is the run order, so the north border runs first.
	listOfBorders.add(border);
		
	//Border Number two
	border = new Border(Direction.TO_THE_WEST, POINTS[1], borderCompletionListener);
		
	//Scenario #1
	scenario = new Scenario("Straight", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
	  	// This is the west border's straight scenario; its jump point is POINTS[1][0], (-43, 0,
	  	// 0).
	  	scenario.addTestStep(testStep);
	 	
	border.addScenario(scenario);

	//Scenario #2
	scenario = new Scenario("Left", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -88.0);
		// The sign of the delta is passed on as it is, so this step carries {-88.0}.
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #3
	scenario = new Scenario("Right", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);	
	// Second border in run order.
	listOfBorders.add(border);
		
	//Border Number Three
	border = new Border(Direction.SOUTH_WEST, POINTS[2], borderCompletionListener);
		
	//Scenario #1
	scenario = new Scenario("Straight", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
	  	// This is the south-west border's straight scenario; its jump point is POINTS[2][0], (0,
	  	// -23, 0).
	  	scenario.addTestStep(testStep);
	 	
	border.addScenario(scenario);
		
	//Scenario #2
	scenario = new Scenario("Right: Almost straight, 90 - 10 ", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -10.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #3
	scenario = new Scenario("Right", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #4
	scenario = new Scenario("Left: Almost straight, 90 + 10", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 10.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #5
	scenario = new Scenario("Left: Almost along, 88", border.getBorderID());
		
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
		
	// Third border in run order.
	listOfBorders.add(border);
		
	//Border # Four
	border = new Border(Direction.SOUTH_EAST, POINTS[3], borderCompletionListener);
	
	//Scenario #1
	scenario = new Scenario("Straight", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
	  	// This is the south-east border's straight scenario; its jump point is POINTS[3][0], (43,
	  	// 0, 0).
	  	scenario.addTestStep(testStep);
	 	
	border.addScenario(scenario);

	//Scenario #2
	scenario = new Scenario("Left", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, -88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);
	
	//Scenario #3
	scenario = new Scenario("Right: Almost along, -88", border.getBorderID());
		//Step #1
		testStep = createTestStep(AgentOperation.SPIN_TO_THE_DELTA, 88.0);
		scenario.addTestStep(testStep);
		//Step #2
		testStep = createTestStep(AgentOperation.MOVE_FORWARD, NORTH_AND_SOUTH_MOVE_DISTANCE);
		scenario.addTestStep(testStep);
		
	border.addScenario(scenario);	
	// Last border; its success reaches the else branch of borderCompletionListener, which ends the
	// test.
	listOfBorders.add(border);
		
	}
}
