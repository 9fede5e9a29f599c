/*
 * Models an analyze entry: it reports the INCLUDE type and wraps an absolute normalized form of
 * its path in the matching include variant.
 */
package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a valid include analysis path.<br>
 * 
 * @see ExcludePath
 */
public class IncludePath extends ValidAnalysisPath {

    /**
     * Protected, so outside this package and its subclasses instances come from
     * AnalysisPathsParser.
     */
    protected IncludePath(@NotNull String analysisPath) {
        super(analysisPath);
    }

    @NotNull
    @Override
    protected AnalysisPathType getAnalysisPathType() {
        return AnalysisPathType.INCLUDE;
    }

    @NotNull
    @Override
    public AbsoluteNormalizedValidAnalysisPath createAbsoluteNormalizedValidAnalysisPath(
            @NotNull String absoluteNormalizePathCandidate
    ) {
        // Keeps the include kind through the conversion, so callers need not branch on the type.
        return new AbsoluteNormalizedValidAnalysisPath.IncludeAbsoluteNormalizedValidAnalysisPath(absoluteNormalizePathCandidate);
    }
}
