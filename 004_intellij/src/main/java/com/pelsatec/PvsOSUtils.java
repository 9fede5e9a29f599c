package com.pelsatec;

import java.util.Locale;

/**
 * The operating system the program runs on, told from the os.name property.
 */
public final class PvsOSUtils {
    private static final String OS_NAME = System.getProperty("os.name").toLowerCase(Locale.ROOT);

    private PvsOSUtils() {
        throw new IllegalStateException("utility class");
    }

    public static boolean isWindows() {
        return OS_NAME.contains("win");
    }

    public static boolean isMac() {
        return OS_NAME.contains("mac");
    }

    /**
     * Unix, Linux and AIX; macOS is left to isMac.
     */
    public static boolean isUnix() {
        return OS_NAME.contains("nix") || OS_NAME.contains("nux") || OS_NAME.contains("aix");
    }
}
