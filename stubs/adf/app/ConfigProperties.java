// A small replacement of the adf library, written from SEM's calls.
package adf.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's configuration properties, loaded once from a properties stream.
 */
public final class ConfigProperties {

    private static final Logger logger = Logger.getLogger(ConfigProperties.class.getName());

    private static final Properties properties = new Properties();

    private ConfigProperties() {
    }

    /**
     * Loads the properties from the stream and closes it.
     *
     * @return false when the stream could not be read
     */
    public static boolean initConfigProperties(InputStream inputStream) {
        try (InputStream in = inputStream) {
            properties.load(in);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            logger.log(Level.SEVERE, "Config properties could not be loaded", e);
            return false;
        }
    }

    /**
     * Logs the loaded properties, one per line, under the given title.
     */
    public static void logConfigProperties(String title) {
        StringBuilder sb = new StringBuilder(title).append(" (").append(properties.size()).append(")");
        for (String name : new TreeSet<>(properties.stringPropertyNames())) {
            sb.append("\n    ").append(name).append(" = ").append(properties.getProperty(name));
        }
        logger.info(sb.toString());
    }
}
