package com.pelsatec.toml.format.commonlevel;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

/**
 * Wraps the settings of each plugin.<br> 
 * Lives at {@code plugins}.<br>
 *
 * @see CommonPluginsSettings
 */
@Defaulting
public class Plugins implements TomlSerializable {

    /**
     * The TOML key matches the field name exactly, including the capital letters.
     */
    @Key("GoLand")
    public CommonPluginsSettings GoLand = new CommonPluginsSettings();

    /**
     * Defaults to English help language when the WebStorm table is absent.
     */
    @Key("WebStorm")
    public CommonPluginsSettings WebStorm = new CommonPluginsSettings();
}
