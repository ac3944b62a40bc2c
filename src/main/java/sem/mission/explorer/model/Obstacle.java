/*
 * Models an obstacle as a set of line entities owned by a Part, built in one of two ways. The ad
 * hoc path takes a width, height, angle and location and gets its id from World's counter. It
 * outlines a rectangle in the obstacle's x-z plane. The pre-installed path uses a fixed 12 by 6
 * face in the y-z plane at the default placement and fills it with diagonal hatch lines. Both
 * constructors set the placement matrix first, because each line is transformed by it when it is
 * created, and they fill the entity array last. Pre-installed obstacles also keep a hidden probe
 * copy of the lower edge that callers can move and show on its own.
 */
package sem.mission.explorer.model;

import adf.csys.model.BasicModelEntity;
import adf.csys.model.ModelEntityFactory;
import adf.csys.model.ModelLineEntity;
import adf.csys.model.Part;

import java.awt.Color;
import java.util.List;

import sem.infrastructure.SemConstants;

import vw.valgebra.VAlgebra;

public class Obstacle extends Part implements SemConstants
{
	/**
	 * Prefix of every ad hoc id; isShowAndHideObstacle also tests for it to tell ad hoc obstacles
	 * from pre-installed ones.
	 */
	private static final String AD_HOC_OBSTACLE_ID ="OB-AH";//AH means ad hoc banaye gaeye hain
	private static final String AD_HOC_OBSTACLE_NAME ="Ad Hoc Created Obstacle";
	private static final double DEFAULT_ANGLE = 0;//default angle
	private static final double[] DEFAULT_LOCATION ={0,0,0};//default location
	
	private static final String generateAdHocObstacleId(String idPrefix) 
	{
		// Pads the counter to three digits, so a counter value of 7 gives "OB-AH-007".
		return String.format("%s-%03d", idPrefix,World.getNextObstacleId());
	}
	
	public static final Obstacle createNewInstance(double halfOfWidth,double halfOfHeight,double halfOfDepth,double angle,double[] designatedLocation)
	{	
		return new Obstacle(generateAdHocObstacleId(Obstacle.AD_HOC_OBSTACLE_ID),Obstacle.AD_HOC_OBSTACLE_NAME,halfOfWidth,halfOfHeight,halfOfDepth,angle,designatedLocation);
	}
	
	public static final Obstacle createPreInstalledObstacle(String nodeId,String name)
	{
		return new Obstacle(nodeId, name);
	}


	/**
	 * Fetched once, when the class is initialized.
	 */
	private static final Surface worldSpace =Surface.getInstance();
	private static final double BODY_RADIUS =3;
	public static final String AD_HOC_OBSTACLE_ID_PREFIX ="AD-HOC-OBSTACLE-/-";
	public static final String AD_HOC_OBSTACLE_HATCH_PREFIX ="HATCH-";
	public static final String AD_HOC_OBSTACLE_FRONT_LOWER_EDGE ="FRONT-LOWER-EDGE";
	public static final String AD_HOC_OBSTACLE_FRONT_UPPER_EDGE ="FRONT-UPPER-EDGE";
	public static final String AD_HOC_OBSTACLE_BACK_LOWER_EDGE ="BACK-LOWER-EDGE";
	public static final String AD_HOC_OBSTACLE_BACK_UPPER_EDGE ="BACK-UPPER-EDGE";
	public static final String AD_HOC_OBSTACLE_ENTITY ="ENTITY";


	public static final String PERM_OBSTACLE_ID_PREFIX ="PERM-OBSTACLE-LINE-ENTITY-/-";
	public static final String PERM_OBSTACLE_HATCH_PREFIX ="HATCH-";
	public static final String FRONT_LOWER_EDGE ="FRONT-LOWER-EDGE";
	public static final String FRONT_UPPER_EDGE ="FRONT-UPPER-EDGE";
	public static final String BACK_LOWER_EDGE ="BACK-LOWER-EDGE";
	public static final String BACK_UPPER_EDGE ="BACK-UPPER-EDGE";
	public static final String PERM_OBSTACLE_ENTITY ="ENTITY";

	private static final double HATCH_STEPS =1;
	private static final double OBSTACLE_HALF_OF_WIDTH =6;
	private static final double OBSTACLE_HALF_OF_DEPTH =0; 
	private static final double OBSTACLE_BOTTOM =0;
	private static final double OBSTACLE_TOP =6;
	/**
	 * Number of hatch lines on the pre-installed face: rint(12/1)+1 plus rint(6/1), which is 13 +
	 * 6 = 19.
	 */
	private static final int N_OF_HORIZONTAL_STEPS =(int)(Math.rint((OBSTACLE_HALF_OF_WIDTH*2.0)/HATCH_STEPS)+1)+(int)(Math.rint((OBSTACLE_TOP-OBSTACLE_BOTTOM)/HATCH_STEPS));
	/**
	 * The pre-installed face lies in the plane x = 0, because the half depth is 0. It spans y from
	 * +6 (left) to -6 (right) and z from 0 to 6.
	 */
	private static final double[] UPPER_LEFT_CORNER ={-OBSTACLE_HALF_OF_DEPTH,OBSTACLE_HALF_OF_WIDTH,OBSTACLE_TOP};
	private static final double[] UPPER_RIGHT_CORNER ={-OBSTACLE_HALF_OF_DEPTH,-OBSTACLE_HALF_OF_WIDTH,OBSTACLE_TOP};
	private static final double[] LOWER_LEFT_CORNER ={-OBSTACLE_HALF_OF_DEPTH,OBSTACLE_HALF_OF_WIDTH,OBSTACLE_BOTTOM};
	private static final double[] LOWER_RIGHT_CORNER ={-OBSTACLE_HALF_OF_DEPTH,-OBSTACLE_HALF_OF_WIDTH,OBSTACLE_BOTTOM};


	private static final Color DEFAULT_COLOR =new Color(0x58782E);
	/**
	 * Set in each constructor before any line is built, since createLineEntity and
	 * createAdHocLineEntity transform by it.
	 */
	private final double[][] obstacleToWorldPlacementMatrix =new double[4][3];
	
	private ModelLineEntity frontLowerLeftToLowerRightLine; 
	
	/**
	 * Same endpoints and name as the visible lower edge, but hidden. It is placed and shown only
	 * through the probe methods. It is assigned only on the pre-installed path, so it stays null
	 * for ad hoc obstacles.
	 */
	private ModelLineEntity probeFrontLowerLeftToLowerRightLine; 
	private ModelLineEntity frontUpperLeftToUpperRightLine; 
	private final String obstacleId;
	private final BasicModelEntity[] obstacleEntityArray;
	private double placementAngle;
	private double[] placementLocation;
	private Obstacle(String obstacleId,String name,double halfOfWidth,double halfOfHeight,double halfOfDepth,double angle,double[] placementLocation)
	{
		super(obstacleId,name);
		this.obstacleId =obstacleId;
		this.placementAngle =angle;
		this.placementLocation =placementLocation;
		// This must come before buildAdHocObstacle, whose lines are transformed by this matrix as
		// they are created.
		VAlgebra.initMat43(obstacleToWorldPlacementMatrix, placementAngle, placementLocation);
		buildAdHocObstacle(halfOfWidth,halfOfHeight,halfOfDepth);
		// Taken after buildAdHocObstacle, so it holds the four edges just added.
		this.obstacleEntityArray =adHocEntityListToArray();
		
	}
	
	public double getPlacementAngle() {
		return placementAngle;
	}
	public double[] getPlacementLocation() {
		return placementLocation;
	}
	/**
	 * Gives each line endpoint its own array, so no two lines share a corner array.
	 */
	private double[] copyCorner(double[] corner)
	{
		return (new double[] {corner[0],corner[1],corner[2]});
	}
	
	private final void buildAdHocObstacle(double adHocObstacleHalfOfWidth,double adHocObstacleHeight,double adHocObstacleHalfOfDepth)
	{
		double halfOfAdHocXEdge	=HATCH_STEPS*adHocObstacleHalfOfWidth;
		double rightHalfOfAdHocXEdge =adHocObstacleHalfOfWidth;
		double leftHalfOfAdHocXEdge	 =adHocObstacleHalfOfWidth;	
		
		double halfOfAdHocYEdge = adHocObstacleHalfOfDepth; 
		double adHocBottom =0; 
		double adHocZEdge =HATCH_STEPS*adHocObstacleHeight;
		int numberOfHorizontalSteps =(int)(Math.rint((halfOfAdHocYEdge-(-halfOfAdHocYEdge))/HATCH_STEPS)+1)+(int)(Math.rint(adHocZEdge/HATCH_STEPS));

		// The ad hoc face lies in the plane y = 0, with +x as left. For example, half width 2 and
		// height 3 give a lower edge from (2,0,0) to (-2,0,0) and an upper edge from (2,0,3) to
		// (-2,0,3). The height is used as is, because HATCH_STEPS is 1.
		double[] adHocObstacleFrontLowerRightCorner   ={-rightHalfOfAdHocXEdge,0                 ,adHocBottom             };
		double[] adHocObstacleFrontLowerLeftCorner    ={ leftHalfOfAdHocXEdge,0                 ,adHocBottom             };
		double[] adHocObstacleFrontUpperRightCorner   ={-rightHalfOfAdHocXEdge,0                 ,adHocZEdge              };
		double[] adHocObstacleFrontUpperLeftCorner    ={ leftHalfOfAdHocXEdge,0                 ,adHocZEdge              };


		double[] line01Pnt1 =copyCorner(adHocObstacleFrontLowerLeftCorner);
		double[] line01Pnt2 =copyCorner(adHocObstacleFrontLowerRightCorner);
		double[] line02Pnt1 =copyCorner(adHocObstacleFrontUpperLeftCorner);
		double[] line02Pnt2 =copyCorner(adHocObstacleFrontUpperRightCorner);
		double[] line03Pnt1 =copyCorner(adHocObstacleFrontLowerLeftCorner);
		double[] line03Pnt2 =copyCorner(adHocObstacleFrontUpperLeftCorner);
		double[] line04Pnt1 =copyCorner(adHocObstacleFrontLowerRightCorner);
		double[] line04Pnt2 =copyCorner(adHocObstacleFrontUpperRightCorner);


		// Only the lower edge gets the part id and is kept as the reference entity returned by
		// getObstacleReferenceEntity.
		ModelLineEntity modelLineEntity =createAdHocLineEntity(Obstacle.AD_HOC_OBSTACLE_FRONT_LOWER_EDGE,line01Pnt1,line01Pnt2,DEFAULT_COLOR);
		modelLineEntity.setPartId(this.obstacleId);
		this.frontLowerLeftToLowerRightLine =modelLineEntity;
		addAdHocEntity(modelLineEntity);

		modelLineEntity =createAdHocLineEntity(Obstacle.AD_HOC_OBSTACLE_FRONT_UPPER_EDGE,line02Pnt1,line02Pnt2,DEFAULT_COLOR);
		addAdHocEntity(modelLineEntity);

		// Both vertical edges use the ENTITY suffix, so they carry the same name and differ only
		// in colour.
		modelLineEntity =createAdHocLineEntity(Obstacle.AD_HOC_OBSTACLE_ENTITY,line03Pnt1,line03Pnt2,Color.MAGENTA);
		addAdHocEntity(modelLineEntity);

		modelLineEntity =createAdHocLineEntity(Obstacle.AD_HOC_OBSTACLE_ENTITY,line04Pnt1,line04Pnt2,Color.YELLOW);
		addAdHocEntity(modelLineEntity);

	}
	
	Obstacle(String obstacleId,String name) 
	{
		super(obstacleId,name);
		this.obstacleId =obstacleId;
		// Zero angle at the origin; pre-installed obstacles are moved later through
		// placeTheObjectOnTheSurface.
		VAlgebra.initMat43(obstacleToWorldPlacementMatrix, DEFAULT_ANGLE,	DEFAULT_LOCATION);
		buildPermanentObstacle();
		hatchTheFrontSurface();
		// Built after the hatching, so the array covers the outline, the probe line and all 19
		// hatch lines.
		this.obstacleEntityArray =permanentEntityListToArray();
	}

	private final void buildPermanentObstacle()
	{
		double[] line01Pnt1 ={-OBSTACLE_HALF_OF_DEPTH,+OBSTACLE_HALF_OF_WIDTH, OBSTACLE_BOTTOM};
		double[] line01Pnt2 ={-OBSTACLE_HALF_OF_DEPTH,-OBSTACLE_HALF_OF_WIDTH, OBSTACLE_BOTTOM};
		double[] line02Pnt1 ={-OBSTACLE_HALF_OF_DEPTH,-OBSTACLE_HALF_OF_WIDTH, OBSTACLE_BOTTOM};



		ModelLineEntity modelLineEntity =createLineEntity(Obstacle.FRONT_LOWER_EDGE,line01Pnt1,line01Pnt2,DEFAULT_COLOR);
		modelLineEntity.setPartId(this.obstacleId);

		this.frontLowerLeftToLowerRightLine =modelLineEntity;
		addPermanentEntity(this.frontLowerLeftToLowerRightLine);

		// Uses the same point arrays as the visible lower edge, line01Pnt1 and line01Pnt2.
		// line01Pnt1 is also reused by the left vertical edge below.
		this.probeFrontLowerLeftToLowerRightLine =createLineEntity(Obstacle.FRONT_LOWER_EDGE,line01Pnt1,line01Pnt2,DEFAULT_COLOR);
		this.probeFrontLowerLeftToLowerRightLine.setVisible(false);
		this.probeFrontLowerLeftToLowerRightLine.setPartId(this.obstacleId);
		addPermanentEntity(this.probeFrontLowerLeftToLowerRightLine);

		double[] line11Pnt1 ={-OBSTACLE_HALF_OF_DEPTH,+OBSTACLE_HALF_OF_WIDTH, OBSTACLE_TOP};// line edge ke dono kinare
		double[] line11Pnt2 ={-OBSTACLE_HALF_OF_DEPTH,-OBSTACLE_HALF_OF_WIDTH, OBSTACLE_TOP};
		double[] line12Pnt1 ={-OBSTACLE_HALF_OF_DEPTH,-OBSTACLE_HALF_OF_WIDTH, OBSTACLE_TOP};


		modelLineEntity =createLineEntity(Obstacle.FRONT_UPPER_EDGE,line11Pnt1,line11Pnt2,DEFAULT_COLOR);
		modelLineEntity.setPartId(this.obstacleId);
		this.frontUpperLeftToUpperRightLine =modelLineEntity;
		addPermanentEntity(this.frontUpperLeftToUpperRightLine);



		// Left vertical edge at y = +6 from bottom to top. The next line is the right edge at y =
		// -6.
		modelLineEntity =createLineEntity(Obstacle.PERM_OBSTACLE_ENTITY,line01Pnt1,line11Pnt1,Color.MAGENTA);
		addPermanentEntity(modelLineEntity);

		modelLineEntity =createLineEntity(Obstacle.PERM_OBSTACLE_ENTITY,line02Pnt1,line12Pnt1,Color.YELLOW);
		addPermanentEntity(modelLineEntity);
	}

	private final void hatchTheFrontSurface()
	{
		// Both ends start as copies of the upper-left corner (y 6, z 6), because the loop changes
		// them and the shared constant must stay as it is.
		double[] startOfLine=	{UPPER_LEFT_CORNER[0],UPPER_LEFT_CORNER[1],UPPER_LEFT_CORNER[2]};
		double[] endOfLine  =   {UPPER_LEFT_CORNER[0],UPPER_LEFT_CORNER[1],UPPER_LEFT_CORNER[2]};

		for(int i=0;i<N_OF_HORIZONTAL_STEPS;i++)
		{
			double[] placedStartOfLine =VAlgebra.mat43XVec3(obstacleToWorldPlacementMatrix,startOfLine);
			double[] placedEndOfLine   =VAlgebra.mat43XVec3(obstacleToWorldPlacementMatrix,endOfLine);

			ModelLineEntity modelLineEntity =createLineEntity(Obstacle.PERM_OBSTACLE_HATCH_PREFIX+i,placedStartOfLine,placedEndOfLine,DEFAULT_COLOR);
			addPermanentEntity(modelLineEntity);

			startOfLine[2] -=HATCH_STEPS;
			// Once the start passes the bottom, it is clamped to z 0 and moves one step right
			// (toward -y).
			if(startOfLine[2] < LOWER_LEFT_CORNER[2])
			{
				startOfLine[2] =LOWER_LEFT_CORNER[2];
				startOfLine[1] -=HATCH_STEPS;
			}

			endOfLine[1] -=HATCH_STEPS;
			// Once the end passes the right edge, it is clamped to y -6 and moves one step down.
			if(endOfLine[1] < UPPER_RIGHT_CORNER[1])
			{
				endOfLine[1] =UPPER_RIGHT_CORNER[1];
				endOfLine[2] -=HATCH_STEPS;
			}
		}
	}
	
	public boolean isShowAndHideObstacle()
	{
		// False for ids that begin with the ad hoc prefix, true for all others, including
		// pre-installed node ids.
		return !this.obstacleId.startsWith(AD_HOC_OBSTACLE_ID);
	}

	
	/**
	 * Two obstacles are equal when their ids are equal, whatever their geometry or placement.
	 */
	@Override
	public final boolean equals(Object obj) 
	{
		if(this == obj)
		{
			return true;
		}
		
		if(!(obj instanceof Obstacle))
		{
			return false;
		}
		Obstacle otherObstacle = (Obstacle) obj;
		return (this.obstacleId.equals(otherObstacle.obstacleId));
	}
	
	private final ModelLineEntity createAdHocLineEntity(String suffix,double[] placedStartOfLine,double[] placedEndOfLine,Color color)
	{
		// The entity name is the ad hoc prefix plus the suffix, so every ad hoc obstacle reuses
		// the same four names.
		ModelLineEntity modelLineEntity =ModelEntityFactory.createLineEntity(Obstacle.AD_HOC_OBSTACLE_ID_PREFIX+suffix,placedStartOfLine,placedEndOfLine,color,true);
		modelLineEntity.modelToWorldTransform(obstacleToWorldPlacementMatrix);
		return modelLineEntity;
	}
	
	private final ModelLineEntity createLineEntity(String suffix,double[] placedStartOfLine,double[] placedEndOfLine,Color color)
	{
		ModelLineEntity modelLineEntity =ModelEntityFactory.createLineEntity(Obstacle.PERM_OBSTACLE_ID_PREFIX+suffix,placedStartOfLine,placedEndOfLine,color,true);
		// The endpoints are given in model space and mapped by the placement matrix, which
		// therefore has to be set before this is called.
		modelLineEntity.modelToWorldTransform(obstacleToWorldPlacementMatrix);
		return modelLineEntity;
	}

	public final void placeTheObjectOnTheSurface(double[][] mat43) 
	{
		// Applies the given matrix to every entity in the array filled at construction. For
		// pre-installed obstacles that includes the hidden probe line.
		for(int i=0;i<obstacleEntityArray.length;i++)
		{
			obstacleEntityArray[i].modelToWorldTransform(mat43);
		}
	}
	
	public final void placeProbePermanentObjectOnTheSurface(double[][] mat43) 
	{
		// Precondition: only for pre-installed obstacles. The probe field is null on ad hoc ones,
		// so the call throws NullPointerException.
		this.probeFrontLowerLeftToLowerRightLine.modelToWorldTransform(mat43);
	}

	public void permanentObstacleLocationVisibilityChanged(boolean visible) 
	{
		// Changes only the probe line; the visible outline and hatching keep their state. It has
		// the same pre-installed-only precondition.
		this.probeFrontLowerLeftToLowerRightLine.setVisible(visible);
	}

	public final ModelLineEntity getProbeObstacleReferenceEntity()
	{
		return this.probeFrontLowerLeftToLowerRightLine;
	}

	public final List<BasicModelEntity> getObstacleAdHocEntityList()
	{
		return super.getAdHocEntityList();
	}
	
	public final ModelLineEntity getObstacleReferenceEntity()
	{
		return this.frontLowerLeftToLowerRightLine;
	}
	
	public boolean isPermanentObstacleExists()
	{
		return this.isExists();
	}

	@Override
	public final void  setExists(boolean status)
	{
		// After the part's own flag, the status is pushed to every permanent entity. Ad hoc
		// entities are not touched by this loop.
		super.setExists(status);
		List<BasicModelEntity> partEntityList = getPermanentEntityList();
		
		for(BasicModelEntity partEntity:partEntityList)
		{
			partEntity.setExists(status);
		}
	}
}
