/*
 * Turns key=value analysis path strings into IncludePath, ExcludePath or InvalidAnalysisPath
 * objects through one shared stateless instance. The list overload maps each string in order.
 */
package com.pelsatec.toml.format.parsers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gives an opportunity to parse valid and invalid analysis paths.<br>
 * 
 * @see ValidAnalysisPath
 * @see InvalidAnalysisPath
 */
public class AnalysisPathsParser {

    public static final AnalysisPathsParser INSTANCE = new AnalysisPathsParser();

    private AnalysisPathsParser() {}

    @NotNull
    public AnalysisPath parse(@NotNull String analysisPath) {

        // Limit 2 splits only at the first '=', so 'analyze=a=b' keeps the path 'a=b'. A string
        // with no '=' yields one part and is invalid.
        final var split = analysisPath.split(AnalysisPath.ANALYSIS_PATH_KEY_VALUE_SPLITTER, 2);
        if (split.length != 2) {
            return new InvalidAnalysisPath(analysisPath);
        }

        final String type = split[0];
        final String path = split[1];

        // Keys match exactly and case-sensitively, so 'Analyze=x' falls through to
        // InvalidAnalysisPath, which keeps the whole original string.
        if (type.equals(AnalysisPathType.INCLUDE.tomlValue)) {
            return new IncludePath(path);
        } else if (type.equals(AnalysisPathType.EXCLUDE.tomlValue)) {
            return new ExcludePath(path);
        } else {
            return new InvalidAnalysisPath(analysisPath);
        }
    }

    @NotNull
    public List<AnalysisPath> parse(@NotNull List<String> analysisPaths) {
        return analysisPaths.stream().map(this::parse).toList();
    }
}
