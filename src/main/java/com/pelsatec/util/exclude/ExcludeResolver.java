package com.pelsatec.util.exclude;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.Utils;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the paths offered for exclusion into the project-relative form the analyzer's exclude
 * list holds.
 */
public class ExcludeResolver {
    /**
     * The relative form depends on the paths alone, not on the analyzer's settings.
     */
    public ExcludeResolver(@NotNull AnalyzerConfig config) {
    }

    /**
     * The path relative to the project folder, as "./src/A.java" (or "." for the folder itself).
     * A path outside the project is returned as it is, or as "" when emptyIfOutside is set, so
     * that nothing outside the project is offered.
     */
    @NotNull
    public String makeRelativePath(@NotNull String fullPath, @NotNull String projectPath, boolean emptyIfOutside) {
        // The outside test comes first. With emptyIfOutside set, an outside path is never made
        // relative. Without it, the path goes on to makeRelativePath.
        if (emptyIfOutside && !Utils.isRelative(fullPath, projectPath))
            return "";
        return Utils.makeRelativePath(fullPath, projectPath);
    }
}
