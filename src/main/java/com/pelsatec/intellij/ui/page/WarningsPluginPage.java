/*
 * Shows the warnings settings tab: a scrollable warning configuration editor whose rule and fail
 * groups are disabled when project-level TOML settings already hold those values. draw must run
 * before reset, because reset uses the editor that draw creates. When either value comes from the
 * project file, the disabled-message panel names the TOML keys that hold it. On save, the config
 * is told to keep only valid rules and fails.
 */
package com.pelsatec.intellij.ui.page;

import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;
import com.pelsatec.intellij.PluginSettingsWithToml;
import com.pelsatec.intellij.toml.format.BaseTomlSettings;
import com.pelsatec.intellij.toml.format.SettingsProjectLevel;
import com.pelsatec.intellij.ui.PelsaTecWarningSettingsComponent;
import com.pelsatec.intellij.ui.UIBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarningsPluginPage extends AbstractPluginPage<PluginSettingsWithToml> {

    private PelsaTecWarningSettingsComponent pelsaTecWarningSettingsComponent;

    public WarningsPluginPage(@NotNull @SuppressWarnings("NullableProblems") Project project) {
        super(project, new BorderLayout());
    }

    @Override
    public void draw() {
        pelsaTecWarningSettingsComponent = new PelsaTecWarningSettingsComponent(
                getPelsaTec().getWarningConfiguration()
        );

        JScrollPane warningScroller = new JBScrollPane(pelsaTecWarningSettingsComponent);
        warningScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        warningScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A zero preferred size stops the scroll pane from asking for the editor's full height.
        // The BorderLayout centre then decides its size, and the always-shown vertical scroll bar
        // takes care of the overflow.
        warningScroller.setPreferredSize(new Dimension(0, 0));

        getRootPanel().settingsPanel.add(warningScroller, BorderLayout.CENTER);

        // Each group is checked separately: when the project-level settings hold rules, the rule
        // elements are disabled, and when they hold fails, the fail-group elements are disabled.
        pelsaTecWarningSettingsComponent.setEnableForEditableUiElements(
                !getPelsaTec().getConfig().hasRulesValueOnProjectLevel());
        pelsaTecWarningSettingsComponent.setEnableForFailsGroupEditableUiElements(
                !getPelsaTec().getConfig().hasFailsValueOnProjectLevel());
    }

    @NotNull
    @Override
    public String getTabName() {
        return "Warnings";
    }

    @Override
    public void preparePluginSettingsForSave() {
        getPelsaTec().getConfig().setOnlyValidRules();
        getPelsaTec().getConfig().setOnlyValidFails();
    }

    @Override
    public void reset(
            @NotNull @SuppressWarnings("NullableProblems") PluginSettingsWithToml settingsBeforeOpenPluginSettingsPanelInUI
    ) {
        // Restores the editor to the default warning configuration built from the settings
        // captured before the panel opened, not from the current config.
        pelsaTecWarningSettingsComponent
                .reset(getPelsaTec().getDefaultWarningConfiguration(settingsBeforeOpenPluginSettingsPanelInUI));
    }

    @Nullable
    @Override
    protected JPanel getSettingsInUIDisabledMessagePanel(
            @NotNull @SuppressWarnings("NullableProblems") PluginPageRootPanel pluginPageRootPanel
    ) {
        boolean hasRulesOnProjectLevel = getPelsaTec().getConfig().hasRulesValueOnProjectLevel();
        boolean hasFailsOnProjectLevel = getPelsaTec().getConfig().hasFailsValueOnProjectLevel();

        // When neither value is set at project level, the base class decides which panel to show.
        if (!hasRulesOnProjectLevel && !hasFailsOnProjectLevel) {
            return super.getSettingsInUIDisabledMessagePanel(pluginPageRootPanel);
        } else {
            List<BaseTomlSettings.TomlKeyProvider> tomlKeyProviders = new ArrayList<>();
            // Fail keys are listed before rule keys, and each kind that is present adds its
            // override and append adapters. So one kind gives two providers and both kinds give
            // four.
            if (hasFailsOnProjectLevel) {
                tomlKeyProviders.addAll(Arrays.asList(
                        SettingsProjectLevel.SPECIFIC_ANALYZER_FAILS_OVERRIDE_ADAPTER,
                        SettingsProjectLevel.SPECIFIC_ANALYZER_FAILS_APPEND_ADAPTER
                ));
            }
            if (hasRulesOnProjectLevel) {
                tomlKeyProviders.addAll(Arrays.asList(
                        SettingsProjectLevel.SPECIFIC_ANALYZER_RULES_OVERRIDE_ADAPTER,
                        SettingsProjectLevel.SPECIFIC_ANALYZER_RULES_APPEND_ADAPTER
                ));
            }

            String message;
            // The "and" message is used only when both kinds are set at project level, and a
            // single kind uses the "or" message.
            if (hasRulesOnProjectLevel && hasFailsOnProjectLevel) {
                message = UIBundle.message("toml.settings.page.warnings.fails.and.rules.disabled.in.ui");
            } else {
                message = UIBundle.message("toml.settings.page.warnings.fails.or.rules.disabled.in.ui");
            }
            // The message is formatted with the TOML file name as its first argument and the
            // merged key parts, joined with " or ", as its second. For example, parts A and B
            // become "A or B".
            return getPanelWithInformationIconLabelAndTextAfterIcon(
                    String.format(
                            message,
                            "pvs-settings.toml",
                            String.join(" or ", SettingsPluginPage.JComponentWithAdditionalIconOnLeft.getMergedKeysParts(tomlKeyProviders.toArray(BaseTomlSettings.TomlKeyProvider[]::new)))
                    ));
        }
    }

}
