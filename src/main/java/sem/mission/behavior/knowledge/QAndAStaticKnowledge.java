package sem.mission.behavior.knowledge;

/**
 * Is yet to be filled in - meant to be a bank of knowledge that can be used by the 
 * calculators of special interest in our problem domain.
 *
 */
public class QAndAStaticKnowledge {
	
}
