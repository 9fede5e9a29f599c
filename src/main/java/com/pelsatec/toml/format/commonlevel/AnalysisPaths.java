package com.pelsatec.toml.format.commonlevel;

import com.pelsatec.toml.format.parsers.ValidAnalysisPath;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps settings for analysis paths settings.<br>
 * Lives at {@code analyzers.<analyzer-id>.analysis-paths}.
 * <pre>
 * analysis-paths = [
 *   "skip-analysis=component_01/test",
 *   "analyze=component_02",
 * ]
 * </pre>
 * The settings contain overrides and appends.
 * 
 * @see SourceTreeRoot
 * @see AnalysisPath
 */
@Defaulting
public class AnalysisPaths implements TomlSerializable {

    /**
     * Overriding analysis paths.<br>
     */
    @Key("override")
    public List<ValidAnalysisPath> override = new ArrayList<>();

    /**
     * Appended analysis paths.<br>
     */
    @Key("append")
    public List<ValidAnalysisPath> append = new ArrayList<>();
}
