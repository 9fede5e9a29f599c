/*
 * Ties the warning-group switches to the plugin settings for a configuration that supports one
 * language, ECMAScript, and two groups, GA and OWASP. Reads go through groupIsDisabledForLanguage
 * and writes through setGroupStatusForLanguageAndGroup, and both touch the settings only for the
 * ECMAScript pairs of those groups, while every other combination counts as enabled or leaves the
 * settings unchanged.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class WebStormWarningConfiguration extends PluginWithTomlWarningsConfiguration<PluginSettingsWithToml> {

    @Override
    public @NotNull Collection<WarningLanguage> getSupportedLanguages() {
        return WebStormWarningConfiguration.supportedLanguages;
    }

    /**
     * The collection is created when the class loads and is shared by every instance, so
     * getSupportedLanguages returns the same collection on each call.
     */
    @NotNull
    private final static Collection<WarningLanguage> supportedLanguages = Collections.singleton(
            WarningLanguage.ECMAScript
    );

    @Override
    public @NotNull Collection<WarningGroup> getSupportedGroups() {
        return WebStormWarningConfiguration.supportedGroups;
    }

    /**
     * This collection cannot be modified; the list order puts GA before OWASP.
     */
    @NotNull
    private final static Collection<WarningGroup> supportedGroups = Collections.unmodifiableCollection(
            Arrays.asList(
                    WarningGroup.GA,
                    WarningGroup.OWASP
            )
    );

    public WebStormWarningConfiguration(@NotNull PluginSettingsWithToml webStormPluginSettings) {
        super(webStormPluginSettings);
    }

    @Override
    protected boolean groupIsDisabledForLanguage(@NotNull WarningLanguage language, @NotNull WarningGroup group) {
        // For example, GA with ECMAScript returns the stored GA flag, GA with JAVA returns false,
        // and any group other than GA or OWASP reaches the default and returns false.
        switch (group) {
            case GA -> {
                switch (language) {
                    case ECMAScript -> {
                        return pluginSettingsWithToml.getGaGroupIsDisabled();
                    }
                    case C_CPP, CS, JAVA, GO, KOTLIN, PYTHON, UNKNOWN -> {
                        return false;
                    }
                }
            }
            case OWASP -> {
                switch (language) {
                    case ECMAScript -> {
                        return pluginSettingsWithToml.getOwaspGroupIsDisabled();
                    }
                    case C_CPP, CS, JAVA, GO, KOTLIN, PYTHON, UNKNOWN -> {
                        return false;
                    }
                }
            }
            default -> {
                return false;
            }
        }
        // Only reached when the language matches none of the listed cases, and it treats that
        // group as enabled as well.
        return false;
    }

    @Override
    protected void setGroupStatusForLanguageAndGroup(@NotNull WarningLanguage language, @NotNull WarningGroup group, @NotNull WarningConfiguration.GroupStatus status) {
        // Only DISABLED counts as disabled, so any other status stores false, which means enabled.
        final boolean isDisabled = status == WarningConfiguration.GroupStatus.DISABLED;
        switch (group) {
            case GA -> {
                switch (language) {
                    // Only ECMAScript writes to the settings; for any other language, or any group
                    // outside GA and OWASP, the call changes nothing and reports no error.
                    case ECMAScript -> pluginSettingsWithToml.setGaGroupDisabled(isDisabled);
                }
            }
            case OWASP -> {
                switch (language) {
                    case ECMAScript -> pluginSettingsWithToml.setOwaspGroupDisabled(isDisabled);
                }
            }
        }
    }
}
