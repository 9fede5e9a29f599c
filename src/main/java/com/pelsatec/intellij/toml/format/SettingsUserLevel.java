/*
 * Exposes the user-level TOML settings as typed getters and setters, each bound by a static field
 * adapter to a TOML key path and to one field of the deserialized UserLevelSettingsObject. Reads
 * go through getValueFromSerializedObject. It takes the value from the current object unless the
 * key was invalid in the loaded file and has not been written since. In that case it takes the
 * value from the previous settings given at construction, or returns null if there are none.
 * Writes always land in the current object and record the key in keysSetAfterLoad, which ends that
 * fallback for the key. The fails, rules and analysis-path lists each have an override key and an
 * append key; setters fill override and empty append, and each pair is reported as an invalid
 * combination.
 */
package com.pelsatec.intellij.toml.format;

import com.pelsatec.intellij.PelsaTecPluginWithTomlImpl;
import com.pelsatec.toml.HelpLanguage;
import com.pelsatec.toml.TomlSettingsSerializer;
import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;
import com.pelsatec.toml.format.commonlevel.CommonAnalyzersSettings;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;
import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;
import com.pelsatec.toml.format.parsers.fails.FailValidRuleControlInterface;
import com.pelsatec.toml.format.userlevel.UserLevelSettingsObject;

import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.serial.reflect.ReflectTomlSerializer;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingsUserLevel extends BaseTomlSettings<UserLevelSettingsObject> {

  /**
   * This adapter is read-only and has no setter. getVersion applies its getter to the current
   * object directly, so a version that was invalid in the loaded file is not taken from the
   * previous settings.
   */
  @NotNull
  public static final ReadFieldAdapter<UserLevelSettingsObject, Integer> VERSION_ADAPTER = new OnlyReadFieldAdapter<>(
    TomlToJavaObjectSerializableSettings.VERSION, obj -> obj.version
  );

  /**
   * The key is the plugins table, then the plugin's own key, then the help-language entry. The
   * getter and the setter both reach the object through the same specific-plugin getter, so they
   * address one field.
   */
  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, HelpLanguage> SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.PLUGINS, TomlSettingsSpecificKeys.PLUGIN_KEY, HELP_LANGUAGE),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_PLUGIN_SETTINGS_GETTER.apply(obj).helpLanguage
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_PLUGIN_SETTINGS_GETTER.apply(obj).helpLanguage = value
  );

  /**
   * The analyzer adapters below follow one pattern: the key starts with the analyzers table and
   * the analyzer's key. Getter and setter both go through SPECIFIC_ANALYZER_SETTINGS_GETTER to the
   * same field of that object.
   */
  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, Integer> SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, ANALYSIS_THREADS),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).analysisThreads
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).analysisThreads = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, Boolean> KEEP_INTERMEDIATE_FILES_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, KEEP_INTERMEDIATE_FILES),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).keepIntermediateFiles
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).keepIntermediateFiles = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, Duration> SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, FILE_ANALYSIS_TIMEOUT),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).fileAnalysisTimeout
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).fileAnalysisTimeout = value
  );

  /**
   * This is a four-part key: the source tree root is a nested table holding the path and, in the
   * next adapter, the use-project-directory flag.
   */
  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, String> SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, SOURCE_TREE_ROOT, PATH),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).sourcetreeRoot.path
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).sourcetreeRoot.path = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, Boolean> SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, SOURCE_TREE_ROOT, USE_PROJECT_DIRECTORY),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).sourcetreeRoot.useProjectDirectory
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).sourcetreeRoot.useProjectDirectory = value
  );

  /**
   * Each list setting has two adapters, one under the override key and one under the append key.
   * The two keys of a pair form one entry of INVALID_SETTINGS_KEYS_COMBINATIONS.
   */
  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, List<FailValidRuleControlInterface>>  SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, FAILS, TomlToJavaObjectSerializableSettings.OVERRIDE),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).fails.override
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).fails.override = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, List<FailValidRuleControlInterface>>  SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, FAILS, TomlToJavaObjectSerializableSettings.APPEND),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).fails.append
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).fails.append = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, List<ValidRuleControlInterface>>  SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, RULES, TomlToJavaObjectSerializableSettings.OVERRIDE),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).rules.override
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).rules.override = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, List<ValidRuleControlInterface>>  SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, RULES, TomlToJavaObjectSerializableSettings.APPEND),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).rules.append
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).rules.append = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, List<ValidAnalysisPath>>  SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, ANALYSIS_PATHS, TomlToJavaObjectSerializableSettings.OVERRIDE),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).analysisPaths.override
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).analysisPaths.override = value
  );

  @NotNull
  public static final ReadAndWriteFieldAdapter<UserLevelSettingsObject, List<ValidAnalysisPath>>  SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER = new ReadAndWriteFieldAdapter<>(
    new OnlyReadFieldAdapter<>(
      TomlKey.join(TomlToJavaObjectSerializableSettings.ANALYZERS, TomlSettingsSpecificKeys.ANALYZER_KEY, ANALYSIS_PATHS, TomlToJavaObjectSerializableSettings.APPEND),
      obj -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).analysisPaths.append
    ),
    (obj, value) -> TomlSettingsSpecificKeys.SPECIFIC_ANALYZER_SETTINGS_GETTER.apply(obj).analysisPaths.append = value
  );

  public int getVersion() {
    return VERSION_ADAPTER.fieldGetter().apply(deserializedObjectWithOnlyValidKeysAndValues);
  }

	/**
	 * Starts with no previous settings, so a read of an invalid key cannot fall back and returns
	 * null.
	 */
	public SettingsUserLevel() {
		this(TomlTable.create(), null);
	}

	public SettingsUserLevel(@NotNull TomlTable table, @Nullable SettingsUserLevel previousSettings) {
		super(table);
		// previousSettings supplies values for keys that are invalid in the given table. It is
		// stored only after super(table) returns.
		this.previousSettings = previousSettings;
	}

	@Override
	public TomlToJavaObjectVerificator<UserLevelSettingsObject> getVerificator() {
		// Builds a new verificator on each call. It checks the table against
		// UserLevelSettingsObject by reflection, using the shared type adapters.
		return new TomlToJavaObjectVerificator<>(new ReflectTomlSerializer(
			UserLevelSettingsObject.class, TomlSettingsSerializer.TYPE_ADAPTERS
		));
	}

	@Override
	public @NotNull String getPathToTomlSettingsFile(@NotNull String dummy) {
		// The argument is ignored: the user-level file has one fixed path, whatever is passed.
		return PelsaTecPluginWithTomlImpl.getTomlSettingsUserLevelPath();
	}

  /**
   * Returns null when the key was invalid in the loaded file, has not been set since, and there
   * are no previous settings; otherwise it returns the field as stored, and the same holds for the
   * other single-value getters.
   */
  @Nullable
  public HelpLanguage getHelpLanguage() {
    return getValueFromSerializedObject(SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER);
  }

  public void setHelpLanguage(@NotNull HelpLanguage helpLanguage) {
    setValueFromSerializedObject(SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER, helpLanguage);
  }

  @Nullable
  public Integer getAnalysisThreads() {
    Integer threads = getValueFromSerializedObject(SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER);
    // The empty marker, which a missing key reads as, is no value: the caller's default applies.
    if (threads == null || threads == CommonAnalyzersSettings.EMPTY_ANALYSIS_THREADS)
      return null;

    // A stored value below zero is read as 1, so callers always get at least one thread;
    // e.g. -4 yields 1, 8 yields 8. The setter stores the raw value unchanged.
    return Math.max(1, threads);
  }

	public void setAnalysisThreads(int threads) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER, threads);
  }

  @Nullable
  public Boolean getKeepInterMediateFiles() {
    return getValueFromSerializedObject(KEEP_INTERMEDIATE_FILES_ADAPTER);
  }

	public void setKeepInterMediateFiles(@NotNull Boolean keepIntermediateFiles) {
    setValueFromSerializedObject(KEEP_INTERMEDIATE_FILES_ADAPTER, keepIntermediateFiles);
  }

  /**
   * Both keys of the pair are handed to the base helper, which chooses between override and
   * append; only its value is returned.
   */
  @NotNull
  public List<FailValidRuleControlInterface> getFails() {
    return getOverrideOrAppendList(SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER, SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER).getValue();
  }

	/**
	 * Setters write the override list and empty the append list, which an empty list leaves out of
	 * the saved file, so it does not hold both keys of a pair listed in the invalid combinations.
	 */
	public void setFails(@NotNull List<FailValidRuleControlInterface> fails) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER, fails);
    // Both writes record their keys in keysSetAfterLoad, so later reads of either key come from
    // the current object even if that key was invalid in the loaded file.
    setValueFromSerializedObject(SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER, new ArrayList<>());
  }

  @NotNull
  public List<ValidRuleControlInterface> getRules() {
    return getOverrideOrAppendList(SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER, SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER).getValue();
  }

	public void setRules(@NotNull List<ValidRuleControlInterface> rules) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER, rules);
    // Same order as setFails: the override list is written first, then the append list is emptied.
    setValueFromSerializedObject(SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER, new ArrayList<>());
  }

  @NotNull
  public List<ValidAnalysisPath> getAnalysisPaths() {
    return getOverrideOrAppendList(SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER, SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER).getValue();
  }

	public void setAnalysisPaths(@NotNull List<ValidAnalysisPath> analysisPaths) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER, analysisPaths);
    setValueFromSerializedObject(SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER, new ArrayList<>());
  }

  @Nullable
  public Duration getAnalysisTimeout() {
    return getValueFromSerializedObject(SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER);
  }

	public void setAnalysisTimeout(@NotNull Duration timeout) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER, timeout);
  }

  @Nullable
  public String getSourceTreeRoot() {
    return getValueFromSerializedObject(SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER);
  }

  public void setSourceTreeRoot(@NotNull String analysisSourceTreeRoot) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER, analysisSourceTreeRoot);
  }

  @Nullable
  public Boolean getUseProjectDirAsSourceTreeRoot() {
    return getValueFromSerializedObject(SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER);
  }

	public void setUseProjectDirAsSourceTreeRoot(boolean useProjectDirAsSourceTreeRoot) {
    setValueFromSerializedObject(SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER, useProjectDirAsSourceTreeRoot);
  }

  @NotNull
	@SuppressWarnings("Convert2Diamond")
  private final List<Map.Entry<TomlKey, TomlKey>> INVALID_SETTINGS_KEYS_COMBINATIONS = new ArrayList<Map.Entry<TomlKey, TomlKey>>() {{
    add(Map.entry(SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER.tomlKey(), SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER.tomlKey()));
    add(Map.entry(SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER.tomlKey(), SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER.tomlKey()));
    add(Map.entry(SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER.tomlKey(), SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER.tomlKey()));
  }};

  @NotNull
  @Override
  public List<Map.Entry<TomlKey, TomlKey>> getInvalidSettingsCombinations() {
    // Returns this list itself, not a copy, so every caller shares the same instance.
    return INVALID_SETTINGS_KEYS_COMBINATIONS;
  }

  // Keys that were invalid in the loaded file are read from the previous settings, if any
  @Override
  @Nullable
  protected <D> D getValueFromSerializedObject(@NotNull ReadFieldAdapter<UserLevelSettingsObject, D> fieldAdapter) {
    // Example: if the fails append key was invalid in the loaded file and setFails has not run,
    // fieldIsInvalid is true and the read goes to the previous settings. After setFails it is
    // false, and the current object answers.
    boolean fieldIsInvalid = invalidTomlKeysInLoadedFile.contains(fieldAdapter.tomlKey())
      && !keysSetAfterLoad.contains(fieldAdapter.tomlKey());
    if (fieldIsInvalid && previousSettings == null)
      return null;

    // The previous object is read directly, not through its own getValueFromSerializedObject, so
    // the fallback reaches back one level only.
    UserLevelSettingsObject obj = fieldIsInvalid
      ? previousSettings.deserializedObjectWithOnlyValidKeysAndValues
      : deserializedObjectWithOnlyValidKeysAndValues;

    return fieldAdapter.fieldGetter().apply(obj);
  }

  @SuppressWarnings("SameParameterValue")
  protected <A> void setValueFromSerializedObject(
    @NotNull WriteFieldAdapter<UserLevelSettingsObject, A> fieldAdapter, @NotNull A value
  ) {
    // Writes always go to the current object, never to the previous settings, even when the key
    // was invalid in the loaded file; a later read of that key returns the value written here.
    fieldAdapter.fieldSetter().accept(deserializedObjectWithOnlyValidKeysAndValues, value);
    // Every adapter in this class passes this check, since each ReadAndWriteFieldAdapter is also
    // passed to getValueFromSerializedObject as a ReadFieldAdapter. A write-only adapter would
    // leave the fallback for its field in place.
    if (fieldAdapter instanceof ReadFieldAdapter<?, ?> readFieldAdapter)
      keysSetAfterLoad.add(readFieldAdapter.tomlKey());
  }

  /**
   * This is null for a standalone instance and is read only when a key is invalid and not yet
   * written.
   */
  @Nullable
  private final SettingsUserLevel previousSettings;

  /**
   * The set is private and never cleared, so it only grows. Once a key is written, it stays out of
   * the fallback for the life of this instance.
   */
  @NotNull
  private final Set<TomlKey> keysSetAfterLoad = new HashSet<>();
}
