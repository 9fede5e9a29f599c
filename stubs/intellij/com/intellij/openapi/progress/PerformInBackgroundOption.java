/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): whether a task starts in the background.
 */
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
    PerformInBackgroundOption ALWAYS_BACKGROUND = () -> true;
    PerformInBackgroundOption DEAF = () -> false;

    boolean shouldStartInBackground();
}
