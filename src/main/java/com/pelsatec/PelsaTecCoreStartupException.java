package com.pelsatec;

/**
 * The analyzer core process could not be started or ended abnormally.
 */
public class PelsaTecCoreStartupException extends PelsaTecException {
    /**
     * The message reaches the user unchanged, so it should say why startup failed.
     */
    public PelsaTecCoreStartupException(String message) {
        super(message);
    }
}
