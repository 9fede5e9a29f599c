/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a place in a file to open an editor at.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public record OpenFileDescriptor(@NotNull Project getProject, @NotNull VirtualFile getFile, int getLine, int getColumn) {
}
