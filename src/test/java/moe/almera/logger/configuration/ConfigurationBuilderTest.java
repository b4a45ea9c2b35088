/*
 * Checks what ConfigurationBuilder refuses. A directory without a cycle, or a cycle without a
 * directory, fails only at build(). The format setters fail as soon as they are called: setting a
 * unified format before useUnifiedFormat(true), setting a terminal or file format after it, and
 * passing any empty format or time format.
 */
package moe.almera.logger.configuration;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;

import moe.almera.logger.NekoLoggerException;

class ConfigurationBuilderTest {
    @Test
    void builderRefusesAnUnpairedDirectoryOrCycleMismatchedFormatSettersAndEmptyFormats() {
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().outputDir(new File("logs")).build());
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().cycle(Configuration.Cycle.DAY).build());
        // The unified flag has to be set before the unified format, so the order of setter calls
        // matters.
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().unifiedOutputFormat("${message}"));
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().useUnifiedFormat(true).terminalOutputFormat("${message}"));
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().useUnifiedFormat(true).fileOutputFormat("${message}"));
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().useUnifiedFormat(true).unifiedOutputFormat(""));
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().terminalOutputFormat(""));
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().fileOutputFormat(""));
        assertThrows(NekoLoggerException.class, () -> new ConfigurationBuilder().timeFormat(""));
    }
}
