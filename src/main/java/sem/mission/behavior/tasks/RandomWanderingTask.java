/*
 * Drives an agent through a random walk by chaining motion operations through one response
 * listener. Each completed move triggers a spin by a random angle, or by a backup angle near a
 * corner, and each completed spin triggers a fixed forward move. Startup idles, resizes the world
 * space, shows an obstacle whose angle alternates between runs, and launches the first moves. When
 * an emergency is resolved, the agent looks around and resumes the walk; on every third resolution
 * it is sent home instead. Random angles come from a clamped Gaussian, and static counters record
 * min, max, sum and a three-band histogram of the drawn values, which main also exercises.
 */
package sem.mission.behavior.tasks;

import java.util.Random;

import sem.appui.controller.AgentOperationRequest;
import sem.appui.controller.AgentOperationResponseListener;
import sem.infrastructure.OperationRequestStatus;
import sem.mission.behavior.TaskLifeCycleListener;
import sem.mission.behavior.procedures.StandardUtilityProcedures;
import sem.mission.controlles.modelcontroller.AgentOperation;
import sem.mission.controlles.modelcontroller.ModelController;
import sem.mission.controlles.modelcontroller.ModelNavigationAssistant;
import sem.mission.explorer.model.Obstacle;

/**
 *   The random wandering AgentBehaviorTask reacts on different situations when executing. 
 */
class RandomWanderingTask extends AgentBehaviorTask {
	/**
	 * Static, so every instance and the standalone main draw from the same generator.
	 */
	private static final Random random = new Random();

	private final static String TASK_NAME = "Random Wandering Task";
	private final static String TASK_MESSAGE_NAME = "\" R a n d o m   W a n d e r i n g \"";
	
	/** 
	 * Angle of rotation spread range used to define the random rotation range. 
	 */ 	
	private final static double ANGLE_SPREAD = 180.0; // used for the 'gauss' randomizer like distribution of random values
	
	/** 
	 * Angle of rotation limit used to attenuate the Gaussian distribution bond. 
	 */ 	
	private final static double ANGLE_LIMIT = 150.0;  

	/** 
	 * Distance spread range used to define the random distance step of the agent. 
	 */ 	
	private final static double DISTANCE_SPREAD = 5.0; 
 	
	/**
	 * Flipped on each emergency resolution so the look-around alternates sides. executeTask resets
	 * it to false, so the first resolution turns it true and looks left first.
	 */
	private boolean lookToTheLeftFirst;
	/**
	 * Last request interrupted by a situation, stored by operationInterruptedBySituationArisen
	 * before it is forwarded to the caller.
	 */
	private AgentOperationRequest interruptedOperationRequest;
	
	RandomWanderingTask() { super(TASK_NAME, TASK_MESSAGE_NAME);}
	
	/**
	 * Resets the shared statistics and the border counter before queuing the start sequence. After
	 * that, the task advances only through randomWanderingTaskListener callbacks.
	 */
	final void executeTask(AgentOperationResponseListener taskCallerListener, TaskLifeCycleListener taskLifeCycleListener, Object runtimeArgument) {
		setTaskLifeCycleListener(taskCallerListener, taskLifeCycleListener);
		this.runtimeArgument = runtimeArgument;
		// Initialize the statistics data:
		min = Integer.MAX_VALUE;
		// Seeded at opposite extremes so the first value recorded by calculateGist becomes both
		// min and max.
		max = Integer.MIN_VALUE;		
		sum = 0.0;
		counter = 0;
		// The histogram bands are static, so each task run starts a fresh count rather than adding
		// to the previous run's.
		gist[0] = 0;
		gist[1] = 0;
		gist[2] = 0;

		// Counts emergency resolutions for this run; the third one sends the agent home.
		this.borderHitCounter = 0;
		startExecutingRandomWanderingTask(taskLifeCycleListener==null);
		this.lookToTheLeftFirst = false;
	}
	
	/**
	 * Hides the obstacle and queues a 150-unit forward move on the wandering listener, so that
	 * move's completion re-enters the move/spin chain.
	 */
	final void resumeTask(AgentOperationRequest interruptedOperationRequest) {
		// Resume the random wandering operation sequence:
		activateRemoveObstacleOperation(null, obstacle);
		OperationRequestStatus status = interruptedOperationRequest.getOperationRequestStatus();
		AgentOperation executedOperation = interruptedOperationRequest.getRequestedOperation();
		activateMoveForwardOperation(150.0, randomWanderingTaskListener);
	}
	
	/**
	 * Clears the obstacle reference and border count so a later executeTask starts from zero. No
	 * operation is queued, so the chain stops.
	 */
	final void abortTask(AgentOperationRequest interruptedOperationRequest) {
		this.obstacle = null;
		this.borderHitCounter = 0;
	} 
	
	// nested class that drives the random wandering operation sequence and handles emergencies and situations
	private final AgentOperationResponseListener randomWanderingTaskListener = new AgentOperationResponseListener() {
		// Only successful motion results advance the chain. Completions of world-space changes,
		// obstacle display, ad hoc obstacles and head turns are ignored, because startup reports
		// those to this same listener and they would otherwise spawn extra spins.
		public void operationExecuted(AgentOperationRequest operationRequest) {
			OperationRequestStatus operationRequestStatus = operationRequest.getOperationRequestStatus();
			AgentOperation executedMotionOperation = operationRequest.getRequestedOperation();
			if (operationRequestStatus.isSuccess() && !executedMotionOperation.isChangeWorldSpaceOperation() &&
					!executedMotionOperation.isShowObstacleOperation() && !executedMotionOperation.isAddAdHocObstacleOperation()
					&& executedMotionOperation != AgentOperation.TURN_AGENT_HEAD_LEFT
					&& executedMotionOperation != AgentOperation.TURN_AGENT_HEAD_RIGHT
					&& executedMotionOperation != AgentOperation.TURN_AGENT_HEAD_STRAIGHT)
			{
				
				// An absolute spin is followed by a 150-unit move, and a relative spin by a
				// 120-unit move. Any other completed operation, such as a move, leads to a new
				// spin.
				if (executedMotionOperation == AgentOperation.SPIN_TO_THE_ANGLE) {
					activateMoveForwardOperation(150.0, randomWanderingTaskListener);
					
				} else if (executedMotionOperation == AgentOperation.SPIN_TO_THE_DELTA) {
					// After a spin in position the agent moves forward by a fixed distance
					double argument = generateRandomDistance(DISTANCE_SPREAD); 
					argument = 120.0;
					activateMoveForwardOperation(argument, randomWanderingTaskListener);

				} else {
					// After a move the agent spins by a random angle, or backs away from a corner
					double deltaAngle;
					// Near a corner, a random turn could keep the agent there, so the angle comes
					// from defineBackupDirection instead.
					boolean agentIsInTheVicinityOfACorner = ModelNavigationAssistant.isInTheVicinityOfACorner();  
					if (!agentIsInTheVicinityOfACorner) {
						// With ANGLE_SPREAD 180 and ANGLE_LIMIT 150, the result lies in [-150,
						// -10] or [10, 150].
						deltaAngle = generateRandomAngle(ANGLE_SPREAD, ANGLE_LIMIT);
					} else {
						deltaAngle = ModelNavigationAssistant.defineBackupDirection();
					}
	
					// The spin reports back here as SPIN_TO_THE_DELTA, which queues the next
					// forward move and closes the move, spin, move loop.
					activateSpinToTheDeltaOperation(deltaAngle, randomWanderingTaskListener);
				}
			}
		}
		
		// Forwards the abort to the caller when one is set. No new operation is queued, so the
		// walk ends.
		public void operationExecutionAborted(AgentOperationRequest agentOperationRequest) {
			AgentOperationResponseListener taskCallerListener = getTaskCallerListener(); 
			if (taskCallerListener != null)
				taskCallerListener.operationExecutionAborted(agentOperationRequest);
		}
		
		// Nothing is done here; the walk resumes from emergencyResolved.
		public final void operationInterruptedByEmergency(AgentOperationRequest operationRequest) {
		}
		
		public void emergencyResolved(AgentOperationRequest interruptedOperationRequest, String testPartName, boolean success) 	{
			// Continue to execute random wandering task as normal:
			interruptedOperationRequest.getActualOperation();
			// Marked as executed successfully before being passed to operationExecuted, whose
			// first test requires a successful status.
			interruptedOperationRequest.setRequestExecutedSuccessfully();
			getTaskLifeCycleListener();
			
			// Successive resolutions alternate true, false, true and so on.
			lookToTheLeftFirst = !lookToTheLeftFirst;
			StandardUtilityProcedures.generateLookAroundRequests(lookToTheLeftFirst, null);
			
			// After three border hits the agent returns home
			borderHitCounter++;
			// Resolutions 1 and 2 resume the walk. The third resets the counter to 0 and moves
			// home through the inherited endOfMoveHomeOperationListener.
			if (borderHitCounter < 3) {
				// The interrupted request's operation decides the next step. For example, an
				// interrupted MOVE_FORWARD leads to a fresh random spin.
				operationExecuted(interruptedOperationRequest);
			} else {
				borderHitCounter = 0;
				moveHome(endOfMoveHomeOperationListener);
			}
		}
		
		/**
		 * @param interruptedOperationRequest
		 *            operation request interrupted by a situation
		 */
		public void operationInterruptedBySituationArisen(AgentOperationRequest interruptedOperationRequest) {
			RandomWanderingTask.this.interruptedOperationRequest = interruptedOperationRequest;
			AgentOperationResponseListener taskCallerListener = getTaskCallerListener();
			taskCallerListener.operationInterruptedBySituationArisen(interruptedOperationRequest);
		}
		
	};
	
	//  SITUATION HANDLING !  BEGIN
	private int borderHitCounter;
	/**
	 * Set by activateAdHocObstacleCreationOperation and cleared by abortTask.
	 */
	private Obstacle obstacle; // the ad hoc obstacle created by activateAdHocObstacleCreationOperation()
	/**
	 * Flipped both at startup and on each ad hoc obstacle creation, so the two alternations share
	 * one state. The default false makes the first flip true.
	 */
	private boolean obstacleAngleFlip; // auxiliary flip value for the obstacle's angle 
	
	/**
	 *    The method sets the world space size, shows an obstacle at an alternating angle and starts the agent
	 *    moving forward. This method is invoked upon the task actual startup.    
	 */
	private final void startExecutingRandomWanderingTask(boolean singleTaskExecution) {
		AgentOperationResponseListener operationResponseListener = singleTaskExecution? null: null; 
		// A one-second idle precedes the world space change.
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(1000), operationResponseListener);
		
		// Four-element size for setWorldSpaceSize. Its completion reaches the wandering listener,
		// which ignores world-space change operations.
		int[] newWorldSpaceSize = new int[] {-50, -30, 100, 60};

		setWorldSpaceSize(newWorldSpaceSize, randomWanderingTaskListener);
		// The first run shows the obstacle at angle 30, the next at -20, and so on, each at
		// location {20, 0, 0}.
		obstacleAngleFlip = !obstacleAngleFlip; 
		final double[][] angleAndLocation = obstacleAngleFlip? new double[][] {{30},    {20, 0,  0}}:
																new double[][] {{-20},   {20, 0,  0}}; 
		ModelController.getInstance().executeMotionOperation(AgentOperation.SHOW_OBSTACLE, angleAndLocation, randomWanderingTaskListener);
		operationResponseListener = singleTaskExecution? null: null; 
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(1000), operationResponseListener);
		double argument = 5.0; 
		activateMoveForwardOperation(argument, operationResponseListener);
		argument = 100.0; 
		// Only this 100-unit move reports to the wandering listener, so its completion triggers
		// the first random spin.
		activateMoveForwardOperation(argument, randomWanderingTaskListener);
	}
	
	/**
	 * The sign picks the side and the magnitude the amount: -25 turns the head left by 25, 40
	 * turns it right by 40, and 0 straightens it. NaN matches no branch, so nothing is queued.
	 */
	private final void activateHeadTurnOperation(double deltaAngle, AgentOperationResponseListener operationResponseListener) {
		if (deltaAngle < 0.0) {
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_LEFT,
									new double[]{Math.abs(deltaAngle)}, operationResponseListener);
		} else if (deltaAngle > 0.0) {
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_RIGHT,
					new double[]{Math.abs(deltaAngle)}, operationResponseListener);
		} else if (deltaAngle == 0.0) {
			ModelController.getInstance().executeMotionOperation(AgentOperation.TURN_AGENT_HEAD_STRAIGHT,
					new double[]{0.0}, operationResponseListener);
		}
	}
	
	/**
	 * Builds a 6 by 6 by 1 half-size obstacle 20 units ahead. Its angle alternates between 70 and
	 * 110 (180 - 70) with obstacleAngleFlip, and it is kept in the obstacle field.
	 */
	private void activateAdHocObstacleCreationOperation(AgentOperationResponseListener operationResponseListener) {
		double obstacleHalfOfWidth = 6.0;
		double obstacleHalfOfHeight = 6.0;
		double halfOfDepth = 1.0;
		obstacleAngleFlip = !obstacleAngleFlip; 
		double angle = obstacleAngleFlip? 70.0 : 180.-70.0;
		double dist = 20.0;
		double[] designatedLocation = new double[] {dist,   0,  0}; 
		obstacle = Obstacle.createNewInstance(obstacleHalfOfWidth, obstacleHalfOfHeight, halfOfDepth, angle, designatedLocation);
		ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, obstacle, operationResponseListener);
			
	}
	
	private final void activateRemoveObstacleOperation(AgentOperationResponseListener operationResponseListener, Obstacle obstacle) {
		ModelController.getInstance().executeMotionOperation(AgentOperation.HIDE_OBSTACLE, null, randomWanderingTaskListener);
	}

	/**
	 * The delta goes in a one-element array. Its completion returns as SPIN_TO_THE_DELTA to the
	 * given listener.
	 */
	private final void activateSpinToTheDeltaOperation(double deltaAngle, AgentOperationResponseListener operationResponseListener) {
		ModelController.getInstance().executeMotionOperation(AgentOperation.SPIN_TO_THE_DELTA,
								new double[]{deltaAngle}, operationResponseListener);
	}
		
	private final void activateMoveForwardOperation(double distanceArgument, AgentOperationResponseListener operationResponseListener) {
		ModelController.getInstance().executeMotionOperation(AgentOperation.MOVE_FORWARD,
				new double[]{distanceArgument}, operationResponseListener);
	}
	
	//  SITUATION HANDLING  END
	
	private double generateRandomAngle(double angleSpread, double limit) {
		// Statistics are recorded on the unrounded, already clamped value, before rounding and the
		// minimum-magnitude adjustment.
		double plusMinusSpreadValue = getNextGaussianLessOrEqualToSpread(angleSpread, limit);
		gist = calculateGist(plusMinusSpreadValue, angleSpread, gist);
		// Round it to the closest integer number:
		plusMinusSpreadValue = Math.rint(plusMinusSpreadValue);	
		
		// proof checking the value to not fall into the interval -10 <= value <= 10 so that the value will make sense:
		if (Math.abs(plusMinusSpreadValue) <= 10.0)  // Avoid the value range that does not make sense
			plusMinusSpreadValue = Math.copySign(10.0, plusMinusSpreadValue);
		
		return plusMinusSpreadValue;
	}
	
	/**
	 * nextGaussian is standard normal, so dividing by 3 makes spread about three standard
	 * deviations: a spread of 180 gives a sigma of 60. The result is then clamped to ±limit, with
	 * limit capped at spread.
	 */
	public static double getNextGaussianLessOrEqualToSpread(double spread, double limit)
	{
		double value;
		/*--- Calculate random Gaussian value according to
		 *    standard Gaussian distribution
		 *---------------------------------------------*/
		value = (random.nextGaussian() * spread)/3; 
		// Reset on each call, so it reflects only the latest draw: NaN if unclamped, otherwise the
		// value before clamping.
		oustedValue = Double.NaN; 
		if (limit < (spread/3))
			value = (spread/3);
		if (limit > spread) 
			limit = spread;
		// Clamp the value to the interval [-limit, limit]:
		if (value < (-limit))
		{
			// For example, a draw of 2.8 gives 2.8 * 60 = 168, which exceeds a limit of 150. The
			// field keeps 168 and the method returns 150.
			oustedValue = value;
			value = (-limit);
		}
		if (value > limit)
		{
			oustedValue = value;
			value = limit;
		}
		return value;
	}
	
	/**
	 * Uniform in [5, 5 + distanceSpread): a spread of 5 gives [5, 10).
	 */
	private double generateRandomDistance(double distanceSpread) {
		double zeroToOneRandomValue = Math.random();
		double suggestedValue = 5.0 + zeroToOneRandomValue * distanceSpread;
		return suggestedValue;
	}
	
	private static double gaussRandom(double angleSpread)
	{
		/*--- Use the sum of 8 random values less than <angleSpread> to give a
		 *    rough approximation to a Gaussian distribution.
		 *--------------------------------------------------------------------*/
		int    n = 8;
		double sum = 0.0;
		for (int i = 0; i < n; i++)
		{
			sum += Math.random() * angleSpread;
		}
		double value = sum - sum*0.5;
		double variance = 1.0/12.0 * (1/Math.sqrt(sum));
		return value;
	}
	
	
	/**
	 *   Statistical data calculation section:
	 */
	
	/*--- Some global variables ---*/
	private static double min = Integer.MAX_VALUE;
	/**
	 * These statistics are static, so they are shared by every instance and by main. executeTask
	 * and main reset them before each run.
	 */
	private static double max = Integer.MIN_VALUE;
	private static double sum    = 0.0;
	private static double mean   = 0.0;
	private static int    counter  = 0;
	/**
	 * Counts of |value| in the bands [0, s/3), [s/3, 2s/3) and [2s/3, s), where s is the spread.
	 */
	private static int[]  gist = new int[3];

    private static double  oustedValue = Double.NaN;
    
    /**
     * Updates min, max, sum and counter, then increments the band for |value| in the passed array
     * and returns that same array. With a spread of 180, |v| 45 goes to band 0, 75 to band 1 and
     * 150 to band 2; a value of 180 or more falls in no band.
     */
    public static int[] calculateGist(double value, double spread, int[] gist) {
		min = Math.min(min, value);
		max = Math.max(max, value);
		sum += value;
		counter++;
	    double oustedValue = Double.NaN;
	
		final double absValue = Math.abs(value);
		// absolute value less than spread/3
		if ((absValue >= 0) && (absValue < (spread/3)))
		{
			gist[0] += 1;
		}
		if ((absValue >= (spread/3)) && (absValue < ((spread*2)/3)))
		{
			gist[1] += 1;
		}
		if ((absValue >= ((spread*2)/3)) && (absValue < (spread)))
			
		{
			gist[2] += 1;
		}
		return gist;
	}
	
	private static final void printDistributionGist(int[] gist) {
		// If no value has been recorded, counter is 0 and the mean is 0.0/0, which is NaN.
		double mean = sum/counter;
		
		System.out.println("\nMEAN VALUE = " + mean + "  counter = " + counter + "  min = " + min + "  max = " + max + "  ousted value = " + oustedValue); 
		int total = gist[0] + gist[1] + gist[2];
		System.out.println("counter1Sigma = " + gist[0] + "  counter2Sigma = " + gist[1] + "  counter3Sigma = " + gist[2] + "  total " + total); 
	}
	
	
	/**
	 * Draws 100 values with spread 180 and limit 150 and prints each one, then prints the mean,
	 * min, max and band counts.
	 */
	public static void main(String[] args) {
		int n = 100;
		double spread = 180.0;
		double limit = 150.0;
		double value = 0.0;
		double mean = 0.0;
		min = Integer.MAX_VALUE;
		max = Integer.MIN_VALUE;		
		sum = 0.0;
		counter = 0;
		gist[0] = 0;
		gist[1] = 0;
		gist[2] = 0;

		for (int i = 0; i < n; i++) {
			value = getNextGaussianLessOrEqualToSpread(spread, limit);
			gist = calculateGist(value, spread, gist);
			System.out.println("value = " + value);
		}
		mean = sum/counter; 
		double variance = 1.0/12.0 * (1/Math.sqrt(Math.abs(sum)));
		System.out.println("\nVALUE = " + mean + "  VARIANCE = " + variance + "\n");

		System.out.println("\nMEAN = " + mean + "  min = " + min + "  max = " + max);
		int total = gist[0] + gist[1] + gist[2];
		System.out.println("\ncounter1Sigma = " + gist[0] + "  counter2Sigma = " + gist[1] + "  counter3Sigma = " + gist[2] + "  total " + total); 
	}
	   
	/**
	 *    The method places four ad hoc obstacles in a row in front of the agent, 20 units apart,
	 *    with idle pauses in between.    
	 */
	private final void placeObstaclesOnTheSpaceSurface() {
		double halfOfWidth = 12.0;
		double halfOfHeight = 6.0;
		double halfOfDepth =	1.0;
		double angle = 0.0;
		double dist = 0.0;
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(700), null);

		// dist grows by 20 before each placement, putting obstacles at 20, 40, 60 and 80 along the
		// first coordinate.
		dist += 20.0;
		double[] designatedLocation = new double[] {dist,   0,  0}; 
		Obstacle obstacle = Obstacle.createNewInstance(halfOfWidth, halfOfHeight, halfOfDepth, angle, designatedLocation);
		ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, obstacle, null);
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(700), null);

		dist += 20.0;
		designatedLocation = new double[] {dist,   0,  0}; 
		obstacle = Obstacle.createNewInstance(halfOfWidth, halfOfHeight, halfOfDepth, angle, designatedLocation);
		ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, obstacle, null);
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(700), null);

		dist += 20.0;
		designatedLocation = new double[] {dist,   0,  0}; 
		obstacle = Obstacle.createNewInstance(halfOfWidth, halfOfHeight, halfOfDepth, angle, designatedLocation);
		ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, obstacle, null);
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(700), null);

		dist += 20.0;
		designatedLocation = new double[] {dist,   0,  0}; 
		obstacle = Obstacle.createNewInstance(halfOfWidth, halfOfHeight, halfOfDepth, angle, designatedLocation);
		ModelController.getInstance().executeMotionOperation(AgentOperation.ADD_AD_HOC_OBSTACLE, obstacle, null);
		// Every placement uses a null listener, so these completions never feed the wandering
		// chain.
		modelController.executeMotionOperation(AgentOperation.IDLE, Integer.valueOf(1000), null);
	}
	
}
