/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a file chosen in a save dialog.
 */
package com.intellij.openapi.vfs;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class VirtualFileWrapper {
    @NotNull
    private final File mFile;

    public VirtualFileWrapper(@NotNull File file) {
        mFile = file;
    }

    @NotNull
    public File getFile() {
        return mFile;
    }
}
