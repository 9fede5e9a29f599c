package com.pelsatec.intellij.toml.format;

import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;

import io.github.wasabithumb.jtoml.key.TomlKey;

import org.jetbrains.annotations.NotNull;

/**
 * Enum with possible modes to apply extra array-like settings, which are supposed to be appended
 * to similar array of project settings, or that values are overriding similar settings in project files.
 */
public enum TomlArraySettingMergeType
{
    /**
     * The sub-key placed after a setting name, e.g. rules.override versus rules.append.
     */
    OVERRIDE(TomlToJavaObjectSerializableSettings.OVERRIDE),
    APPEND(TomlToJavaObjectSerializableSettings.APPEND);

    @NotNull
    public final TomlKey mergeSubKey;

    /**
     * Each constant carries the TOML key segment used to build the full key for its merge mode.
     */
    TomlArraySettingMergeType(@NotNull TomlKey subKey)
    {
        this.mergeSubKey = subKey;
    }
}
