/*
 * Keeps the plugin's settings in two layers, a user level saved to a TOML file and a project level
 * that can be swapped in, and resolves each value from them. For every value, the project level
 * decides whenever it holds that value's TOML key. Otherwise the user level decides, and a null
 * from the deciding level falls back to DEFAULT_VALUES. Setters write only to the user level and
 * do nothing when the project level holds the key. Rule, fail and analysis-path lists are merged:
 * a project-level override replaces the user list, and an append puts project entries after the
 * user ones. Warning and group switches edit a copy of the merged list and write it back to the
 * user level, and save() serializes that level and records the file's modification time.
 */
package com.pelsatec.intellij;

import com.pelsatec.AbstractConfig;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;
import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.intellij.toml.format.SettingsProjectLevel;
import com.pelsatec.intellij.toml.format.SettingsUserLevel;
import com.pelsatec.toml.HelpLanguage;
import com.pelsatec.toml.TomlSettingsSerializer;
import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;
import com.pelsatec.toml.format.commonlevel.CommonAnalyzersSettings;
import com.pelsatec.toml.format.parsers.AllRulesScriptRuleControl;
import com.pelsatec.toml.format.parsers.AnalysisPathType;
import com.pelsatec.toml.format.parsers.AnalysisPathsParser;
import com.pelsatec.toml.format.parsers.DisabledGroupRuleControl;
import com.pelsatec.toml.format.parsers.ExcludePath;
import com.pelsatec.toml.format.parsers.GaGroupRuleControls;
import com.pelsatec.toml.format.parsers.GroupRuleControl;
import com.pelsatec.toml.format.parsers.OwaspGroupRuleControls;
import com.pelsatec.toml.format.parsers.RangeRuleControl;
import com.pelsatec.toml.format.parsers.RuleControlsParser;
import com.pelsatec.toml.format.parsers.SingleRuleControl;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;
import com.pelsatec.toml.format.parsers.ValidRuleControl;
import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;
import com.pelsatec.toml.format.parsers.fails.FailValidRuleControlInterface;
import com.pelsatec.toml.format.pathfilters.PathFilter;
import com.pelsatec.toml.format.pathfilters.PathFilterInterpreter;
import com.pelsatec.toml.format.pathfilters.RecursiveFilterAdapter;

import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginSettingsWithToml extends AbstractConfig {
	/**
	 * Modification time of the user-level TOML file, read at construction and after each
	 * successful save(); -1 when the file does not exist.
	 */
	private long lastUserLevelSettingsFileModificationTimeInMillis;

	public long lastUserLevelSettingsFileModificationTimeInMillis() {
		return lastUserLevelSettingsFileModificationTimeInMillis;
	}

	/**
	 * The path string comes from PelsaTecPluginImpl. File.lastModified gives the time in
	 * milliseconds and yields 0 if the time cannot be read.
	 */
	public void updateLastUserLevelSettingsFileModificationTimeInMillis() {
		Path pluginSettingsStandardPath = Paths.get(PelsaTecPluginImpl.getTomlSettingsUserLevelPath());
		if (Files.exists(pluginSettingsStandardPath)) {
			lastUserLevelSettingsFileModificationTimeInMillis = pluginSettingsStandardPath.toFile().lastModified();
		} else {
			lastUserLevelSettingsFileModificationTimeInMillis = -1;
		}
	}

	/**
	 * Writes the user-level settings to their TOML file, whose folder must exist.
	 */
	@Override
	public void save() {
		// getUserLevelTomlTableForSavingToFile() first writes defaults for empty threads, timeout
		// and rules into settingsUserLevel, so saving also changes the in-memory user settings.
		final String userLevelPath = PelsaTecPluginImpl.getTomlSettingsUserLevelPath();
		try {
			TomlSettingsSerializer.getInstance().serializeToFile(userLevelPath, getUserLevelTomlTableForSavingToFile());
		} catch (IOException e) {
			// The IOException is rethrown as an unchecked PelsaTecException, so the timestamp
			// update below runs only after a successful write.
			throw new PelsaTecException("Couldn't save " + userLevelPath, e);
		}
		updateLastUserLevelSettingsFileModificationTimeInMillis();
	}

	/**
	 * Every has*OnProjectLevel check and getter reads the new object from this call on, so values
	 * can switch between levels without any user-level change.
	 */
	public void setSettingsProjectLevel(@NotNull SettingsProjectLevel settingsProjectLevel) {
		this.settingsProjectLevel = settingsProjectLevel;
	}

	/**
	 * Starts as a fresh SettingsProjectLevel until setSettingsProjectLevel replaces it.
	 */
	@NotNull
	private SettingsProjectLevel settingsProjectLevel = new SettingsProjectLevel();

	/**
	 * Final, so the user layer is fixed per instance; every setter and save() work on this object.
	 */
	@NotNull
	public final SettingsUserLevel settingsUserLevel;

	public PluginSettingsWithToml() {
		this(new SettingsUserLevel(), new SettingsProjectLevel());
	}

	public PluginSettingsWithToml(@NotNull SettingsUserLevel settingsUserLevel) {
		this(settingsUserLevel, new SettingsProjectLevel());
	}

	private PluginSettingsWithToml(@NotNull SettingsUserLevel settingsUserLevel, @NotNull SettingsProjectLevel settingsProjectLevel) {
		// Only reads the file system, so it can run before the two fields are assigned.
		updateLastUserLevelSettingsFileModificationTimeInMillis();
		this.settingsUserLevel = settingsUserLevel;
		this.settingsProjectLevel = settingsProjectLevel;
	}

	public boolean hasAnyProjectLevelSettingForSettingsPluginPage(@NotNull PelsaTecPluginImpl pelsaTecPlugin) {
		// && binds tighter than ||, so the timeout key counts only when the plugin shows the
		// timeout UI element.
		return hasHelpLanguageValueOnProjectLevel()
				|| pelsaTecPlugin.needShowFileAnalysisTimeoutUIElement() && hasAnalysisTimeOutInMinutesValueOnProjectLevel()
				|| hasSourceTreeRootValueOnProjectLevel()
				|| hasThreadCountOnProjectLevel()
				|| hasUseProjectDirAsSourceTreeRootValueOnProjectLevel()
				|| hasKeepIntermediateFilesValueOnProjectLevel();
	}

	public boolean hasAnyProjectLevelSettingForAnalysisPathsPluginPage() {
		return hasAnalysisPathsValueOnProjectLevel();
	}

	@NotNull
	public String getUserName() {
		return userName;
	}

	public void setUserName(@NotNull String userName) {
		this.userName = userName;
	}

	@NotNull
	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(@NotNull String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public void setHelpLanguage(@NotNull IntegratedHelpLanguage value) {
		// The project level owns the value, so a user change would have no visible effect.
		if (hasHelpLanguageValueOnProjectLevel()) {
			return;
		}

		settingsUserLevel.setHelpLanguage(switch (value) {
			case English -> HelpLanguage.EN;
			case Russian -> HelpLanguage.RU;
		});
	}

	/**
	 * Maps one to one onto HelpLanguage EN and RU. Both switch expressions over these enums have
	 * no default branch, so adding a constant fails to compile until both are extended.
	 */
	public enum IntegratedHelpLanguage {
		English,
		Russian
	}

	/**
	 * Held on this object rather than in settingsUserLevel, so save() does not write it to the
	 * TOML file.
	 */
	@NotNull
	private String userName = "";

	@NotNull
	private String licenseKey = "";

	public boolean hasHelpLanguageValueOnProjectLevel() {
		// Checks that the key is present, not what its value is.
		return hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER.tomlKey());
	}

	@NotNull
	public IntegratedHelpLanguage getHelpLanguage() {
		// When the project key is present but yields null, the default applies; the user-level
		// value is not consulted.
		HelpLanguage helpLanguage = hasHelpLanguageValueOnProjectLevel() ? settingsProjectLevel.getHelpLanguage() : settingsUserLevel.getHelpLanguage();

		if (helpLanguage == null) {
			helpLanguage = DEFAULT_VALUES.HELP_LANGUAGE;
		}

		return switch (helpLanguage) {
			case EN -> IntegratedHelpLanguage.English;
			case RU -> IntegratedHelpLanguage.Russian;
		};
	}

	public void setAnalysisTimeoutInMinutes(int minutes) {
		if (hasAnalysisTimeOutInMinutesValueOnProjectLevel()) {
			return;
		}

		// No range check here; the minutes are stored as a Duration as given.
		settingsUserLevel.setAnalysisTimeout(Duration.ofMinutes(minutes));
	}

	public boolean hasAnalysisTimeOutInMinutesValueOnProjectLevel() {
		return hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER.tomlKey());
	}

	/**
	 * Used only when preparing the table for saving; an empty marker or a null counts as unset.
	 */
	private boolean userLevelFileAnalysisTimeoutIsEmpty() {
		Duration fileAnalysisTimeout = settingsUserLevel .getAnalysisTimeout();

		return fileAnalysisTimeout == null || fileAnalysisTimeout.equals(CommonAnalyzersSettings.EMPTY_FILE_ANALYSIS_TIMEOUT);
	}

	public int getAnalysisTimeoutInMinutes() {
		Duration fileAnalysisTimeout = hasAnalysisTimeOutInMinutesValueOnProjectLevel() ? settingsProjectLevel.getAnalysisTimeout() : settingsUserLevel.getAnalysisTimeout();

		// An unset value of the level that decides gives the default timeout.
		if (fileAnalysisTimeout == null || fileAnalysisTimeout.equals(CommonAnalyzersSettings.EMPTY_FILE_ANALYSIS_TIMEOUT)) {
			fileAnalysisTimeout = DEFAULT_VALUES.FILE_ANALYSIS_TIMEOUT;
		}

		// toMinutes truncates, so 90 seconds gives 1. Unset values give
		// DEFAULT_VALUES.FILE_ANALYSIS_TIMEOUT, which is 10 minutes.
		return (int) fileAnalysisTimeout.toMinutes();
	}

	public void setSourceTreeRoot(@NotNull String value) {
		if (hasSourceTreeRootValueOnProjectLevel()) {
			return;
		}

		// Stored as given; an unset root on the deciding level reads back as
		// DEFAULT_VALUES.SOURCE_TREE_ROOT.
		settingsUserLevel.setSourceTreeRoot(value);
	}

	public boolean hasSourceTreeRootValueOnProjectLevel() {
		return hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER.tomlKey());
	}

	@NotNull
	public String getSourceTreeRoot() {
		String sourceTreeRoot = hasSourceTreeRootValueOnProjectLevel() ? settingsProjectLevel.getSourceTreeRoot() : settingsUserLevel.getSourceTreeRoot();

		if (sourceTreeRoot == null) {
			sourceTreeRoot = DEFAULT_VALUES.SOURCE_TREE_ROOT;
		}

		return sourceTreeRoot;
	}

	public void setThreadCount(int value) {
		if (hasThreadCountOnProjectLevel()) {
			return;
		}

		// Not validated here; values below 1 count as empty when saving and are replaced with the
		// recommended count then.
		settingsUserLevel.setAnalysisThreads(value);
	}

	public boolean hasThreadCountOnProjectLevel() {
		return hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER.tomlKey());
	}

	private boolean userLevelAnalysisThreadsIsEmpty() {
		Integer analysisThreads = settingsUserLevel.getAnalysisThreads();
		// Zero and negative counts are treated like a missing value, which matters only for
		// getUserLevelTomlTableForSavingToFile.
		return analysisThreads == null || analysisThreads < 1;
	}

	public int getThreadCount() {
		Integer analysisThreads = hasThreadCountOnProjectLevel()
				? settingsProjectLevel.getAnalysisThreads()
				: settingsUserLevel.getAnalysisThreads();

		// An unset value of the level that decides gives the recommended thread count.
		if (analysisThreads == null) {
			// Only null falls back, so a stored 0 is returned as 0 until a save replaces it.
			analysisThreads = DEFAULT_VALUES.ANALYSIS_THREADS;
		}

		return analysisThreads;
	}

	public void setUseProjectDirAsSourceTreeRoot(boolean value) {
		if (hasUseProjectDirAsSourceTreeRootValueOnProjectLevel()) {
			return;
		}

		settingsUserLevel.setUseProjectDirAsSourceTreeRoot(value);
	}

	public boolean hasUseProjectDirAsSourceTreeRootValueOnProjectLevel() {
		return hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER.tomlKey());
	}

	public boolean hasKeepIntermediateFilesValueOnProjectLevel() {
		return hasValueOnProjectLevel(SettingsProjectLevel.KEEP_INTERMEDIATE_FILES_ADAPTER.tomlKey());
	}

	public boolean getUseProjectDirAsSourceTreeRoot() {
		// Same resolution as the other getters: the key decides the level, and null from that
		// level gives false.
		Boolean useProjectDirAsSourceTreeRoot = hasUseProjectDirAsSourceTreeRootValueOnProjectLevel() ? settingsProjectLevel.getUseProjectDirAsSourceTreeRoot() : settingsUserLevel.getUseProjectDirAsSourceTreeRoot();

		if (useProjectDirAsSourceTreeRoot == null) {
			useProjectDirAsSourceTreeRoot = DEFAULT_VALUES.USE_PROJECT_DIRECTORY_AS_SOURCE_TREE_ROOT;
		}

		return useProjectDirAsSourceTreeRoot;
	}

	public boolean getKeepIntermediateFiles() {
		// A null from the deciding level gives DEFAULT_VALUES.KEEP_INTERMEDIATE_FILES, which is
		// false.
		Boolean keepIntermediateFiles = hasKeepIntermediateFilesValueOnProjectLevel() ? settingsProjectLevel.getKeepInterMediateFiles() : settingsUserLevel.getKeepInterMediateFiles();

		if (keepIntermediateFiles == null) {
			keepIntermediateFiles = DEFAULT_VALUES.KEEP_INTERMEDIATE_FILES;
		}

		return keepIntermediateFiles;
	}

	public void setKeepIntermediateFiles(boolean value) {
		if (hasKeepIntermediateFilesValueOnProjectLevel()) {
			return;
		}
		settingsUserLevel.setKeepInterMediateFiles(value);
	}

	public boolean isWarningEnabled(@NotNull String ruleId) {
		// An empty id never matches a control, so it reads as disabled.
		if (ruleId.isEmpty()) {
			return false;
		}

		// Ids in the FAILS group are resolved against the fail controls, and all other ids against
		// the rule controls.
		boolean ruleIdIncludedInFailsGroup = WarningCategorizer.byName(ruleId).getKey() == WarningGroup.FAILS;
		List<? extends ValidRuleControlInterface> mergedValidControls = ruleIdIncludedInFailsGroup ? getMergedFailsNewArrayList() : getMergedRulesNewArrayList();

		// A baseline enabled control is placed first. Because the last matching control wins, any
		// merged control matching at the same level overrides it, and it decides only when nothing
		// later matches.
		List<ValidRuleControlInterface> mergedValidControlsWithAllEnabledOrGaEnabledOnFirstIndex = Stream
				.concat(
						Stream.of(ruleIdIncludedInFailsGroup ? AllRulesScriptRuleControl.ENABLED : GaGroupRuleControls.ENABLED),
						mergedValidControls.stream()
				)
				.toList();

		// No match at any level, for example for an id of UNKNOWN category that no control names,
		// reads as disabled.
		return getLastValidRuleControl(mergedValidControlsWithAllEnabledOrGaEnabledOnFirstIndex, new RuleInfo(ruleId))
				.map(validRuleControl -> !validRuleControl.isDisabled())
				.orElse(false);
	}

	// Falls back to the enclosing group, and then to ALL, when no control mentions the id
	@NotNull
	private static Optional<? extends ValidRuleControlInterface> getLastValidRuleControl(
			@NotNull List<? extends ValidRuleControlInterface> validRuleControls,
			@Nullable RuleInfo ruleInfo
	) {
		// Recursion ends at "ALL", whose next level is null, so each chain has at most three
		// steps: id, group, ALL.
		if (validRuleControls.isEmpty() || ruleInfo == null) {
			return Optional.empty();
		}

		String currentId = ruleInfo.id;

		if (currentId.isEmpty()) {
			return Optional.empty();
		}

		// The most specific level with any matching control decides; later, broader controls are
		// not consulted once a level matches.
		List<? extends ValidRuleControlInterface> ruleControlElementsWithRuleId = validRuleControls.stream().filter(rc -> rc.includeId(currentId)).toList();

		if (ruleControlElementsWithRuleId.isEmpty()) {
			return getLastValidRuleControl(validRuleControls, ruleInfo.nextLevelId);
		}

		return Optional.of(ruleControlElementsWithRuleId.get(ruleControlElementsWithRuleId.size() - 1));
	}

	/**
	 * Chain from a warning id to the id of its group and then to "ALL". Fail ids go straight to
	 * ALL, and UNKNOWN ids have no fallback, so only a control matching the id itself decides for
	 * them.
	 */
	private record RuleInfo(
			@NotNull String id,
			@Nullable RuleInfo nextLevelId
	) {
		private static final RuleInfo ALL_RULE_INFO = new RuleInfo("ALL", null);
		private static final RuleInfo GA_RULE_INFO = new RuleInfo("GA", ALL_RULE_INFO);
		private static final RuleInfo OP_RULE_INFO = new RuleInfo("OP", ALL_RULE_INFO);
		private static final RuleInfo X64_RULE_INFO = new RuleInfo("64-bit", ALL_RULE_INFO);
		private static final RuleInfo CS_RULE_INFO = new RuleInfo("CS", ALL_RULE_INFO);
		private static final RuleInfo MISRA_RULE_INFO = new RuleInfo("MISRA", ALL_RULE_INFO);
		private static final RuleInfo AUTOSAR_RULE_INFO = new RuleInfo("AUTOSAR", ALL_RULE_INFO);
		private static final RuleInfo OWASP_RULE_INFO = new RuleInfo("OWASP", ALL_RULE_INFO);

		/**
		 * The next level is derived from the id's category; the shared group entries use the
		 * canonical constructor with an explicit parent.
		 */
		private RuleInfo(@NotNull String id) {
			this(id, ruleInfoFor(id));
		}

		private static RuleInfo ruleInfoFor(@NotNull String id) {
			return switch (WarningCategorizer.byName(id).getLeft()) {
				case GA -> GA_RULE_INFO;
				case OPTIMIZATION -> OP_RULE_INFO;
				case VIVA64 -> X64_RULE_INFO;
				case CUSTOMER_SPECIFIC -> CS_RULE_INFO;
				case MISRA -> MISRA_RULE_INFO;
				case AUTOSAR -> AUTOSAR_RULE_INFO;
				case OWASP -> OWASP_RULE_INFO;
				case FAILS -> ALL_RULE_INFO;
				case UNKNOWN -> null;
			};
		}
	}

	/**
	 * Changes only the user level; when the project level sets rules (or fails, for a fail code),
	 * or the code is not a valid warning code, nothing happens. A rule already disabled by its last
	 * matching control is left as it is.
	 */
	public void addDisabledWarning(@NotNull String warningErrorCode) {
		if (!RuleControlsParser.isValidAnalyzerWarningErrorCode(warningErrorCode)) {
			return;
		}

		boolean ruleIdIncludedInFailsGroup = WarningCategorizer.byName(warningErrorCode).getKey() == WarningGroup.FAILS;
		// With project-level controls present the merged list would contain them, so writing it
		// back would copy project controls into the user level; editing is refused instead.
		if (ruleIdIncludedInFailsGroup ? hasFailsValueOnProjectLevel() : hasRulesValueOnProjectLevel()) {
			return;
		}
		// When the user rules are empty this copy holds DEFAULT_VALUES.RULES, so the first edit
		// stores those defaults at user level together with the new control.
		List<? extends ValidRuleControlInterface> validRuleControls = ruleIdIncludedInFailsGroup ? getMergedFailsNewArrayList() : getMergedRulesNewArrayList();

		// Only controls whose includeId accepts the code itself are found here; group and ALL
		// controls count only if includeId accepts the code.
		List<Map.Entry<Integer, ? extends ValidRuleControlInterface>> indexToRuleControl = getIndexToRuleControlRuleId(warningErrorCode, validRuleControls);

		if (indexToRuleControl.isEmpty()) {
			// No control names the code, so a disabled single control is appended at the end,
			// where it has the last word.
			addSingleRuleControl(warningErrorCode, true, new ArrayList<>(validRuleControls), null);
			return;
		}

		Map.Entry<Integer, ? extends ValidRuleControlInterface> indexToRuleControlLast = indexToRuleControl.get(indexToRuleControl.size() - 1);

		if (indexToRuleControlLast.getValue().isDisabled()) {
			return;
		}

		// Passing the last match lets addSingleRuleControl drop it if it is a plain single control
		// before appending the new one.
		addSingleRuleControl(warningErrorCode, true, new ArrayList<>(validRuleControls), indexToRuleControlLast);
	}

	@NotNull
	private static List<Map.Entry<Integer, ? extends ValidRuleControlInterface>> getIndexToRuleControlRuleId(
			@NotNull String ruleId,
			@NotNull List<? extends ValidRuleControlInterface> validRuleControls
	) {
		// Yields (index, control) pairs in ascending index order, copied into an ArrayList so
		// callers can modify it.
		return new ArrayList<>(IntStream
				.iterate(0, i -> i < validRuleControls.size(), i -> i + 1)
				.filter(i -> validRuleControls.get(i).includeId(ruleId))
				.mapToObj(i -> Map.entry(i, validRuleControls.get(i)))
				.toList());
	}

	/**
	 * Mirror of addDisabledWarning with one difference: when the last matching control is already
	 * enabled nothing is written, and with no match an enabled single control is still appended.
	 */
	public void removeDisabledWarning(@NotNull String warningErrorCode) {
		if (!RuleControlsParser.isValidAnalyzerWarningErrorCode(warningErrorCode)) {
			return;
		}

		boolean ruleIdIncludedInFailsGroup = WarningCategorizer.byName(warningErrorCode).getKey() == WarningGroup.FAILS;
		if (ruleIdIncludedInFailsGroup ? hasFailsValueOnProjectLevel() : hasRulesValueOnProjectLevel()) {
			return;
		}
		List<? extends ValidRuleControlInterface> validRuleControls = ruleIdIncludedInFailsGroup ? getMergedFailsNewArrayList() : getMergedRulesNewArrayList();

		List<Map.Entry<Integer, ? extends ValidRuleControlInterface>> indexToElementPairs = getIndexToRuleControlRuleId(warningErrorCode, validRuleControls);

		if (indexToElementPairs.isEmpty()) {
			addSingleRuleControl(warningErrorCode, false, new ArrayList<>(validRuleControls), null);
			return;
		}

		Map.Entry<Integer, ? extends ValidRuleControlInterface> indexToElementLast = indexToElementPairs.get(indexToElementPairs.size() - 1);

		if (indexToElementLast.getValue().isDisabled()) {
			// Replaces a disabled single control, or follows a disabled range or group entry, with
			// an enabled single control at the end.
			addSingleRuleControl(warningErrorCode, false, new ArrayList<>(validRuleControls), indexToElementLast);
		}
	}

	private void addSingleRuleControl(
			@NotNull String warningErrorCode,
			boolean disabled,
			@NotNull ArrayList<ValidRuleControlInterface> modifiableValidRuleControls,
			@Nullable Map.Entry<Integer, ? extends ValidRuleControlInterface> lastIndexToRuleControl
	) {
		if (!RuleControlsParser.isValidAnalyzerWarningErrorCode(warningErrorCode)) {
			return;
		}

		// Only a plain single control is removed; a range or group entry still covers other ids,
		// so it stays and is overridden by the control appended after it.
		if (lastIndexToRuleControl != null && !(lastIndexToRuleControl.getValue() instanceof RangeRuleControl) && !(lastIndexToRuleControl.getValue() instanceof GroupRuleControl) && !(lastIndexToRuleControl.getValue() instanceof AllRulesScriptRuleControl) && lastIndexToRuleControl.getValue() instanceof SingleRuleControl) {
			// intValue() selects remove(int), removing by position; passing the Integer would pick
			// remove(Object) and look for an equal element instead.
			modifiableValidRuleControls.remove(lastIndexToRuleControl.getKey().intValue());
		}

		// The control is built by parsing a generated TOML string; the cast assumes the parser
		// returns a ValidRuleControl and would throw ClassCastException otherwise.
		modifiableValidRuleControls.add((ValidRuleControl) RuleControlsParser.INSTANCE.parse(ValidRuleControl.createRuleControlTomlString(warningErrorCode, disabled)));

		List<FailValidRuleControlInterface> onlyFails = modifiableValidRuleControls.stream()
				.filter(FailValidRuleControlInterface.class::isInstance)
				.map(FailValidRuleControlInterface.class::cast)
				.toList();

		// The target list is chosen by content: a list made entirely of fail controls goes to the
		// fails, any other to the rules. The list is never empty here, because a control was just
		// added.
		if (modifiableValidRuleControls.size() == onlyFails.size()) {
			settingsUserLevel.setFails(onlyFails);
		} else {
			settingsUserLevel.setRules(modifiableValidRuleControls);
		}
	}

	public void setOnlyValidRules() {
		if (hasRulesValueOnProjectLevel()) {
			return;
		}

		// Round-trips the user rules through getRules and setRules; skipped when the project level
		// owns the rules.
		settingsUserLevel.setRules(settingsUserLevel.getRules());
	}

	public void setOnlyValidFails() {
		if (hasFailsValueOnProjectLevel()) {
			return;
		}

		// Same round trip for the fail controls.
		settingsUserLevel.setFails(settingsUserLevel.getFails());
	}

	public boolean getGaGroupIsDisabled() {
		// True only when GaGroupRuleControls.DISABLED is in the merged rules and no control
		// touching the GA group, or any ALL control, comes after its last occurrence.
		return allGroupRulesControlsBeforeDisabledGroupControl(GaGroupRuleControls.DISABLED);
	}

	public boolean getOwaspGroupIsDisabled() {
		return allGroupRulesControlsBeforeDisabledGroupControl(OwaspGroupRuleControls.DISABLED);
	}

	public void setOwaspGroupDisabled(boolean disable) {
		setGroupDisabled(disable, OwaspGroupRuleControls.DISABLED);
	}

	public void setGaGroupDisabled(boolean disable) {
		setGroupDisabled(disable, GaGroupRuleControls.DISABLED);
	}

	private void setGroupDisabled(boolean disable, @NotNull DisabledGroupRuleControl disabledGroupRuleControl) {
		// Refuses to edit for the same reason as addDisabledWarning: writing back the merged list
		// would copy project controls into the user level.
		if (hasRulesValueOnProjectLevel()) {
			return;
		}

		List<ValidRuleControlInterface> modifiableValidRuleControls = getMergedRulesNewArrayList();

		int modifiableValidRuleControlsBeforeCount = modifiableValidRuleControls.size();

		boolean allGaRulesControlsBeforeDisabledGaGroupControl = allGroupRulesControlsBeforeDisabledGroupControl(disabledGroupRuleControl);
		// Indexes come from a second merged copy built from the same unchanged state, so they line
		// up with modifiableValidRuleControls.
		int[] rulesGroupElementsIndexes = rulesGroupElementIndexes(disabledGroupRuleControl);
		int lastGaGroupElementIndex = rulesGroupElementsIndexes.length == 0 ? -1 : rulesGroupElementsIndexes[rulesGroupElementsIndexes.length - 1];

		if (disable && !allGaRulesControlsBeforeDisabledGaGroupControl) {
			if (lastGaGroupElementIndex < 0) {
				modifiableValidRuleControls.add(disabledGroupRuleControl);
			} else {
				// Placing the control right after the last group-related entry makes it follow
				// them all, so the check then reports the group as disabled. Example: with [ALL
				// off, GA on, X on] and X outside the group, the indexes are {0,1}, and the result
				// is [ALL off, GA on, GA disabled, X on].
				modifiableValidRuleControls.add(lastGaGroupElementIndex + 1, disabledGroupRuleControl);
			}
		} else if (!disable && allGaRulesControlsBeforeDisabledGaGroupControl) {
			// allGroupRulesControlsBeforeDisabledGroupControl returned true, so the control is
			// present and lastIndexOf is not -1.
			modifiableValidRuleControls.remove(modifiableValidRuleControls.lastIndexOf(disabledGroupRuleControl));
		}

		// The list is written only when an element was added or removed, so a no-op leaves the
		// user rules untouched.
		if (modifiableValidRuleControlsBeforeCount != modifiableValidRuleControls.size()) {
			settingsUserLevel.setRules(modifiableValidRuleControls);
		}
	}

	/**
	 * A single control counts if its id's group matches, a range if any id in it does, and a group
	 * control if its group id is equal. Every ALL control counts because it affects each group.
	 */
	private int[] rulesGroupElementIndexes(@NotNull DisabledGroupRuleControl disabledGroupRuleControl) {
		List<ValidRuleControlInterface> validRuleControls = getMergedRulesNewArrayList();

		return IntStream
				.range(0, validRuleControls.size())
				.filter(i -> {
					ValidRuleControlInterface current = validRuleControls.get(i);

					if (current instanceof SingleRuleControl singleRuleControl) {
						return WarningCategorizer.byName(singleRuleControl.ruleId).getKey() == disabledGroupRuleControl.getGroup();
					} else if (current instanceof RangeRuleControl rangeRuleControl) {
						return rangeRuleControl.ruleIdsRange.stream().anyMatch(id -> WarningCategorizer.byName(id).getKey() == disabledGroupRuleControl.getGroup());
					} else {
						return current instanceof GroupRuleControl groupRuleControl && groupRuleControl.getGroupId().equals(disabledGroupRuleControl.getGroupId()) || current instanceof AllRulesScriptRuleControl;
					}
				})
				.toArray();
	}


	private boolean allGroupRulesControlsBeforeDisabledGroupControl(@NotNull DisabledGroupRuleControl disabledGroupRuleControl) {
		// lastIndexOf relies on equals, so any control equal to the DISABLED constant counts, not
		// only this exact instance.
		int lastGroupDisabledRuleControlIndex = getMergedValidRuleControls().lastIndexOf(disabledGroupRuleControl);

		if (lastGroupDisabledRuleControlIndex < 0) {
			return false;
		}

		// Uses <=, so the disabled control itself and earlier duplicates do not fail the check.
		// Example: with [GA disabled, R on] and R in the GA group, index 1 > 0 gives false.
		return Arrays.stream(rulesGroupElementIndexes(disabledGroupRuleControl)).allMatch(i -> i <= lastGroupDisabledRuleControlIndex);
	}

	public void setAnalysisPaths(@NotNull List<ValidAnalysisPath> analysisPaths) {
		if (hasAnalysisPathsValueOnProjectLevel()) {
			return;
		}

		settingsUserLevel.setAnalysisPaths(analysisPaths);
	}

	public void addExcludePathMask(@NotNull String pathMask) {
		if (hasAnalysisPathsValueOnProjectLevel()) {
			return;
		}

		// The merged copy holds only user paths here, because the project check above returned, so
		// no project entries are written back.
		List<ValidAnalysisPath> modifiedListWithOnlyValidPaths = getMergedAnalysisPathsNewArrayList();

		// The mask is turned into an entry by parsing a generated TOML string. Optional.of throws
		// NullPointerException on a null result, and the cast fails if the parser returns another
		// type.
		ExcludePath validAnalysisPath = Optional
				.of(AnalysisPathsParser.INSTANCE.parse(ValidAnalysisPath.createTomlString(AnalysisPathType.EXCLUDE, pathMask)))
				.map(ExcludePath.class::cast)
				.get();

		// Appended last, so after the reversal in getAnalysisPathsFilter it becomes the first
		// filter.
		modifiedListWithOnlyValidPaths.add(validAnalysisPath);

		settingsUserLevel.setAnalysisPaths(modifiedListWithOnlyValidPaths);
	}

	public boolean hasRulesValueOnProjectLevel() {
		// Either an override or an append key gives the project level ownership of the rules.
		return
				hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER.tomlKey())
				|| hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER.tomlKey());
	}

	public boolean hasFailsValueOnProjectLevel() {
		return
				hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER.tomlKey())
				|| hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER.tomlKey());
	}

	private boolean userLevelRulesIsEmpty() {
		return settingsUserLevel.getRules().isEmpty();
	}

	@NotNull
	private List<ValidRuleControlInterface> getMergedValidRuleControls() {
		List<ValidRuleControlInterface> rulesControlsUserLevel = settingsUserLevel.getRules();

		if (userLevelRulesIsEmpty()) {
			// An empty user list is replaced by the default rules when merging, so callers never
			// see an empty user contribution.
			rulesControlsUserLevel = DEFAULT_VALUES.RULES;
		}

		List<ValidRuleControlInterface> rulesControlsMerged;

		if (hasRulesValueOnProjectLevel()) {
			Map.Entry<Boolean, List<ValidRuleControlInterface>> overrideToRuleControlsProjectLevel = settingsProjectLevel.getRules();

			boolean overrideUserLevelSettings = overrideToRuleControlsProjectLevel.getKey();
			List<ValidRuleControlInterface> rulesControlsProjectLevel = overrideToRuleControlsProjectLevel.getValue();

			if (overrideUserLevelSettings) {
				// An override replaces the user controls entirely, defaults included.
				rulesControlsMerged = rulesControlsProjectLevel;
			} else {
				rulesControlsMerged = new ArrayList<>();
				// User controls come first and project controls after them, so under the
				// last-match rule project controls win over user ones at the same level.
				rulesControlsMerged.addAll(rulesControlsUserLevel);
				rulesControlsMerged.addAll(rulesControlsProjectLevel);
			}
		} else {
			rulesControlsMerged = rulesControlsUserLevel;
		}

		// In the override and user-only cases the list from the getter is returned without
		// wrapping; callers that modify it use getMergedRulesNewArrayList.
		return rulesControlsMerged;
	}

	@NotNull
	private List<FailValidRuleControlInterface> getMergedValidFailsControls() {
		// Unlike the rules, an empty fail list gets no default and stays empty.
		List<FailValidRuleControlInterface> failsControlsUserLevel = settingsUserLevel.getFails();

		List<FailValidRuleControlInterface> failsControlsMerged;

		if (hasFailsValueOnProjectLevel()) {
			Map.Entry<Boolean, List<FailValidRuleControlInterface>> overrideToRuleControlsProjectLevel = settingsProjectLevel.getFails();

			boolean overrideUserLevelSettings = overrideToRuleControlsProjectLevel.getKey();
			List<FailValidRuleControlInterface> rulesControlsProjectLevel = overrideToRuleControlsProjectLevel.getValue();

			if (overrideUserLevelSettings) {
				failsControlsMerged = rulesControlsProjectLevel;
			} else {
				failsControlsMerged = new ArrayList<>();
				failsControlsMerged.addAll(failsControlsUserLevel);
				failsControlsMerged.addAll(rulesControlsProjectLevel);
			}
		} else {
			failsControlsMerged = failsControlsUserLevel;
		}

		return failsControlsMerged;
	}

	public boolean hasAnalysisPathsValueOnProjectLevel() {
		return
				hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER.tomlKey())
				|| hasValueOnProjectLevel(SettingsProjectLevel.SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER.tomlKey());
	}

	@NotNull
	public List<ValidRuleControlInterface> getMergedRulesNewArrayList() {
		// A fresh ArrayList each call, so changes to the result do not reach the settings until a
		// setter is called.
		return new ArrayList<>(getMergedValidRuleControls());
	}

	@NotNull
	public List<FailValidRuleControlInterface> getMergedFailsNewArrayList() {
		return new ArrayList<>(getMergedValidFailsControls());
	}

	@NotNull
	public List<ValidAnalysisPath> getMergedAnalysisPathsNewArrayList() {
		return new ArrayList<>(getMergedValidAnalysisPaths());
	}

	@NotNull
	private List<ValidAnalysisPath> getMergedValidAnalysisPaths() {
		// Merged the same way as the rules: an override replaces the user paths, and an append
		// adds project paths after them.
		List<ValidAnalysisPath> analysisPathsUserLevel = settingsUserLevel.getAnalysisPaths();

		List<ValidAnalysisPath> analysisPathsMerged;

		if (hasAnalysisPathsValueOnProjectLevel()) {
			Map.Entry<Boolean, List<ValidAnalysisPath>> overrideToAnalysisPaths = settingsProjectLevel.getAnalysisPaths();

			boolean overrideUserLevelSettings = overrideToAnalysisPaths.getKey();
			List<ValidAnalysisPath> analysisPathsProjectLevel = overrideToAnalysisPaths.getValue();

			if (overrideUserLevelSettings) {
				analysisPathsMerged = analysisPathsProjectLevel;
			} else {
				analysisPathsMerged = new ArrayList<>();
				analysisPathsMerged.addAll(analysisPathsUserLevel);
				analysisPathsMerged.addAll(analysisPathsProjectLevel);
			}
		} else {
			analysisPathsMerged = analysisPathsUserLevel;
		}

		return analysisPathsMerged;
	}

	@NotNull
	public RecursiveFilterAdapter getAnalysisPathsFilter(@NotNull PelsaTecPluginWithTomlImpl<?> plugin) {
		Path absoluteWorkingDirectory;

		try {
			// An invalid working directory is reported in the plugin's fail table, and filtering
			// is switched off by matching all paths.
			absoluteWorkingDirectory = settingsProjectLevel.getAbsoluteNormalizedWorkingDirectory(plugin);
		} catch (InvalidPathException invalidPathException) {
			plugin.addPluginFailToTable(invalidPathException);
			return RecursiveFilterAdapter.ALL_MATCH;
		}

		List<PathFilter> pathFilters = getMergedValidAnalysisPaths()
				.stream()
				.map(e -> e.getAbsoluteNormalizedPathCandidate(absoluteWorkingDirectory))
				.map(pathFilterInterpreter::interpret)
				.collect(Collectors.toList());

		if (pathFilters.isEmpty()) {
			return RecursiveFilterAdapter.ALL_MATCH;
		}

		// Reversed in place so the last declared path, such as a project append entry or a newly
		// added mask, comes first in the adapter.
		Collections.reverse(pathFilters);

		return new RecursiveFilterAdapter(pathFilters);
	}

	@NotNull
	private static final PathFilterInterpreter pathFilterInterpreter = new PathFilterInterpreter();

	@NotNull
	public TomlTable getUserLevelTomlTableForSavingToFile() {
		// Empty thread count, timeout and rules are filled with defaults in settingsUserLevel
		// itself, so the written file and the in-memory user level both carry them afterwards.
		if (userLevelAnalysisThreadsIsEmpty()) {
			settingsUserLevel.setAnalysisThreads(DEFAULT_VALUES.ANALYSIS_THREADS);
		}

		if (userLevelFileAnalysisTimeoutIsEmpty()) {
			settingsUserLevel.setAnalysisTimeout(DEFAULT_VALUES.FILE_ANALYSIS_TIMEOUT);
		}

		if (userLevelRulesIsEmpty()) {
			settingsUserLevel.setRules(DEFAULT_VALUES.RULES);
		}

		return settingsUserLevel.getTableForSavingToFile();
	}

	/**
	 * Fallback values for nulls from the deciding level. ANALYSIS_THREADS is computed once, when
	 * this class is first initialized.
	 */
	private static class DEFAULT_VALUES {
		@NotNull
		public static final List<ValidRuleControlInterface> RULES = TomlToJavaObjectSerializableSettings.getAllRulesOffAndGaGroupOn();

		public static final int ANALYSIS_THREADS = Utils.getRecommendedThreadsCount();

		public static final boolean USE_PROJECT_DIRECTORY_AS_SOURCE_TREE_ROOT = false;

		public static final boolean KEEP_INTERMEDIATE_FILES = false;

		@NotNull
		public static final Duration FILE_ANALYSIS_TIMEOUT = Duration.ofMinutes(10);

		@NotNull
		public static final String SOURCE_TREE_ROOT = "";

		@NotNull
		public static final HelpLanguage HELP_LANGUAGE = HelpLanguage.EN;
	}

	private boolean hasValueOnProjectLevel(@NotNull TomlKey specificKey) {
		// Presence of the key alone gives the project level ownership of a value, whatever that
		// value is.
		return settingsProjectLevel.hasTomlKey(specificKey);
	}
}
