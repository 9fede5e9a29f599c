/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): access to the one
 * application.
 */
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class ApplicationManager {
    private static final Application APPLICATION = new Application();

    private ApplicationManager() {
    }

    @NotNull
    public static Application getApplication() {
        return APPLICATION;
    }
}
