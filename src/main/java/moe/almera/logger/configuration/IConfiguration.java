package moe.almera.logger.configuration;

import java.io.File;

import moe.almera.logger.NekoLoggerException;

/**
 * 日志配置
 */

public interface IConfiguration {
    /**
     * default log format
     */
    String defaultFormat = "${time} [${level}] ${className}->${methodName}: ${message}";
    /**
     * default time format
     */
    String defaultTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * This method returns the directory where the logs are stored.
     *
     * @return the directory where the logs are stored.
     */
    File outputDir();

    /**
     * This method returns the cycle at which the logs are stored.
     *
     * @return the cycle at which the logs are stored.
     */
    Cycle cycle();

    /**
     * This method returns the format of the log.
     *
     * @return the format of the log.
     */
    String format();

    /**
     * This method returns if should write logs to (IDE) terminal.
     *
     * @return if should write logs to (IDE) terminal.
     */
    boolean outputToTerminal();

    /**
     * This method returns the format of the log's time.
     *
     * @return the format of the log's time format.
     */
    String timeFormat();

    /**
     * The log output cycle.
     */
    enum Cycle {
        DAY, WEEK, MONTH
    }

    /**
     * The class that build the logger configuration.
     */
    class Builder {
        private File outputDir;
        private Cycle cycle;
        /**
         * These defaults let build() succeed on a bare Builder: terminal output on, default
         * formats, and no directory or cycle.
         */
        private String format = defaultFormat;
        private boolean outputToTerminal = true;
        private String timeFormat = defaultTimeFormat;

        /**
         * Shortcut constructor for creating a new builder with the specified values.
         *
         * @param outputDir        the directory where the logs are stored
         * @param cycle            the cycle at which the logs are stored
         * @param format           the format of the log
         * @param outputToTerminal if should write logs to (IDE) terminal
         * @param timeFormat       the format of the log's time
         */
        public Builder(File outputDir, Cycle cycle, String format, boolean outputToTerminal, String timeFormat) {
            // The shortcut constructor does no checks, so a null or empty format or timeFormat can
            // only come in this way. build() checks only the directory/cycle pair.
            this.outputDir = outputDir;
            this.cycle = cycle;
            this.format = format;
            this.outputToTerminal = outputToTerminal;
            this.timeFormat = timeFormat;
        }

        /**
         * The constructor of the builder, it will set all fields to default value.
         */
        public Builder() {
        }


        /**
         * Sets the directory where the logs are stored.
         * If you specify this method to set the output folder of the logs, you need to specify the {@link Builder#cycle(Cycle)} method as well.
         * Otherwise, the program will throw an exception at runtime, because there must be a cycle to specify the output frequency of the logs. e.g. {@link Cycle#DAY} means that a file is output every day.
         *
         * @param outputDir the directory where the logs are stored
         * @return this builder
         */
        public Builder outputDir(File outputDir) {
            // This only rejects clearing the directory while a cycle is set. Setting a directory
            // before any cycle is allowed, so the two setters can be called in either order.
            // build() still demands the pair.
            if (outputDir == null && cycle != null)
                throw new NekoLoggerException(new IllegalArgumentException("the output cycle is not null, so the output directory cannot be null"));
            this.outputDir = outputDir;
            return this;
        }

        /**
         * Sets the cycle at which the logs are stored.
         * <p>
         * If you specify this method to set the output folder of the logs, you need to specify the {@link Builder#outputDir(File)} method as well.
         * Otherwise, the program will throw an exception at runtime, because there must be a cycle to specify the output frequency of the logs. e.g. {@link Cycle#DAY} means that a file is output every day.
         *
         * @param cycle the cycle at which the logs are stored
         * @return this builder
         */
        public Builder cycle(Cycle cycle) {
            // This mirrors outputDir(File): cycle can be set first, but not cleared while a
            // directory is set.
            if (outputDir != null && cycle == null)
                throw new NekoLoggerException(new IllegalArgumentException("the output directory is not null, so the output cycle cannot be null"));
            this.cycle = cycle;
            return this;
        }

        /**
         * Sets the format of the log.
         */
        public Builder format(String format) {
            // Reject null or empty here so the default format stays in place unless a usable one
            // is given.
            if (format == null || format.isEmpty())
                throw new NekoLoggerException(new IllegalArgumentException("time format cannot be null or empty."));
            this.format = format;
            return this;
        }

        /**
         * Sets whether print log to (IDE) terminal.
         *
         * @param outputToTerminal if should output logs to (IDE) terminal
         * @return this builder
         */
        public Builder outputToTerminal(boolean outputToTerminal) {
            this.outputToTerminal = outputToTerminal;
            return this;
        }

        /**
         * 设置时间格式
         */
        public Builder timeFormat(String timeFormat) {
            if (timeFormat == null || timeFormat.isEmpty())
                throw new NekoLoggerException(new IllegalArgumentException("time format cannot be null or empty."));
            this.timeFormat = timeFormat;
            return this;
        }

        /**
         * Create new IConfiguration.
         * <p>
         * The returned configuration keeps the values this builder holds now.
         *
         * @return the created IConfiguration
         */
        public IConfiguration build() {
            // Since && binds tighter than ||, this rejects only the case where exactly one of
            // outputDir and cycle is set. Both null or both set passes. This is the only place the
            // pairing is enforced for values from the shortcut constructor.
            if (outputDir != null && cycle == null /* Output to Directory but no output cycle*/ || outputDir == null && cycle != null /* Output Cycle but no Directory */)
                throw new NekoLoggerException("if you set the output folder, then you must also set the output period, and vice versa");
            // The values are copied when build() runs, so changing this builder afterwards leaves
            // every configuration already built from it as it was.
            File outputDir = this.outputDir;
            Cycle cycle = this.cycle;
            String format = this.format;
            boolean outputToTerminal = this.outputToTerminal;
            String timeFormat = this.timeFormat;
            return new IConfiguration() {
                @Override
                public File outputDir() {
                    return outputDir;
                }

                @Override
                public Cycle cycle() {
                    return cycle;
                }

                @Override
                public String format() {
                    return format;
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
}
