/*
 * Abstract settings read by LogManager to build a Logger. The three format getters return null
 * unless overridden, so a subclass supplies only those its mode uses; it also holds the default
 * message and time formats.
 */
package moe.almera.logger.configuration;

import java.io.File;

public abstract class Configuration {
    public abstract File outputDir();

    public abstract Cycle cycle();

    public abstract boolean useUnifiedFormat();

    public String unifiedOutputFormat() {
        return null;
    }

    public String terminalOutputFormat() {
        return null;
    }

    public String fileOutputFormat() {
        return null;
    }

    public abstract boolean outputToTerminal();

    public abstract String timeFormat();

    public enum Cycle {
        DAY,
        WEEK,
        MONTH
    }

    public static String defaultFormat = "${time} [${level}] ${className}->${methodName}: ${message}";
    public static String defaultTimeFormat = "yyyy-MM-dd HH:mm:ss";
}
