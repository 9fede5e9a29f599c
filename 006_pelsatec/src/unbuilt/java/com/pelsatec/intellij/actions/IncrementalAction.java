/*
 * Sets the project's incremental-analysis setting to the fixed value given at construction, then
 * saves the settings. IncrementalActionGroup builds one instance per value, labelled Enabled and
 * Disabled. Each shows a check icon when the stored setting matches its own value.
 */
package com.pelsatec.intellij.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.pelsatec.intellij.PelsaTecPluginImpl;
import com.pelsatec.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

public class IncrementalAction extends IntellijAction {

  private final PelsaTecPluginImpl pvs;
  private final boolean enableIncremental;

  /**
   * pvs must not be null, because the constructor reads its project settings right away to choose
   * the icon.
   */
  public IncrementalAction(boolean enableIncremental, final PelsaTecPluginImpl pvs) {
    this.pvs = pvs;
    this.enableIncremental = enableIncremental;

    final Presentation presentation = getTemplatePresentation();

    presentation.setText(enableIncremental ? "Enabled" : "Disabled");
    presentation.setDescription((String) null);
    // The icon is decided once, when the action is built. For example, with incremental stored as
    // true, Enabled gets the check mark and Disabled gets none.
    presentation.setIcon(pvs.getProjectSettings().getIncremental() == enableIncremental ? AllIcons.Actions.Checked : null);
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent anActionEvent) {
    super.actionPerformed(anActionEvent);
    // Incremental analysis cannot be combined with intermodular analysis
    if (enableIncremental && pvs.getProjectSettings().getIntermodularAnalysis()) {
      pvs.showConflictMessage(UIBundle.message("settings.intermodular_analysis_clion.incompatible_flags_error_incremental"));
      pvs.getProjectSettings().setIncremental(false);
    }
    else {
      pvs.getProjectSettings().setIncremental(enableIncremental);
    }
    // Both branches reach this save, so the stored value persists even when it was forced to
    // false.
    pvs.getProjectSettings().getSettings().save();
  }
}
