/*
 * Unchecked Error thrown by the logger and builders, not caught by catch (Exception).
 */
package moe.almera.logger;

public class NekoLoggerException extends Error {
    public NekoLoggerException(String message) {
        super(message);
    }

    public NekoLoggerException(Throwable cause) {
        super(cause);
    }
}
