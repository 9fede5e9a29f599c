/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a listener that
 * may keep a project from closing.
 */
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public interface VetoableProjectManagerListener {
    boolean canClose(@NotNull Project project);
}
