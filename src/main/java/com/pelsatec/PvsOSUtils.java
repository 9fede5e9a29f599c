package com.pelsatec;

import com.pelsatec.utils.PvsUtils;

/**
 * The operating system the program runs on, as {@link PvsUtils} tells it.
 */
public final class PvsOSUtils {
    private PvsOSUtils() {
    }

    /**
     * Each check only forwards to PvsUtils, so the answers follow that class's detection.
     */
    public static boolean isWindows() {
        return PvsUtils.isWindows();
    }

    public static boolean isMac() {
        return PvsUtils.isMac();
    }

    /**
     * Unix, Linux and AIX; macOS is left to isMac.
     */
    public static boolean isUnix() {
        return PvsUtils.isUnix();
    }
}
