package sem.appui.controls;

/**
 * The view rotation operations that may be requested for the mission view.
 */
public enum ViewRotationOperation {
    /**
     * AppUIController pairs SET_3D_VIEW with threeD true and SET_2D_VIEW with false.
     */
    SET_3D_VIEW,
    SET_2D_VIEW
}
