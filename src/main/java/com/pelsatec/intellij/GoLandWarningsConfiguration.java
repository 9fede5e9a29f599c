/*
 * Supplies the warning configuration for a Go-only plugin: it reports Go as its sole supported
 * language and maps the GA and OWASP groups to one disabled flag each in the shared settings
 * object.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class GoLandWarningsConfiguration extends PluginWithTomlWarningsConfiguration<PluginSettingsWithToml> {
    @NotNull
    private static final Collection<WarningLanguage> supportedLanguages = Collections.singleton(WarningLanguage.GO);

    @Override
    @NotNull
    public Collection<WarningLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }

    protected GoLandWarningsConfiguration(@NotNull PluginSettingsWithToml pluginSettingsWithToml) {
        super(pluginSettingsWithToml);
    }

    @Override
    protected boolean groupIsDisabledForLanguage(@NotNull WarningLanguage language, @NotNull WarningGroup group) {
        // For GA and OWASP the five listed languages read one shared flag per group, so disabling
        // GA for Go also reads as disabled for Java or C#; every other language and group reports
        // enabled.
        switch (group) {
            case GA: //-V719
                switch (language) {
                    case JAVA:
                    case ECMAScript:
                    case C_CPP:
                    case GO:
                    case CS:
                        return pluginSettingsWithToml.getGaGroupIsDisabled();
                    default:
                        return false;
                }

            case OWASP:
                switch (language) {
                    case JAVA:
                    case ECMAScript:
                    case C_CPP:
                    case GO:
                    case CS:
                        return pluginSettingsWithToml.getOwaspGroupIsDisabled();
                    default:
                        return false;
                }

            case CUSTOMER_SPECIFIC:
            case AUTOSAR:
            case MISRA:
            case VIVA64:
            case OPTIMIZATION:
            case FAILS:
            case UNKNOWN:
                return false;
        }

        // Reached for a group value not listed in the switch, which then also counts as enabled.
        return false;
    }

    @Override
    protected void setGroupStatusForLanguageAndGroup(@NotNull WarningLanguage language, @NotNull WarningGroup group, @NotNull GroupStatus status) {
        // Any status other than DISABLED enables the group.
        boolean isDisabled = (status == GroupStatus.DISABLED);
        switch (group) {
            case GA: //-V719
                switch (language) {

                    case JAVA:
                    case ECMAScript:
                    case C_CPP:
                    case GO:
                    case CS:
                        // Writes the one GA flag that all five languages share.
                        pluginSettingsWithToml.setGaGroupDisabled(isDisabled);
                        return;
                    default:
                        return;
                }

            case OWASP: //-V719
                switch (language) {
                    case JAVA:
                    case ECMAScript:
                    case C_CPP:
                    case GO:
                    case CS:
                        pluginSettingsWithToml.setOwaspGroupDisabled(isDisabled);
                        return;
                    default:
                        return;
                }

            case CUSTOMER_SPECIFIC:
            case AUTOSAR:
            case MISRA:
            case VIVA64:
            case OPTIMIZATION:
            case FAILS:
            case UNKNOWN:
                // Groups without a setting are ignored, so their status is not stored.
                return;
        }
    }
}
