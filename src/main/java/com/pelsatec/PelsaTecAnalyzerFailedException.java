package com.pelsatec;

/**
 * The analyzer ran but reported a failure; the message already says what went wrong.
 */
public class PelsaTecAnalyzerFailedException extends PelsaTecException {
}
