/*
 * Base warning configuration whose state lives in a settings object of type S: per-code enablement
 * is read from and written to its disabled-warnings list, and only the GA group is reported as
 * supported.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningGroup;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

abstract public class PluginWithTomlWarningsConfiguration<S extends PluginSettingsWithToml> extends WarningConfiguration {
    @NotNull
    private static final Collection<WarningGroup> supportedGroups = Collections.singleton(WarningGroup.GA);

    @NotNull protected final S pluginSettingsWithToml;

    @NotNull
    public Collection<WarningGroup> getSupportedGroups() {
        return supportedGroups;
    }

    protected PluginWithTomlWarningsConfiguration(@NotNull S pluginSettingsWithToml) {
        this.pluginSettingsWithToml = pluginSettingsWithToml;
    }

    protected void disableOrEnableWarning(@NotNull String warningErrorCode, boolean enabled) {
        // Enabling removes the code from the disabled list; disabling adds it.
        if (enabled) {
            pluginSettingsWithToml.removeDisabledWarning(warningErrorCode);
        } else {
            pluginSettingsWithToml.addDisabledWarning(warningErrorCode);
        }
    }

    protected boolean isWarningEnabled(@NotNull String warningCode) {
        return pluginSettingsWithToml.isWarningEnabled(warningCode);
    }

    /**
     * Calls notifyListeners and writes nothing itself.
     */
    protected void saveAndNotifyListeners() {
        notifyListeners();
    }
}
