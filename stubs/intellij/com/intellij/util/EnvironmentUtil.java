/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the environment of the IDE's process.
 */
package com.intellij.util;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EnvironmentUtil {
    private EnvironmentUtil() {
    }

    @NotNull
    public static Map<String, String> getEnvironmentMap() {
        return System.getenv();
    }
}
