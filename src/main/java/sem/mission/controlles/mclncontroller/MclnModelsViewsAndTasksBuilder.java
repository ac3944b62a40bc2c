/*
 * Builds the mission's McLN models in two phases and stores the results in static fields.
 * buildMclnModelsAndViews creates the project and the six fragments, wraps each fragment in a
 * graph model, creates a view for each one and gives it to its holder panel singleton.
 * buildMclnFragmentedProjectTasks then fills each stored graph model through
 * MclnFragmentedProjectModelCreator and creates the controller from the emergency response model.
 * Last, it tells MclnOS how many models were created. The second phase reads the fields set by the
 * first, so if it is called first, every graph model it passes on is null.
 */
package sem.mission.controlles.mclncontroller;

import java.awt.Color;

import mcln.model.MclnModel;
import mcln.model.MclnOS;
import mcln.model.MclnProject;
import mcln.model.MclnProjectFragment;

import mclnview.graphview.MclnGraphModel;
import mclnview.graphview.MclnGraphViewDefaultProperties;
import mclnview.graphview.MclnPropertyView;

import sem.appui.EastAndWestSpaceExplorationTaskHolderPanel;
import sem.appui.MclnCommunicationTaskHolderPanel;
import sem.appui.MclnEmergencyResponseControllerHolderPanel;
import sem.appui.MclnLookAroundProcedureHolderPanel;
import sem.appui.MclnSpaceExplorationSuperTaskHolderPanel;
import sem.appui.RandomWanderingTaskHolderPanel;
import sem.mission.explorer.model.SpaceExplorerModel;

public final class MclnModelsViewsAndTasksBuilder {
	/**
	 * Passed as projectHeight, so the project rectangle gets a height of 70.0 and a second value
	 * of 35.0.
	 */
	public static final int PROJECT_VIEW_HEIGHT = 70;
	private static final String MULTI_MODEL_PROJECT_NAME =
			"Space Exploration Mission Multi-Model Project";
	/**
	 * Set only by buildMclnModelsAndViews and read by the getters and by the second phase; each
	 * stays null until that method runs.
	 */
	private static MclnProject multiModelProject = null;
	private static MclnGraphModel spaceExplorationSuperTaskMcLnGraphModel = null;
	private static MclnGraphModel eastAndWestSpaceExplorationTaskMcLnGraphModel = null;
	private static MclnGraphModel randomWanderingTaskMcLnGraphModel = null;
	private static MclnGraphModel communicationTaskMcLnGraphModel = null;
	private static MclnGraphModel emergencyResponseControllerMcLnGraphModel = null;
	private static MclnGraphModel lookAroundProcedureMcLnGraphModel = null;
	/**
	 * Kept so that the second phase can pass it to SemMclnController.createInstance.
	 */
	private static SpaceExplorerModel spaceExplorerModel = null;
	/**
	 * Formats the counter as two zero-padded digits: the six views built in one pass get V-00
	 * through V-05. The counter is never reset, so a second pass continues at V-06.
	 */
	private static final String VIEW_UID_FORMAT = "V-%02d";
	private static int mclnViewCounter = 0;
	
	public static MclnGraphModel getSpaceExplorationSuperTaskMcLnGraphModel() {
		return spaceExplorationSuperTaskMcLnGraphModel;
	}

	public static MclnGraphModel getCommunicationTaskMcLnGraphModel() {
		return communicationTaskMcLnGraphModel;
	}

	public static MclnGraphModel getLookAroundProcedureMcLnGraphModel() {
		return lookAroundProcedureMcLnGraphModel;
	}

	/**
	 * Synchronized on the class so that concurrent callers never get the same counter value. The
	 * post-increment returns the value before it was raised.
	 */
	private static  synchronized String createViewUID() {
		return String.format(VIEW_UID_FORMAT,mclnViewCounter++);
	}

	/**
	 * The ball size is set before any view is created. Each block below runs the same steps in
	 * order: build the fragment, wrap it in a graph model of this project, make a fresh
	 * default-properties object with the same five colours, create the view with the next UID, and
	 * hand the view to its panel. The fragments are built in the order super task, random
	 * wandering, sky bridge, east/west, emergency response, look-around. That order decides which
	 * model is registered first in MclnOS and which UID each view gets.
	 */
	public static final void buildMclnModelsAndViews(SpaceExplorerModel spaceExplorerModel) {
		MclnModelsViewsAndTasksBuilder.spaceExplorerModel = spaceExplorerModel;
		MclnPropertyView.setBallSize(7);
		multiModelProject = MclnFragmentedProjectModelCreator.buildFragmentedProject(
							MULTI_MODEL_PROJECT_NAME,PROJECT_VIEW_HEIGHT);
		MclnProjectFragment modelSpaceExplorationSuperTaskFragment = 
				MclnFragmentedProjectModelCreator.buildSpaceExplorationSuperTaskFragment();
		spaceExplorationSuperTaskMcLnGraphModel = new MclnGraphModel(multiModelProject,
				modelSpaceExplorationSuperTaskFragment);
		MclnGraphViewDefaultProperties mclnGraphViewDefaultProperties = 
				new MclnGraphViewDefaultProperties(Color.BLACK,new Color(0x1B1B1B),
				new Color(0xD6EAFF),new Color(0xFF4444),new Color(0xFF4444));
		MclnControllerGraphView mclnGraphView = 
				MclnControllerGraphView.createInstance(
						createViewUID(),spaceExplorationSuperTaskMcLnGraphModel,2,0,
						mclnGraphViewDefaultProperties);
		MclnSpaceExplorationSuperTaskHolderPanel.getSingleton().setMclnGraphView(mclnGraphView);
		
		MclnProjectFragment randomWanderingTaskFragment = 
				MclnFragmentedProjectModelCreator.buildRandomWanderingTaskFragment();
		randomWanderingTaskMcLnGraphModel = new MclnGraphModel(multiModelProject,
				randomWanderingTaskFragment);
		mclnGraphViewDefaultProperties = 
				new MclnGraphViewDefaultProperties(Color.BLACK,new Color(0x1B1B1B),
				new Color(0xD6EAFF),new Color(0xFF4444),new Color(0xFF4444));
		mclnGraphView = 
				MclnControllerGraphView.createInstance(createViewUID(),
				randomWanderingTaskMcLnGraphModel,2,0,mclnGraphViewDefaultProperties);
		RandomWanderingTaskHolderPanel.getSingleton().setMclnGraphView(mclnGraphView);
		
		MclnProjectFragment skyBridgeTransmissionFragment = 
				MclnFragmentedProjectModelCreator.buildSkyBridgeCommunicationTaskFragment();
		communicationTaskMcLnGraphModel = new MclnGraphModel(multiModelProject,
				skyBridgeTransmissionFragment);
		mclnGraphViewDefaultProperties = 
				new MclnGraphViewDefaultProperties(Color.BLACK,new Color(0x1B1B1B),
				new Color(0xD6EAFF),new Color(0xFF4444),new Color(0xFF4444));
		mclnGraphView = 
				MclnControllerGraphView.createInstance(
					createViewUID(),communicationTaskMcLnGraphModel,2,0,
					mclnGraphViewDefaultProperties);
		MclnCommunicationTaskHolderPanel.getSingleton().setMclnGraphView(mclnGraphView);
		
		MclnProjectFragment eastAndWestSpaceExplorationTaskFragment = 
				MclnFragmentedProjectModelCreator.buildEastAndWestSpaceExplorationTaskFragment();
		eastAndWestSpaceExplorationTaskMcLnGraphModel = 
				new MclnGraphModel(multiModelProject, eastAndWestSpaceExplorationTaskFragment);
		mclnGraphViewDefaultProperties = 
				new MclnGraphViewDefaultProperties(Color.BLACK,new Color(0x1B1B1B),
				new Color(0xD6EAFF),new Color(0xFF4444),new Color(0xFF4444));
		mclnGraphView = 
				MclnControllerGraphView.createInstance(createViewUID(),
				eastAndWestSpaceExplorationTaskMcLnGraphModel,2,0,
				mclnGraphViewDefaultProperties);
		// This panel also needs the task model itself, which is taken from the fragment and not
		// from the graph model.
		MclnModel taskMclnModel = eastAndWestSpaceExplorationTaskFragment.getMclnModel();
		EastAndWestSpaceExplorationTaskHolderPanel.getSingleton().setMclnGraphView(mclnGraphView,
				taskMclnModel);
		
		MclnProjectFragment emergencyResponseControllerFragment = 
				MclnFragmentedProjectModelCreator.buildEmergencyResponseControllerFragment();
		emergencyResponseControllerMcLnGraphModel = 
				new MclnGraphModel(multiModelProject, emergencyResponseControllerFragment);
		mclnGraphViewDefaultProperties = 
				new MclnGraphViewDefaultProperties(Color.BLACK,new Color(0x1B1B1B),
				new Color(0xD6EAFF),new Color(0xFF4444),new Color(0xFF4444));
		mclnGraphView = 
				MclnControllerGraphView.createInstance(createViewUID(),
				emergencyResponseControllerMcLnGraphModel,2,0,
				mclnGraphViewDefaultProperties);
		MclnEmergencyResponseControllerHolderPanel.getSingleton().setMclnGraphView(mclnGraphView);
		
		MclnProjectFragment lookAroundProcedureFragment = 
				MclnFragmentedProjectModelCreator.buildLookAroundProcedureFragment();
		lookAroundProcedureMcLnGraphModel = new MclnGraphModel(multiModelProject, 
				lookAroundProcedureFragment);
		mclnGraphViewDefaultProperties = 
				new MclnGraphViewDefaultProperties(Color.BLACK,new Color(0x1B1B1B),
				new Color(0xD6EAFF),new Color(0xFF4444),new Color(0xFF4444));
		mclnGraphView = 
				MclnControllerGraphView.createInstance(createViewUID(),
				lookAroundProcedureMcLnGraphModel,2,0,
				mclnGraphViewDefaultProperties);
		MclnLookAroundProcedureHolderPanel.getSingleton().setMclnGraphView(mclnGraphView);
		mclnGraphViewDefaultProperties = null;
		mclnGraphView = null;
	}

	/**
	 * Each builder call increments totalModelsCreated, so six calls give creationCompleted a count
	 * of 6. Each call fills the graph model stored by the first phase for the same fragment.
	 */
	public static void buildMclnFragmentedProjectTasks() {
		MclnModel mclnModel = null;
		int totalModelsCreated = 0;
		MclnFragmentedProjectModelCreator.buildSpaceExplorationSuperTask(
				spaceExplorationSuperTaskMcLnGraphModel);
		totalModelsCreated++;
		MclnFragmentedProjectModelCreator.buildRandomWanderingTask(randomWanderingTaskMcLnGraphModel);
		totalModelsCreated++;
		MclnFragmentedProjectModelCreator.buildSkyBridgeCommunicationTask(communicationTaskMcLnGraphModel);
		totalModelsCreated++;
		MclnFragmentedProjectModelCreator.buildEastAndWestSpaceExplorationTask(
				eastAndWestSpaceExplorationTaskMcLnGraphModel);
		totalModelsCreated++;
		MclnFragmentedProjectModelCreator.buildEndOfSpaceResponseController(
				emergencyResponseControllerMcLnGraphModel);
		// The controller gets the emergency response model only after its builder has filled the
		// graph, so it is created around the built model.
		mclnModel = emergencyResponseControllerMcLnGraphModel.getMclnModel();
		SemMclnController.createInstance(spaceExplorerModel, mclnModel);
		totalModelsCreated++;
		MclnFragmentedProjectModelCreator.buildLookAroundProcedure(lookAroundProcedureMcLnGraphModel);
		totalModelsCreated++;
		// Called once, after all six models are built, with the total counted above.
		MclnOS.getInstance().creationCompleted(totalModelsCreated);
	}
	
}
