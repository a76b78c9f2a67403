package com.cydero.ads.utils.logging;

/**
 * Receives every ad event logged through AdLog.
 */
public interface AdLogger {
    void log(LogEntry logEntry);
}
