package com.pelsatec.toml.format.commonlevel;

import com.pelsatec.toml.format.parsers.fails.FailValidRuleControlInterface;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the {@code fails} object that tells how to handle fails.
 */
@Defaulting
public class Fails implements TomlSerializable {

    /**
     * Overriding fail controls.<br>
     */
    @Key("override")
    public List<FailValidRuleControlInterface> override = new ArrayList<>();

    /**
     * Appended fail controls.<br>
     */
    @Key("append")
    public List<FailValidRuleControlInterface> append = new ArrayList<>();
}
