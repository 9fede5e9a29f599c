/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): what a toolbar button of a decorated table does.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface AnActionButtonRunnable {
    void run(@NotNull AnActionButton button);
}
