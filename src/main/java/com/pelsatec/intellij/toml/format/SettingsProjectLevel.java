package com.pelsatec.intellij.toml.format;

import com.pelsatec.intellij.PelsaTecPluginWithTomlImpl;
import com.pelsatec.toml.HelpLanguage;
import com.pelsatec.toml.TomlSettingsSerializer;
import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;
import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;
import com.pelsatec.toml.format.parsers.fails.FailValidRuleControlInterface;
import com.pelsatec.toml.format.projectlevel.ProjectLevelSettingsObject;

import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.serial.reflect.ReflectTomlSerializer;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Project-level view of the pvs-studio TOML settings; every getter reads through a read-only
 * adapter that pairs a TOML key with the matching field of the deserialized
 * ProjectLevelSettingsObject.
 */
public class SettingsProjectLevel extends BaseTomlSettings<ProjectLevelSettingsObject>
{
    /**
     * Top-level key, so the adapter below reads it without any analyzer or plugin prefix.
     */
    @NotNull
    private static final TomlKey WORKING_DIRECTORY = TomlKey.parse("working-directory");

    /**
     * Reads the top-level version field; there is no corresponding setter, since the adapter only
     * reads.
     */
    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, Integer> VERSION_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlToJavaObjectSerializableSettings.VERSION, object -> object.version);
    @NotNull
    public static final BaseTomlSettings.ReadFieldAdapter<ProjectLevelSettingsObject, String> WORKING_DIRECTORY_ADAPTER =
            new OnlyReadFieldAdapter<>(WORKING_DIRECTORY, object -> object.workingDirectory);

    /**
     * Key is plugins.GoLand plus HELP_LANGUAGE; the plugin segment comes from
     * TomlSettingsSpecificKeys so the key and the field getter stay in step.
     */
    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, HelpLanguage> SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.PLUGINS,
                    TomlSettingsSpecificKeys.PLUGIN_KEY,
                    HELP_LANGUAGE),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_PLUGIN_SETTINGS_GETTER.apply(object).helpLanguage
            );

    /**
     * The raw value may be zero or negative; getAnalysisThreads clamps it, so read through that
     * method rather than this adapter directly.
     */
    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, Integer> SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    ANALYSIS_THREADS),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).analysisThreads
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, Boolean> KEEP_INTERMEDIATE_FILES_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    KEEP_INTERMEDIATE_FILES),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).keepIntermediateFiles
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, Duration> SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    FILE_ANALYSIS_TIMEOUT),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).fileAnalysisTimeout
            );

    /**
     * The path and use-project-directory flag share one source-tree-root table; both keys must
     * join SOURCE_TREE_ROOT in the same position.
     */
    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, String> SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    SOURCE_TREE_ROOT,
                    PATH),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).sourcetreeRoot.path
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, Boolean> SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    SOURCE_TREE_ROOT,
                    USE_PROJECT_DIRECTORY),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).sourcetreeRoot.useProjectDirectory
            );

    /**
     * Each override adapter has an append twin under the same parent key; the pair is listed in
     * INVALID_SETTINGS_KEYS_COMBINATIONS, so adding a new override/append pair needs an entry
     * there too.
     */
    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, List<FailValidRuleControlInterface>> SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    FAILS,
                    TomlToJavaObjectSerializableSettings.OVERRIDE),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).fails.override
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, List<FailValidRuleControlInterface>> SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    FAILS,
                    TomlToJavaObjectSerializableSettings.APPEND),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).fails.append
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, List<ValidRuleControlInterface>> SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    RULES,
                    TomlToJavaObjectSerializableSettings.OVERRIDE),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).rules.override
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, List<ValidRuleControlInterface>> SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    RULES,
                    TomlToJavaObjectSerializableSettings.APPEND),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).rules.append
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, List<ValidAnalysisPath>> SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    ANALYSIS_PATHS,
                    TomlToJavaObjectSerializableSettings.OVERRIDE),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).analysisPaths.override
            );

    @NotNull
    public static final ReadFieldAdapter<ProjectLevelSettingsObject, List<ValidAnalysisPath>> SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER =
            new OnlyReadFieldAdapter<>(TomlKey.join(
                    TomlToJavaObjectSerializableSettings.ANALYZERS,
                    TomlSettingsSpecificKeys.ANALYZER_KEY,
                    ANALYSIS_PATHS,
                    TomlToJavaObjectSerializableSettings.APPEND),
                    object -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(object).analysisPaths.append
            );

    /**
     * Constructs empty toml for pvs-studio settings file by default.
     */
    public SettingsProjectLevel()
    {
        // An empty table means every getter finds nothing and returns null or its documented
        // default.
        this(TomlTable.create());
    }

    /**
     * Constructs object with project-level pvs-studio plugin settings, based on given TomlTable, and uses it
     * as a source for "key-value" settings getters.
     *
     * @param tomlTable - TomlTable to use as a source for retrieving plugin settings. Usually it should be
     *                  constructed outside based on a TOML file (real or specially crafted for tests).
     */
    public SettingsProjectLevel(@NotNull TomlTable tomlTable)
    {
        super(tomlTable);
    }

    @Override
    @NotNull
    public TomlToJavaObjectVerificator<ProjectLevelSettingsObject> getVerificator()
    {
        // A new verificator is built on every call; it deserializes with the shared TYPE_ADAPTERS,
        // so custom field types such as Duration or HelpLanguage must be registered there.
        return new TomlToJavaObjectVerificator<>(
                new ReflectTomlSerializer(ProjectLevelSettingsObject.class, TomlSettingsSerializer.TYPE_ADAPTERS)
        );
    }

    @Override
    @NotNull
    public String getPathToTomlSettingsFile(@NotNull String projectPath)
    {
        // Made absolute so the returned path does not depend on the process working directory.
        return PelsaTecPluginWithTomlImpl.getTomlSettingsProjectLevelPath(projectPath).toAbsolutePath().toString();
    }

    /**
     * Get the value for <b>version</b> field from pvs-studio settings file if exists, null otherwise.
     *
     * @return Integer {@code version} value, if exists. null - otherwise.
     */
    @Nullable
    public Integer getVersion()
    {
        return this.getValueFromSerializedObject(VERSION_ADAPTER);
    }

    /**
     * Return the absolutely normalized workingDirectory from settings file.
     * <p>
     * If {@code workingDirectory} string from settings file is empty or absent, then the project directory is used.
     * <p>
     * If it is relative, then it is resolved against the project directory.
     * <p>
     * Absolute path is used unmodified. The resulting path is normalized.
     *
     * @param plugin - plugin instance providing the project path.
     * @return absolutely normalized WorkingDirectory path from settings file.
     * @throws InvalidPathException if workingDirectory string contain invalid path sequence.
     */
    @NotNull
    public Path getAbsoluteNormalizedWorkingDirectory(@NotNull PelsaTecPluginWithTomlImpl<?> plugin) throws InvalidPathException
    {
        // Null and "" are both treated as absent by StringUtils.isEmpty below.
        String workingDirectory = getValueFromSerializedObject(WORKING_DIRECTORY_ADAPTER);
        // May throw InvalidPathException if the project path itself is malformed, not only the
        // setting.
        Path projectDirPath = Paths.get(plugin.getProjectPath());
        Path absoluteWorkingDirectoryPath;
        if (StringUtils.isEmpty(workingDirectory))
        {
            absoluteWorkingDirectoryPath = projectDirPath;
        } else
        {
            Path workingDirectoryPath = Paths.get(workingDirectory);
            if (workingDirectoryPath.isAbsolute())
            {
                absoluteWorkingDirectoryPath = workingDirectoryPath;
            } else
            {
                // Example: project /home/p and setting "../out" resolve to /home/p/../out, which
                // normalize() turns into /home/out.
                absoluteWorkingDirectoryPath = projectDirPath.resolve(workingDirectoryPath);
            }
        }

        // Normalizing also applies to the project directory and absolute values, removing "." and
        // ".." segments.
        return absoluteWorkingDirectoryPath.normalize();
    }

    /**
     * Get the value for <b>Help</b> field in <b>[plugins.GoLand]</b> section from pvs-studio settings file.
     *
     * @return HelpLanguage.{@code LANGUAGE}, if exists. null - otherwise.
     */
    @Nullable
    public HelpLanguage getHelpLanguage()
    {
        return this.getValueFromSerializedObject(SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER);
    }

    /**
     * Get the value for pvs-studio analyzer <b>AnalysisThreads</b> field in <b>[analyzers.golang]</b> section
     * from pvs-studio settings file.
     * <p>
     * If the value is found, then it is checked to be greater than zero and if it's not, then one is returned.
     *
     * @return number of analysis threads to use, > 0, or {@code null} if it's absent.
     */
    @Nullable
    public Integer getAnalysisThreads()
    {
        var analysisThreads = this.getValueFromSerializedObject(SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER);

        // Values below one become one, e.g. 0 or -4 give 1; null stays null so callers can apply
        // their own default.
        return Optional.ofNullable(analysisThreads)
                .map(threads -> Math.max(threads, 1))
                .orElse(null);
    }

    /**
     * Get the value for pvs-studio analyzer <b>keep-intermediate-files</b> field in <b>[analyzers.golang]</b> section
     * of the pvs-studio settings file.
     *
     * @return value of "keep-intermediate-files" field from settings file, or {@code null} if it's absent.
     */
    @Nullable
    public Boolean getKeepInterMediateFiles()
    {
        return this.getValueFromSerializedObject(KEEP_INTERMEDIATE_FILES_ADAPTER);
    }

    /**
     * Get "override" or "append" mode with list of "fails" settings from pvs-studio settings file.
     *
     * @return map entry with first key - boolean, indicating that "override" is used, and second key - List of fails for applying to pvs-studio analyzer.
     */
    @NotNull
    public Map.Entry<Boolean, List<FailValidRuleControlInterface>> getFails()
    {
        // The Boolean tells the caller whether the override list was chosen; having both keys set
        // is reported through getInvalidSettingsCombinations.
        return this.getOverrideOrAppendList(SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER, SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER);
    }

    /**
     * Get "override" or "append" mode with list of "rules" settings from pvs-studio settings file.
     *
     * @return map entry with first key - boolean, indicating that "override" is used, and second key - List of rules for applying to pvs-studio analyzer.
     */
    @NotNull
    public Map.Entry<Boolean, List<ValidRuleControlInterface>> getRules()
    {
        return this.getOverrideOrAppendList(SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER, SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER);
    }

    /**
     * Get "override" or "append" mode with list of "analysis-paths" settings from pvs-studio settings file.
     *
     * @return map entry with first key - boolean, indicating that "override" is used, and second key - List of analysis paths for applying to pvs-studio analyzer.
     */
    @NotNull
    public Map.Entry<Boolean, List<ValidAnalysisPath>> getAnalysisPaths()
    {
        return this.getOverrideOrAppendList(SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER, SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER);
    }

    /**
     * Get "fileAnalysisTimeout" value in <b>[analyzers.golang]</b> section from settings file, which defines the timeout
     * for analysis of one project file.
     *
     * @return timeout value from settings file, or {@code null} if it's absent.
     */
    @Nullable
    public Duration getAnalysisTimeout()
    {
        return this.getValueFromSerializedObject(SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER);
    }

    /**
     * Get "path" field of the source-tree-root table in <b>[analyzers.golang]</b> section from settings file.
     *
     * @return SourceTree-Root path value from settings file, or {@code null} if it is absent.
     */
    @Nullable
    public String getSourceTreeRoot()
    {
        return this.getValueFromSerializedObject(SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER);
    }

    /**
     * Get "useProjectDirectory" field of the source-tree-root table in <b>[analyzers.golang]</b> section from settings file.
     *
     * @return whether the project directory is used as SourceTree-Root, or {@code null} if it is absent.
     */
    @Nullable
    public Boolean getUseProjectDirAsSourceTreeRoot()
    {
        return this.getValueFromSerializedObject(SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER);
    }

    /**
     * Instance field built with an anonymous ArrayList subclass; the list is mutable and returned
     * as is, so callers must not modify it.
     */
    @NotNull
    private final List<Map.Entry<TomlKey, TomlKey>> INVALID_SETTINGS_KEYS_COMBINATIONS = new ArrayList<>()
    {{
        add(Map.entry(SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER.tomlKey(), SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER.tomlKey()));
        add(Map.entry(SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER.tomlKey(), SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER.tomlKey()));
        add(Map.entry(SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER.tomlKey(), SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER.tomlKey()));
    }};

    /**
     * Get list of key pairs, which represent incompatible combinations of keys
     * for project-level settings file.
     *
     * @return list of incompatible key pairs that shouldn't be used together in the one project-level settings file.
     */
    @Override
    @NotNull
    public List<Map.Entry<TomlKey, TomlKey>> getInvalidSettingsCombinations()
    {
        // The same list instance is returned on every call.
        return INVALID_SETTINGS_KEYS_COMBINATIONS;
    }
}
