package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an analysis path of the specified type whose path is absolute and normalized.<br>
 *
 * @see ValidAnalysisPath
 */
public sealed interface AbsoluteNormalizedValidAnalysisPath {

    /**
     * The absolute, normalized path text, with no type prefix.
     */
    @NotNull
    String getAnalysisPath();

    /**
     * Package-private constructor, so only ExcludePath can create this from a resolved path.
     */
    final class ExcludeAbsoluteNormalizedValidAnalysisPath extends ExcludePath implements AbsoluteNormalizedValidAnalysisPath {
        ExcludeAbsoluteNormalizedValidAnalysisPath(@NotNull String analysisPath) {
            super(analysisPath);
        }
    }

    /**
     * Built only through IncludePath, which keeps the include type tied to the resolved path.
     */
    final class IncludeAbsoluteNormalizedValidAnalysisPath extends IncludePath implements AbsoluteNormalizedValidAnalysisPath {
        IncludeAbsoluteNormalizedValidAnalysisPath(@NotNull String analysisPath) {
            super(analysisPath);
        }
    }
}
