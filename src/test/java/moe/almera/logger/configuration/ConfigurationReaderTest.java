/*
 * Checks that ConfigurationReader maps properties keys onto a ConfigurationBuilder. Input comes
 * either from a file path or from an in-memory stream. readConfiguration returns the builder, and
 * build() is a separate step, so the builder's checks surface at whichever of the two calls makes
 * them.
 */
package moe.almera.logger.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import moe.almera.logger.NekoLoggerException;

class ConfigurationReaderTest {
    @TempDir
    File dir;

    /**
     * The text is turned into UTF-8 bytes and read through the stream constructor, so no file is
     * needed.
     */
    static ConfigurationReader reader(String properties) {
        return new ConfigurationReader(new ByteArrayInputStream(properties.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void readsEveryKeyIntoTheBuilder() throws IOException {
        File file = new File(dir, "logger.properties");
        Files.write(file.toPath(), ("config.output.dir=logs\nconfig.output.dir.cycle=WEEK\nconfig.output.terminal.enabled=false\n"
                + "config.format.unified.enabled=false\nconfig.format.terminal=T ${message}\nconfig.format.file=F ${message}\n"
                + "config.format.time=HH:mm\n").getBytes(StandardCharsets.UTF_8));
        Configuration separate = new ConfigurationReader(file.getPath()).readConfiguration().build();
        // The directory keeps the relative path as written and is not resolved against anything.
        assertEquals(new File("logs"), separate.outputDir());
        assertEquals(Configuration.Cycle.WEEK, separate.cycle());
        assertFalse(separate.outputToTerminal());
        assertFalse(separate.useUnifiedFormat());
        assertEquals("T ${message}", separate.terminalOutputFormat());
        assertEquals("F ${message}", separate.fileOutputFormat());
        assertEquals("HH:mm", separate.timeFormat());
        Configuration unified = reader("config.format.unified.enabled=true\nconfig.format.unified=U ${message}\n").readConfiguration().build();
        assertTrue(unified.useUnifiedFormat());
        assertEquals("U ${message}", unified.unifiedOutputFormat());
    }

    @Test
    void absentKeysKeepDefaultsAMissingFileThrowsAndTheBuildersRefusalsApply() {
        // Empty input leaves every builder default in place.
        Configuration defaults = reader("").readConfiguration().build();
        assertNull(defaults.outputDir());
        assertTrue(defaults.outputToTerminal());
        assertFalse(defaults.useUnifiedFormat());
        assertEquals(Configuration.defaultFormat, defaults.terminalOutputFormat());
        assertEquals(Configuration.defaultTimeFormat, defaults.timeFormat());
        // The File constructor opens the file at once, so a missing file fails at construction,
        // before readConfiguration.
        assertThrows(FileNotFoundException.class, () -> new ConfigurationReader(new File(dir, "missing.properties")));
        // A unified format without the enabled key hits the builder's setter refusal during
        // reading.
        assertThrows(NekoLoggerException.class, () -> reader("config.format.unified=U\n").readConfiguration());
        assertThrows(NekoLoggerException.class, () -> reader("config.format.time=\n").readConfiguration());
        // A lone directory passes reading and fails only at build, as in the builder.
        assertThrows(NekoLoggerException.class, () -> reader("config.output.dir=logs\n").readConfiguration().build());
    }
}
