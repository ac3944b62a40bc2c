package sem.mission.behavior.tests;

/**
 * The callback from a single test
 */
interface TestCompletionListener {
    /**
     * Called when a single test is complete, either highest level or lower level test
     *
     * @param testName the name of the completed test
     * @param success  test result success or failure
     */
    void testComplete(String testName, boolean success);

    /**
     * Called when a test has no subtests to execute
     *
     * @param testName name of the test that has no subtests
     */
    default void noSubTestsToExecute(String testName) {
    }

    /**
     * Called when an emergency has been resolved
     */
    default void emergencyResolved(String testName, boolean success) {
    }
}
