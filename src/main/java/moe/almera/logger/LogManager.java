/*
 * Builds a Logger from a Configuration, choosing the unified or separate-format constructor by
 * useUnifiedFormat; the no-argument form uses DefaultConfiguration.
 */
package moe.almera.logger;

import moe.almera.logger.configuration.Configuration;
import moe.almera.logger.configuration.DefaultConfiguration;

public class LogManager {
    public static Logger getLogger() {
        return getLogger(new DefaultConfiguration());
    }

    /**
     * Only the formats of the chosen mode are read, so the others may be null, as in
     * DefaultConfiguration; a null configuration throws NullPointerException.
     */
    public static Logger getLogger(Configuration configuration) {
        if (configuration.useUnifiedFormat())
            return new Logger(configuration.outputDir(),
                    configuration.cycle(),
                    configuration.unifiedOutputFormat(),
                    configuration.timeFormat(),
                    configuration.outputToTerminal());
        return new Logger(configuration.outputDir(),
                configuration.cycle(),
                configuration.fileOutputFormat(),
                configuration.terminalOutputFormat(),
                configuration.timeFormat(),
                configuration.outputToTerminal());
    }
}
