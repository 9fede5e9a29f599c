/*
 * Context-menu action that hands the warnings selected in the visible warnings form to the
 * plugin's suppressWarnings. It does nothing when no form is visible or no warning is selected.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.warnings.Warning;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AddSelectedMessagesToSuppressionFile extends GridPopupAction {

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final PelsaTecWarningsForm form = getVisiblePelsaTecWarningsForm(e);
        if (form == null) return;
        final List<Warning> selectedWarnings = form.getSelectedWarnings();
        if (selectedWarnings.isEmpty()) return;
        form.getPelsaTec().suppressWarnings(selectedWarnings);
    }
}
