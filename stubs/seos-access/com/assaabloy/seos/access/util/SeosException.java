package com.assaabloy.seos.access.util;

/**
 * Talking to the Seos applet failed.
 */
public class SeosException extends RuntimeException {

    public SeosException(String message) {
        super(message);
    }

    public SeosException(String message, Throwable cause) {
        super(message, cause);
    }
}
