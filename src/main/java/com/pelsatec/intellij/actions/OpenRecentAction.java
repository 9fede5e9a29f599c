/*
 * Menu action for one entry of the recent reports list, opening the stored path in a background
 * task through the plugin.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

public class OpenRecentAction extends IntellijAction {
  @NotNull
  private final String mPath;

  /**
   * The full path is the menu text, with no description or icon. RecentActionGroup creates one
   * instance per recorded path.
   */
  public OpenRecentAction(@NotNull String absolutePath) {
    Presentation presentation = getTemplatePresentation();
    presentation.setText(absolutePath);
    presentation.setDescription((String) null);
    presentation.setIcon(null);
    mPath = absolutePath;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final Project project = e.getProject();
    if (project == null)
      return;

    // The path is opened as stored, without checking again whether the file still exists.
    PelsaTecPlugin.runNewTaskBackgroundable(project,
        progressIndicator -> ((PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class)).openInBackground(mPath, progressIndicator),
        true);
  }
}
