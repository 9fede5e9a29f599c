package com.pelsatec;

/**
 * The analysis did not finish within the configured timeout.
 */
public class PelsaTecTimeoutException extends PelsaTecException {
    /**
     * The message is fixed, so every timeout reads the same to the user.
     */
    public PelsaTecTimeoutException() {
        super("The analysis timed out.");
    }
}
