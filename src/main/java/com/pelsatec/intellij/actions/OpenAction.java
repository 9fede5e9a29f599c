/*
 * Lets the user pick a report file and opens it in a background task, first recording its path in
 * a JSON file that holds a most-recent-first list of opened reports. actionPerformed shows the
 * chooser and calls updateRecentLogs before the background open starts. So the list is updated
 * even if the open later fails. updateRecentLogs reads the list, changes it in memory and writes
 * the whole list back. Read and write failures are shown in an IDE error dialog on the UI thread;
 * any other exception is passed to the plugin's failure table.
 */
package com.pelsatec.intellij.actions;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.UIBundle;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;

public class OpenAction extends IntellijAction {
  private void updateRecentLogs(@NotNull VirtualFile newLog, @NotNull Project project) {
    // The canonical path is stored, so two spellings of the same file give one entry.
    String newPath = newLog.getCanonicalPath();

    PelsaTecPlugin pelsaTecPlugin = (PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class);

    // The same file is read by RecentActionGroup to build the recent menu, so both must agree on
    // its JSON array format.
    File resentOpenedAnalyzerReportsFile = PelsaTecPlugin.RESENT_OPENED_ANALYZER_REPORTS_FILE;

    Deque<String> recent = new ArrayDeque<>();
    // With no file yet, the list holds only the new path and is written out below.
    if (!resentOpenedAnalyzerReportsFile.exists()) {
      recent.push(newPath);
    } else {
      try (JsonReader reader = new JsonReader(new FileReader(resentOpenedAnalyzerReportsFile))) {
        // Lenient parsing tolerates loosely formatted JSON in the settings file.
        recent = new GsonBuilder().setLenient().create().fromJson(reader, Deque.class);
        // An empty file yields null
        if (recent == null)
          recent = new ArrayDeque<>();
        // A path already in the list is moved to the front rather than added twice.
        if (recent.contains(newPath)) {
          recent.remove(newPath);
          recent.push(newPath);
        } else {
          // Keeps at most ten entries, oldest at the tail. For example, with 10 entries a new path
          // drops the last one, leaving 9, and the push brings it back to 10.
          if (recent.size() > 9)
            recent.removeLast();
          recent.push(newPath);
        }
      } catch (IOException e) {
        pelsaTecPlugin.invokeLaterInUIThread(() -> MessageWindow.showIDEErrorDialog(String
            .format(UIBundle.message("error.read.plugin.settings.file"),
                resentOpenedAnalyzerReportsFile.getAbsolutePath()) +
            "<br/>" + e.getMessage() + "<br/>" + e.getClass().getName()));
      } catch (JsonIOException e) {
        pelsaTecPlugin.invokeLaterInUIThread(() -> MessageWindow.showIDEErrorDialog(String
            .format(UIBundle.message("error.read.plugin.settings.file"),
                resentOpenedAnalyzerReportsFile.getAbsolutePath()) +
            "<br/>" + e.getMessage()));
      } catch (Exception e) {
        pelsaTecPlugin.addPluginFailToTable(e);
      }
    }
    // Creates missing parent directories so the FileWriter below can create the file.
    resentOpenedAnalyzerReportsFile.getParentFile().mkdirs();
    try (FileWriter writer = new FileWriter(resentOpenedAnalyzerReportsFile)) {
      // Pretty printing rewrites the whole file with the current list, replacing its earlier
      // content.
      new GsonBuilder().setPrettyPrinting().create().toJson(recent, writer);
    } catch (IOException e) {
      pelsaTecPlugin.invokeLaterInUIThread(() -> MessageWindow.showIDEErrorDialog(String
          .format(UIBundle.message("error.write.plugin.settings.file"),
              resentOpenedAnalyzerReportsFile.getAbsolutePath()) +
          "<br/>" + e.getMessage() + "<br/>" + e.getClass().getName()));
    } catch (JsonIOException e) {
      pelsaTecPlugin.invokeLaterInUIThread(() -> MessageWindow.showIDEErrorDialog(String
          .format(UIBundle.message("error.write.plugin.settings.file"),
              resentOpenedAnalyzerReportsFile.getAbsolutePath()) +
          "<br/>" + e.getMessage()));
    } catch (Exception e) {
      pelsaTecPlugin.addPluginFailToTable(e);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    final Project project = event.getProject();
    if (project == null)
      return;

    // The arguments allow single files, including archives chosen as files, but no folders or
    // multiple selection. The plugin's openReportFileFilter decides which files are shown.
    FileChooserDescriptor fileChooserDescriptor =
        new FileChooserDescriptor(
            true,
            false,
            true,
            true,
            true,
            false
        ).withFileFilter(((PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class))::openReportFileFilter);
    fileChooserDescriptor.setForcedToUseIdeaFileChooser(true);
    final VirtualFile log =
        FileChooser.chooseFile(
            fileChooserDescriptor,
            project,
            null);

    // A null result means the dialog was cancelled, so nothing is recorded or opened.
    if (log == null)
      return;

    updateRecentLogs(log, project);

    PelsaTecPlugin.runNewTaskBackgroundable(project,
        progressIndicator -> ((PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class)).openInBackground(log.getPath(), progressIndicator),
        true);
  }
}
