/*
 * Checks IConfiguration.Builder, both with its no-argument constructor and with its five-argument
 * shortcut taking directory, cycle, format, terminal flag and time format. Validation is split: an
 * unpaired directory or cycle passed to the constructor or left by setters fails at build(), while
 * clearing one half of a pair that is already set, or passing an empty format, fails at the setter
 * itself.
 */
package moe.almera.logger.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import moe.almera.logger.NekoLoggerException;

class IConfigurationTest {
    @Test
    void builderBuildsWithDefaultsOrFromItsShortcutConstructor() {
        IConfiguration defaults = new IConfiguration.Builder().build();
        assertNull(defaults.outputDir());
        assertNull(defaults.cycle());
        assertEquals(IConfiguration.defaultFormat, defaults.format());
        assertTrue(defaults.outputToTerminal());
        assertEquals(IConfiguration.defaultTimeFormat, defaults.timeFormat());
        // The shortcut's false terminal flag is not asserted, and a directory is supplied, so the
        // logger would still have an output.
        IConfiguration shortcut = new IConfiguration.Builder(new File("logs"), IConfiguration.Cycle.MONTH, "${message}", false, "HH").build();
        assertEquals(new File("logs"), shortcut.outputDir());
        assertEquals(IConfiguration.Cycle.MONTH, shortcut.cycle());
        assertEquals("${message}", shortcut.format());
        assertEquals("HH", shortcut.timeFormat());
    }

    @Test
    void builderRefusesALoneDirectoryOrCycleAndEmptyFormats() {
        assertThrows(NekoLoggerException.class, () -> new IConfiguration.Builder().outputDir(new File("logs")).build());
        // The shortcut constructor defers its pairing check to build().
        assertThrows(NekoLoggerException.class, () -> new IConfiguration.Builder(null, IConfiguration.Cycle.DAY, "f", true, "t").build());
        // Setting the directory to null after a cycle throws at once, unlike the lone directory
        // above, which only fails at build().
        assertThrows(NekoLoggerException.class, () -> new IConfiguration.Builder().cycle(IConfiguration.Cycle.DAY).outputDir(null));
        assertThrows(NekoLoggerException.class, () -> new IConfiguration.Builder().outputDir(new File("logs")).cycle(null));
        assertThrows(NekoLoggerException.class, () -> new IConfiguration.Builder().format(""));
        assertThrows(NekoLoggerException.class, () -> new IConfiguration.Builder().timeFormat(""));
    }
}
