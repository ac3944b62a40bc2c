/*
 * Animates a resize of the mission coordinate rectangle toward a target built from four ints in
 * the request argument. startOperationExecution must run first: it stores the target, the original
 * and a working copy, plus half of each size difference. Each executeStep call adds 0.20 to the
 * growth factor and pushes the original, grown by that fraction of the spans, to the explorer
 * model. When the factor reaches 1, the target is written to both MissionAttributes and the model.
 * Cancel jumps straight to the target, and abort restores the original.
 */
package sem.mission.controlles.modelcontroller;

import sem.app.MissionCSysRectangle;
import sem.appui.controller.AgentOperationRequest;
import sem.mission.attributes.MissionAttributes;
import sem.mission.explorer.model.SpaceExplorerModel;

public class WorldSpaceResizingController extends BasicOperationExecutionController<int[]>
{	
	private static final int WORLD_SPACE_GRID_EDGE = 2;
	private static final float GROWTH_FACTOR_STEP = 0.20F;
	

	private MissionCSysRectangle targetMissionCSysRectangle;
	private MissionCSysRectangle originalMissionCSysRectangle;
	private MissionCSysRectangle stepMissionCSysRectangle;
	
	private int horizontalSpan;
	private int verticalSpan;
	private float growthFactor;
	
	
	WorldSpaceResizingController(SpaceExplorerModel spaceExplorerModel)
	{
		super(spaceExplorerModel);
	}


	@Override
	void startOperationExecution(AgentOperationRequest<int[], Object> operationRequest)
	{
		agentOperationRequest=operationRequest;
		actualOperation=operationRequest.getRequestedOperation();	

		
        boolean targetAssigned = operationRequest.isArgumentAssigned();
        
        if (!targetAssigned)
        	throw new RuntimeException("World Space Resizing Controller: Target location not provided !");

		
		int[] rectangleCorners = operationRequest.getArgument();

		// The four argument values go to createInstance in the order given, so the argument array
		// must hold at least four entries.
		targetMissionCSysRectangle = MissionCSysRectangle.createInstance(rectangleCorners[0], rectangleCorners[1], rectangleCorners[2], rectangleCorners[3]);
		originalMissionCSysRectangle = MissionAttributes.getInstance().getMissionCSysRectangle();
		stepMissionCSysRectangle = originalMissionCSysRectangle.getCopy();
		
		int targetWidth = targetMissionCSysRectangle.getWidth();
		int currentWidth = originalMissionCSysRectangle.getWidth(); 
		int targetHeight = targetMissionCSysRectangle.getHeight();
		int currentHeight = originalMissionCSysRectangle.getHeight(); 

		
		// Integer division truncates; a width change from 100 to 151 gives a horizontal span of
		// 25.
		horizontalSpan = (targetWidth - currentWidth) / 2;
		verticalSpan = (targetHeight - currentHeight) / 2;
		growthFactor = 0.0F;
	}
	
	@Override
	boolean executeStep()
	{
		if (isNONEOperation())
			return false;
		
		
		boolean targetReached = changeSpaceSize();
			
		if (targetReached)
			completeOperationExecution();

		return targetReached;
	}



////////////////////////////////////////////////////////


	private boolean changeSpaceSize()
	{	
		//already changed
		boolean changeNotNeeded = originalMissionCSysRectangle.equals(targetMissionCSysRectangle);
		
		// Equal rectangles finish at once without advancing the growth factor or writing anything.
		if (changeNotNeeded)
			return true;
			
		
		growthFactor += GROWTH_FACTOR_STEP;
		
		if (growthFactor>=1.0F)
		{
			// MissionAttributes changes only here; the steps in between update just the explorer
			// model.
			MissionAttributes.changeMissionRectangle(targetMissionCSysRectangle);
			SpaceExplorerModel.getInstance().resetMissionRectangle(targetMissionCSysRectangle);
			
			return true;
		}
		
		
		// For example, a span of 25 at a factor of 0.4 gives a grow step of 10.
		int growHStep = (int) (horizontalSpan * growthFactor);
		int growVStep = (int) (verticalSpan * growthFactor);
		
		// Resetting to the original each step keeps the growth from piling up across calls.
		stepMissionCSysRectangle.reshape(originalMissionCSysRectangle.getX(), originalMissionCSysRectangle.getLowerY(), originalMissionCSysRectangle.getWidth(), originalMissionCSysRectangle.getHeight());
		stepMissionCSysRectangle.grow(growHStep, growVStep);	
		
		SpaceExplorerModel.getInstance().resetMissionRectangle(stepMissionCSysRectangle);

		return false;
	}
	
	
	


		@Override
	final void cancelCurrentOperation()
	{
		// The null check covers a cancel that arrives before startOperationExecution has set the
		// target.
		if (targetMissionCSysRectangle != null)
		{
			MissionAttributes.changeMissionRectangle(targetMissionCSysRectangle);
			SpaceExplorerModel.getInstance().resetMissionRectangle(targetMissionCSysRectangle);
		}

		terminateOperationOnExecutionCanceledOrStopped(true);
	}


	@Override
	final void abortOperationExecution()
	{
		if (originalMissionCSysRectangle != null)
		{
			MissionAttributes.changeMissionRectangle(originalMissionCSysRectangle);
			SpaceExplorerModel.getInstance().resetMissionRectangle(originalMissionCSysRectangle);
		}

		terminateOperationOnExecutionCanceledOrStopped(false);
	}




}
