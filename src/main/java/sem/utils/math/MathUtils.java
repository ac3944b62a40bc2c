package sem.utils.math;

/**
 * Miscellaneous general maths.
 */
public class MathUtils
{
	public static long doubleToLongWith2DPs(double doubleValue) {
        return Math.round(doubleValue * 100.0);
    }

	public static double longToDoubleWith2DPs(long longValue) {
		return ((double)longValue) / 100.0;
	}

    public static long doubleToLongWith1DPs(double doubleValue) {
        return Math.round(doubleValue * 10.0);
    }

    public static double longToDoubleWith1DPs(long longValue) {
        return ((double)longValue) / 10.0;
    }

	public static double truncateDoubleToDoubleWith2DPs(double doubleValue) {
        double truncatedValue = (long) (doubleValue * 100.0) / 100.0;
        return truncatedValue;
	}

	public static double roundDoubleToDoubleWith2DPs(double doubleValue) {
        double roundedValue = Math.rint(doubleValue * 100.0) / 100.0;
        return roundedValue;
	}

    public static long[] doubleVectorToLongVectorWith1DPs(double[] doubleVector) {
        long[] longVector = new long[] { doubleToLongWith1DPs(doubleVector[0]), doubleToLongWith1DPs(doubleVector[1]), doubleToLongWith1DPs(doubleVector[2])};
        return longVector;
    }

	public static long[] doubleVectorToLongVectorWith2DPs(double[] doubleVector) {
        long[] longVector = new long[] { doubleToLongWith2DPs(doubleVector[0]), doubleToLongWith2DPs(doubleVector[1]), doubleToLongWith2DPs(doubleVector[2])};
        return longVector;
	}

	public static double[] longVectorToDoubleVectorWith2DPs(long[] longVector) {
        double[] doubleVector = new double[] { longToDoubleWith2DPs(longVector[0]), longToDoubleWith2DPs(longVector[1]), longToDoubleWith2DPs(longVector[2])};
        return doubleVector;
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
