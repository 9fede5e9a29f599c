/*
 * Fixes which plugin and analyzer sub-tables the settings readers target: the key segments are
 * joined into TOML key paths for lookups, and the getter functions reach the matching fields of a
 * deserialized settings object, so each key and its getter must name the same table.
 */
package com.pelsatec.intellij.toml.format;

import com.pelsatec.toml.format.commonlevel.CommonAnalyzersSettings;
import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;
import com.pelsatec.toml.format.commonlevel.CommonPluginsSettings;

import io.github.wasabithumb.jtoml.key.TomlKey;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class TomlSettingsSpecificKeys
{
    @NotNull
    public static final TomlKey PLUGIN_KEY = TomlKey.parse("GoLand");
    @NotNull
    public static final TomlKey ANALYZER_KEY = TomlKey.parse("golang");

    @NotNull
    public static final Function<CommonLevelSettingsObject, CommonPluginsSettings> SPECIFIC_PLUGIN_SETTINGS_GETTER =
            object -> object.plugins.GoLand;
    @NotNull
    public static final Function<CommonLevelSettingsObject, CommonAnalyzersSettings> SPECIFIC_ANALYZER_SETTINGS_GETTER =
            object -> object.analyzers.golang;

    /**
     * Private, so the class is only a holder of static constants.
     */
    private TomlSettingsSpecificKeys() { }

}
