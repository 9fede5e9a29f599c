/*
 * Menu action that does nothing without an open project and otherwise passes the project to
 * AddSelectedMessagesToSuppressionFile.trySuppressAllWarnings, which does all the work.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.actions.gridpopup.AddSelectedMessagesToSuppressionFile;

import org.jetbrains.annotations.NotNull;

public class SuppressAllMessagesAction extends IntellijAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    final Project project = event.getProject();
    if (project == null) return;

    AddSelectedMessagesToSuppressionFile.trySuppressAllWarnings(project);
  }
}
