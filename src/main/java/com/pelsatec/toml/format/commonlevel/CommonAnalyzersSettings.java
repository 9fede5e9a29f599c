package com.pelsatec.toml.format.commonlevel;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

import java.time.Duration;

import org.jetbrains.annotations.NotNull;

/**
 * Common settings of a single analyzer.<br>
 * Lives at {@code analyzers.<analyzer-id>}.<br>
 * 
 * @see Fails
 * @see Rules
 * @see AnalysisPaths
 * @see SourceTreeRoot
 */
@Defaulting
public class CommonAnalyzersSettings implements TomlSerializable {

    /**
     * The default number of analysis threads.<br>
     */
    public static final int EMPTY_ANALYSIS_THREADS = 0;

    /**
     * The default file analysis timeout.<br>
     * Applied if {@code analyzers.<analyzer-id>.file-analysis-timeout} is absent.
     */
    @NotNull
    public static final Duration EMPTY_FILE_ANALYSIS_TIMEOUT = Duration.ZERO;

    /**
     * Whether intermediate files are kept after analysis.<br>
     */
    @Key("keep-intermediate-files")
    public boolean keepIntermediateFiles = false;

    /**
     * Timeout for the analysis of a single file.<br>
     */
    @Key("file-analysis-timeout")
    public Duration fileAnalysisTimeout = EMPTY_FILE_ANALYSIS_TIMEOUT;

    /**
     * Indicates how to handle fails.<br>
     */
    @Key("fails")
    public Fails fails = new Fails();

    /**
     * Analysis rules.<br>
     */
    @Key("rules")
    public Rules rules = new Rules();

    /**
     * Specifies paths to be included or excluded from analysis.<br>
     */
    @Key("analysis-paths")
    public AnalysisPaths analysisPaths = new AnalysisPaths();

    /**
     * Specifies the number of threads for analysis.<br>
     */
    @Key("analysis-threads")
    public int analysisThreads = EMPTY_ANALYSIS_THREADS;

    /**
     * The source tree root settings.<br>
     */
    @Key("source-tree-root")
    public SourceTreeRoot sourcetreeRoot = new SourceTreeRoot();
}
