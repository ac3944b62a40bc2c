/*
 * Converts doubles to fixed-point longs counting tenths or hundredths and back again, and
 * truncates or rounds doubles to two decimals, both singly and for three-element vectors.
 */
package sem.utils.math;

/**
 * Miscellaneous general maths.
 */
public class MathUtils
{
	/**
	 * Scales to hundredths and rounds half up with Math.round, so 3.14159 gives 314.
	 */
	public static long doubleToLongWith2DPs(double doubleValue) {
        return Math.round(doubleValue * 100.0);
    }

	/**
	 * Reverses the scaling, so 314 gives 3.14.
	 */
	public static double longToDoubleWith2DPs(long longValue) {
		return longValue / 100.0;
	}

    public static long doubleToLongWith1DPs(double doubleValue) {
        return Math.round(doubleValue * 10.0);
    }

    public static double longToDoubleWith1DPs(long longValue) {
        return longValue / 10.0;
    }

	/**
	 * The long cast drops the fraction toward zero, so 1.239 becomes 1.23 and -1.239 becomes
	 * -1.23.
	 */
	public static double truncateDoubleToDoubleWith2DPs(double doubleValue) {
        return (long) (doubleValue * 100.0) / 100.0;
	}

	/**
	 * Math.rint rounds half to even, so 0.125 becomes 0.12, where Math.round would give 13
	 * hundredths.
	 */
	public static double roundDoubleToDoubleWith2DPs(double doubleValue) {
        return Math.rint(doubleValue * 100.0) / 100.0;
	}

    /**
     * Every vector method reads only indices 0 to 2, so the input needs at least three elements
     * and any extra elements are ignored.
     */
    public static long[] doubleVectorToLongVectorWith1DPs(double[] doubleVector) {
        return new long[] { doubleToLongWith1DPs(doubleVector[0]), doubleToLongWith1DPs(doubleVector[1]), doubleToLongWith1DPs(doubleVector[2])};
    }

	public static long[] doubleVectorToLongVectorWith2DPs(double[] doubleVector) {
        return new long[] { doubleToLongWith2DPs(doubleVector[0]), doubleToLongWith2DPs(doubleVector[1]), doubleToLongWith2DPs(doubleVector[2])};
	}

	public static double[] longVectorToDoubleVectorWith2DPs(long[] longVector) {
        return new double[] { longToDoubleWith2DPs(longVector[0]), longToDoubleWith2DPs(longVector[1]), longToDoubleWith2DPs(longVector[2])};
	}

	public static double[] truncateDoubleVectorToDoubleVectorWith2DPs(double[] doubleVector) {

        return new double[] { truncateDoubleToDoubleWith2DPs(doubleVector[0]),
                            	truncateDoubleToDoubleWith2DPs(doubleVector[1]),
                                truncateDoubleToDoubleWith2DPs(doubleVector[2])};
	}

    public static double[] roundDoubleVectorToDoubleVectorWith2DPs(double[] doubleVector) {

        return new double[] {roundDoubleToDoubleWith2DPs(doubleVector[0]),
                                roundDoubleToDoubleWith2DPs(doubleVector[1]),
                                roundDoubleToDoubleWith2DPs(doubleVector[2])};
    }
}
