/*
 * Sets up a fragmented multi-model project whose six fragments each hold one McLN model registered
 * with the shared MclnOS singleton. Methods come in pairs: a build…Fragment method creates the
 * model inside a sized rectangle, registers it with MclnOS and wraps it in a project fragment. The
 * matching build… method later takes the MclnGraphModel built around that fragment and has a
 * dedicated builder class fill it, using the same full model name from MODEL_NAMES_AND_ATTRIBUTES.
 * buildFragmentedProject clears MclnOS, so it has to run before any fragment method registers a
 * model.
 */
package sem.mission.controlles.mclncontroller;

import java.util.Vector;

import mcln.model.MclnActionRequestExecutor;
import mcln.model.MclnDoubleRectangle;
import mcln.model.MclnModel;
import mcln.model.MclnModelExecutionAttributes;
import mcln.model.MclnOS;
import mcln.model.MclnProject;
import mcln.model.MclnProjectFragment;

import mclnview.graphview.MclnGraphModel;

import sem.mission.controlles.listeners.MclnModelExecutionRequestsListener;

public class MclnFragmentedProjectModelCreator {
	/**
	 * Three rows of label strings, holding three, three and two entries. Each row is an anonymous
	 * Vector subclass that fills itself in an instance initializer and is then turned into a
	 * String[]; the serial suppression covers the missing serialVersionUID of those anonymous
	 * subclasses.
	 */
	@SuppressWarnings("serial")
	private static final String[][] FRAGMENT_PROPERTY_NAMES = {
			new Vector<String>() {
				{ // for erasing warning
					add("Task Entry");
					add("Sub-Task");
					add("Task Exit");
				}
			}.toArray(new String[0]),
			new Vector<String>() {
				{ // for erasing warning
					add("Task Entry");
					add("Procedure");
					add("Task Exit");
				}
			}.toArray(new String[0]),
			new Vector<String>() {
				{ // for erasing warning
					add("Look Around");
					add("Return");
				}
			}.toArray(new String[0]), };
	/**
	 * Built with the same anonymous-Vector pattern as the rows above, giving a one-element array.
	 */
	@SuppressWarnings("serial")
	private static final String[] MULTI_MODEL_PROCEDURE_NAMES = new Vector<String>() {
		{ // for erasing warning
			add("Look Around Procedure");
		}
	}.toArray(new String[0]);
	/**
	 * One MclnOS instance is shared by all methods here, so registrations from successive fragment
	 * methods add up in it until clearOSForNewProject is called.
	 */
	private static final MclnOS mclnOS = MclnOS.getInstance();
	/**
	 * Set as the external action processor on the random wandering, sky bridge, east/west and
	 * look-around models; the super task and emergency response models do not get it.
	 */
	private static final MclnActionRequestExecutor mclnActionRequestExecutor = MclnModelExecutionRequestsListener
			.getInstance();
	
	/**
	 * Integer division sets the rectangle's second value: a height of 70 gives 35, but 71 also
	 * gives 35, not 35.5. The first value, -12.0, is minus half of the width 24.0.
	 */
	static MclnProject buildFragmentedProject(String projectName, int projectHeight) {
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-12.0, projectHeight / 2,24.0, projectHeight);
		MclnProject fragmentedProject = MclnProject.createFragmentedProject(projectName, 
				mclnDoubleRectangle,null);
		// Runs after the project exists and before any fragment method, because every fragment
		// method registers its model with this same MclnOS.
		mclnOS.clearOSForNewProject();
		return fragmentedProject;
	}

	/**
	 * Registers the model as an executable task under its invocation name. Unlike the task
	 * fragments below, it attaches no external action processor.
	 */
	static MclnProjectFragment buildSpaceExplorationSuperTaskFragment() {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.SPACE_EXPLORATION_STRATEGY
				.getFullModelName();
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-14.0, 37.0,28.0, 90.0);
		MclnModel mclnModel = MclnModel.createModelInstanceForDemoProject(modelName, 
				mclnDoubleRectangle, MclnModelExecutionAttributes.MULTI_MODEL_WITH_EXTERNAL_INPUT);
		String taskInvocationName = 
				MODEL_NAMES_AND_ATTRIBUTES.SPACE_EXPLORATION_STRATEGY.getInvocationName();
		mclnOS.addExecutableTask(taskInvocationName,mclnModel);
		return MclnProjectFragment.createInstance(
				modelName,mclnDoubleRectangle,mclnModel);
	}
	
	/**
	 * The graph model passed in should wrap the fragment from
	 * buildSpaceExplorationSuperTaskFragment, since the builder is given that same full model
	 * name.
	 */
	static void buildSpaceExplorationSuperTask(MclnGraphModel spaceExplorationSuperTaskMcLnGraphModel) {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.SPACE_EXPLORATION_STRATEGY
				.getFullModelName();
		SpaceExplorationSuperTaskBuilder.build(spaceExplorationSuperTaskMcLnGraphModel, 
				modelName);
	}

	/**
	 * Registers the model as a task under its invocation name and routes its external actions to
	 * the shared request executor.
	 */
	static MclnProjectFragment buildRandomWanderingTaskFragment() {
		String modelName = 
				MODEL_NAMES_AND_ATTRIBUTES.RANDOM_WANDERING_TASK.getFullModelName();
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-14.0, 42.0,28.0, 80.0);
		MclnModel taskMclnModel = MclnModel.createModelInstanceForDemoProject(modelName, 
				mclnDoubleRectangle, MclnModelExecutionAttributes.MULTI_MODEL_WITH_EXTERNAL_INPUT);
		String taskInvocationName = 
				MODEL_NAMES_AND_ATTRIBUTES.RANDOM_WANDERING_TASK.getInvocationName();
		mclnOS.addExecutableTask(taskInvocationName,taskMclnModel);
		taskMclnModel.setMclnModelExternalActionProcessor(mclnActionRequestExecutor);
		return MclnProjectFragment.createInstance(
				modelName,mclnDoubleRectangle,taskMclnModel);
	}

	static void buildRandomWanderingTask(MclnGraphModel randomWanderingTaskMcLnGraphModel) {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.RANDOM_WANDERING_TASK.getFullModelName();
		RandomWanderingTaskBuilder.build(randomWanderingTaskMcLnGraphModel,modelName);
	}

	/**
	 * Follows the random wandering pattern, with a rectangle that is 84.0 high instead of 80.0.
	 */
	static MclnProjectFragment buildSkyBridgeCommunicationTaskFragment() {
		String modelName = 
				MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getFullModelName();
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-14.0, 42.0,28.0, 84.0);
		MclnModel taskMclnModel = MclnModel.createModelInstanceForDemoProject(modelName, 
				mclnDoubleRectangle, MclnModelExecutionAttributes.MULTI_MODEL_WITH_EXTERNAL_INPUT);
		String taskInvocationName = 
				MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getInvocationName();
		mclnOS.addExecutableTask(taskInvocationName,taskMclnModel);
		taskMclnModel.setMclnModelExternalActionProcessor(mclnActionRequestExecutor);
		return MclnProjectFragment.createInstance(
				modelName,mclnDoubleRectangle,taskMclnModel);
	}

	static void buildSkyBridgeCommunicationTask(MclnGraphModel communicationTaskMcLnGraphModel) {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.SKY_BRIDGE_TRANSMISSION_TASK.getFullModelName();
		SkyBridgeCommunicationTaskBuilder.build(communicationTaskMcLnGraphModel,modelName);
	}

	/**
	 * Registers one model instance twice, under the first and the second display name, so both
	 * task names point to the same model and share its state.
	 */
	static MclnProjectFragment buildEastAndWestSpaceExplorationTaskFragment() {
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-14.0, 42.0,28.0, 91.0);
		String modelName = 
				MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getFullModelName();
		MclnModel taskMclnModel = MclnModel.createModelInstanceForDemoProject(modelName, 
				mclnDoubleRectangle, MclnModelExecutionAttributes.MULTI_MODEL_WITH_EXTERNAL_INPUT);
		String taskInvocationName1 = 
				MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getFirstDisplayName();
		mclnOS.addExecutableTask(taskInvocationName1,taskMclnModel);
		String taskInvocationName2 = 
				MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getSecondDisplayName();
		mclnOS.addExecutableTask(taskInvocationName2,taskMclnModel);
		taskMclnModel.setMclnModelExternalActionProcessor(mclnActionRequestExecutor);
		return MclnProjectFragment.createInstance(
				modelName,mclnDoubleRectangle, taskMclnModel);
	}
	
	static void buildEastAndWestSpaceExplorationTask(MclnGraphModel eastAndWestSpaceExplorationTaskMcLnGraphModel) {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.EAST_WEST_SPACE_EXPLORATION_TASK.getFullModelName();
		EastAndWestSpaceExplorationTaskBuilder.build(eastAndWestSpaceExplorationTaskMcLnGraphModel,
				modelName);
	}

	/**
	 * Registers the model as a realtime response handler with no name and attaches no external
	 * action processor.
	 */
	static MclnProjectFragment buildEmergencyResponseControllerFragment() {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.EMERGENCY_RESPONSE_CONTROLLER_TASK.
				getFullModelName();
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-14.0, 42.0,28.0, 84.0);
		MclnModel mclnModel = MclnModel.createModelInstanceForDemoProject(modelName, 
				mclnDoubleRectangle, MclnModelExecutionAttributes.MULTI_MODEL_WITH_EXTERNAL_INPUT);
		mclnOS.addExecutableRealtimeResponseHandler(mclnModel);
		return MclnProjectFragment.createInstance(
				modelName,mclnDoubleRectangle, mclnModel);
	}

	/**
	 * Fills the graph model that wraps the emergency response controller fragment.
	 */
	static void buildEndOfSpaceResponseController(MclnGraphModel endOfSpaceResponseControllerGraphModel) {
		String modelName = 
				MODEL_NAMES_AND_ATTRIBUTES.EMERGENCY_RESPONSE_CONTROLLER_TASK.getFullModelName();
		EndOfSpaceResponseControllerBuilder.build(endOfSpaceResponseControllerGraphModel,
				modelName);
	}

	/**
	 * Registers the model with addExecutableProcedure rather than as a task, and attaches the
	 * shared action executor.
	 */
	static MclnProjectFragment buildLookAroundProcedureFragment() {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.LOOK_AROUND_PROCEDURE.getFullModelName();
		MclnDoubleRectangle mclnDoubleRectangle = 
				new MclnDoubleRectangle(-14.0, 33.0,28.0, 66.0);
		MclnModel taskMclnModel = MclnModel.createModelInstanceForDemoProject(modelName,
				mclnDoubleRectangle, MclnModelExecutionAttributes.MULTI_MODEL_WITH_EXTERNAL_INPUT);
		String taskInvocationName = 
				MODEL_NAMES_AND_ATTRIBUTES.LOOK_AROUND_PROCEDURE.getInvocationName();
		mclnOS.addExecutableProcedure(taskInvocationName,taskMclnModel);
		taskMclnModel.setMclnModelExternalActionProcessor(mclnActionRequestExecutor);
		return MclnProjectFragment.createInstance(
				modelName,mclnDoubleRectangle, taskMclnModel);
	}

	static void buildLookAroundProcedure(MclnGraphModel lookAroundProcedureMcLnGraphModel) {
		String modelName = MODEL_NAMES_AND_ATTRIBUTES.LOOK_AROUND_PROCEDURE.getFullModelName();
		LookAroundProcedureBuilder.build(lookAroundProcedureMcLnGraphModel,modelName);
	}

}
