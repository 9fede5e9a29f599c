package com.pelsatec.utils;

/**
 * Major and minor parts of an analyzer or plugin version, as the compatibility check compares them.
 */
public class Version {
    /**
     * Both parts are plain ints with no range check, so any pair can be built.
     */
    private final int major;
    private final int minor;

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Stands for a version that could not be read: 0.0, which no release has.
     */
    public static Version getDefault() {
        return new Version(0, 0);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
