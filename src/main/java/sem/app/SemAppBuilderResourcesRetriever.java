/*
 * Loads the mission's configuration from a fixed classpath resource into the shared
 * ConfigProperties store, then logs what that store holds. A missing resource or a failed load is
 * only logged as severe, never thrown.
 */
package sem.app;

import adf.app.ConfigProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Retrieve config properties for the Space Exploration Mission
 */
class SemAppBuilderResourcesRetriever {
    
    public static final Logger logger = Logger.getLogger(SemAppBuilderResourcesRetriever.class.getName());
    
    private static final String CONFIG_FILE_LOCATION = "/sem-resources/config/";
    private static final String CONFIG_FILE_NAME = "config.properties";
    
    /**
     * Loads the config properties from the config.properties
     * classpath resource and logs them
     */
    public static final void retrieveConfigProperties() {

        String fileLocation = CONFIG_FILE_LOCATION + CONFIG_FILE_NAME;
        logger.info("Config file classpath: " + fileLocation);
        // The leading slash makes the lookup start at the classpath root rather than relative to
        // the sem.app package.
        InputStream inpStream = SemAppBuilderResourcesRetriever.class.getResourceAsStream(fileLocation);
        if (inpStream == null) {
            // The IOException is created only to attach a stack trace to the log entry.
            logger.log(Level.SEVERE, "Sem Config File not found, inpStream is null, filename = " + fileLocation, new IOException());
        } else {
            boolean retrieved = ConfigProperties.initConfigProperties(inpStream);
            if (!retrieved) {
                logger.log(Level.SEVERE, "Sem Config Properties not loaded from filename = " + fileLocation);
            }
        }
        
        // Runs after either branch, including when loading failed.
        ConfigProperties.logConfigProperties("Space Exploration Mission config properties");
    }
    
}
