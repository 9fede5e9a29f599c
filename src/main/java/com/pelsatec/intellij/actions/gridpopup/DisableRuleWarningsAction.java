/*
 * Context-menu action that hides every warning sharing the error code of the single selected one.
 * The update hooks set its text to name that code and show it only when a single warning is
 * selected, the menu was opened on a row, and the plugin does not ask for the item to be disabled
 * for that code. Performing it turns the warning off in the configuration, saves the settings,
 * refreshes the level and group buttons and reapplies the form's filters.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.warnings.Warning;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class DisableRuleWarningsAction extends GridPopupAction {

    /**
     * Filled with the selected warning's error code, e.g. "ABC" gives "Hide All ABC Errors".
     */
    private static final String TEXT_TEMPLATE = "Hide All %s Errors";
    private static final String TEXT_SINGLE_WARNING_NOT_SELECTED = "Hide All Errors";

    @Override
    public void updateTableContextMenuItemEnabledAndVisible(@NotNull final AnActionEvent anActionEvent) {
        Project project = anActionEvent.getProject();
        if (project == null) {
            return;
        }

        final String errorCode = getSingleSelectedWarningInTableErrorCode(project);
        boolean inTableSelectedOnlySingleWarning = errorCode != null;

        // All three conditions must hold; the single-selection check also supplies the error code
        // the plugin check needs.
        anActionEvent.getPresentation().setEnabledAndVisible(
                inTableSelectedOnlySingleWarning &&
                        !project.getComponent(PelsaTecPlugin.class).needDisableHideAllRuleMenuItemInGridPopup(errorCode)
                && tableContextMenuOpenedOnTableRow()
        );
    }

    @Override
    public void updateTableContextMenuItemText(@NotNull final AnActionEvent anActionEvent) {
        Project project = anActionEvent.getProject();
        if (project == null) {
            return;
        }

        final String errorCode = getSingleSelectedWarningInTableErrorCode(project);

        // Without a single selected warning the text falls back to the generic label.
        anActionEvent.getPresentation().setText(
                errorCode != null ? String.format(TEXT_TEMPLATE, errorCode) : TEXT_SINGLE_WARNING_NOT_SELECTED);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent anActionEvent) {
        PelsaTecWarningsForm form = getVisiblePelsaTecWarningsForm(anActionEvent);
        if (form == null) {
            return;
        }

        List<Warning> selectedWarnings = form.getSelectedWarnings();
        // Both an empty selection and a multi-row selection are ignored, matching the
        // single-warning rule used for visibility.
        if (selectedWarnings.size() != 1) {
            return;
        }

        final Warning selectedWarning = selectedWarnings.get(0);
        Optional<Integer> waringCode = selectedWarning.getCode();
        // Warnings without a numeric code cannot be disabled this way, so the action stops here.
        if (waringCode.isEmpty()) {
            return;
        }

        form.getPelsaTec().getWarningConfiguration().setWarningEnabled(selectedWarning, false);

        PelsaTecPlugin<?,?> pvsPlugin = form.getPelsaTec();
        // The configuration change is persisted before the UI is refreshed; the filters are then
        // reapplied so the table reflects the disabled warning.
        pvsPlugin.savePvsPluginSettings();
        pvsPlugin.updateUILevelAndGroupButtons();
        form.updateFilters();
    }
}
