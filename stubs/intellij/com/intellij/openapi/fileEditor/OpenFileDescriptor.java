/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a place in a file to
 * open an editor at, given as a line and column or as an offset.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class OpenFileDescriptor {
    @NotNull
    private final VirtualFile mFile;
    private final int mLine;
    private final int mColumn;
    private final int mOffset;

    /**
     * The project is dropped in this stub; IntelliJ's descriptor keeps it for getProject.
     */
    public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int logicalLine, int logicalColumn) {
        this(file, logicalLine, logicalColumn, -1);
    }

    public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int offset) {
        this(file, -1, -1, offset);
    }

    private OpenFileDescriptor(@NotNull VirtualFile file, int line, int column, int offset) {
        mFile = file;
        mLine = line;
        mColumn = column;
        mOffset = offset;
    }

    @NotNull
    public VirtualFile getFile() {
        return mFile;
    }

    /**
     * The 0-based line, or -1 when the place is an offset.
     */
    public int getLine() {
        return mLine;
    }

    public int getColumn() {
        return mColumn;
    }

    /**
     * The offset in the text, or -1 when the place is a line and column.
     */
    public int getOffset() {
        return mOffset;
    }
}
