/*
 * Holds the single space explorer agent: its current and target pose, its body, tracks and
 * sensors, and the world it stands on, and tells listeners whenever the pose or the world changes.
 * Headings are kept both as degrees and as longs in hundredths that wrap within 0 to 35999, a full
 * circle being 36000, and locations are kept both as doubles and in a long form. Most motion
 * methods first change the pose, then rebuild the top-to-world matrix curTopToWrd, re-place every
 * vehicle entity with it and only then fire a moved-or-rotated event. The static block builds the
 * world, parts, sensors, GPS and navigation updater once the instance exists. One snapshot of the
 * pose can be saved and restored, and one pre-installed obstacle can be shown, nudged with the
 * arrow keys and removed.
 */
package sem.mission.explorer.model;

import adf.csys.model.BasicModelEntity;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import sem.app.MissionCSysRectangle;
import sem.app.SemEnvironment;
import sem.infrastructure.SemConstants;
import sem.infrastructure.WorldHappeningsStatus;
import sem.mission.attributes.MissionAttributes;
import sem.mission.controlles.modelcontroller.GPS;
import sem.mission.controlles.modelcontroller.NavigationPropertyStateUpdater;
import sem.mission.controlles.modelcontroller.interfaces.ModelSensor;
import sem.mission.explorer.sensors.FrontTouchSensor;
import sem.mission.explorer.sensors.FrontViewMonitorRecognitionSensor;
import sem.mission.explorer.sensors.RearTouchSensor;
import sem.mission.explorer.sensors.TargetDirectionSensor;
import sem.utils.math.MathUtils;

import vw.valgebra.VAlgebra;

public class SpaceExplorerModel extends AgentModelInterfaceImplementation implements SemConstants
{
    /**
     * Magnitudes at or below this are snapped to exactly 0 by the angle and location setters, so
     * 0.004 or -0.0099 become 0 while 0.02 stays.
     */
    private static final double ALMOST_ZERO = 0.0099999999999;
    

    public static double MODEL_OUTLINE_RADIUS = 6;
    public static double MODEL_LENGTH = 8;
    public static double MODEL_WIDTH = 9;

    /**
     * Created during class initialisation; the static block further down then calls buildModel on
     * this same instance.
     */
    private static SpaceExplorerModel spaceExplorerModel = new SpaceExplorerModel();
    public static SpaceExplorerModel getInstance()
    {
        return spaceExplorerModel;
    }

    /**
     * Snapshot of both poses taken by saveCurrentState and read back by restoreCurrentState; the
     * private constructor means only the outer class creates one.
     */
    public static class SavedState
    {
        private boolean savedTargetDirectionalAssigned;
        private boolean savedTargetLocationAssigned;

        private double  savedTargetDirectionAngle;
        private long  savedTargetDirectionAngleAsLong;

        private double  savedCurrentDirectionAngle;
        private long  savedCurrentDirectionAngleAsLong;

        private double[] savedTargetLocation = new double[3];
        private long[] savedTargetLocationAsLong = new long[3];

        private double[] savedCurrentLocation = new double[3];
        private long[] savedCurrentLocationAsLong = new long[3];

        private SavedState(boolean targetDirectionalAssigned,
                           boolean targetLocationAssigned,
                           double targetDirectionAngle,
                           long targetDirectionAngleAsLong,

                           double currentDirectionAngle,
                           long currentDirectionAngleAsLong,

                           double[] targetLocation,
                           long[] targetLocationAsLong,

                           double[] currentLocation,
                           long[] currentLocationAsLong)
        {
            savedTargetDirectionalAssigned = targetDirectionalAssigned;
            savedTargetLocationAssigned = targetLocationAssigned;

            savedTargetDirectionAngle = targetDirectionAngle;
            savedTargetDirectionAngleAsLong = targetDirectionAngleAsLong;

            savedCurrentDirectionAngle = currentDirectionAngle;
            savedCurrentDirectionAngleAsLong = currentDirectionAngleAsLong;

            VAlgebra.copyVec3(savedTargetLocation, targetLocation);
            VAlgebra.copyLongVec3(savedTargetLocationAsLong, targetLocationAsLong);

            VAlgebra.copyVec3(savedCurrentLocation, currentLocation);
            VAlgebra.copyLongVec3(savedCurrentLocationAsLong, currentLocationAsLong);
        }

        public boolean isSavedTargetDirectionalAssigned()
        {
            return savedTargetDirectionalAssigned;
        }

        public boolean isSavedTargetLocationAssigned()
        {
            return savedTargetLocationAssigned;
        }

        public double getSavedTargetDirectionAngle()
        {
            return savedTargetDirectionAngle;
        }

        public long getSavedTargetDirectionAngleAsLong()
        {
            return savedTargetDirectionAngleAsLong;
        }

        public double getSavedCurrentDirectionAngle()
        {
            return savedCurrentDirectionAngle;
        }

        public long getSavedCurrentDirectionAngleAsLong()
        {
            return savedCurrentDirectionAngleAsLong;
        }

        public double[] getSavedTargetLocation()
        {
            return VAlgebra.copyVec3(savedTargetLocation);
        }

        public long[] getSavedTargetLocationAsLong()
        {
            return VAlgebra.copyLongVec3(savedTargetLocationAsLong);
        }

        public double[] getSavedCurrentLocation()
        {
            return VAlgebra.copyVec3(savedCurrentLocation);
        }

        public long[] getSavedCurrentLocationAsLong()
        {
            return VAlgebra.copyLongVec3(savedCurrentLocationAsLong);
        }
    }

    /**
     * Filled once by buildModel, in the order front touch, rear touch, target direction, front
     * view recognition; getAllSensors hands out this same list.
     */
    private List<ModelSensor> sensors = new ArrayList<ModelSensor>();
    /**
     * Also kept apart from the list so setTargetDirection can reach it directly.
     */
    private TargetDirectionSensor targetDirectionSensor;

    private Surface surface;
    private SeEngine seEngine;
    private SemBody seBody;
    private Track leftTrack;
    private Track rightTrack;

    /**
     * Set only through their setters or restoreCurrentState; setInitialState leaves them alone and
     * resetModel clears both.
     */
    private boolean targetLocationAssigned;
    private boolean targetDirectionalAssigned;
    /**
     * Degrees, with the long twin in hundredths, for instance 90.25 and 9025.
     */
    private double targetDirectionAngle;
    private long targetDirectionAngleAsLong;

    /**
     * Motion methods assign this from the degrees returned by setCurrentLongDirectionAngle, which
     * also writes the wrapped long twin.
     */
    private double currentDirectionAngle;
    private long currentDirectionAngleAsLong;

    /**
     * Write these through setTargetLocation and setCurrentLocation so the long forms stay in step
     * with the doubles.
     */
    private double[] targetLocation = new double[3];
    private double[] currentLocation = new double[3];

    private long[] targetLocationAsLong = new long[3];
    private long[] currentLocationAsLong = new long[3];

    /**
     * Four rows of three; row 3 holds the world position that fireModelChanged and turnModel read.
     */
    private final double[][] curTopToWrd = new double[4][3];

    /**
     * Built once by buildModel: the world list holds the surface entities, the vehicle array the
     * left track, right track and body entities.
     */
    private List<BasicModelEntity> worldEntityList;
    private BasicModelEntity[] worldEntityArray;
    private BasicModelEntity[] vehicleEntityArray;

    /**
     * Start pose used by buildModel and resetModel: the origin with heading 0.
     */
    private final double INITIAL_X = 0;
    private final double INITIAL_Y = 0;
    private final double INITIAL_ANGLE = 0;
    /**
     * Shared by the body and both tracks.
     */
    private Color presentationColor = Color.RED;

    /**
     * Latest snapshot only; each save replaces it and restoring keeps it, so the same snapshot can
     * be restored again.
     */
    private SavedState savedState;

    private long curX = 0, curY = 0;

    private SpaceExplorerModel()
    {
        super("SE01", "Space Explorer");
        // worldMat43 is declared further down, but instance field initialisers run before this
        // constructor body, so the array already exists; it is set here once with angle 0 and no
        // location.
        VAlgebra.initMat43(worldMat43, 0, null);
    }

    /**
     * Builds parts first, then sets the start pose, adds the sensors, collects the entity arrays,
     * and last creates GPS and the navigation updater from the finished surface and this model.
     */
    private void buildModel()
    {
        // Track offsets along the model's y axis: left at +3, right at -3.
        double[] ltVec = {0, 3, 0};
        double[] rtVec = {0, -3, 0};
        double[] bdVec = {0, 0, 0};

        // The world's size comes from the mission rectangle held by MissionAttributes.
        World world = World.createWorld(MissionAttributes.getInstance().getMissionCSysRectangle());
        surface = world.getSurface();
        seBody = new SemBody("BD00", "Control Unit", presentationColor);
        seEngine = new SeEngine("EN00", "Engine");
        leftTrack = new Track("LT00", "L-Track", presentationColor, 0, ltVec);
        rightTrack = new Track("RT00", "R-Track", presentationColor, 0, rtVec);

        // Sets pose and matrix only; nothing is re-placed or announced, and vehicleEntityArray
        // does not exist yet.
        setInitialState(INITIAL_X, INITIAL_Y, INITIAL_ANGLE);

        // Bind sensors to the vehicle model
        FrontTouchSensor frontTouchSensor = new FrontTouchSensor(leftTrack, rightTrack, surface);
        sensors.add(frontTouchSensor);
        RearTouchSensor rearTouchSensor = new RearTouchSensor(leftTrack, rightTrack, surface);
        sensors.add(rearTouchSensor);

        // Add the target direction sensor.
        targetDirectionSensor = new TargetDirectionSensor(this);
        sensors.add(targetDirectionSensor);
        sensors.add(new FrontViewMonitorRecognitionSensor());

        List<BasicModelEntity> vehicleEntityList = new ArrayList<BasicModelEntity>();
        vehicleEntityList.addAll(leftTrack.getPermanentEntityList());
        vehicleEntityList.addAll(rightTrack.getPermanentEntityList());
        vehicleEntityList.addAll(seBody.getPermanentEntityList());

        vehicleEntityArray = vehicleEntityList.toArray(
                new BasicModelEntity[vehicleEntityList.size()]);

        worldEntityList = new ArrayList<BasicModelEntity>();
        worldEntityList.addAll(surface.getPermanentEntityList());
        worldEntityArray = worldEntityList.toArray(
                new BasicModelEntity[worldEntityList.size()]);

        // The GPS instance created here is the one whose status is refreshed right after.
        GPS.createGPS(surface, this);
        NavigationPropertyStateUpdater.createNavigationPropertyStateUpdater(surface, this);

        // Update GPS status
        GPS.getInstance().updateStatus();
    }

    /**
     * @return the targetDirectionalAssigned
     */
    public final boolean isTargetDirectionalAssigned()
    {
        return targetDirectionalAssigned;
    }

    /**
     * @param targetDirectionalAssigned the targetDirectionalAssigned to set
     */
    public final void setTargetDirectionalAssigned(boolean targetDirectionalAssigned)
    {
        this.targetDirectionalAssigned = targetDirectionalAssigned;
    }


    /**
     * Snaps near-zero input to 0, stores degrees and hundredths and returns the hundredths; 0.005
     * gives 0, 90.25 gives 9025. No wrapping happens here.
     */
    public final long setTargetDirectionAngle(double targetDirectionAngle)
    {
        this.targetDirectionAngle = (Math.abs(targetDirectionAngle)
            <= ALMOST_ZERO) ? 0 : targetDirectionAngle;
        this.targetDirectionAngleAsLong
            = MathUtils.doubleToLongWith2DPs(this.targetDirectionAngle);

        return targetDirectionAngleAsLong;
    }

    /**
     * @return the targetDirectionAngle
     */
    public final double getTargetDirectionAngle()
    {
        return targetDirectionAngle;
    }

    /**
     * @return the targetDirectionAngleAsLong
     */
    public final long getTargetDirectionAngleAsLong()
    {
        return targetDirectionAngleAsLong;
    }


    /**
     * Same snapping and conversion as setTargetDirectionAngle, but it neither wraps the value nor
     * refreshes the cached cos and sin, so moveModel and the direction helpers keep following the
     * last angle passed through setCurrentLongDirectionAngle.
     */
    public final long setCurrentDirectionAngle(double currentDirectionAngle)
    {
        this.currentDirectionAngle = (Math.abs(currentDirectionAngle)
            <= ALMOST_ZERO) ? 0 : currentDirectionAngle;
        this.currentDirectionAngleAsLong
            = MathUtils.doubleToLongWith2DPs(this.currentDirectionAngle);

        return currentDirectionAngleAsLong;

    }

    /**
     * @return the currentDirectionAngle
     */
    public final double getCurrentDirectionAngle()
    {
        return currentDirectionAngle;
    }

    /**
     * @return the currentDirectionAngleAsLong
     */
    public final long getCurrentDirectionAngleAsLong()
    {
        return currentDirectionAngleAsLong;
    }


    /**
     * @return the targetLocationAssigned
     */
    public final boolean isTargetLocationAssigned()
    {
        return targetLocationAssigned;
    }

    /**
     * @param targetLocationAssigned the targetLocationAssigned to set
     */
    public final void setTargetLocationAssigned(boolean targetLocationAssigned)
    {
        this.targetLocationAssigned = targetLocationAssigned;
    }


    /**
     * Each component with magnitude at or below ALMOST_ZERO becomes 0 before the long form is
     * made: (0.004, 12.3, 0) is stored as (0, 12.3, 0).
     */
    public final long[] setTargetLocation(double[] targetLocation)
    {
        this.targetLocation = VAlgebra.copyVec3(targetLocation);

        if( Math.abs(this.targetLocation[0]) <= ALMOST_ZERO )
            this.targetLocation[0] = 0;
        if( Math.abs(this.targetLocation[1]) <= ALMOST_ZERO )
            this.targetLocation[1] = 0;
        if( Math.abs(this.targetLocation[2]) <= ALMOST_ZERO )
            this.targetLocation[2] = 0;

        this.targetLocationAsLong
            = MathUtils.doubleVectorToLongVectorWith2DPs(this.targetLocation);

        return VAlgebra.copyLongVec3(this.targetLocationAsLong);
    }

    /**
     * @return the targetLocation
     */
    public final double[] getTargetLocation()
    {
        return VAlgebra.copyVec3(targetLocation);
    }

    /**
     * @return the targetLocationAsLong
     */
    public final long[] getTargetLocationAsLong()
    {
        return targetLocationAsLong;
    }





    /**
     * Same per-component snapping and long conversion as setTargetLocation; moving, jumping,
     * turning and setInitialState all change the position through here.
     */
    public final long[] setCurrentLocation(double[] currentLocation)
    {

        this.currentLocation = VAlgebra.copyVec3(currentLocation);

        if( Math.abs(this.currentLocation[0]) <= ALMOST_ZERO )
            this.currentLocation[0] = 0;
        if( Math.abs(this.currentLocation[1]) <= ALMOST_ZERO )
            this.currentLocation[1] = 0;
        if( Math.abs(this.currentLocation[2]) <= ALMOST_ZERO )
            this.currentLocation[2] = 0;

        this.currentLocationAsLong
            = MathUtils.doubleVectorToLongVectorWith2DPs(this.currentLocation);

        return VAlgebra.copyLongVec3(this.currentLocationAsLong);
    }

    /**
     * @return the currentLocation
     */
    public final double[] getCurrentLocation()
    {
        return VAlgebra.copyVec3(currentLocation);
    }

    /**
     * @return the currentLocationAsLong
     */
    public final long[] getCurrentLocationAsLong()
    {
        return currentLocationAsLong;
    }

    /**
     * @return the navigationalState.
     */
    public final synchronized NavigationalState getNavigationalState()
    {
        // Only the x and y components of both locations are used, with both headings in degrees.
        return new NavigationalState(targetLocation[0] , targetLocation[1] ,
                currentLocation[0] , currentLocation[1] ,
                targetDirectionAngle , currentDirectionAngle);
    }




    /**
     * Each touch query asks the track on its own side.
     */
    public final boolean isLeftFrontSensorTriggered()
    {
        return leftTrack.isLeftFrontSensorTriggered();
    }

    public final boolean isRightFrontSensorTriggered()
    {
        return rightTrack.isRightFrontSensorTriggered();
    }

    public final boolean isLeftRearSensorTriggered()
    {
        return leftTrack.isLeftRearSensorTriggered();
    }

    public final boolean isRightRearSensorTriggered()
    {
        return rightTrack.isRightRearSensorTriggered();
    }

    /**
     * Places target and current at (x, y) and sets both headings to angle after rounding it to
     * hundredths and wrapping it, so 360 becomes 36000, then 0, then 0 degrees. It rebuilds
     * curTopToWrd but neither re-places entities nor notifies listeners.
     */
    public final void setInitialState(double x, double y, double angle)
    {
        double[] initialLocation = VAlgebra.initVec3(x,y);
        this.setTargetLocation(initialLocation);
        this.setCurrentLocation(initialLocation);

        this.setTargetDirectionAngle(this.setCurrentLongDirectionAngle(MathUtils.doubleToLongWith2DPs(angle)));
        // The target value has already been snapped, so both headings end equal.
        this.currentDirectionAngle = targetDirectionAngle;

        VAlgebra.initMat43(curTopToWrd, currentDirectionAngle, currentLocation);
    }

    public final List<BasicModelEntity> getWorldEntityList()
    {
        return worldEntityList;
    }

    public final BasicModelEntity[] getWorldEntityArray()
    {
        return worldEntityArray;
    }

    public final BasicModelEntity[] getVehicleEntityArray()
    {
        return vehicleEntityArray;
    }

    public final Antenna getAntenna()
    {
        return seBody.getAntenna();
    }

    /**
     * Re-sends the current pose without re-placing any entity.
     */
    public final void animateWaves()
    {
        fireModelChanged( currentDirectionAngle , curTopToWrd );
    }

    /**
     * The body moves its mirror first, the unchanged matrix is then re-applied to every vehicle
     * entity so the moved part lands in the world, and listeners hear last; currentAngle only
     * reaches the body.
     */
    public final void changeMirrorToNewPosition(double currentAngle)
    {
        seBody.changeMirrorToNewPosition(currentAngle );

        modelToWorldTransform(curTopToWrd);

        fireModelChanged(currentDirectionAngle, curTopToWrd);
    }

    /**
     * Same three steps as changeMirrorToNewPosition, applied to the pillar.
     */
    public final void changePillarToNewPosition(double[] newPlacement)
    {
        seBody.changePillarToNewPosition(newPlacement);

        modelToWorldTransform(curTopToWrd);

        fireModelChanged(currentDirectionAngle, curTopToWrd);
    }

    public final void refreshModelUponModification()
    {
        fireModelChanged( currentDirectionAngle , curTopToWrd );
    }

    /**
     * Returns to the start pose, re-places and notifies through executeMotion, and only afterwards
     * clears both assigned flags.
     */
    public final void resetModel()
    {
        setInitialState(INITIAL_X, INITIAL_Y, INITIAL_ANGLE);

        executeMotion(curTopToWrd, currentDirectionAngle, currentLocation);

        targetLocationAssigned = false;
        targetDirectionalAssigned = false;
    }

    /**
     * Adds increment in hundredths and wraps: 35900 plus 200 gives 36100, wrapped to 100, returned
     * as 1.0 degree. Callers must store the returned degrees in currentDirectionAngle.
     */
    private final double updateDirectionAngle(long increment)
    {
        long directionAngle = currentDirectionAngleAsLong + increment;

        return setCurrentLongDirectionAngle(directionAngle);
    }


    private final double setCurrentLongDirectionAngle(long newDirectionAngle)
    {
        // Adds or removes a single circle, so inputs from -36000 to 71999 land in 0 to 35999, such
        // as -500 becoming 35500. This is also the only place cos and sin are refreshed;
        // currentDirectionAngle is left to the caller.
        currentDirectionAngleAsLong = newDirectionAngle;
        //Normalization.
        if(currentDirectionAngleAsLong >= 36000)
            currentDirectionAngleAsLong -= 36000; //Remove one circle.
        else if(currentDirectionAngleAsLong < 0)
            currentDirectionAngleAsLong += 36000;//Add one circle.

        double directionalAngle = MathUtils.longToDoubleWith2DPs(currentDirectionAngleAsLong);
        // Hundredths to degrees to radians: 9000 gives 90.0 and PI/2, so cos is near 0 and sin is
        // 1.
        double rad = Math.PI * directionalAngle / 180;

        this.cos = Math.cos(rad);
        this.sin = Math.sin(rad);

        return directionalAngle;
    }

    /**
     * Scratch vector reused by every step; cos and sin are the cache written by
     * setCurrentLongDirectionAngle.
     */
    private double[] tmpStepVector = new double[3];
    private double cos;
    private double sin;

    /**
     * Steps along the cached heading: at 90 degrees a step of 5 gives dX near 0 and dY 5. A
     * negative step moves backwards.
     */
    private final void updateMoveProperty(double step)
    {
        //cosine and sine are cached whenever the direction angle is set.
        double dX = step * cos;
        double dY = step * sin;

        curX += MathUtils.doubleToLongWith2DPs(dX);
        curY += MathUtils.doubleToLongWith2DPs(dY);

        tmpStepVector[0] = dX;
        tmpStepVector[1] = dY;
        tmpStepVector[2] = 0;

        // Going through setCurrentLocation snaps the new position and refreshes its long form.
        setCurrentLocation(VAlgebra.xyVec3Translate(tmpStepVector, currentLocation));
    }

    /**
     * Both locations take the same point while the heading stays; executeMotion then rebuilds,
     * re-places and notifies.
     */
    public final void jumpToThePoint(double[] targetLocation)
    {
        this.setTargetLocation(targetLocation);
        this.setCurrentLocation(targetLocation);

        executeMotion(curTopToWrd, currentDirectionAngle, currentLocation);
    }

    /**
     * targetAngle is in hundredths and is wrapped once; the location and the target heading are
     * left as they were.
     */
    public final void jumpToTheAngle(long targetAngle)
    {
        //jump to the target angle instantly.

        //PreviousAngle.
        double angleBeforeIncrease = currentDirectionAngle;

        //Get new direction angle for the right one.
        currentDirectionAngle = setCurrentLongDirectionAngle(targetAngle);

        executeMotion(curTopToWrd, currentDirectionAngle, currentLocation);
    }

    /**
     * Only the current location changes; the target location stays where it was.
     */
    public final void moveModel(double step)
    {
        //Add step to current location.
        updateMoveProperty(step);

        executeMotion(curTopToWrd, currentDirectionAngle, currentLocation);
    }

    private final double[][] rotationMatrix = new double[4][3];

    /**
     * Turns in place: only the heading changes, and the step is returned as given.
     */
    public final long spinModel(long stepAngle)
    {
        //increase the direction angle by stepAngle.
        //PreviousAngle.
        double angleBeforeIncrease = currentDirectionAngle;

        //Get new direction angle for the right one.
        currentDirectionAngle = updateDirectionAngle(stepAngle);

        executeMotion(curTopToWrd, currentDirectionAngle, currentLocation);

        return stepAngle;
    }

    /**
     * Builds the matrix afresh from the angle and location alone, re-places every vehicle entity
     * with it, and notifies last so listeners see the new geometry.
     */
    private final void executeMotion(double[][] curTopToWrd,
        double directionalAngle, double[] currentLocation)
    {
        //Update all matrices.
        VAlgebra.initMat43(curTopToWrd, directionalAngle, currentLocation);

        //Relocate all assemblies to the new location.
        modelToWorldTransform(curTopToWrd);

        //Update models.
        fireModelChanged(directionalAngle, curTopToWrd);
    }

    /**
     * Scratch matrices and vectors reused by each turnModel call.
     */
    private final double[][] turnModelOffsetMat = new double[4][3];
    private final double[][] turnModelBackOffsetMat = new double[4][3];
    private final double[][] turnModelWMat = new double[4][3];

    private final double[] turnModelOffsetVec = new double[3];
    private final double[] turnModelBackOffsetVec = new double[3];

    // Build the singleton once all static fields are set.
    static
    {
        spaceExplorerModel.buildModel();
    }

    /**
     * Turns about a point at distance center on the model's y axis rather than about the model
     * origin: the rotation by the step sits between offsets of -center and +center along y, and
     * the product is applied on top of curTopToWrd. A center of 0 spins in place.
     */
    public final long turnModel(long stepAngle,
           double center)
    {
        VAlgebra.initVec3(turnModelOffsetVec, 0.0, -center, 0.0);
        VAlgebra.initVec3(turnModelBackOffsetVec, 0.0, center, 0.0);

        currentDirectionAngle = updateDirectionAngle(stepAngle);

        // The rotation uses the raw step in degrees; the wrapped total heading lives in the long.
        double angleIncrement = MathUtils.longToDoubleWith2DPs(stepAngle);

        //Get rotation around the center of the arc.
        VAlgebra.initMat43(rotationMatrix, angleIncrement, null);

        VAlgebra.initMat43(turnModelOffsetMat, 0.0, turnModelOffsetVec);
        VAlgebra.initMat43(turnModelBackOffsetMat, 0.0, turnModelBackOffsetVec);

        VAlgebra.trf43Xtrf43(turnModelWMat, rotationMatrix, turnModelOffsetMat);
        VAlgebra.trf43Xtrf43(turnModelWMat, turnModelBackOffsetMat, turnModelWMat);

        //Top to world matrix.
        VAlgebra.trf43Xtrf43(curTopToWrd, curTopToWrd, turnModelWMat);

        // Row 3 of the composed matrix is the new world position, and the target follows it.
        setTargetLocation(curTopToWrd[3]);
        setCurrentLocation(curTopToWrd[3]);

        modelToWorldTransform(curTopToWrd);

        fireModelChanged(currentDirectionAngle, curTopToWrd);

        return stepAngle;
    }


    /**
     * Changes the sensor's target only; the model's own target heading is untouched.
     */
    public final void setTargetDirection(double targetDirection)
    {
        targetDirectionSensor.setTargetDirection(targetDirection);
    }

    /**
     * Returns the field itself, without passing it through VAlgebra.copyVec3 as getCurrentLocation
     * does.
     */
    public final double[] getCurrentLocationVector()
    {
        return currentLocation;
    }

    public final double getCurX()
    {
        return currentLocation[0];
    }

    public final double getCurY()
    {
        return currentLocation[1];
    }

    public final long getDirectionAsLong()
    {
        return currentDirectionAngleAsLong;
    }

    /**
     * Degrees rebuilt from the wrapped long, so 35500 reads as 355.0.
     */
    public final double getLongDirectionAsDouble()
    {
        return MathUtils.longToDoubleWith2DPs(currentDirectionAngleAsLong);
    }

    public final List<ModelSensor> getAllSensors()
    {
        return sensors;
    }

    /**
     * Only vehicle entities move; world entities stay as buildModel left them. Needs the array
     * that buildModel fills.
     */
    private final void modelToWorldTransform(double[][] mat43)
    {
        for(int i = 0; i < vehicleEntityArray.length; i++)
        {
            vehicleEntityArray[i].modelToWorldTransform(mat43);
        }
    }

    /**
     * Captures the flags, both headings and both locations in both forms; the head angle, the
     * obstacle and the matrix are not part of the snapshot.
     */
    public final SavedState saveCurrentState()
    {
        savedState = new SavedState(targetDirectionalAssigned,
            targetLocationAssigned,
            targetDirectionAngle,
            targetDirectionAngleAsLong,

            currentDirectionAngle,
            currentDirectionAngleAsLong,

            targetLocation,
            targetLocationAsLong,

            currentLocation,
            currentLocationAsLong);

        return savedState;
    }

    /**
     * Does nothing if no snapshot was ever taken. Otherwise every captured value returns, the
     * saved long heading goes through setCurrentLongDirectionAngle so cos and sin match it, and
     * executeMotion rebuilds the matrix, re-places the entities and notifies.
     */
    public final void restoreCurrentState()
    {
        if(savedState == null)
            return;

        targetDirectionalAssigned = savedState.isSavedTargetDirectionalAssigned();
        targetLocationAssigned = savedState.isSavedTargetLocationAssigned();

        targetDirectionAngle = savedState.getSavedTargetDirectionAngle();
        targetDirectionAngleAsLong = savedState.getSavedTargetDirectionAngleAsLong();

        currentDirectionAngle = savedState.getSavedCurrentDirectionAngle();
        setCurrentLongDirectionAngle(savedState.getSavedCurrentDirectionAngleAsLong());

        targetLocation = savedState.getSavedTargetLocation();
        targetLocationAsLong = savedState.getSavedTargetLocationAsLong();

        currentLocation = savedState.getSavedCurrentLocation();
        currentLocationAsLong = savedState.getSavedCurrentLocationAsLong();

        executeMotion(curTopToWrd, currentDirectionAngle, currentLocation);
    }

    /**
     * Tells the listeners (the views) that the agent moved or changed.
     */
    private final void fireModelChanged(double directionAngle, double[][] topToWrd)
    {
        // Listeners receive the heading and row 3, the world position, passed through
        // VAlgebra.copyVec3.
        fireAgentMovedOrRotatedEvent(directionAngle, VAlgebra.copyVec3(topToWrd[3]));
    }

    /**
     * Rounds the heading to hundredths and wraps it, then gives the target the same value: 370.0
     * becomes 37000, then 1000, then 10.0 degrees. jumpToThePoint then sets both locations and
     * issues the one motion update.
     */
    public final void jumpSpinAndMoveToThePoint(double targetDirectionAngle, double[] targetLocation)
    {
        currentDirectionAngle = setCurrentLongDirectionAngle(
            MathUtils.doubleToLongWith2DPs(targetDirectionAngle));
        setTargetDirectionAngle(currentDirectionAngle);

        jumpToThePoint(targetLocation);
    }

    /**
     * Fills the caller's array from the cached cos and sin, roughly (0, 1, 0) at 90 degrees.
     */
    public final void getCurrentDirectionUnitVector(double[] directionUnitVector)
    {
        VAlgebra.initVec3(directionUnitVector, cos, sin, 0);
    }

    public final double[] getLocationInFrontOfAgent(double[] location, double distance)
    {
        // z is kept: from (10, 5, 0) at heading 0 and distance 20 this gives (30, 5, 0).
        return VAlgebra.initVec3(location[0] + distance * cos, location[1] + distance * sin, location[2]);
    }

    // The head angle relative to the body, in hundredths of a degree, positive to the left.
    private long headAngleAsLong;

    public final long getHeadCurrentDirectionAngleAsLong()
    {
        // floorMod keeps the sum within 0 to 35999 even for a negative head angle: body 200 with
        // head -500 gives 35700.
        return Math.floorMod(currentDirectionAngleAsLong + headAngleAsLong, 36000L);
    }

    public final double getHeadCurrentDirectionAngle()
    {
        return MathUtils.longToDoubleWith2DPs(getHeadCurrentDirectionAngleAsLong());
    }

    public final long turnAgentHead(long stepAngle)
    {
        // % keeps the sign, so the head angle stays strictly between -36000 and 36000 and may be
        // negative. The body gets degrees, and its heading is unchanged.
        headAngleAsLong = (headAngleAsLong + stepAngle) % 36000;
        seBody.changeHeadToNewPosition(MathUtils.longToDoubleWith2DPs(headAngleAsLong));

        modelToWorldTransform(curTopToWrd);

        fireModelChanged(currentDirectionAngle, curTopToWrd);

        return stepAngle;
    }

    /**
     * The surface is resized before GPS and navigation properties are recomputed, and listeners
     * hear last.
     */
    public final void resetMissionRectangle(MissionCSysRectangle missionCSysRectangle)
    {
        Surface.modifySpaceSize(missionCSysRectangle);
        GPS.updateGPSPropertiesUponWorldSpaceChanged();
        NavigationPropertyStateUpdater.updateNavigationPropertiesUponWorldSpaceChanged();

        fireWorldSpaceRectangleChangedEvent(missionCSysRectangle);
    }

    // The distance vectors are given in world coordinates: they are placed by the identity.
    private final double[][] worldMat43 = new double[4][3];

    public final void hideAgentDirectionVector()
    {
        surface.updateAgentDirectionVectorVisibility(false);
    }

    /**
     * Whether the line shows follows SemEnvironment.isDirectionVectorVisible().
     */
    public final void showFrontDistanceVector(double[] lineStart, double[] lineEnd, Color color)
    {
        surface.updateMotionDistanceVector(worldMat43, lineStart, lineEnd, color,
            SemEnvironment.isDirectionVectorVisible());
    }

    public final void hideFrontDistanceVector()
    {
        // Hides by collapsing the line to the current location with no color and visibility off;
        // the side vectors are hidden the same way.
        surface.updateMotionDistanceVector(worldMat43, currentLocation, currentLocation, null, false);
    }

    public final void showLeftSideDistanceVector(double[] lineStart, double[] lineEnd, Color color)
    {
        surface.updateLeftSideDirectionVector(worldMat43, lineStart, lineEnd, color,
            SemEnvironment.isDirectionVectorVisible());
    }

    public final void hideLeftSideDistanceVector()
    {
        surface.updateLeftSideDirectionVector(worldMat43, currentLocation, currentLocation, null, false);
    }

    public final void showRightSideDistanceVector(double[] lineStart, double[] lineEnd, Color color)
    {
        surface.updateRightSideDirectionVector(worldMat43, lineStart, lineEnd, color,
            SemEnvironment.isDirectionVectorVisible());
    }

    public final void hideRightSideDistanceVector()
    {
        surface.updateRightSideDirectionVector(worldMat43, currentLocation, currentLocation, null, false);
    }

    // The obstacle which can be shown and hidden, and its placement.
    private final double[][] obstacleToWorldMat43 = new double[4][3];
    /**
     * Angle and location of the last shown obstacle, kept so moveObstacle can nudge it; the
     * location stays null until the first show.
     */
    private double permanentObstacleAngle;
    private double[] permanentObstacleLocation;

    /**
     * Shows where the obstacle would stand if it were raised in front of the agent,
     * when it fits into the world and the location display is on.
     */
    public final void probeIfPermanentObstacleCanBeShown()
    {
        // Probes a fixed 20 units ahead on the current heading, writing the same matrix that
        // showPermanentObstacle uses; showing rebuilds it from its own arguments, so a probe does
        // not shift a shown obstacle.
        VAlgebra.initMat43(obstacleToWorldMat43, currentDirectionAngle,
            getLocationInFrontOfAgent(currentLocation, 20.0));

        World world = World.getInstance();
        boolean canBeShown = world.canPermanentObstacleBeShown(obstacleToWorldMat43);
        world.permanentObstacleLocationVisibilityChanged(
            SemEnvironment.isPermanentObstacleLocationVisible() && canBeShown);
    }

    public final void placeObstacleOnTheSurface(double distance)
    {
        // The obstacle faces the agent's heading, distance units ahead of it.
        showPermanentObstacle(currentDirectionAngle, getLocationInFrontOfAgent(currentLocation, distance));
    }

    public final void showPermanentObstacle(double angle, double[] location)
    {
        // Stored before placing so later nudges start from this pose.
        permanentObstacleAngle = angle;
        permanentObstacleLocation = VAlgebra.copyVec3(location);

        VAlgebra.initMat43(obstacleToWorldMat43, angle, location);
        // Taken from World.getPreInstalledObstacle on every call; an ADDED event fires each time,
        // even when it was already shown.
        Obstacle permanentObstacle = World.getPreInstalledObstacle();
        permanentObstacle.placeTheObjectOnTheSurface(obstacleToWorldMat43);
        permanentObstacle.setExists(true);

        fireWorldStructureChangedEvent(WorldHappeningsStatus.AD_HOC_FEATURE_ADDED, World.getInstance(),
            permanentObstacle);
    }

    /**
     * Moves the shown obstacle by one unit with the arrow keys.
     */
    public final void moveObstacle(int keyCode)
    {
        // Keys are ignored unless the world reports the obstacle as existing.
        if (!isPermanentObstaclePlacedOnTheSurface())
            return;

        // Left and right change x, up and down change y, one unit each, so VK_UP moves (10, 5) to
        // (10, 6); any other key returns before an event fires.
        switch (keyCode)
        {
        case KeyEvent.VK_LEFT:
            permanentObstacleLocation[0] -= 1;
            break;
        case KeyEvent.VK_RIGHT:
            permanentObstacleLocation[0] += 1;
            break;
        case KeyEvent.VK_UP:
            permanentObstacleLocation[1] += 1;
            break;
        case KeyEvent.VK_DOWN:
            permanentObstacleLocation[1] -= 1;
            break;
        default:
            return;
        }
        // Re-showing places the obstacle at the nudged point and fires another ADDED event.
        showPermanentObstacle(permanentObstacleAngle, permanentObstacleLocation);
    }

    public final void removeObstacleFromTheSurface()
    {
        // The stored angle and location stay, but moveObstacle ignores keys until the obstacle is
        // shown again.
        Obstacle permanentObstacle = World.getPreInstalledObstacle();
        permanentObstacle.setExists(false);

        fireWorldStructureChangedEvent(WorldHappeningsStatus.AD_HOC_FEATURE_REMOVED, World.getInstance(),
            permanentObstacle);
    }

    public final boolean isPermanentObstaclePlacedOnTheSurface()
    {
        return World.getInstance().isPermanentObstacleExists();
    }

    /**
     * Lets other code announce obstacles it added or removed to this model's listeners.
     */
    public final void fireAdHocFeatureAddedToTheWorldEvent(World world, Obstacle obstacle)
    {
        fireWorldStructureChangedEvent(WorldHappeningsStatus.AD_HOC_FEATURE_ADDED, world, obstacle);
    }

    public final void fireAdHocFeatureRemovedFromTheWorldEvent(World world, Obstacle obstacle)
    {
        fireWorldStructureChangedEvent(WorldHappeningsStatus.AD_HOC_FEATURE_REMOVED, world, obstacle);
    }
}
