/*
 * Immutable source range of a warning: an optional file path, one-based start and end lines and
 * columns, and optional navigation data. The public constructor rejects inconsistent ranges, and
 * equality and hashing compare file and range but ignore navigation. A path may start with a root
 * marker that getFile expands from the analyzer configuration.
 */
package com.pelsatec.warnings;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecException;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarningPosition {

    /**
     * Prefix standing for the source tree root; WarningsSet writes it when making paths relative
     * and getFile expands it.
     */
    public static final String SOURCE_TREE_ROOT_MARK = "|?|";

    public static final WarningPosition DEFAULT =
            new WarningPosition(null, 1, 1, 1, 1, null);
    /**
     * Built with the private constructor, so its all -1 values skip validation.
     */
    public static final WarningPosition INVALID_POSITION = new WarningPosition();

    @Nullable
    public final String file;
    public final int line;
    public final int endLine;
    public final int column;
    public final int endColumn;

    @Nullable
    public final NavigationInfo navigation;

    private WarningPosition() {
        this.file = null;
        this.line = -1;
        this.endLine = -1;
        this.column = -1;
        this.endColumn = -1;
        this.navigation = null;
    }

    public WarningPosition(@Nullable String file, int line, int endLine, int column, int endColumn, @Nullable NavigationInfo navigation) {
        // StringUtils.trim keeps null as null and strips surrounding whitespace from a path.
        this.file = StringUtils.trim(file);
        this.line = line;
        this.endLine = endLine;
        this.column = column;
        this.endColumn = endColumn;
        this.navigation = navigation;

        if (this.line <= 0 || this.endLine < this.line || this.column <= 0 || this.endColumn <= 0 || (this.line == this.endLine && this.column > this.endColumn)) {
            throw new PelsaTecException("Invalid source file position");
        }
    }

    @Override
    public String toString() {
        if (this.file == null)
            return "(unknown file)";

        return this.file + ":" + line;
    }

    @Override
    public int hashCode() {
        // magic formula
        return (this.column | (endColumn * 10) | (line * 100) | (endLine * 1000))
                ^ ((file == null) ? 0 : file.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WarningPosition)) return false;
        WarningPosition w2 = (WarningPosition) o;
        return Objects.equals(this.file, w2.file) && this.line == w2.line &&
                this.endLine == w2.endLine && this.column == w2.column &&
                this.endColumn == w2.endColumn;
    }

    /**
     * Columns are ignored, and two positions without a file count as the same file.
     */
    public boolean isOnSameLine(@NotNull WarningPosition other) {
        boolean onSameLine = (line == other.line && endLine == other.endLine);
        if (file == null && other.file == null) {
            return onSameLine;
        }
        return (file != null && file.equals(other.file) && onSameLine);
    }

    @Nullable
    public String getFile(@NotNull AnalyzerConfig config) {
        if (file == null) {
            return null;
        }
        final String root = (config.sourceTreeRoot == null) ? config.projectPath : config.sourceTreeRoot;
        if (file.startsWith(SOURCE_TREE_ROOT_MARK)) {
            return root + file.substring(SOURCE_TREE_ROOT_MARK.length());
        } else {
            return file;
        }
    }
}
