/*
 * Declares a public class in the behavior package with no members.
 */
package sem.mission.behavior;

public class AgentBehaviorRequest {
					
}
