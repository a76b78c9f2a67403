package com.cydero.ads.utils;

/**
 * Recorded when a load or show method is called off the UI thread.
 */
public class CalledFromWrongThreadException extends RuntimeException {
    public CalledFromWrongThreadException() {
        super("Must be called on the UI thread");
    }

    public CalledFromWrongThreadException(String message) {
        super(message);
    }
}
