package sem.mission.controlles.modelcontroller;

import sem.appui.controller.AgentOperationRequest;
import sem.infrastructure.evdistributor.SemEventDistributor;

/**
 * Controller of the operation of agent waiting.
 *
 * This controller is responsible for delay execution of coming agent operation
 * for specified time period.  
 *
 * @see BasicOperationExecutionController
 * @see AgentOperationRequest
 *
 */
public class AgentIdlingController
    extends BasicOperationExecutionController<Double> {

	
	// waiting delay in milliseconds
	private long delayInMilliseconds;
	
	// start time of the waiting mode 
	private long startTime;
	
	// last reported remaining time, in tenths of a second
	private long prev;
	    
    
    /**
     * Constructs Agent Idling Controller.
     *
     */
    AgentIdlingController() {
        super(null);

    }


    /**
     *  Executes the Idling operation.
     */
    @Override
	@SuppressWarnings("boxing")
	void startOperationExecution(
                AgentOperationRequest<Double, Object>
                    operationRequest) {
        this.agentOperationRequest = operationRequest;
        actualOperation = operationRequest.getRequestedOperation();

        // get the delay in seconds from the request argument
        double doubleDelay = operationRequest.getArgument();

        if (doubleDelay>99.9) {
        	doubleDelay=99.9;
        }
                
        // if the passed argument is invalid,
        // complete the operation without the wait
        if (doubleDelay <= 0) {
        	doubleDelay = 0;
        	delayInMilliseconds = 0;
        	prev = 0;
        	startTime = 0;
        } else {
        	
	        // determine in milliseconds
	        delayInMilliseconds = (long) (doubleDelay * 1000);
	        
	        prev = (long) Math.floor(doubleDelay * 10);
	        
	        // register the start time
	        startTime = System.currentTimeMillis();
        }
    }

    
    /**
     * Execute the waiting mode until the specified delay expires 
     * 
     * @see sem.mission.controlles.modelcontroller.BasicOperationExecutionController#executeStep()
     */
    @Override
	boolean executeStep() {
        
        if (isNONEOperation()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - startTime;

        if (delayInMilliseconds != 0) {

        	long diff = Math.max(0, delayInMilliseconds-passedTime);
        	
        	// last two digits 
        	long rest = diff - (diff/100)*100;
        	
        	long secondsAndHundreds = 1+diff/100;
        	
        	long secondsOnly = secondsAndHundreds/10;
        	long hundredsOnly = secondsAndHundreds-secondsOnly*10;

        	String newValue = ""+secondsOnly;
        	if (hundredsOnly!=0) {
        		newValue+="." + hundredsOnly;
        	}        
        	
        	if (secondsAndHundreds<prev) {
			    SemEventDistributor.distributeGuiStateModelEvent(
			    		SemEventDistributor.EventGroupId.STRING_ARGUMENT_GROUP,
			               SemEventDistributor.EventId.IDLE_OPERATION_UPDATED, 
			               null,
			               newValue,
					       null);
        		prev = secondsAndHundreds;
        	}
        }
        
        // if the passed time is less than the requested waiting time,
        // return the FALSE value
        if (passedTime < delayInMilliseconds) {
            return false;
        }

        // complete the operation
        completeOperationExecution();

        return true;
    }
    
    /**
     * Cancels the operation. 
     * 
     */
    @Override
	final void cancelCurrentOperation() {
    	terminateOperationOnExecutionCanceledOrStopped(true);
    }
    
    

    /**
     * Aborts the operation. 
     * 
     */
    @Override
	final void abortOperationExecution() {
    	terminateOperationOnExecutionCanceledOrStopped(false);
    }

    
}
