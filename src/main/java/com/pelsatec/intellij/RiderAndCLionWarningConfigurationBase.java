/*
 * Maps the abstract WarningConfiguration operations onto a shared ApplicationSettings object.
 * Individual codes are turned off by adding them to the settings' disabledWarnings set, and group
 * switches are written to separate boolean Disable fields, some kept per language and some shared
 * by all languages. Setters change the settings object in place, and saveAndNotifyListeners then
 * persists it through the plugin before notifying listeners. Subclasses supply only the supported
 * languages.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class RiderAndCLionWarningConfigurationBase extends WarningConfiguration {
	
	@NotNull
	private final ApplicationSettings configuration;
	@NotNull
	private final transient PelsaTecPlugin<?, ?> pelsaTecPlugin;
	
	/**
	 * Unmodifiable view, so callers of getSupportedGroups cannot change it; FAILS and UNKNOWN are
	 * left out even though groupIsDisabledForLanguage handles them.
	 */
	@NotNull
	private final static Collection<WarningGroup> supportedGroups =
		Collections.unmodifiableCollection(Arrays.asList(
			WarningGroup.GA,
			WarningGroup.OPTIMIZATION,
			WarningGroup.VIVA64,
			WarningGroup.MISRA,
			WarningGroup.AUTOSAR,
			WarningGroup.OWASP,
			WarningGroup.CUSTOMER_SPECIFIC
		));
	
	@Override
	@NotNull
	public Collection<WarningGroup> getSupportedGroups() {
		return supportedGroups;
	}
	
	@Override
	@NotNull
	abstract public Collection<WarningLanguage> getSupportedLanguages();
	
	public RiderAndCLionWarningConfigurationBase(@NotNull final ApplicationSettings configuration, @NotNull final PelsaTecPlugin<?, ?> pelsaTecPlugin) {
		super();
		this.configuration = configuration;
		this.pelsaTecPlugin = pelsaTecPlugin;
	}
	
	@Override
	protected void disableOrEnableWarning(@NotNull final String warningErrorCode, final boolean enable) {
		// Set semantics make both branches idempotent: re-enabling a code that is not in the set,
		// or disabling one already in it, leaves the set unchanged.
		if (enable) {
			getDisabledWarnings().remove(warningErrorCode);
		} else {
			getDisabledWarnings().add(warningErrorCode);
		}
	}
	
	@NotNull
	private Set<String> getDisabledWarnings() {
		// Returns the settings' own set rather than a copy, so edits through it change
		// configuration directly and are written out only when saveAndNotifyListeners runs.
		return configuration.disabledWarnings;
	}
	
	@Override
	protected boolean isWarningEnabled(@NotNull String warningCode) {
		return !getDisabledWarnings().contains(warningCode);
	}
	
	@Override
	protected void saveAndNotifyListeners() {
		pelsaTecPlugin.savePvsPluginSettings();
		// Listeners run only after the save call has returned.
		notifyListeners();
	}
	
	@Override
	protected void setGroupStatusForLanguageAndGroup(@NotNull WarningLanguage language, @NotNull WarningGroup group, @NotNull GroupStatus status) {
		// Only DISABLED sets a flag to true; every other status clears it.
		boolean disable = status == GroupStatus.DISABLED;
		switch (group) {
			case GA:
				// Languages other than C_CPP and CS reach the empty default, so the call changes
				// nothing for them.
				switch (language) {
					case C_CPP:
						configuration.DisableGAAnalysis = disable;
						break;
					case CS:
						configuration.DisableGAAnalysisCs = disable;
						break;
					default: {}
				}
				break;
			case OPTIMIZATION:
				switch (language) {
					case C_CPP:
						configuration.DisableOPAnalysis = disable;
						break;
					case CS:
						configuration.DisableOPAnalysisCs = disable;
						break;
					default: {}
				}
				break;
			case OWASP:
				switch (language) {
					case C_CPP:
						configuration.DisableOWASPAnalysis = disable;
						break;
					case CS:
						configuration.DisableOWASPAnalysisCs = disable;
						break;
					default: {}
				}
				break;
			// These four groups share one flag across all languages. For example, setting MISRA to
			// DISABLED for CS sets DisableMISRAAnalysis, so a later query for C_CPP with MISRA
			// also returns true.
			case AUTOSAR:
				configuration.DisableAUTOSARAnalysis = disable;
				break;
			case CUSTOMER_SPECIFIC:
				configuration.DisableCSAnalysis = disable;
				break;
			case MISRA:
				configuration.DisableMISRAAnalysis = disable;
				break;
			case VIVA64:
				configuration.Disable64BitAnalysis = disable;
				break;
			default: {}
		}
	}
	
	@Override
	protected boolean groupIsDisabledForLanguage(@NotNull final WarningLanguage language, @NotNull final WarningGroup group) {
		switch (group) {
			// FAILS is never reported as disabled, and no setter case stores a value for it.
			case FAILS:
				return false;
			case GA:
				switch (language) {
					case C_CPP:
						return configuration.DisableGAAnalysis;
					case CS:
						return configuration.DisableGAAnalysisCs;
					case JAVA:
					case PYTHON:
					case ECMAScript:
					case GO:
					case KOTLIN:
					case UNKNOWN:
						return false;
				}
			case OWASP:
				switch (language) {
					case C_CPP:
						return configuration.DisableOWASPAnalysis;
					case CS:
						return configuration.DisableOWASPAnalysisCs;
					case JAVA:
					case PYTHON:
					case ECMAScript:
					case GO:
					case KOTLIN:
					case UNKNOWN:
						return false;
				}
			case OPTIMIZATION:
				switch (language) {
					case C_CPP:
						return configuration.DisableOPAnalysis;
					case CS:
						return configuration.DisableOPAnalysisCs;
					case JAVA:
					case PYTHON:
					case ECMAScript:
					case GO:
					case KOTLIN:
					case UNKNOWN:
						return false;
				}
			case VIVA64:
				return configuration.Disable64BitAnalysis;
			case AUTOSAR:
				return configuration.DisableAUTOSARAnalysis;
			case MISRA:
				return configuration.DisableMISRAAnalysis;
			case CUSTOMER_SPECIFIC:
				return configuration.DisableCSAnalysis;
			case UNKNOWN:
				return false;
		}
		// Covers any group that the switch above does not list.
		return false;
	}
}
