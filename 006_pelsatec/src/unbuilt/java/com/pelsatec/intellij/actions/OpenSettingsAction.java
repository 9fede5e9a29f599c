package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

/**
 * Action to open plugin settings
 */
public class OpenSettingsAction extends IntellijAction {
  /**
   * Actions when request is called
   * @param e IntelliJ action event
   */
  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    // Nothing happens without an open project, since the settings belong to the project's plugin
    // component.
    if (e.getProject() == null) return;
    PelsaTecPlugin plugin = e.getProject().getComponent(PelsaTecPlugin.class);
    plugin.openSettings();
  }
}
