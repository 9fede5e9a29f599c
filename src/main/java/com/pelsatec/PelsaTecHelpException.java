package com.pelsatec;

/**
 * Thrown when the usage text is to be printed instead of running the analysis.
 */
public class PelsaTecHelpException extends PelsaTecException {
}
