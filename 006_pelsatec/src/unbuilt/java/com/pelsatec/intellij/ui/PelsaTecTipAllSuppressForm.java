package com.pelsatec.intellij.ui;

import org.jetbrains.annotations.NotNull;

public class PelsaTecTipAllSuppressForm extends PelsaTecTipForm {

  private static final int THRESHOLD_WARNINGS = 1000;

  public PelsaTecTipAllSuppressForm() {
    super("/icons/tipSuppressAll.png", UIBundle.message("suppress_all.tip.text"));
    buttonCancel.setVisible(false);
  }

  public void showIfNeeded(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm) {

    // Only one tip is shown per session, whichever form showed it first.
    if (wasShownAnyTipInCurrentSession) {
      return;
    }

    final GridState gridState = pelsaTecWarningsForm.getGridState();
    if (!gridState.showTipSuppressAll) {
      return;
    }

    // The tip is shown only when the list holds at least 1000 warnings.
    if (pelsaTecWarningsForm.getModel().getWarnings().size() < THRESHOLD_WARNINGS) {
      return;
    }

    this.wasShownAnyTipInCurrentSession = true;
    // This call blocks while the dialog is modal, so the checkbox is read after the user closes
    // it.
    dialog.setVisible(true);

    if (dontCheckBox.isSelected()) {
      gridState.showTipSuppressAll = false;
      gridState.save();
    }

    pelsaTecWarningsForm.blinkingButtonSuppressAll();
  }
}
