/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): whether a toolbar button of a decorated table is enabled.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface AnActionButtonUpdater {
    boolean isEnabled(@NotNull AnActionEvent e);
}
