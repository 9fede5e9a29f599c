/*
 * Models a skip-analysis entry: it reports the EXCLUDE type and wraps an absolute normalized form
 * of its path in the matching exclude variant.
 */
package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a valid exclude analysis path.<br>
 * 
 * @see IncludePath
 */
public class ExcludePath extends ValidAnalysisPath {

    /**
     * Protected, so outside this package and its subclasses instances come from
     * AnalysisPathsParser.
     */
    protected ExcludePath(@NotNull String analysisPath) {
        super(analysisPath);
    }

    @Override
    @NotNull
    protected AnalysisPathType getAnalysisPathType() {
        return AnalysisPathType.EXCLUDE;
    }

    @NotNull
    @Override
    public AbsoluteNormalizedValidAnalysisPath createAbsoluteNormalizedValidAnalysisPath(
            @NotNull String absoluteNormalizePathCandidate
    ) {
        // Keeps the exclude kind through the conversion, so callers need not branch on the type.
        return new AbsoluteNormalizedValidAnalysisPath.ExcludeAbsoluteNormalizedValidAnalysisPath(absoluteNormalizePathCandidate);
    }
}
