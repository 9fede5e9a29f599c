package com.pelsatec.toml.format.parsers;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Represents {@code key=value} string lines that are located in <br>
 * {@code analyzers.<analyzer-id>.analysis-paths} Toml file sections.<br>
 * There are two possible analysis path types:<br>
 * - {@code
 * 'skip-analysis=<path-to-directory-1st>',
 * }<br>
 * - {@code
 * 'analyze=<path-to-directory-2nd>',
 * }
 */
public abstract class AnalysisPath {

    @NotNull
    private final String analysisPath;

    @NotNull
    public String getAnalysisPath() {
        return analysisPath;
    }

    /**
     * Separates the type from the path; only the first occurrence splits, so paths may contain
     * '='.
     */
    @NotNull
    public static final String ANALYSIS_PATH_KEY_VALUE_SPLITTER = "=";

    protected AnalysisPath(@NotNull String analysisPath) {
        this.analysisPath = analysisPath;
    }

    @NotNull
    public abstract String getTomlString();

    /**
     * Equality is by exact class and path, so include and exclude of the same path differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }

        // Only the path is compared; the subclass already fixes the type.
        return Objects.equals(this.analysisPath, ((AnalysisPath) other).analysisPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.analysisPath);
    }
}
