/*
 * Loads Java properties from a file or stream and maps the config.* keys onto a
 * ConfigurationBuilder, keeping builder defaults for missing keys. The caller finishes with
 * build(), where the directory and cycle pairing is checked.
 */
package moe.almera.logger.configuration;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import moe.almera.logger.NekoLoggerException;

public class ConfigurationReader {
    private final InputStream in;

    public ConfigurationReader(String fileName) throws FileNotFoundException {
        this(new BufferedInputStream(new FileInputStream(new File(fileName))));
    }

    public ConfigurationReader(File file) throws FileNotFoundException {
        this(new BufferedInputStream(new FileInputStream(file)));
    }

    /**
     * The reader takes ownership of the stream: readConfiguration closes it.
     */
    public ConfigurationReader(InputStream inputStream) {
        this.in = inputStream;
    }

    /**
     * The stream is closed after the load, so each reader serves one call.
     */
    public ConfigurationBuilder readConfiguration() {
        Properties properties = new Properties();
        // Load failures are rethrown as NekoLoggerException wrapping the IOException.
        try (InputStream stream = in) {
            properties.load(stream);
        } catch (IOException e) {
            throw new NekoLoggerException(e);
        }
        String outputDir = properties.getProperty("config.output.dir");
        String cycle = properties.getProperty("config.output.dir.cycle");
        String outputToTerminal = properties.getProperty("config.output.terminal.enabled");
        String useUnifiedFormat = properties.getProperty("config.format.unified.enabled");
        String unifiedFormat = properties.getProperty("config.format.unified");
        String terminalOutputFormat = properties.getProperty("config.format.terminal");
        String fileOutputFormat = properties.getProperty("config.format.file");
        String timeFormat = properties.getProperty("config.format.time");
        ConfigurationBuilder builder = new ConfigurationBuilder();
        if (outputDir != null)
            builder.outputDir(new File(outputDir));
        // valueOf needs the exact enum name DAY, WEEK or MONTH; any other text throws
        // IllegalArgumentException.
        if (cycle != null)
            builder.cycle(Configuration.Cycle.valueOf(cycle));
        // parseBoolean gives true only for "true" in any case, so any other value turns terminal
        // output off.
        if (outputToTerminal != null)
            builder.outputToTerminal(Boolean.parseBoolean(outputToTerminal));
        // The mode is set before the format setters because they check it: a file that sets
        // config.format.unified without enabling unified mode, or a terminal or file format with
        // it enabled, throws NekoLoggerException.
        if (useUnifiedFormat != null)
            builder.useUnifiedFormat(Boolean.parseBoolean(useUnifiedFormat));
        if (unifiedFormat != null)
            builder.unifiedOutputFormat(unifiedFormat);
        if (terminalOutputFormat != null)
            builder.terminalOutputFormat(terminalOutputFormat);
        if (fileOutputFormat != null)
            builder.fileOutputFormat(fileOutputFormat);
        if (timeFormat != null)
            builder.timeFormat(timeFormat);
        return builder;
    }
}
