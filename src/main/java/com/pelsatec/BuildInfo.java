/*
 * Holds the build's version string as a compile-time constant.
 */
package com.pelsatec;

@SuppressWarnings({"WeakerAccess"})
public class BuildInfo {
    public static final String VERSION = "7.20.63382";
}
