import moe.almera.logger.LogManager;
import moe.almera.logger.Logger;
import moe.almera.logger.configuration.ConfigurationReader;

/**
 * Logs through the default logger, then through one configured by the properties file named by
 * the first argument.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Logger logger = LogManager.getLogger();
        logger.verbose("verbose message");
        logger.info("info message");
        logger.debug("debug message");
        logger.warn("warn message");
        logger.error("error message");
        logger.fatal("fatal message");

        Logger configured = LogManager.getLogger(new ConfigurationReader(args[0]).readConfiguration().build());
        configured.info("configured logger started");
        configured.warn("this line goes to the terminal and to the log file");
        configured.error("costs $5, not ${message}");
    }
}
