/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): fills a tool window the first time it shows.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public interface ToolWindowFactory {
    void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow);
}
