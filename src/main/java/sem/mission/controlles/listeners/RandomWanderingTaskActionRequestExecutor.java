/*
 * Turns action requests from the simulation engine into motion operations for one agent, as part
 * of a random-wandering behaviour. processActionRequest splits the property name into an operation
 * and an argument, then issues one or more ModelController motion calls. Only the last call in
 * each branch carries the response listener, so the engine hears back once per request. SPIN and
 * SPIN_AND_MOVE pick a random Gaussian turn angle unless the agent is near a corner. In that case
 * the backup direction from ModelNavigationAssistant is used instead.
 */
package sem.mission.controlles.listeners;

import java.util.Random;

import mcln.model.MclnActionRequestExecutor;
import mcln.model.PropertyRole;
import mcln.model.SimulationEngineInterface;

import sem.mission.controlles.mclncontroller.MCLN_EXECUTABLE_REQUESTS;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.controlles.modelcontroller.ModelNavigationAssistant;

import vw.valgebra.VAlgebra;

public class RandomWanderingTaskActionRequestExecutor extends CommonMethods
implements MclnActionRequestExecutor {
	/**
	 * Spread is treated as three standard deviations, so the Gaussian sigma is 180 / 3 = 60
	 * degrees. Drawn angles are clamped to plus or minus 150.
	 */
	private static final double ANGLE_SPREAD = 180;
	private static final double ANGLE_LIMIT = 150;
	
	/**
	 * Not read by any method in this class.
	 */
	private static final double DISTANCE_SPREAD = 5D;
	
    /**
     * Shared by all instances; every random angle comes from this one generator.
     */
    private static final Random random = new Random();    

    private final ModelController modelController;
    private final SimulationEngineInterface simulationEngineInterface;
    
	public RandomWanderingTaskActionRequestExecutor() {
		this.modelController = ModelController.getInstance();
		this.simulationEngineInterface = SimulationEngineInterface.getSingletonInstance();
		// Sets the inherited response-processor field from the engine singleton.
		this.simulationEngineActionResponseProcessor = this.simulationEngineInterface.getExternalActionResponseProcessor();
	}

	@Override
	public void processActionRequest(PropertyRole propertyRole, 
			 String modelName,
			 String modelRuntimeArgument,
			 String effectorID,
			 String componentName,
             String propertyName,
             String stateInterpretation
			) {
		
// expected propertyName --- MOVE_AHEAD:00.0 -- constant name : argument																			
		String[] operationAndArguments = propertyName.split(":");
		
		String operationName = operationAndArguments[0];		
		String firstArgument = operationAndArguments[1];
		
		// Assigned through the class name, so the value is static and shared by all instances; the
		// last request wins.
		RandomWanderingTaskActionRequestExecutor.effectorID = effectorID; 
		
		if(MCLN_EXECUTABLE_REQUESTS.MOVE_AHEAD.getMclnRequest().equals(operationName)) { 
			// Throws NumberFormatException if the argument is not numeric.
			double distance = Double.valueOf(firstArgument);
			this.modelController.executeMotionOperation(		// next cycle will wait for the response from this operation
					effectorID,
					AgentOperation.MOVE_FORWARD, 
					new double[] {distance}, 
					this.agentOperationResponseListener
			);
			
		} else if(MCLN_EXECUTABLE_REQUESTS.SPIN.getMclnRequest().equals(operationName)) {
			double deltaAngle;                                                    
			// Near a corner a random turn could keep the agent stuck, so the navigation
			// assistant's backup angle replaces it.
			boolean agentIsInTheVicinityOfACorner = ModelNavigationAssistant.isInTheVicinityOfACorner();  
			if(!agentIsInTheVicinityOfACorner) {
				deltaAngle = generateRandomAngle(ANGLE_SPREAD, ANGLE_LIMIT);		
			} else {
				deltaAngle = ModelNavigationAssistant.defineBackupDirection();                           
			}

			ModelController.getInstance().executeMotionOperation(			// this cycle will end after this operation
						   AgentOperation.SPIN_TO_THE_DELTA, 
						   new double[] {deltaAngle}, 
						   this.agentOperationResponseListener
			);
			
		} else if(MCLN_EXECUTABLE_REQUESTS.SPIN_AND_MOVE.getMclnRequest().equals(operationName)) { 
			double deltaAngle;
			boolean agentIsInTheVicinityOfACorner = ModelNavigationAssistant.isInTheVicinityOfACorner();
			if(!agentIsInTheVicinityOfACorner) {
				deltaAngle = generateRandomAngle(ANGLE_SPREAD, ANGLE_LIMIT);		
			} else {
				deltaAngle = ModelNavigationAssistant.defineBackupDirection();                           
			}
						
			// The null listener means no response is reported for the spin. Only the following
			// move reports back.
			ModelController.getInstance().executeMotionOperation(
					   AgentOperation.SPIN_TO_THE_DELTA, 
					   new double[] {deltaAngle}, 
					   null                     // 	listener
			);
			double distance = Double.valueOf(firstArgument);
			
			this.modelController.executeMotionOperation(		// next cycle will wait for the response from this operation
					effectorID,
					AgentOperation.MOVE_FORWARD, 
					new double[] {distance}, 
					this.agentOperationResponseListener
			);			
		} else if(MCLN_EXECUTABLE_REQUESTS.MOVE_HOME.getMclnRequest().equals(operationName)) { 
			// Home is the origin. The agent turns toward it, moves there, then faces angle 0; only
			// that final spin reports back.
			double[] targetLocationVector = VAlgebra.initVec3(0, 0, 0);
			
			this.modelController.executeMotionOperation(
					AgentOperation.SPIN_TO_THE_POINT, 
					targetLocationVector, 
					null
			);
			
			this.modelController.executeMotionOperation(
						AgentOperation.MOVE_TO_THE_POINT, 
						targetLocationVector, 
						null
				);

			double[] targetAngle = {0};
			this.modelController.executeMotionOperation(
						AgentOperation.SPIN_TO_THE_ANGLE, 
						targetAngle, 
						this.agentOperationResponseListener
			);
		}
	}
	
	/**
	 * Example: a draw of 0.4 rounds to 0 and becomes 10. A draw of -0.4 rounds to -0.0 and becomes
	 * -10. A draw of 162 is clamped to 150 first, then returned unchanged.
	 */
	private double generateRandomAngle(double angleSpread, double limit) {
		double plusMinusSpreadValue = getNextGaussianLessOrEqualToSpread(angleSpread, limit);
		// The histogram is fed the clamped value before rounding and before the 10-degree minimum
		// is applied.
		gist = calculateGist(plusMinusSpreadValue, angleSpread, gist);
		plusMinusSpreadValue = Math.rint(plusMinusSpreadValue);                                                             
		if(Math.abs(plusMinusSpreadValue) <= 10) {   // enforce a minimum spin of 10 degrees
	   		plusMinusSpreadValue = Math.copySign(10, plusMinusSpreadValue);
		}
		return plusMinusSpreadValue;
	}
	
	/**
	 * These running statistics are static and accumulate across all instances and calls. They are
	 * never reset.
	 */
	private static double min = Integer.MAX_VALUE;
	private static double max = Integer.MIN_VALUE;
	private static double sum = 0;
	private static double mean = 0;
	private static int counter = 0;
	private static int[] gist = new int[3];
	/**
	 * Holds the last draw that was clamped, and is reset to NaN on every new draw.
	 */
	private static double oustedValue = Double.NaN;
	
	/**
	 * Returns a normal sample with sigma spread / 3, clamped to plus or minus min(limit, spread).
	 * Example: with spread 180 and limit 150, a raw value of -170 becomes -150.
	 */
	public static double getNextGaussianLessOrEqualToSpread(double spread, double limit) {
		double value = RandomWanderingTaskActionRequestExecutor.random.nextGaussian() * spread / 3D;
		 
		oustedValue = Double.NaN;		
		// When the limit is below spread / 3, the random draw is discarded and spread / 3 is used
		// instead.
		if(limit < spread / 3D) {
			value = spread / 3D;
		}
		
		if(limit > spread) {
			limit = spread;
		}
	
		if(value < -limit) {
			oustedValue = value;
			value = -limit;
		}
		
		if(value > limit) {
			oustedValue = value;
			value = limit;
		}	
		return value;
	}

	/**
	 * Updates the static min, max, sum and count, then buckets |value| into thirds of the spread.
	 * With spread 180 these are [0,60), [60,120) and [120,180). A value of 180 or more lands in no
	 * bucket.
	 */
	public static int[] calculateGist(double value, double spread, int[] gist) {
		min = Math.min(min, value);
		max = Math.max(max, value); 
		sum += value;
		++counter;
		double oustedValue = Double.NaN;
		
		double absValue = Math.abs(value);
		
		if(absValue >= 0 && absValue < spread /3D) {
			++gist[0];
		}
		
		if(absValue >= spread /3D && absValue < spread * 2D /3D) {
			++gist[1];
		}
		
		if(absValue >= spread * 2D /3D && absValue < spread) {
			++gist[2];
		}
		
		return gist;
	}
	
	/**
	 * Mean is sum divided by counter. With counter 0 this gives NaN rather than throwing.
	 */
	private static final void printDistributionGist(final int[] gist) {
		double mean = sum / counter;
		System.out.println("\nMEAN VALUE = " + mean + "  counter = " + counter + 
		                   "  min = " + min + "  max = " + max + "  ousted value = " + oustedValue);
		int total = gist[0] + gist[1] + gist[2];
		System.out.println("counter1Sigma = " + gist[0] + "  counter2Sigma = " + gist[1] + 
							"  counter3Sigma = " + gist[2] + "  total " + total);				                   
	}	
}
