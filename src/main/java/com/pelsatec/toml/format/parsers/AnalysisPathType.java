package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * The possible types of analysis paths with their Toml values and UI names:<br>
 * - {@code <EXCLUDE("skip-analysis"), "Exclude">}
 * - {@code <INCLUDE("analyze"),       "Include">},
 */
public enum AnalysisPathType {

    /**
     * Serialized as "skip-analysis=<path>".
     */
    EXCLUDE("skip-analysis", "Exclude"),

    /**
     * Serialized as "analyze=<path>".
     */
    INCLUDE("analyze", "Include"),
    ;

    @NotNull
    public final String tomlValue;

    @NotNull
    private final String uiStr;

    AnalysisPathType(@NotNull String tomlValue, @NotNull String uiString) {
        this.tomlValue = tomlValue;
        this.uiStr = uiString;
    }

    /**
     * Returns the UI name, not the TOML value; use tomlValue for serialization.
     */
    @Override
    public String toString() {
        return uiStr;
    }
}
