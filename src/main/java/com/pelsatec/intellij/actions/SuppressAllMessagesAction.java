/*
 * Suppresses all analyzer warnings through the plugin, but only after a target has been analyzed.
 * The result of BEFORE_SUPPRESS_ALL_DIALOG.get() must be 0 for it to go ahead.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

public class SuppressAllMessagesAction extends IntellijAction {
  /**
   * Static so other code can run the same checks with only a Project.
   */
  public static void trySuppressAllWarnings(@NotNull Project project) {
    PelsaTecPlugin pvs = (PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class);

    // Without a previous analysis target there is nothing to suppress, so the user gets a message
    // with a link instead.
    if (pvs.getLastTargetPath() == null) {
      MessageWindow.showMessageWithLink(UIBundle.message("need_analyze_before_suppress"), project);
      return;
    }

    // Any nonzero value stops here silently, without suppressing.
    if (PelsaTecWarningsForm.BEFORE_SUPPRESS_ALL_DIALOG.get() != 0) {
      return;
    }

    pvs.suppressAllWarnings();
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    if (project == null)
      return;

    trySuppressAllWarnings(project);
  }
}
