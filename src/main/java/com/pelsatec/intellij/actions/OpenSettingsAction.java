/*
 * Opens the plugin's settings when a project is available; without a project it does nothing.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

public class OpenSettingsAction extends IntellijAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    if ( e.getProject() != null )
      ((PelsaTecPlugin)e.getProject().getComponent(PelsaTecPlugin.class)).openSettings();
  }
}
