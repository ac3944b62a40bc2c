// A small replacement of the vw.valgebra library, written from SEM's calls.
package vw.valgebra;

/**
 * Vector and transform algebra. Vectors are double[3] {x, y, z}; a 4x3 transform is double[4][3]
 * whose rows 0..2 are the images of the unit axes and whose row 3 is the translation, so that
 * p' = p[0]*m[0] + p[1]*m[1] + p[2]*m[2] + m[3]. Angles are in degrees, counter-clockwise about +Z.
 * Inputs are never modified; results are new arrays unless a destination is passed, and a
 * destination may be one of the inputs.
 */
public final class VAlgebra {

    private VAlgebra() {
    }

    // Vectors

    public static double[] initVec3(double x, double y) {
        return new double[]{x, y, 0.0};
    }

    public static double[] initVec3(double x, double y, double z) {
        return new double[]{x, y, z};
    }

    public static void initVec3(double[] out, double x, double y, double z) {
        out[0] = x;
        out[1] = y;
        out[2] = z;
    }

    public static double[] copyVec3(double[] v) {
        return new double[]{v[0], v[1], v[2]};
    }

    public static void copyVec3(double[] dst, double[] src) {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
    }

    public static long[] copyLongVec3(long[] v) {
        return new long[]{v[0], v[1], v[2]};
    }

    public static void copyLongVec3(long[] dst, long[] src) {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
    }

    public static double[] addVec3(double[] a, double[] b) {
        return new double[]{a[0] + b[0], a[1] + b[1], a[2] + b[2]};
    }

    public static double[] subVec3(double[] a, double[] b) {
        return new double[]{a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    /** out = a - b */
    public static void subVec3(double[] out, double[] a, double[] b) {
        out[0] = a[0] - b[0];
        out[1] = a[1] - b[1];
        out[2] = a[2] - b[2];
    }

    public static double[] scaleVec3(double s, double[] v) {
        return new double[]{s * v[0], s * v[1], s * v[2]};
    }

    public static double[] scaleVec3(double[] v, double s) {
        return scaleVec3(s, v);
    }

    /** a*u + b*v */
    public static double[] linCom3(double a, double[] u, double b, double[] v) {
        return new double[]{a * u[0] + b * v[0], a * u[1] + b * v[1], a * u[2] + b * v[2]};
    }

    public static double dot3(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    public static double[] cross3(double[] a, double[] b) {
        return new double[]{a[1] * b[2] - a[2] * b[1],
                            a[2] * b[0] - a[0] * b[2],
                            a[0] * b[1] - a[1] * b[0]};
    }

    public static double vec3Len(double[] v) {
        return Math.sqrt(dot3(v, v));
    }

    /** Length of the vector's projection on the XY plane. */
    public static double vec2Len(double[] v) {
        return Math.sqrt(v[0] * v[0] + v[1] * v[1]);
    }

    public static double distVec3(double[] a, double[] b) {
        return vec3Len(subVec3(a, b));
    }

    /** The unit vector of v; the zero vector stays zero. */
    public static double[] normalizeVec3(double[] v) {
        double len = vec3Len(v);
        return len == 0.0 ? new double[3] : scaleVec3(1.0 / len, v);
    }

    /** Point p moved by the XY part of v. */
    public static double[] xyVec3Translate(double[] v, double[] p) {
        return new double[]{p[0] + v[0], p[1] + v[1], p[2]};
    }

    public static void printVec3(String label, double[] v) {
        System.out.println(label + " [" + v[0] + ", " + v[1] + ", " + v[2] + "]");
    }

    // Geometry

    /** outline is {{minX, minY}, {maxX, maxY}}; the boundary belongs to it, z is ignored. */
    public static boolean outlineContainsPoint(double[][] outline, double[] p) {
        return p[0] >= outline[0][0] && p[0] <= outline[1][0]
                && p[1] >= outline[0][1] && p[1] <= outline[1][1];
    }

    /** Point on the circle of radius r about the Z axis, at the given angle, in the plane z. */
    public static double[] createPointOnCircle(double r, double angleDeg, double z) {
        double a = Math.toRadians(angleDeg);
        return new double[]{r * Math.cos(a), r * Math.sin(a), z};
    }

    // 4x3 transforms

    /** m = rotation by angleDeg about +Z, then translation t (null: none). */
    public static void initMat43(double[][] m, double angleDeg, double[] t) {
        double a = Math.toRadians(angleDeg);
        double c = Math.cos(a), s = Math.sin(a);
        setRows(m, c, s, 0.0, -s, c, 0.0, 0.0, 0.0, 1.0, t);
    }

    /** m = rotation by angleDeg about +Y (z toward x), then translation t (null: none). */
    public static void initYawYRotMat43(double[][] m, double angleDeg, double[] t) {
        double a = Math.toRadians(angleDeg);
        double c = Math.cos(a), s = Math.sin(a);
        setRows(m, c, 0.0, -s, 0.0, 1.0, 0.0, s, 0.0, c, t);
    }

    private static void setRows(double[][] m, double m00, double m01, double m02,
                                double m10, double m11, double m12,
                                double m20, double m21, double m22, double[] t) {
        m[0][0] = m00; m[0][1] = m01; m[0][2] = m02;
        m[1][0] = m10; m[1][1] = m11; m[1][2] = m12;
        m[2][0] = m20; m[2][1] = m21; m[2][2] = m22;
        m[3][0] = t == null ? 0.0 : t[0];
        m[3][1] = t == null ? 0.0 : t[1];
        m[3][2] = t == null ? 0.0 : t[2];
    }

    /** out = a after b: out(p) = a(b(p)). */
    public static void trf43Xtrf43(double[][] out, double[][] a, double[][] b) {
        double[][] r = new double[4][3];
        for (int i = 0; i < 3; i++) {
            r[i] = rotate(a, b[i]);
        }
        r[3] = mat43XVec3(a, b[3]);
        for (int i = 0; i < 4; i++) {
            copyVec3(out[i], r[i]);
        }
    }

    public static double[] mat43XVec3(double[][] m, double[] v) {
        double[] r = rotate(m, v);
        r[0] += m[3][0];
        r[1] += m[3][1];
        r[2] += m[3][2];
        return r;
    }

    public static void mat43XVec3(double[] out, double[][] m, double[] v) {
        copyVec3(out, mat43XVec3(m, v));
    }

    private static double[] rotate(double[][] m, double[] v) {
        double[] r = new double[3];
        for (int j = 0; j < 3; j++) {
            r[j] = v[0] * m[0][j] + v[1] * m[1][j] + v[2] * m[2][j];
        }
        return r;
    }
}
