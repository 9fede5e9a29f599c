/*
 * Analyzes only the file in the selected text editor, or shows an information dialog when no such
 * file is found.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class AnalyzeCurrentFileAction extends AnalyzeAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();

    if (project == null) {
      return;
    }
    
    // getCurrentFile also saves this document before it returns, so the saved file matches the
    // editor.
    VirtualFile currentFile = getCurrentFile(event);
    if (currentFile == null) {
      showCantFindFileOpenedInEditor();
    }
    else {
      startAnalyzeTask(project, false, currentFile.getPath());
    }
  }
}
