package com.pelsatec;

/**
 * The license is invalid, expired or does not allow the requested mode.
 */
public class PelsaTecLicenseException extends PelsaTecException {
    /**
     * Also the base of PelsaTecEmptyLicenseException, so catching this covers missing credentials.
     */
    public PelsaTecLicenseException(String message) {
        super(message);
    }
}
