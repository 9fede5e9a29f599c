package com.pelsatec.toml.format.commonlevel;

import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;

import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

/**
 * Root level common settings.
 * 
 * @see Analyzers
 * @see Plugins
 */
@Defaulting
public class CommonLevelSettingsObject implements TomlToJavaObjectSerializableSettings {

    /**
     * Toml settings file version.<br>
     */
    @Key("version")
    public int version = 1;

    /**
     * Per-analyzer common settings; starts as defaults so absent sections never yield null.
     */
    @Key("analyzers")
    public Analyzers analyzers = new Analyzers();

    /**
     * Per-plugin settings, keyed by product id; defaults apply when the table is missing.
     */
    @Key("plugins")
    public Plugins plugins = new Plugins();
}
