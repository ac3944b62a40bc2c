package sem.app;

/**
 * Assists in the construction of the SEM app
 */
class SemAppBuilderAssistant {
    
    

}
