/*
 * Terminal-only settings in unified mode with the default formats; there is no directory or cycle,
 * and the separate format getters stay null, which unified mode never reads.
 */
package moe.almera.logger.configuration;

import java.io.File;

public class DefaultConfiguration extends Configuration {
    @Override
    public File outputDir() {
        return null;
    }

    @Override
    public Cycle cycle() {
        return null;
    }

    @Override
    public boolean useUnifiedFormat() {
        return true;
    }

    @Override
    public String unifiedOutputFormat() {
        return Configuration.defaultFormat;
    }

    @Override
    public String timeFormat() {
        return Configuration.defaultTimeFormat;
    }

    @Override
    public boolean outputToTerminal() {
        return true;
    }
}
