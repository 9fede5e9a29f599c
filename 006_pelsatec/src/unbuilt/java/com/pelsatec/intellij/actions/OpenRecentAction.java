/*
 * Represents one remembered log path as a menu entry whose text is that path; choosing the entry
 * opens the log through PelsaTecPlugin in a background task. RECENT_FILE is the history that
 * OpenAction writes and RecentActionGroup reads.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformUtils;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.Utils;
import com.pelsatec.intellij.ApplicationSettings;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class OpenRecentAction extends IntellijAction {
  /**
   * Lives under the application-settings location in Rider or CLion and under the analyzer-config
   * location in other IDEs.
   */
  public static final File RECENT_FILE = new File(Utils.absolutePath(
      PlatformUtils.isRider() || PlatformUtils.isCLion() ?
          ApplicationSettings.PVS_LOCATION :
          AnalyzerConfig.PVS_JAVA_LOCATION,
      "recent.json"));

  private String mPath;
  public OpenRecentAction(String path) {
    Presentation templatePresentation = getTemplatePresentation();
    templatePresentation.setText(path);
    // The description and icon are cleared so that the entry shows only the path.
    templatePresentation.setDescription((String) null);
    templatePresentation.setIcon(null);
    mPath = path;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    PelsaTecPlugin.runNewTaskBackgroundable(project,
        progressIndicator -> project.getComponent(PelsaTecPlugin.class).openInBackground(
            mPath, progressIndicator), true);
  }
}
