/*
 * Turns an obstacle entity's placement in the agent's front view into a 31-cell visibility pattern
 * and location figures. processViewMonitorContent stores the monitor width and entity, derives the
 * cell width and runs the analysis. The analysis asks the entity for its end cells, marks each
 * cell, estimates a centre and spread, and publishes the result to MissionStateData. The pattern
 * text is kept for showObstacleVisibilityStatusMessage to display later.
 */
package sem.mission.csysbasedviews;

import adf.onelinemessage.AdfOneLineMessageManager;

import java.awt.Dimension;

import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.state.statedata.MissionStateData;

public class AgentFrontViewObstacleMonitor
{
    private static AgentFrontViewObstacleMonitor agentFrontViewObstacleMonitor = new AgentFrontViewObstacleMonitor();

    public static AgentFrontViewObstacleMonitor getInstance()
    {
        return agentFrontViewObstacleMonitor;
    }


	private static final int SECTIONS_NUMBER = 31;
	/**
	 * Static arrays, shared by all instances and reset at the start of every analysis.
	 */
	private static boolean[] detected = new boolean[SECTIONS_NUMBER];

	private static int[] indicators = new int[SECTIONS_NUMBER];
	
	private static final SpaceExplorerModel spaceExplorationModel = SpaceExplorerModel.getInstance();
	
	private int monitorWidth;
	private SeCSysLineEntity obstacleReferenceEntity;
	
	private int viewSectionWidth;

	private String obstacleVisibilityStatement = "";
	private String statementOfDistanceFromAgentToObstacle = "";

	final void processViewMonitorContent(Dimension frontViewMonitorSize, SeCSysLineEntity obstacleReferenceEntity)
	{
		if (obstacleReferenceEntity == null || !obstacleReferenceEntity.isEntityDeemedExisting())
			return;
		
		this.monitorWidth = frontViewMonitorSize.width;
		this.obstacleReferenceEntity = obstacleReferenceEntity;
		// Cell width in pixels, rounded: a 620-pixel monitor gives 620 / 31 = 20.
		viewSectionWidth = (int) Math.rint((double) frontViewMonitorSize.width / SECTIONS_NUMBER);
		
		doViewContentAnalysis();
	}

	
	
	private void doViewContentAnalysis()
	{
		int width = 0;
		int prev = 0;
		StringBuilder stringBuilder = new StringBuilder();
		
		for (int i = 0; i < SECTIONS_NUMBER; i++)
		{
			detected[i] = false;
			
			indicators[i] = -1;
			width += viewSectionWidth;
			stringBuilder.append(prev).append(" - ").append(width).append("    ");
			prev = width;
		}

		boolean viewContainsObstacle = false;
		boolean obstacleLeftEdgeVisible = false;
		int leftEdgeIndex = -1;
		boolean obstacleRightEdgeVisible = false;
		int rightEdgeIndex = -1;
		
		
		int[][] presentation = obstacleReferenceEntity.getEntityPresentationInTheView(indicators, monitorWidth, viewSectionWidth);
		
		indicators = presentation[1];
		// The first two entries hold the left and right end cells; both -1 means the obstacle is
		// not in view, and the previous statement is left unchanged.
		if ((indicators[0] == -1) && (indicators[1] == -1))
			return;


		int leftEndIndex = indicators[0]; 
		int rightEndIndex = indicators[1];
		
		// With no left end in view the obstacle is taken to start off-screen left, so cells begin
		// as interior (0); otherwise they begin empty (-1) until the left end.
		int indicator = (leftEndIndex) != -1 ? -1 : 0;

		presentation = obstacleReferenceEntity.getEntityPresentationInTheView(indicators, monitorWidth, viewSectionWidth);
		indicators = presentation[1];
		
		for (int i = 0; i < SECTIONS_NUMBER; i++)
		{
			// The left end is marked 1 and the right end 2; the right check comes second, so if
			// both fall in one cell it is marked 2 and later cells are empty.
			indicators[i] = indicator;
			if (i == leftEndIndex)
			{
				indicators[i] = 1;
				indicator = 0;
			}
			if (i == rightEndIndex)
			{
				indicators[i] = 2;
				indicator = -1;
			}
		}
		int scrPnt[] = presentation[0];
		
			
		
		double location;
		double dispersion = -1;
		
		if (leftEndIndex != -1 && rightEndIndex != -1)
		{
			// Both ends visible: the centre is the rounded midpoint, e.g. ends 10 and 20 give 15,
			// and dispersion is rint((25 + 25) / 15) = 3.
			location =  (int) Math.rint((double) (leftEndIndex + rightEndIndex) / 2);
			dispersion = (Math.rint((Math.pow(location - leftEndIndex, 2)  + Math.pow(location - rightEndIndex, 2)) / location));
		}
		else if (rightEndIndex != -1)
		{
			// Only the right end visible: the centre lies between cell 0 and that end, e.g. end 8
			// gives 4; rint rounds halves to even.
			location =  (int) Math.rint((double) rightEndIndex / 2);
		}
		else if (leftEndIndex != -1)
		{
			location =  (int) Math.rint((double) (leftEndIndex + SECTIONS_NUMBER - 1) / 2);
		}
		else 
			location = -1;

		
		
		
		

		StringBuilder visibilityObservationMessageBuilder = new StringBuilder();
		visibilityObservationMessageBuilder.append("||  ");
		
		for (int i = 0; i < SECTIONS_NUMBER; i++)
			visibilityObservationMessageBuilder.append((indicators[i] == -1 ? " = " : (indicators[i] == 0 ? " x " : " X ")));
		
		visibilityObservationMessageBuilder.append("  ||");
		
		
		// Holds the left end, right end, centre, dispersion (-1 unless both ends are seen), two
		// values from the entity's first presentation row, and the monitor width.
		int obstacleLocationProperties[] = new int[] {leftEndIndex, rightEndIndex, (int)location, (int)dispersion, scrPnt[0], scrPnt[1], monitorWidth};
		String obstacleVisibilityPattern = visibilityObservationMessageBuilder.toString();
		obstacleVisibilityStatement = obstacleVisibilityPattern;
		
		MissionStateData.getInstance().setAgentFrontViewMonitorContentPerception(obstacleReferenceEntity, obstacleLocationProperties, obstacleVisibilityPattern);
	}
	

	
	public final void showObstacleVisibilityStatusMessage()
	{
		if (spaceExplorationModel.isPermanentObstaclePlacedOnTheSurface())
			AdfOneLineMessageManager.showCenteredInfoMessage(obstacleVisibilityStatement);
		else
			AdfOneLineMessageManager.showCenteredInfoMessage("There are no any obstacles on the surface currently");
	}
}
