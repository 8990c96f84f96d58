package com.belvodex.hmp_core.util;

/**
 * Raised when a request cannot be built or the server does not answer as expected.
 */
public class HMPException extends Exception {
    public HMPException(String message) {
        super(message);
    }

    public HMPException(String message, Throwable cause) {
        super(message, cause);
    }
}
