package com.pelsatec;

/**
 * Invalid analyzer settings, such as an unknown project type or a missing analyzer jar.
 */
public class PelsaTecConfigException extends PelsaTecException {
    /**
     * The message should name the bad setting, since it reaches the user unchanged.
     */
    public PelsaTecConfigException(String message) {
        super(message);
    }
}
