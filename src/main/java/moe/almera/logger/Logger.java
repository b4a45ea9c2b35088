/*
 * Formats log messages and writes them to a directory, the terminal or both. Each level method
 * calls log, which fills a template's placeholders through processMessage; in unified mode one
 * template serves every output, otherwise file and terminal each have their own. processMessage
 * finds the calling code with getStackTraceElement. File output goes to a file named from the
 * cycle and the current date, and that file is opened, appended to and closed on each call.
 */
package moe.almera.logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

import moe.almera.logger.configuration.Configuration;
import moe.almera.logger.util.CommonUtil;
import moe.almera.logger.util.TimeUtil;

public class Logger {
    private final File outputDir;
    private final Configuration.Cycle cycle;
    /**
     * Set only by the unified constructor, and when non-null it selects unified mode in log; the
     * two formats below stay null in that case.
     */
    private String unifiedOutputFormat;
    /**
     * Set only by the separate-format constructor, each only when its output is on: terminal when
     * outputToTerminal is true, file when outputDir is non-null.
     */
    private String terminalOutputFormat;
    private String fileOutputFormat;
    private final String timeFormat;
    private final boolean outputToTerminal;

    /**
     * A directory needs a cycle to name its files, and at least one output must be chosen; of the
     * formats, only the unified one is stored.
     */
    protected Logger(File outputDir, Configuration.Cycle cycle, String unifiedOutputFormat, String timeFormat, boolean outputToTerminal) {
        if (outputDir != null && cycle == null)
            throw new NullPointerException("logging format cannot be null!");
        if (outputDir == null && !outputToTerminal)
            throw new IllegalStateException("you must set an output method!");
        this.outputDir = outputDir;
        this.cycle = cycle;
        this.unifiedOutputFormat = CommonUtil.requireNotEmpty(unifiedOutputFormat, "output format must not be null!");
        this.timeFormat = CommonUtil.requireNotEmpty(timeFormat, "time format must not be null!");
        this.outputToTerminal = outputToTerminal;
    }

    /**
     * Same output checks as above; a format is required only for an enabled output, so a
     * terminal-only logger may pass a null file format.
     */
    protected Logger(File outputDir, Configuration.Cycle cycle, String fileOutputFormat, String terminalOutputFormat, String timeFormat, boolean outputToTerminal) {
        if (outputDir != null && cycle == null)
            throw new NullPointerException("logging format cannot be null!");
        if (outputDir == null && !outputToTerminal)
            throw new IllegalStateException("you must set an output method!");
        this.outputDir = outputDir;
        this.cycle = cycle;
        this.outputToTerminal = outputToTerminal;
        this.timeFormat = CommonUtil.requireNotEmpty(timeFormat, "time format must not be null!");
        if (outputToTerminal) {
            this.terminalOutputFormat = CommonUtil.requireNotEmpty(terminalOutputFormat, "terminal output format must not be null or empty.");
        }
        if (outputDir != null) {
            this.fileOutputFormat = CommonUtil.requireNotEmpty(fileOutputFormat, "file output format must not be null or empty.");
        }
    }

    /**
     * Formats for every enabled output before writing, then appends to the file and prints to the
     * terminal. obj must be non-null. In separate mode file and terminal are formatted in separate
     * calls, so their times are read separately.
     */
    protected void log(Level level, Object obj) {
        String message = obj.toString();
        String unifiedFormatMessage = null;
        String fileOutputFormatMessage = null;
        String terminalOutputFormatMessage = null;
        if (unifiedOutputFormat != null) {
            unifiedFormatMessage = processMessage(unifiedOutputFormat, message, level);
        } else {
            if (outputDir != null)
                fileOutputFormatMessage = processMessage(fileOutputFormat, message, level);
            if (outputToTerminal)
                terminalOutputFormatMessage = processMessage(terminalOutputFormat, message, level);
        }
        if (outputDir != null) {
            if (cycle == null)
                throw new NullPointerException("please set the cycle of log file creation.");
            // The directory chain is created on first use; a failed mkdirs throws
            // NekoLoggerException.
            if (!outputDir.exists()) {
                if (!outputDir.mkdirs())
                    throw new NekoLoggerException(new IOException("i don't know what's the problem"));
            }
            File logFile = null;
            // The name is rebuilt on every call, so a new file starts when the date values change;
            // with WEEK it is the year, a dash, the week of year and -weekly.log.
            switch (cycle) {
                case DAY: logFile = new File(outputDir, TimeUtil.year() + "-" + TimeUtil.monthOfYear() + "-" + TimeUtil.dayOfMonth() + "-daily.log");break;
                case WEEK: logFile = new File(outputDir, TimeUtil.year() + "-" + TimeUtil.weekOfYear() + "-weekly.log");break;
                case MONTH: logFile = new File(outputDir, TimeUtil.year() + "-" + TimeUtil.monthOfYear() + "-monthly.log");break;
            }
            try {
                // NekoLoggerException is an Error, so the IOException handler below does not catch
                // it.
                if (!logFile.exists())
                    if (!logFile.createNewFile())
                        throw new NekoLoggerException(new IOException("i don't know what's the problem"));
                // Append mode keeps earlier entries; getBytes uses the platform default charset.
                try (FileOutputStream fos = new FileOutputStream(logFile, true);
                     BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                    if (unifiedFormatMessage != null)
                        bos.write(unifiedFormatMessage.getBytes());
                    else
                        bos.write(fileOutputFormatMessage.getBytes());
                    bos.flush();
                }
            } catch (IOException e) {
                String format = unifiedOutputFormat != null ? unifiedOutputFormat
                        : terminalOutputFormat != null ? terminalOutputFormat : fileOutputFormat;
                System.out.print(processMessage(format, e.getMessage(), Level.ERROR));
            }

        }
        if (outputToTerminal) {
            String processedMessage;
            if (unifiedFormatMessage != null)
                processedMessage = unifiedFormatMessage;
            else
                processedMessage = terminalOutputFormatMessage;
            // ERROR and FATAL go red to standard error, DEBUG and WARN yellow to standard output,
            // VERBOSE and INFO uncoloured to standard output.
            if (level.ordinal() >= Level.ERROR.ordinal())
                // 31 red
                System.err.print("\033[" + "31" + "m" + processedMessage + "\033[0m");
            else if (level.ordinal() >= Level.DEBUG.ordinal())
                // 33 yellow
                System.out.print("\033[" + "33" + "m" + processedMessage + "\033[0m");
            else
                System.out.print(processedMessage);
        }
    }

    public void verbose(Object obj) {
        log(Level.VERBOSE, obj);
    }

    public void info(Object obj) {
        log(Level.INFO, obj);
    }

	public void debug(Object obj) {
        log(Level.DEBUG, obj);
    }

    public void warn(Object obj) {
        log(Level.WARN, obj);
    }

    public void error(Object obj) {
        log(Level.ERROR, obj);
    }

    public void fatal(Object obj) {
        log(Level.FATAL, obj);
    }

    /**
     * Fills each placeholder found and appends a newline. The message goes in last, so
     * placeholders inside it stay literal: template "${level} ${message}" with message "${level}"
     * at INFO gives "INFO ${level}". Each stack placeholder walks the stack again.
     */
    protected String processMessage(String format, String message, Level level) {
        String template = new String(format.getBytes());
        if (template.contains("${time}")) {
            if (timeFormat == null)
                throw new NullPointerException("time format cannot be null!");
            SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
            template = template.replaceAll("\\$\\{time\\}", dateFormat.format(new Date(System.currentTimeMillis())));
        }
        if (template.contains("${level}"))
            template = template.replaceAll("\\$\\{level\\}", level.name());
        // quoteReplacement keeps $ literal, as in nested class names like Outer$Inner, which
        // replaceAll would otherwise treat as a group reference.
        if (template.contains("${className}"))
            template = template.replaceAll("\\$\\{className\\}", Matcher.quoteReplacement(getStackTraceElement().getClassName()));
        if (template.contains("${simpleClassName}")) {
            String className = getStackTraceElement().getClassName();
            // a.b.Foo gives Foo; with no dot, lastIndexOf returns -1, the start is 0 and the whole
            // name is kept.
            template = template.replaceAll("\\$\\{simpleClassName\\}", Matcher.quoteReplacement(className.substring(className.lastIndexOf('.') + 1)));
        }
        if (template.contains("${methodName}"))
            template = template.replaceAll("\\$\\{methodName\\}", Matcher.quoteReplacement(getStackTraceElement().getMethodName()));
        if (template.contains("${lineNumber}"))
            template = template.replaceAll("\\$\\{lineNumber\\}", getStackTraceElement().getLineNumber() + "");
        if (template.contains("${fileName}"))
            template = template.replaceAll("\\$\\{fileName\\}", Matcher.quoteReplacement(getStackTraceElement().getFileName()));
        if (template.contains("${message}"))
            template = template.replaceAll("\\$\\{message\\}", Matcher.quoteReplacement(message));
        return template + "\n";
    }

    /**
     * Returns the first frame whose class is not Thread, dalvik.system.VMStack or exactly Logger,
     * which is the caller of a level method such as info; null if every frame is skipped.
     */
    protected StackTraceElement getStackTraceElement() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement theElement = null;
        boolean classNameMatch;
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            classNameMatch = className.equals(Thread.class.getName())
                                || className.equals("dalvik.system.VMStack");
            if (!classNameMatch && !className.equals(Logger.class.getName())) {
                theElement = element;
                break;
            }
        }
        return theElement;
    }

    /**
     * log compares ordinals against ERROR and DEBUG, so this order decides stream and colour.
     */
    public enum Level {
        VERBOSE,
        INFO,
        DEBUG,
        WARN,
        ERROR,
        FATAL
    }

    public File getOutputDir() {
        return outputDir;
    }

    public Configuration.Cycle getCycle() {
        return cycle;
    }

    public String getUnifiedOutputFormat() {
        return unifiedOutputFormat;
    }

    public String getTerminalOutputFormat() {
        return terminalOutputFormat;
    }

    public String getFileOutputFormat() {
        return fileOutputFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isOutputToTerminal() {
        return outputToTerminal;
    }
}
