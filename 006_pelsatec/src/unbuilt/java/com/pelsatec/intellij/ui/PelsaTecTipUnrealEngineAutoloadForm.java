/*
 * Offers, at most once per session, to turn on automatic loading of the Unreal Engine log.
 * showIfNeeded checks a session flag, the project's warnings form and its grid-state preference,
 * then shows the modal dialog and saves the outcome once it returns.
 */
package com.pelsatec.intellij.ui;

import com.pelsatec.intellij.PelsaTecPluginImpl;

import org.jetbrains.annotations.NotNull;

public class PelsaTecTipUnrealEngineAutoloadForm extends PelsaTecTipForm {

  /**
   * Static, so it is shared by every instance; it is set before the dialog opens, so later calls
   * return early even after Cancel.
   */
  protected static boolean wasShownUnrealEngineTipInCurrentSession = false;

  public PelsaTecTipUnrealEngineAutoloadForm() {
    super("/icons/tipUnrealEngineAutoload.png", UIBundle.message("settings.ue_restriction.autoload_option_enable_message"));
    buttonOK.setText("Yes, enable");
  }

  public void showIfNeeded(@NotNull final PelsaTecPluginImpl pelsaTecPlugin) {
    if (wasShownUnrealEngineTipInCurrentSession) return;
    PelsaTecWarningsForm warningsForm = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(pelsaTecPlugin.getProject());
    if (warningsForm == null) return;
    GridState gridState = warningsForm.getGridState();
    if (!gridState.showTipUnrealEngineAutoload) return;
    wasShownUnrealEngineTipInCurrentSession = true;
    dialog.setVisible(true);
    // Ticking the box or pressing OK stops future tips, while Cancel or a title-bar close with the
    // box unticked keeps the tip for a later session.
    if (dontCheckBox.isSelected() || statusCode == StatusCode.OK) {
      gridState.showTipUnrealEngineAutoload = false;
      gridState.save();
      // Autoload is enabled only when the user accepted the tip
      if (statusCode == StatusCode.OK) {
        pelsaTecPlugin.getConfig().AutoloadUnrealEngineLog = true;
        pelsaTecPlugin.getConfig().save();
      }
    }
  }
}
