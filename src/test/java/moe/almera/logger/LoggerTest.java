/*
 * Tests the logger end to end. Each test builds a logger through LogManager, either from a
 * ConfigurationBuilder or from a hand-made Configuration, runs its log calls inside capture, and
 * then checks the captured terminal text and any log file written under the per-test temporary
 * directory. The checks only see output that the logger writes to whichever System.out and
 * System.err are current when it is called. dailyLog rebuilds the expected file name from today's
 * date, so a test that crosses midnight between writing and reading would look for the wrong file.
 */
package moe.almera.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import moe.almera.logger.configuration.Configuration;
import moe.almera.logger.configuration.ConfigurationBuilder;

class LoggerTest {
    /**
     * JUnit makes a fresh directory for each test and removes it afterwards, so log files never
     * carry over from one test to the next.
     */
    @TempDir
    File dir;

    /** Runs the action with System.out and System.err captured, and returns what each got. */
    static String[] capture(Runnable action) {
        // The original streams are kept so the finally block can restore them even if the action
        // throws; otherwise later tests and JUnit itself would print into dead buffers.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
        // Autoflush is on so every println reaches the byte buffer before it is read back.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[]{outBytes.toString(), errBytes.toString()};
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A null directory also passes a null cycle, because the builder refuses a directory without a
     * cycle and a cycle without a directory; the result is then a terminal-only logger.
     */
    static Logger unified(String format, File outputDir) {
        return LogManager.getLogger(new ConfigurationBuilder().useUnifiedFormat(true).unifiedOutputFormat(format)
                .outputDir(outputDir).cycle(outputDir == null ? null : Configuration.Cycle.DAY).build());
    }

    /**
     * Month and day are not zero-padded, so the fifth day of the third month gives
     * "<year>-3-5-daily.log".
     */
    static File dailyLog(File outputDir) {
        LocalDate today = LocalDate.now();
        return new File(outputDir, today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "-daily.log");
    }

    @Test
    void defaultLoggerWritesToTerminalInDefaultFormat() {
        String[] printed = capture(() -> LogManager.getLogger().info("hello"));
        // In the default format the caller's method shows as the synthetic lambda name, because
        // info is called inside the lambda; its numeric suffix varies, hence \d+.
        assertTrue(printed[0].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} \\[INFO] "
                + "moe\\.almera\\.logger\\.LoggerTest->lambda\\$defaultLoggerWritesToTerminalInDefaultFormat\\$\\d+: hello\n"), printed[0]);
        assertEquals("", printed[1]);
    }

    @Test
    void levelsGoToTheirStreamInTheirColour() {
        Logger logger = unified("${level}", null);
        String[] printed = capture(() -> {
            logger.verbose("");
            logger.info("");
            logger.debug("");
            logger.warn("");
            logger.error("");
            logger.fatal("");
        });
        // VERBOSE and INFO print plain; DEBUG and WARN go to stdout wrapped in the yellow code 33;
        // ERROR and FATAL go to stderr in red 31. Each reset code 0 comes after the newline.
        assertEquals("VERBOSE\nINFO\n\033[33mDEBUG\n\033[0m\033[33mWARN\n\033[0m", printed[0]);
        assertEquals("\033[31mERROR\n\033[0m\033[31mFATAL\n\033[0m", printed[1]);
    }

    @Test
    void placeholdersAreFilledFromTheCallerAndTheMessageStaysLiteral() {
        Logger logger = LogManager.getLogger(new ConfigurationBuilder().terminalOutputFormat(
                "${time}|${level}|${className}|${simpleClassName}|${methodName}|${lineNumber}|${fileName}|${message}")
                .timeFormat("yyyy").build());
        // A one-element array lets the lambda hand the line number back out.
        int[] line = new int[1];
        String[] printed = capture(() -> {
            // Element 0 is this statement itself, so adding 1 gives the line of the info call; the
            // two statements must stay adjacent.
            line[0] = new Throwable().getStackTrace()[0].getLineNumber() + 1;
            // The message holds "$1", a backslash and placeholder text, to check that it is
            // inserted literally and neither expanded again nor read as a regex replacement.
            logger.info("$1 \\ ${level} ${message}");
        });
        // The method field is read back from the output because the lambda's numeric suffix cannot
        // be predicted.
        String method = printed[0].split("\\|")[4];
        assertTrue(method.startsWith("lambda$placeholdersAreFilledFromTheCallerAndTheMessageStaysLiteral"), method);
        // The "yyyy" time format reduces the time field to the year, so it can be compared without
        // racing the clock.
        assertEquals(LocalDate.now().getYear() + "|INFO|moe.almera.logger.LoggerTest|LoggerTest|" + method + "|" + line[0]
                + "|LoggerTest.java|$1 \\ ${level} ${message}\n", printed[0]);
    }

    @Test
    void unifiedFormatWritesTheSameLineToFileAndTerminal() throws IOException {
        Logger logger = unified("U ${level} ${message}", dir);
        String[] printed = capture(() -> logger.info("both"));
        assertEquals("U INFO both\n", printed[0]);
        // The file gets exactly the same line as the terminal.
        assertEquals(printed[0], read(dailyLog(dir)));
    }

    @Test
    void separateFormatsWriteEachOutputInItsOwnFormat() throws IOException {
        // Two directories keep the two file-writing loggers from sharing one daily file.
        File both = new File(dir, "both"), fileOnly = new File(dir, "fileOnly");
        String[] printed = capture(() -> {
            LogManager.getLogger(new ConfigurationBuilder().terminalOutputFormat("T ${message}").build()).info("terminal only");
            LogManager.getLogger(new ConfigurationBuilder().fileOutputFormat("F ${message}").terminalOutputFormat("T ${message}")
                    .outputDir(both).cycle(Configuration.Cycle.DAY).build()).info("both");
            LogManager.getLogger(new ConfigurationBuilder().fileOutputFormat("F ${message}").outputToTerminal(false)
                    .outputDir(fileOnly).cycle(Configuration.Cycle.DAY).build()).info("file only");
        });
        // The file-only logger adds nothing here, and no file format ever reaches the terminal.
        assertEquals("T terminal only\nT both\n", printed[0]);
        assertEquals("F both\n", read(dailyLog(both)));
        assertEquals("F file only\n", read(dailyLog(fileOnly)));
    }

    @Test
    void logFilesAreNamedByCycleMadeOnFirstMessageAndAppended() throws IOException {
        File nested = new File(dir, "a/b");
        LocalDate today = LocalDate.now();
        // The expected week number counts weeks from Monday, using the default Calendar's minimal
        // days in the first week.
        int week = today.get(WeekFields.of(DayOfWeek.MONDAY, Calendar.getInstance().getMinimalDaysInFirstWeek()).weekOfWeekBasedYear());
        // This array is indexed by cycle ordinal, so its order must match the declaration order of
        // Cycle.
        File[] expected = {dailyLog(nested), new File(nested, today.getYear() + "-" + week + "-weekly.log"),
                new File(nested, today.getYear() + "-" + today.getMonthValue() + "-monthly.log")};
        for (Configuration.Cycle cycle : Configuration.Cycle.values()) {
            Configuration configuration = new ConfigurationBuilder().fileOutputFormat("${message}").outputToTerminal(false)
                    .outputDir(nested).cycle(cycle).build();
            Logger first = LogManager.getLogger(configuration);
            // This holds only because DAY runs first: its writes create the directory for the
            // later cycles. The DAY pass therefore shows that making a logger does not create the
            // directory by itself.
            assertEquals(cycle != Configuration.Cycle.DAY, nested.exists());
            first.info("one");
            first.info("two");
            // A second logger on the same configuration appends to the file instead of replacing
            // it, which gives three lines.
            LogManager.getLogger(configuration).info("three");
            assertEquals("one\ntwo\nthree\n", read(expected[cycle.ordinal()]));
        }
    }

    @Test
    void failedFileWritePrintsAnErrorLineInTheLoggersFormatAndTheMessageStillFollows() throws IOException {
        // A regular file given as the output directory makes the file write fail.
        File regularFile = new File(dir, "file");
        assertTrue(regularFile.createNewFile());
        String[] unified = capture(() -> unified("U ${level} ${message}", regularFile).info("message"));
        // The error line is printed in the logger's own format, before the message line; ".+"
        // accepts any error text.
        assertTrue(unified[0].matches("U ERROR .+\nU INFO message\n"), unified[0]);
        String[] separate = capture(() -> LogManager.getLogger(new ConfigurationBuilder().fileOutputFormat("F ${level}")
                .terminalOutputFormat("T ${level} ${message}").outputDir(regularFile).cycle(Configuration.Cycle.DAY).build()).info("message"));
        // With separate formats, the error line uses the terminal format, not the file format.
        assertTrue(separate[0].matches("T ERROR .+\nT INFO message\n"), separate[0]);
        String[] fileOnly = capture(() -> LogManager.getLogger(new ConfigurationBuilder().fileOutputFormat("F ${level} ${message}")
                .outputToTerminal(false).outputDir(regularFile).cycle(Configuration.Cycle.DAY).build()).info("message"));
        // With the terminal off, only the error line appears, printed in the file format; the
        // message itself is not printed.
        assertTrue(fileOnly[0].matches("F ERROR .+\n"), fileOnly[0]);
    }

    @Test
    void loggerRefusesNoOutputAndAnEmptyFormatForAnOutputThatIsOn() {
        assertThrows(IllegalStateException.class, () -> LogManager.getLogger(new ConfigurationBuilder().outputToTerminal(false).build()));
        // The hand-made configuration bypasses the builder's checks, so here the refusal comes
        // from getLogger.
        assertThrows(NekoLoggerException.class, () -> LogManager.getLogger(configuration(true, "", null)));
        assertThrows(NekoLoggerException.class, () -> LogManager.getLogger(configuration(false, null, "")));
        // The file format of a terminal-only logger is not needed, so an empty one is let through.
        LogManager.getLogger(configuration(false, "", "T"));
    }

    /**
     * The format string serves as both the unified and the file format. There is no directory and
     * the terminal is always on, so only the format checks are exercised.
     */
    static Configuration configuration(boolean unified, String fileOrUnifiedFormat, String terminalFormat) {
        return new Configuration() {
            public File outputDir() { return null; }
            public Cycle cycle() { return null; }
            public boolean useUnifiedFormat() { return unified; }
            public String unifiedOutputFormat() { return fileOrUnifiedFormat; }
            public String fileOutputFormat() { return fileOrUnifiedFormat; }
            public String terminalOutputFormat() { return terminalFormat; }
            public boolean outputToTerminal() { return true; }
            public String timeFormat() { return defaultTimeFormat; }
        };
    }
}
