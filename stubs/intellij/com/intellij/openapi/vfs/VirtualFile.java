/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a file of the local file system, over java.nio.
 */
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFile {
    @NotNull
    private final Path mPath;

    VirtualFile(@NotNull Path path) {
        mPath = path.toAbsolutePath().normalize();
    }

    public boolean exists() {
        // Each call asks the disk, unlike IntelliJ, whose VirtualFile answers from its file system
        // snapshot until that is refreshed.
        return Files.exists(mPath);
    }

    public boolean isDirectory() {
        return Files.isDirectory(mPath);
    }

    @NotNull
    public String getName() {
        return mPath.getFileName() == null ? mPath.toString() : mPath.getFileName().toString();
    }

    /**
     * The name's part after its last dot, or null when it has none.
     */
    @Nullable
    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /**
     * The absolute path with '/' separators, as the IDE gives it on every system.
     */
    @NotNull
    public String getPath() {
        return mPath.toString().replace('\\', '/');
    }

    /**
     * The path with links resolved, or null when the file doesn't exist.
     */
    @Nullable
    public String getCanonicalPath() {
        try {
            return mPath.toRealPath().toString().replace('\\', '/');
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The last modification time in milliseconds, 0 when the file is gone.
     */
    public long getTimeStamp() {
        try {
            return Files.getLastModifiedTime(mPath).toMillis();
        } catch (IOException e) {
            return 0;
        }
    }

    @NotNull
    public Path toNioPath() {
        return mPath;
    }

    @NotNull
    public VirtualFileSystem getFileSystem() {
        return LocalFileSystem.getInstance();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VirtualFile other && mPath.equals(other.mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        return "file://" + getPath();
    }
}
