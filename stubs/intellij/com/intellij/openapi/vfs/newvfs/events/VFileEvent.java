/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one file change.
 */
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import org.jetbrains.annotations.NotNull;

public abstract class VFileEvent {
    @NotNull
    private final VirtualFile mFile;

    protected VFileEvent(@NotNull VirtualFile file) {
        mFile = file;
    }

    @NotNull
    public VirtualFile getFile() {
        return mFile;
    }

    @NotNull
    public VirtualFileSystem getFileSystem() {
        return mFile.getFileSystem();
    }
}
