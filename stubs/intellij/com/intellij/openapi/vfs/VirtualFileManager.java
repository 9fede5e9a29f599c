/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the virtual file manager and its change topic.
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileManager {
    public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("VFS changes", BulkFileListener.class);

    private static final VirtualFileManager INSTANCE = new VirtualFileManager();

    @NotNull
    public static VirtualFileManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public VirtualFile findFileByNioPath(@NotNull Path path) {
        return LocalFileSystem.getInstance().findFileByNioFile(path);
    }
}
