/*
 * Launches RandomWanderingTask as a separate JVM, using the same java binary and class path, and
 * reads its merged output. The test parses the 100 "value = " lines and checks that each lies
 * within ±150. It then recomputes the mean, minimum, maximum and three bucket counts from those
 * values and compares them with the summary lines the program prints.
 */
package sem.mission.behavior.tasks;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * RandomWanderingTask.main, run as a program, prints the random spin angles it draws and their statistics.
 */
class RandomWanderingTaskMainTest {

    /**
     * Uses only the first match, failing with the regex as the message if there is none. It
     * returns one double per capture group, in group order.
     */
    private static double[] numbers(String output, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(output);
        assertTrue(matcher.find(), regex);
        double[] numbers = new double[matcher.groupCount()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = Double.parseDouble(matcher.group(i + 1));
        }
        return numbers;
    }

    @Test
    void mainPrintsTheClampedAnglesAndTheirStatistics() throws Exception {
        // stderr is merged into stdout, so a crash trace appears in the failure message. All
        // output is read before waitFor, so a full pipe cannot block the child process.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "sem.mission.behavior.tasks.RandomWanderingTask")
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);

        List<Double> values = new ArrayList<>();
        Matcher value = Pattern.compile("value = (\\S+)").matcher(output);
        while (value.find()) {
            values.add(Double.parseDouble(value.group(1)));
        }
        assertEquals(100, values.size());
        int[] gist = new int[3];
        for (double v : values) {
            assertTrue(Math.abs(v) <= 150, "value " + v);
            // The bucket index is |v| / 60 truncated. For example, -75 gives 1.25, which becomes
            // bucket 1, and 150 gives 2.5, which becomes bucket 2. The preceding ≤ 150 check keeps
            // the index within 0..2.
            gist[(int) (Math.abs(v) / 60)]++;
        }
        // Accepts a sign, digits, a dot and exponent forms such as 1.5E-4.
        String number = "(-?[0-9.E-]+)";
        double[] meanMinMax = numbers(output, "MEAN = " + number + "  min = " + number + "  max = " + number);
        // The mean gets a 1e-9 tolerance because summation order can differ from the program's.
        // The minimum and maximum are compared exactly.
        assertEquals(values.stream().mapToDouble(Double::doubleValue).average().getAsDouble(), meanMinMax[0], 1e-9);
        assertEquals(values.stream().mapToDouble(Double::doubleValue).min().getAsDouble(), meanMinMax[1]);
        assertEquals(values.stream().mapToDouble(Double::doubleValue).max().getAsDouble(), meanMinMax[2]);
        double[] counters = numbers(output, "counter1Sigma = " + number + "  counter2Sigma = " + number
                + "  counter3Sigma = " + number + "  total " + number);
        assertArrayEquals(new double[] {gist[0], gist[1], gist[2], 100}, counters);
    }
}
