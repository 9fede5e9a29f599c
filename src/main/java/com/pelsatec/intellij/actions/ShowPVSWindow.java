/*
 * Opens the plugin's tool window for the current project; without a project it does nothing.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

public class ShowPVSWindow extends IntellijAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    if (project != null) {
      PelsaTecPlugin pvs = (PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class);
      pvs.openWindow();
    }
  }
}
