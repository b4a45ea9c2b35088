/*
 * Collects logger settings through chained setters and fixes them into an anonymous Configuration
 * in build. It starts in separate-format mode with every template set to
 * Configuration.defaultFormat, the default time format and terminal output on, so an unconfigured
 * build gives a terminal-only logger. The format setters check the current mode, so
 * useUnifiedFormat must be called before them.
 */
package moe.almera.logger.configuration;

import java.io.File;

import moe.almera.logger.NekoLoggerException;

public class ConfigurationBuilder {
    private File outputDir;
    private Configuration.Cycle cycle;
    /**
     * False by default, so LogManager uses the separate-format Logger constructor unless this is
     * turned on.
     */
    private boolean useUnifiedFormat;
    /**
     * Every template starts at the default, so build never returns a null format, even for setters
     * never called.
     */
    private String unifiedOutputFormat = Configuration.defaultFormat;
    private String terminalOutputFormat = Configuration.defaultFormat;
    private String fileOutputFormat = Configuration.defaultFormat;
    private boolean outputToTerminal = true;
    private String timeFormat = Configuration.defaultTimeFormat;

    public ConfigurationBuilder outputDir(File outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public ConfigurationBuilder cycle(Configuration.Cycle cycle) {
        this.cycle = cycle;
        return this;
    }

    public ConfigurationBuilder useUnifiedFormat(boolean useUnifiedFormat) {
        this.useUnifiedFormat = useUnifiedFormat;
        return this;
    }

    /**
     * Allowed only after useUnifiedFormat(true); calling it earlier, or with null or empty text,
     * throws NekoLoggerException.
     */
    public ConfigurationBuilder unifiedOutputFormat(String format) {
        if (!useUnifiedFormat)
            throw new NekoLoggerException("you are not using unified output format, this operation is useless.");
        if (format == null || format.isEmpty())
            throw new NekoLoggerException(new IllegalArgumentException("output format cannot be null or empty."));
        this.unifiedOutputFormat = format;
        return this;
    }

    /**
     * Allowed only while unified mode is off; turning unified mode on afterwards leaves this value
     * stored but unread by LogManager.
     */
    public ConfigurationBuilder terminalOutputFormat(String format) {
        if (useUnifiedFormat)
            throw new NekoLoggerException("you are using unified output format, this operation is useless.");
        if (format == null || format.isEmpty())
            throw new NekoLoggerException(new IllegalArgumentException("terminal output format cannot be null or empty."));
        this.terminalOutputFormat = format;
        return this;
    }

    public ConfigurationBuilder fileOutputFormat(String format) {
        if (useUnifiedFormat)
            throw new NekoLoggerException("you are using unified output format, this operation is useless.");
        if (format == null || format.isEmpty())
            throw new NekoLoggerException(new IllegalArgumentException("file output format cannot be null or empty."));
        this.fileOutputFormat = format;
        return this;
    }

    /**
     * Turning this off without an output directory passes build, but the Logger constructor then
     * throws IllegalStateException because no output is left.
     */
    public ConfigurationBuilder outputToTerminal(boolean outputToTerminal) {
        this.outputToTerminal = outputToTerminal;
        return this;
    }

    /**
     * Only null and empty are checked here; a pattern SimpleDateFormat rejects fails later, when a
     * message with ${time} is formatted.
     */
    public ConfigurationBuilder timeFormat(String timeFormat) {
        if (timeFormat == null || timeFormat.isEmpty())
            throw new NekoLoggerException(new IllegalArgumentException("time format cannot be null or empty."));
        this.timeFormat = timeFormat;
        return this;
    }

    /**
     * Requires outputDir and cycle to be both set or both null, since a directory needs a cycle to
     * name its files and a cycle means nothing without one.
     */
    public Configuration build() {
        if (outputDir == null && cycle != null)
            throw new NekoLoggerException(new IllegalArgumentException("the output cycle is not null, so the output directory cannot be null"));
        if (outputDir != null && cycle == null)
            throw new NekoLoggerException(new IllegalArgumentException("the output directory is not null, so the output cycle cannot be null"));
        // The values are copied here, so changes made to the builder after build() leave this
        // Configuration as it was.
        File outputDir = this.outputDir;
        Configuration.Cycle cycle = this.cycle;
        boolean useUnifiedFormat = this.useUnifiedFormat;
        String unifiedOutputFormat = this.unifiedOutputFormat;
        String terminalOutputFormat = this.terminalOutputFormat;
        String fileOutputFormat = this.fileOutputFormat;
        boolean outputToTerminal = this.outputToTerminal;
        String timeFormat = this.timeFormat;
        return new Configuration() {
            @Override
            public File outputDir() {
                return outputDir;
            }

            @Override
            public Cycle cycle() {
                return cycle;
            }

            @Override
            public boolean useUnifiedFormat() {
                return useUnifiedFormat;
            }

            @Override
            public String unifiedOutputFormat() {
                return unifiedOutputFormat;
            }

            @Override
            public String terminalOutputFormat() {
                return terminalOutputFormat;
            }

            @Override
            public String fileOutputFormat() {
                return fileOutputFormat;
            }

            @Override
            public boolean outputToTerminal() {
                return outputToTerminal;
            }

            @Override
            public String timeFormat() {
                return timeFormat;
            }
        };
    }
}
