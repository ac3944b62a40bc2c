package sem.mission.attributes;

import sem.app.MissionCSysRectangle;

/**
 * Installation model for project dependent attributes like project name, project space, project version, etc.
 * 
 */
public final class MissionAttributes {
    
    /**
     * The default mission rectangle to be used.
     */
    private static final MissionCSysRectangle DEFAULT_MISSION_RECTANGLE;

    /**
     * The single instance of this class.
     */
    private static MissionAttributes missionAttributes;

    /**
     * 
     * @return the default mission rectangle.
     */
    public static final MissionCSysRectangle getDefaultMissionRectangle() {
    	// Builds a new rectangle on each call with the same values as DEFAULT_MISSION_RECTANGLE,
    	// so changing the result never touches the shared default. Keep both sets of values in
    	// step.
    	return new MissionCSysRectangle(-50, -30, 100, 60);
    }
    
    /**
     * Reset the mission rectangle to the default values.
     * 
     * @return The mission rectangle.
     */
    public static final MissionCSysRectangle resetDefaultMissionRectangle() {
    	// Throws if the instance has not been created yet, because changeMissionRectangle requires
    	// it. The stored rectangle is a copy, so the shared default constant is never aliased by
    	// the instance.
    	changeMissionRectangle(DEFAULT_MISSION_RECTANGLE);
    	return missionAttributes.getMissionCSysRectangle();
    }
    
    /**
     * Static class initializer
     */
    static {
        // Set the default mission rectangle
    	DEFAULT_MISSION_RECTANGLE = new MissionCSysRectangle(-50, -30, 100, 60);
    }

    /**
     * Creates the single instance from the given rectangle coordinates.
     *
     * @param projectName
     * @param version
     * @param x
     * @param y
     * @param width
     * @param height
     * @return the created instance
     */
    public static final MissionAttributes createMissionAttributes(
        final String projectName,
        final String version,
        final int x,
        final int y,
        final int width,
        final int height) {
        if(missionAttributes != null) {
            throw new RuntimeException("MissionAttributes instance already created."); 
        }

        // The delegate repeats the once-only check and stores the single instance.
        return missionAttributes = createMissionAttributes(projectName, version, new MissionCSysRectangle(x, y, width, height));
    }

    /**
     * Creates the single instance.
     *
     * @param projectName
     * @param version
     * @param missionCSysRectangle
     * @return the created instance
     */
    public static final MissionAttributes createMissionAttributes(
        final String projectName,
        final String version,
        final MissionCSysRectangle missionCSysRectangle) {
        if(missionAttributes != null) {
            throw new RuntimeException("MissionAttributes instance already created."); 
        }

        return missionAttributes = new MissionAttributes(projectName, version, missionCSysRectangle);
    }

    /**
     * @return the missionAttributes
     */
    public static final MissionAttributes getInstance() {
        if(missionAttributes == null) {
            throw new RuntimeException("MissionAttributes has not yet been created."); 
        }
        return missionAttributes;
    }
    
    /**
     * Replaces the mission rectangle by a copy of the given one.
     *
     * @param missionCSysRectangle
     */
    public static final void changeMissionRectangle(final MissionCSysRectangle missionCSysRectangle) {
        if(missionAttributes == null) {
        	throw new RuntimeException("MissionAttributes has not yet been created."); 
        }

        // Stores a copy, so later changes to the caller's rectangle do not reach the stored one. A
        // null argument throws a NullPointerException here.
        missionAttributes.missionCSysRectangle = missionCSysRectangle.getCopy();
    }
    
    /**
     * The name of the project.
     */
    private final String projectName;
    
    /**
     * The version of the project.
     */
    private final String version;
    
    /**
     * The rectangle of the project.
     */
    private MissionCSysRectangle missionCSysRectangle;
    
    /**
     * @param projectName
     * @param version
     * @param missionCSysRectangle
     */
    private MissionAttributes(final String projectName, final String version, final MissionCSysRectangle missionCSysRectangle) {
        assert(projectName != null) : "Argument \"projectName\" is null";
        assert(version != null)     : "Argument \"version\" is null";
        assert(missionCSysRectangle != null) : "Argument \"missionCSysRectangle\" is null";
        // The assertions run only when enabled; otherwise a null name fails here with a
        // NullPointerException. Only the name is trimmed, so a name of only blanks becomes empty
        // and isProjectNameValid returns false.
        this.projectName = projectName.trim();
        this.version = version;
        // Unlike changeMissionRectangle, the given rectangle is stored without copying, so the
        // creator still holds a reference to it.
        this.missionCSysRectangle = missionCSysRectangle;
    }

    /**
     * @return The name of the project.
     */
    public final String getProjectName() {
        return projectName;
    }

    /**
     * @return The version of the project.
     */
    public final String getVersion() {
        return version;
    }

    /**
     * @return a copy of the mission rectangle
     */
    public final MissionCSysRectangle getMissionCSysRectangle() {
        // Returns a copy so callers cannot change the stored rectangle through the result.
        return missionCSysRectangle.getCopy();
    }
    
    /**
     * @return the x ordinate of the rectangle.
     */
    public final double getX() {
        return missionCSysRectangle.getX();
    }
    
    /**
     * @return the y ordinate of the rectangle.
     */
    public final double getY() {
        return missionCSysRectangle.getY();
    }

    /**
     * @return the width of the rectangle.
     */
    public final double getWidth() {
        return missionCSysRectangle.getWidth(); 
    }

    /**
     * @return the height of the rectangle.
     */
    public final double getHeight() {
        return missionCSysRectangle.getHeight(); 
    }
    
    /**
     * @return true if the project name is not empty.
     */
    public final boolean isProjectNameValid() {
        return projectName != null && projectName.length() > 0;
    }
    
    /**
     * @return true if width and height has values greater or equal to 1.
     */
    public final boolean isProjectSpaceValid() {
        // A width or height of 0.5 counts as invalid; both must be at least 1.
        return missionCSysRectangle.getWidth() >= 1 && missionCSysRectangle.getHeight() >= 1;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MissionAttributes)) {
            return false;
        }
        MissionAttributes otherMissionAttributes = (MissionAttributes) other;
        if (!this.projectName.equals(otherMissionAttributes.getProjectName())) {
            return false;
        }
        if (!this.version.equals(otherMissionAttributes.getVersion())) {
            return false;
        }
        // Compares the field directly, since the getter would return a copy.
        if (!this.missionCSysRectangle.equals(otherMissionAttributes.missionCSysRectangle)) {
            return false;
        }
        return true;
    }
}
