/*
 * Saves the opened report back to its own path. When there is no opened report, or it lies in a
 * directory with a fixed reserved name, it falls back to the Save As dialog instead.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SaveAction extends IntellijAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    if (event.getProject() == null) {
      return;
    }
    invoke(event.getProject());
  }

  /**
   * Static so other code can trigger a save with only a Project.
   */
  public static void invoke(@NotNull Project project) {
    String report = ((PelsaTecPlugin)project.getComponent(PelsaTecPlugin.class)).getOpenedReportFile();
    if (report == null) {
      SaveAsAction.invoke(project);
      return;
    }

    File reportFile = new File(report);
    // Reports inside that reserved directory are never overwritten here; the user must choose a
    // new location.
    if (reportFile.getParentFile() != null && reportFile.getParentFile().getName().equals(".PVS-Studio")) {
      SaveAsAction.invoke(project);
      return;
    }

    ((PelsaTecPlugin)project.getComponent(PelsaTecPlugin.class)).save(report);
  }
}
