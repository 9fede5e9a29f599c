package com.pelsatec.intellij.toml.format;

import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;

import io.github.wasabithumb.jtoml.key.TomlKey;

import org.jetbrains.annotations.NotNull;

/**
 * Enum containing top-level subTable root types.
 * For different types of settings file analyzers- and plugins- root sub-table types may vary.
 */
public enum TomlSubTableType
{
    // For different settings files - root entries of sub-tables will be different, that's why
    // root-keys are declared as parameters and settings key constants are joined with subTableRootKey to form
    // correct key to retrieve value from concrete sub-table
    ANALYZERS(TomlToJavaObjectSerializableSettings.ANALYZERS),
    /**
     * Each constant holds the root key that setting keys are joined under to address a concrete
     * sub-table.
     */
    PLUGINS(TomlToJavaObjectSerializableSettings.PLUGINS);

    @NotNull
    public final TomlKey subTableRootKey;

    TomlSubTableType(@NotNull TomlKey subKey)
    {
        this.subTableRootKey = subKey;
    }
}
