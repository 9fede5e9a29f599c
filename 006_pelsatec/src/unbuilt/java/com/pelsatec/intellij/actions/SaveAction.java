/*
 * Saves the opened report to its own file. It falls back to the Save As flow when no report file
 * is known or when that file's parent directory has the name checked below.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SaveAction extends IntellijAction {

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    if (event.getProject() == null) return;
    invoke(event.getProject());
  }

  public static void invoke(@NotNull final Project project) {
    @Nullable final String report = project.getComponent(PelsaTecPlugin.class).getOpenedReportFile();
    if (report == null) {
      SaveAsAction.invoke(project);
    } else {
      final File reportFile = new File(report);
      // A report in a directory with this name is never overwritten in place; the user picks a new
      // location instead. A bare file name has no parent, so it is saved directly.
      if (reportFile.getParentFile() != null && reportFile.getParentFile().getName().equals(".PVS-Studio")) {
        SaveAsAction.invoke(project);
      } else {
        project.getComponent(PelsaTecPlugin.class).save(report);
      }
    }
  }

}
