package com.pelsatec.toml.format.commonlevel;

import com.pelsatec.toml.HelpLanguage;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

/**
 * Wraps the common settings for the plugins.<br>
 * Parent level is {@code plugins.<product-id>}, where product id is currently one of <br>
 * the following: {@code 'GoLand' or 'WebStorm'}.<br>
 */
@Defaulting
public class CommonPluginsSettings implements TomlSerializable {

    /**
     * Language of the help sources.<br>
     */
    @Key("help-language")
    public HelpLanguage helpLanguage = HelpLanguage.EN;
}
