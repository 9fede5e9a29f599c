/*
 * Default context-menu behaviour for items of the warnings table. An item is shown and enabled
 * only when the menu was opened on a table row, and implementers may then adjust its text. A
 * helper returns the code of the selected warning when exactly one is selected.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;
import com.pelsatec.warnings.Warning;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UpdatableTableContextMenuItem extends ClickedViewRowIndexForShowTableContextMenuHolder {
    /**
     * Visibility is set before the text, so text overrides run after the item has been enabled or
     * hidden.
     */
    default void update(@NotNull AnActionEvent anActionEvent){
        updateTableContextMenuItemEnabledAndVisible(anActionEvent);
        updateTableContextMenuItemText(anActionEvent);
    }
    default void updateTableContextMenuItemText(@NotNull AnActionEvent anActionEvent){}
    default void updateTableContextMenuItemEnabledAndVisible(@NotNull AnActionEvent anActionEvent){
        anActionEvent.getPresentation().setEnabledAndVisible(tableContextMenuOpenedOnTableRow());
    }

    @Nullable
    default String getSingleSelectedWarningInTableErrorCode(@NotNull Project project){
        PelsaTecWarningsForm form = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(project);
        if(form == null)
            return null;
        List<Warning> selectedWarnings = form.getSelectedWarnings();
        // No selection and a selection of several warnings both give null, as does a warning with
        // no code.
        if(selectedWarnings.size() != 1)
            return null;
        Warning selectedWarning = selectedWarnings.get(0);
        Optional<Integer> waringCode = selectedWarning.getCode();
        if(waringCode.isEmpty())
            return null;
        // The code string is returned, not the integer held in the Optional, which only decides
        // whether a code exists.
        return selectedWarning.code;
    }
}
