/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a file system of virtual files.
 */
package com.intellij.openapi.vfs;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VirtualFileSystem {
    @Nullable
    public Path getNioPath(@NotNull VirtualFile file) {
        // Every file gives its path here; IntelliJ's base VirtualFileSystem gives null, and only
        // file systems that map files to paths override it.
        return file.toNioPath();
    }
}
