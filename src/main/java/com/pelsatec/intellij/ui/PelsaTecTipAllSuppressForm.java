/*
 * Shows the suppress-all tip only when the plugin supports that button, no tip has been shown yet
 * this session, the saved grid state still allows the tip, and the warnings list holds at least
 * 1000 entries. After the dialog closes it may save the opt-out, and it then makes the
 * suppress-all button blink.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class PelsaTecTipAllSuppressForm extends PelsaTecTipForm {
    private static final int THRESHOLD_WARNINGS = 1000;

    public PelsaTecTipAllSuppressForm(@NotNull Project project) {
        super("/icons/tipSuppressAll.png", UIBundle.message("suppress_all.tip.text"), project, false);
        buttonCancel.setVisible(false);   // the cancel button is created, but this tip only shows OK
    }


    public void showIfNeeded(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm) {
        if (!pelsaTecWarningsForm.getPelsaTec().pluginsSupportSuppressAllButton())
            return;

        if (wasShownAnyTipInCurrentSession)
            return;

        GridState gridState = pelsaTecWarningsForm.getPelsaTec().getOrLoadGridState();

        if (!gridState.showTipSuppressAll)
            return;

        if (pelsaTecWarningsForm.getModel().getWarnings().size() < THRESHOLD_WARNINGS)
            return;

        // The flag is set before the modal dialog opens. setVisible blocks until the dialog
        // closes, so the checkbox is read only after the user is done.
        wasShownAnyTipInCurrentSession = true;
        dialog.setVisible(true);

        if (dontCheckBox.isSelected()) {
            gridState.showTipSuppressAll = false;
            gridState.save(pelsaTecWarningsForm.getPelsaTec());
        }

        pelsaTecWarningsForm.blinkingButtonSuppressAll();
    }
}
