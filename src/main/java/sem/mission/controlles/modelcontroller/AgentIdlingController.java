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
        // No model is passed, because idling uses only the clock and the event distributor.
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
        double delayInSeconds = operationRequest.getArgument();

        // Waits are capped at 99.9 seconds, that is 99900 ms.
        if (delayInSeconds>99.9) {
        	delayInSeconds=99.9;
        }
                
        // if the passed argument is invalid,
        // complete the operation without the wait
        if (delayInSeconds <= 0) {
        	// With a zero delay and a start time of 0, the first step sees passedTime of at least
        	// 0 and completes at once, and no countdown events are sent.
        	delayInSeconds = 0;
        	delayInMilliseconds = 0;
        	prev = 0;
        	startTime = 0;
        } else {
        	
	        // determine in milliseconds
	        delayInMilliseconds = (long) (delayInSeconds * 1000);
	        
	        // Starting count in tenths, e.g. 2.5 s gives 25. An event goes out only once the
	        // remaining tenths fall below this.
	        prev = (long) Math.floor(delayInSeconds * 10);
	        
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
        	
        	// Rounds up to the next tenth. 2399 ms left gives 24, shown as "2.4", and 0 ms left
        	// gives 1, so the display never reads 0.
        	long remainingTenths = 1+diff/100;
        	
        	long secondsOnly = remainingTenths/10;
        	long tenthsOnly = remainingTenths-secondsOnly*10;

        	String newValue = ""+secondsOnly;
        	// A whole number of seconds is shown without a fraction, e.g. 20 tenths as "2".
        	if (tenthsOnly!=0) {
        		newValue+="." + tenthsOnly;
        	}        
        	
        	// This sends one event per tenth of a second, not one per step.
        	if (remainingTenths<prev) {
			    SemEventDistributor.distributeGuiStateModelEvent(
			    		SemEventDistributor.EventGroupId.STRING_ARGUMENT_GROUP,
			               SemEventDistributor.EventId.IDLE_OPERATION_UPDATED, 
			               null,
			               newValue,
					       null);
        		prev = remainingTenths;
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
