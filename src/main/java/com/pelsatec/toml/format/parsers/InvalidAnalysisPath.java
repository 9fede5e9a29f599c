/*
 * Holds an analysis path line the parser could not read, keeping the raw string.
 */
package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an invalid analysis path.<br>
 *
 * @see ValidAnalysisPath
 */
public class InvalidAnalysisPath extends AnalysisPath {
    protected InvalidAnalysisPath(@NotNull String analysisPath) {
        super(analysisPath);
    }

    @Override
    @NotNull
    public String getTomlString() {
        // Returns the unparsed text unchanged, so writing it back reproduces the original line.
        return getAnalysisPath();
    }

    @Override
    @NotNull
    public String toString() {
        return getTomlString();
    }
}
