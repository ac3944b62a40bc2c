// A small replacement of the MCLN library, written from SEM's calls.
package mcln.model;

/** Where the knob of a spline arc sits; drawing only, and SEM asks only for the middle. */
public final class SplineArcKnobLocationAttributes {

    private static final SplineArcKnobLocationAttributes KNOB_IS_AT_THE_MIDDLE = new SplineArcKnobLocationAttributes();

    private SplineArcKnobLocationAttributes() {
    }

    public static SplineArcKnobLocationAttributes knobIsAtTheMiddleAttributes() {
        return KNOB_IS_AT_THE_MIDDLE;
    }
}
