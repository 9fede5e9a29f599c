package com.pelsatec;

/**
 * Base of the analyzer's own failures. Unchecked, so it passes through lambdas and callers that
 * do not declare it; its message is shown to the user as it is.
 */
public class PelsaTecException extends RuntimeException {
    /**
     * Subclasses without their own constructor use this one, so their message is null.
     */
    public PelsaTecException() {
        super();
    }

    public PelsaTecException(String message) {
        super(message);
    }

    public PelsaTecException(String message, Throwable cause) {
        super(message, cause);
    }
}
