/*
 * Lets the user pick a log file in the IDE's own file chooser, records the file's path in a
 * newest-first JSON history, then opens the file through PelsaTecPlugin in a background task. The
 * history is stored at OpenRecentAction.RECENT_FILE, and RecentActionGroup reads it to build its
 * menu. updateRecentLogs reads the whole list, changes it in memory and writes it back, so the
 * history is written before loading starts.
 */
package com.pelsatec.intellij.actions;

import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PlatformUtils;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;

public class OpenAction extends IntellijAction {

  /**
   * Keeps at most ten paths, newest at the head. A path already present moves to the front.
   * Otherwise, a list of ten or more loses its tail entry before the push, so ten entries plus a
   * new path still gives ten.
   */
  private void updateRecentLogs(VirtualFile newLog) {
    final String newPath = newLog.getCanonicalPath();
    Deque<String> recent = new ArrayDeque<>();
    if (!OpenRecentAction.RECENT_FILE.exists()) {
      recent.push(newPath);
    } else {
      try (JsonReader reader = new JsonReader(new FileReader(OpenRecentAction.RECENT_FILE))) {
        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        recent = new GsonBuilder().setLenient().create().fromJson(reader, Deque.class);
        // An empty file yields null.
        if (recent == null) {
          recent = new ArrayDeque<>();
        }
        if (recent.contains(newPath)) {
          recent.remove(newPath);
          recent.push(newPath);
        } else {
          if (recent.size() > 9) {
            recent.removeLast();
          }
          recent.push(newPath);
        }
      } catch (IOException ignored) { }
    }
    // The whole list is rewritten on every open, and a write failure is ignored so the log still
    // opens.
    try (FileWriter writer = new FileWriter(OpenRecentAction.RECENT_FILE)) {
      new GsonBuilder().setPrettyPrinting().create().toJson(recent, writer);
    } catch (IOException ignored) { }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    final Project project = event.getProject();
    if (project == null) return;
    // Allows a single selection and no folders. The filter accepts .json everywhere and .pvslog
    // only in Rider, and it checks getExtension for null because a file with no extension gives
    // null.
    final FileChooserDescriptor fileChooserDescriptor = new FileChooserDescriptor(
        true, false, true,true, true, false)
        .withFileFilter(file ->
            file != null &&
            file.getExtension() != null &&
            (file.getExtension().equals("json") || (PlatformUtils.isRider() && file.getExtension().equals("pvslog"))));


    fileChooserDescriptor.setForcedToUseIdeaFileChooser(true);
    final VirtualFile log = FileChooser.chooseFile(fileChooserDescriptor, project, null);
    // A cancelled dialog returns null, and then neither the history nor the plugin is touched.
    if (log == null) return;
    updateRecentLogs(log);
    // The history stores the canonical path, but opening uses log.getPath().
    PelsaTecPlugin.runNewTaskBackgroundable(project,
        progressIndicator -> project.getComponent(PelsaTecPlugin.class).openInBackground(
            log.getPath(), progressIndicator), true);
  }
}
