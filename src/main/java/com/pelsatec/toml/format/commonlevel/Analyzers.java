/*
 * Maps the analyzers table to one CommonAnalyzersSettings object per analyzer key, and each starts
 * as a fresh default instance.
 */
package com.pelsatec.toml.format.commonlevel;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

/**
 * Wraps analyzers' common settings.<br>
 * Lives at {@code analyzers}.
 * 
 * @see CommonAnalyzersSettings 
 */
@Defaulting
public class Analyzers implements TomlSerializable {

    /**
     * These are separate instances, so a change to golang never alters javascript.
     */
    @Key("golang")
    public CommonAnalyzersSettings golang = new CommonAnalyzersSettings();

    @Key("javascript")
    public CommonAnalyzersSettings javascript = new CommonAnalyzersSettings();
}
