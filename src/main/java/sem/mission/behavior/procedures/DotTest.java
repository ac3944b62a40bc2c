/*
 * Finds the angle in degrees between two fixed 3D vectors by normalizing them, taking their dot
 * product and applying arccosine.
 */
package sem.mission.behavior.procedures;

import vw.valgebra.VAlgebra;

public class DotTest {

    private static void test() {
        double[] v1 = {-1, 1, 0};
        double[] v2 = {-1, -1, 0};
        double[] nv1 = VAlgebra.normalizeVec3(v1);
        double[] nv2 = VAlgebra.normalizeVec3(v2);
        // These unit vectors are perpendicular, so dot is 0, acos gives pi/2 and degrees becomes
        // 90.
        double dot = VAlgebra.dot3(nv1, nv2);
        double rad = Math.acos(dot);
        double degrees = Math.toDegrees(rad);
    }

    public static void main(String[] args) {
        test();
    }
}
