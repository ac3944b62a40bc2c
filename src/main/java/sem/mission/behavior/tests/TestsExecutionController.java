/*
 * Runs agent behavior tests, either one chosen by key or all of them in sequence, and reports
 * progress through one-line status messages. A single shared instance builds the three tests at
 * construction and keeps them in a key-ordered map and in an array used for sequencing. Every test
 * reports back through one completion listener. In sequence mode currentTestIndex holds the array
 * position and the listener starts the next test; -1 marks single-test mode or no run. The current
 * test is set while a test runs and is cleared on completion or abort.
 */
package sem.mission.behavior.tests;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import sem.app.SemAppStateModel;
import sem.appui.splash.SemWelcomePanel;
import sem.infrastructure.evdistributor.SemEventDistributor;

public class TestsExecutionController {
    /**
     * Created eagerly in the static initializer; the instance field testCompletionListener is
     * initialized before the constructor body runs, so the tests get a non-null listener even
     * though it is declared further down.
     */
    private static final TestsExecutionController testsExecutionController = new
            TestsExecutionController();
    
    public static final TestsExecutionController getInstance(){
        return testsExecutionController;
    }
    
    public static final boolean isThereCurrentlyExecutedTest(){
        return testsExecutionController.currentlyExecutedAgentBehaviorTest != null;
    }

    public static enum TestIDKey {
        MOTION_OPERATIONS_TEST,
        CORNER_AREA_EMERGENCY_RESPONSE_TEST,
        BORDER_AREA_EMERGENCY_RESPONSE_TEST;
    }

    /**
     * LinkedHashMap keeps insertion order, so the array built from it and listAllTests both follow
     * the constructor's order: corner, border, then motion operations.
     */
    private final Map<TestIDKey, AgentBehaviorTest> agentBehaviorTests = new LinkedHashMap<>();
    private AgentBehaviorTest[] agentBehaviorTestsArray;
    /**
     * Zero-based array position during an all-tests run; -1 means no sequential run, which the
     * completion listener reads as single-test mode.
     */
    private int currentTestIndex = -1;
    private AgentBehaviorTest currentlyExecutedAgentBehaviorTest;

    private TestsExecutionController() {
        AgentBehaviorTest test = new CornerAreaEmergencyTest(testCompletionListener);
        test.buildTest();
        agentBehaviorTests.put(TestIDKey.CORNER_AREA_EMERGENCY_RESPONSE_TEST, test);
        
        test = new BorderAreaEmergencyTest(testCompletionListener);
        test.buildTest();
        agentBehaviorTests.put(TestIDKey.BORDER_AREA_EMERGENCY_RESPONSE_TEST, test);
        
        test = new MotionOperationsTest(testCompletionListener);
        test.buildTest();
        agentBehaviorTests.put(TestIDKey.MOTION_OPERATIONS_TEST, test);
        
        agentBehaviorTestsArray = new AgentBehaviorTest[agentBehaviorTests.values().size()];
        agentBehaviorTestsArray = agentBehaviorTests.values().toArray(agentBehaviorTestsArray);
    }
    
    public void executeTest(final TestIDKey testIDKey) {
        closeSplashPopup();
        executeSingleTest(testIDKey);
    }

    private final void executeSingleTest(final TestIDKey testIDKey) {
        AgentBehaviorTest agentBehaviorTest = null;
        String message = "";
        switch (testIDKey) {
            case CORNER_AREA_EMERGENCY_RESPONSE_TEST:
                agentBehaviorTest = agentBehaviorTests.get(TestIDKey.CORNER_AREA_EMERGENCY_RESPONSE_TEST);
                // Set before executeSubTests so that a completion arriving during that call finds
                // this test as current.
                currentlyExecutedAgentBehaviorTest = agentBehaviorTest;
                agentBehaviorTest.executeSubTests();
                break;

            case BORDER_AREA_EMERGENCY_RESPONSE_TEST:
                agentBehaviorTest = agentBehaviorTests.get(TestIDKey.BORDER_AREA_EMERGENCY_RESPONSE_TEST);
                currentlyExecutedAgentBehaviorTest = agentBehaviorTest;
                agentBehaviorTest.executeSubTests();
                break;

            case MOTION_OPERATIONS_TEST:
                agentBehaviorTest = agentBehaviorTests.get(TestIDKey.MOTION_OPERATIONS_TEST);
                currentlyExecutedAgentBehaviorTest = agentBehaviorTest;
                agentBehaviorTest.executeSubTests();
                break;

            default:
                message = "Tests Execution Controller called with unknown test ID " + testIDKey;
                break;
        }
        
        if(agentBehaviorTest != null) {
            // If the test finished during executeSubTests, the listener has already cleared the
            // current test, so no executing message is shown.
            if(currentlyExecutedAgentBehaviorTest != null) {
                message = "Executing  single  test   " + currentlyExecutedAgentBehaviorTest.getTestMessageName();
                AdfOneLineMessageManager.showWarningMessage(message);
            }
            return;
        }

        AdfOneLineMessageManager.showAlarmMessage(message);
    }
    
    public void executeAllTests() {
        closeSplashPopup();
        
        if(agentBehaviorTestsArray.length == 0) {
            return;
        }
        // Index 0 switches the completion listener into sequence mode, and the listener then
        // advances through the array.
        currentTestIndex = 0;
        final AgentBehaviorTest currentTestToBeExecuted =
                agentBehaviorTestsArray[currentTestIndex];
        currentTestToBeExecuted.executeSubTests();
        currentlyExecutedAgentBehaviorTest = currentTestToBeExecuted;
        // Position 1 is fixed because this is the first array entry, giving for example [1 of 3].
        final String message = "Executing test:  [1 of " + agentBehaviorTestsArray.length + "]  -  " + 
                currentlyExecutedAgentBehaviorTest.getTestMessageName();
        AdfOneLineMessageManager.showWarningMessage(message);
    }
    
    public final void abortTesting() {
        // The index is reset here and the current test is cleared at the end, so a late completion
        // callback from the aborted test finds no current test and does not start the next one.
        currentTestIndex = -1;
        if(currentlyExecutedAgentBehaviorTest == null){
            return;
        }

        AdfOneLineMessageManager.clearHighPriorityMessage();
        final String message = "Currently executed test   " + currentlyExecutedAgentBehaviorTest.getTestMessageName() +
                "   aborted";
        AdfOneLineMessageManager.showWarningMessage(message);
        currentlyExecutedAgentBehaviorTest = null;
    }

    /**
     * Does nothing when power is already on; otherwise it removes the welcome panel and switches
     * power on through the event distributor.
     */
    private void closeSplashPopup() {
        if(SemAppStateModel.isPowerON()){
            return;
        }

        SemWelcomePanel.destroyWelcomePanel();
        SemEventDistributor.setPower(null, Boolean.TRUE, null);
    }

    /**
     * Both a finished run and a test with no sub-tests get the same handling, and the success flag
     * is not read.
     */
    private final TestCompletionListener testCompletionListener = new TestCompletionListener() {
        @Override
        public void testComplete(final String testName, final boolean success) {
            processTestCompletion();
        }

        @Override
        public void noSubTestsToExecute(String testName) {
            processTestCompletion();
        }

        private void processTestCompletion() {
            // Ignores callbacks when no test is current, for example after an abort.
            if(currentlyExecutedAgentBehaviorTest == null) {
                return;
            }
            if(currentTestIndex == -1) {
                AdfOneLineMessageManager.clearHighPriorityMessage();
                final String message = "Single test   " +
                        currentlyExecutedAgentBehaviorTest.getTestMessageName() + "   executed";
                AdfOneLineMessageManager.showInfoMessage(message);
                currentlyExecutedAgentBehaviorTest = null;
                return;
            }
            
            // With three tests, completion of the first moves the index from 0 to 1.
            currentTestIndex++;
            if(currentTestIndex < agentBehaviorTestsArray.length) {
                final AgentBehaviorTest testToBeExecuted =
                        agentBehaviorTestsArray[currentTestIndex];

                AdfOneLineMessageManager.clearHighPriorityMessage();
                currentlyExecutedAgentBehaviorTest = testToBeExecuted;
                // The shown position is 1-based, so index 1 displays [2 of 3].
                final String message = "Executing  test  [" + (currentTestIndex + 1) + " of " +
                        agentBehaviorTestsArray.length + "]  -  " +
                        currentlyExecutedAgentBehaviorTest.getTestMessageName();
                AdfOneLineMessageManager.showWarningMessage(message);
                // The current test and message are set before the next test starts, so its
                // completion callback sees it as current.
                testToBeExecuted.executeSubTests();
            } else {
                String message;
                // After the last test completes, the index equals the array length, so it doubles
                // as the 1-based position of the final test, as in [3 of 3].
                if(currentTestIndex == agentBehaviorTestsArray.length) {
                    message = "Test  [" + currentTestIndex + " of " +
                            agentBehaviorTestsArray.length + "]  -  " +
                            currentlyExecutedAgentBehaviorTest.getTestMessageName() +
                            "   executed  /  Entire Test Set Execution completed";
                    AdfOneLineMessageManager.showInfoMessage(message);
                    currentlyExecutedAgentBehaviorTest = null;
                } else {
                    AdfOneLineMessageManager.clearHighPriorityMessage();
                    message = "Entire Test Set Execution completed";
                    AdfOneLineMessageManager.showInfoMessage(message);
                }

                // Back to single-test mode, so a later executeTest completion is reported as a
                // single test.
                currentTestIndex = -1;
            }
        }
    };
    
    public void listAllTests() {
        final Set<TestIDKey> testIDKeys = agentBehaviorTests.keySet();
        System.out.println("\nT e s t s   Execution Controller: Tests = " + testIDKeys.size());
        for(TestIDKey testIDKey : testIDKeys) {
            System.out.println("TestKey = " + testIDKey);
        }
        System.out.println();
    }
}
