/*
 * Saves all open documents and queues an analysis task through PelsaTecPlugin. The task covers the
 * files selected where the action was fired, or gets an empty file list when fired from the main
 * menu. startAnalyzeTask is the shared entry point that subclasses call with their own paths, and
 * it asks the plugin whether to run before it creates and queues the task.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AnalyzeAction extends IntellijAction {
  static void actionPerformed_Internal(@NotNull AnActionEvent event, boolean intermodularAnalysisCpp) {
    Project project = event.getProject();
    if (project == null) {
      return;
    }

    // Saving first puts unsaved editor changes on disk before the analysis task is created.
    FileDocumentManager.getInstance().saveAllDocuments();
    VirtualFile[] selectedFiles;
    
    switch (event.getPlace()) {
      case ActionPlaces.MAIN_MENU:
        // do not process selected files when action launched from the main menu
        selectedFiles = null;
        break;
      default:
        selectedFiles = event.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
        break;
    }


    // Paths pass through a Set, so a file selected twice is sent once. A null selection, as from
    // the main menu, becomes an empty array.
    startAnalyzeTask(project, intermodularAnalysisCpp, selectedFiles == null
            ? new String[0]
            : Arrays.stream(selectedFiles).map(VirtualFile::getPath).collect(Collectors.toSet()).toArray(new String[0]));   
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    // The plain action runs without intermodular C++ analysis.
    actionPerformed_Internal(event, false);
  }

  protected static void startAnalyzeTask(@NotNull Project project, boolean intermodularAnalysisCpp, @NotNull String... files) {
    PelsaTecPlugin<?, ?> pelsaTecPlugin = project.getComponent(PelsaTecPlugin.class);
    // When beforeAnalysisTaskCreatedAction returns false, no task is created or queued.
    boolean needRunAnalysis = pelsaTecPlugin.beforeAnalysisTaskCreatedAction();
    if (needRunAnalysis) {
      pelsaTecPlugin.create(project, files, false, false, intermodularAnalysisCpp).queue();
    }
  }
}
