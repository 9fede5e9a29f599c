/*
 * Holds fixed TOML keys and matching accessor functions that pick the WebStorm plugin settings and
 * the javascript analyzer settings out of a CommonLevelSettingsObject.
 */
package com.pelsatec.intellij.toml.format;

import com.pelsatec.toml.format.commonlevel.CommonAnalyzersSettings;
import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;
import com.pelsatec.toml.format.commonlevel.CommonPluginsSettings;

import io.github.wasabithumb.jtoml.key.TomlKey;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class TomlSettingsSpecificKeys {

    /**
     * Parsed once at class load; its text matches the plugins field that the plugin getter reads.
     */
    public static final @NotNull TomlKey PLUGIN_KEY = TomlKey.parse("WebStorm");
    public static final @NotNull TomlKey ANALYZER_KEY = TomlKey.parse("javascript");

    public static final @NotNull Function<CommonLevelSettingsObject, CommonPluginsSettings>
            SPECIFIC_PLUGIN_SETTINGS_GETTER = commonLevelSettingsObject -> commonLevelSettingsObject.plugins.WebStorm;

    /**
     * Applying this dereferences analyzers directly, so a null analyzers object throws
     * NullPointerException.
     */
    public static final @NotNull Function<CommonLevelSettingsObject, CommonAnalyzersSettings>
            SPECIFIC_ANALYZER_SETTINGS_GETTER = commonLevelSettingsObject -> commonLevelSettingsObject.analyzers.javascript;

    /**
     * The private constructor prevents instantiation, so these members are reached only
     * statically.
     */
    private TomlSettingsSpecificKeys() {
    }

}
