package com.pelsatec.toml.format.commonlevel;

import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps settings for the analysis rules.<br>
 * Lives at {@code analyzers.<analyzer-id>.rules}.<br>
 * The settings contain overrides and appends.
 */
@Defaulting
public class Rules implements TomlSerializable {

    /**
     * Overriding rule controls.<br> 
     */
    @Key("override")
    public List<ValidRuleControlInterface> override = new ArrayList<>();

    /**
     * Appended rule controls.<br>
     */
    @Key("append")
    public List<ValidRuleControlInterface> append = new ArrayList<>();
}
