/*
 * Describes a span in a source file, given as a path plus start and end lines and columns, and
 * optional navigation hashes for the first reported line. Public constructors reject spans that
 * start before line or column 1 or end before they start. A private constructor builds the
 * INVALID_POSITION sentinel that bypasses those checks. Paths may start with a source-root mark
 * that getFile swaps for a configured root directory.
 */
package com.pelsatec.warnings;

import com.google.common.io.Files;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecException;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarningPosition {
    public static final String SOURCE_TREE_ROOT_MARK = "|?|";

    @Nullable
    public String file;

    public final int line;

    public final int endLine;

    public final int column;

    public final int endColumn;

    public static final WarningPosition DEFAULT = new WarningPosition(null, 1, 1, 1, 1);

    /**
     * Sentinel holding -1 everywhere; callers compare against this exact instance rather than
     * using equals.
     */
    public static final WarningPosition INVALID_POSITION = new WarningPosition();

    @Nullable
    public NavigationInfo navigation = null;

    private WarningPosition() {
        file = null;
        line = -1;
        endLine = -1;
        column = -1;
        endColumn = -1;
    }

    /**
     * Covers a single line: start and end line are the same and both columns are 1.
     */
    public WarningPosition(@Nullable String filePath, int line) {
        this(filePath, line, line, 1, 1);

        if (file != null && !Files.getFileExtension(file).equals("java")) {
            return;
        }
        throw new PelsaTecException("invalid java source position");
    }

    public WarningPosition(@Nullable String filePath, int startLine, int finishLine, int startColumn, int finishColumn) {
        // StringUtils.trim keeps null as null, so a position may have no file.
        file = StringUtils.trim(filePath);
        line = startLine;
        endLine = finishLine;
        column = startColumn;
        endColumn = finishColumn;

        if (line <= 0 || endLine < line || column <= 0 || endColumn <= 0 || (line == endLine && column > endColumn)) {
            throw new PelsaTecException("invalid source position");
        }
    }


    @Override
    public String toString() {
        if (file == null) {
            return "(unknown file)";
        } else {
            return file + ':' + line;
        }
    }

    @Override
    public int hashCode() {
        return
                (column | (endColumn * 10) | (line * 100) | (endLine * 1000))
                ^ (file == null ? 0 : file.hashCode());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WarningPosition)) {
            return false;
        }
        final WarningPosition w2 = (WarningPosition)o;
        return Objects.equals(file, w2.file)
            && line == w2.line && endLine == w2.endLine
            && column == w2.column && endColumn == w2.endColumn;
    }

    /**
     * Two positions with no file match on lines alone; if only one has a file, they never match.
     * Columns are ignored.
     */
    public boolean isOnSameLine(@NotNull WarningPosition other) {
        final boolean onSameLine = this.line == other.line && this.endLine == other.endLine;
        if (this.file == null && other.file == null) {
            return onSameLine;
        } else {
            return this.file != null && this.file.equals(other.file) && onSameLine;
        }
    }

    @Nullable
    public String getFile(@NotNull AnalyzerConfig config) {
        if (file == null) {
            return null;
        }
        // The source tree root takes priority over the project path. The root is concatenated
        // without adding a separator, so the stored path must begin with one after the mark.
        final String root = (config.sourceTreeRoot == null) ? config.projectPath : config.sourceTreeRoot;
        if (file.startsWith(SOURCE_TREE_ROOT_MARK)) {
            return root + file.substring(SOURCE_TREE_ROOT_MARK.length());
        } else {
            return file;
        }
    }
}
