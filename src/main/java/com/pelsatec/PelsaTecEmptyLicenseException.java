package com.pelsatec;

/**
 * No license credentials were given at all.
 */
public class PelsaTecEmptyLicenseException extends PelsaTecLicenseException {
    /**
     * Catching PelsaTecLicenseException also catches this missing-credentials case.
     */
    public PelsaTecEmptyLicenseException(String message) {
        super(message);
    }
}
