/*
 * Saves the document open in the selected text editor and queues an analysis of that single file.
 * It passes the file's path to the create method of the project's PelsaTecPlugin component and
 * queues what create returns.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.util.Arrays;
import java.util.stream.Collectors;

public class AnalyzeCurrentFileAction extends IntellijAction {

  @Override
  public void actionPerformed(final AnActionEvent event) {
    // Without a project or a selected text editor there is nothing to analyze, so the action
    // quietly does nothing.
    if (event.getProject() == null)
      return;

    final Editor editor = FileEditorManager.getInstance(event.getProject()).getSelectedTextEditor();

    if (editor == null) return;

    final Document currentDoc = editor.getDocument();
    // Saving first writes unsaved edits to disk, so an analysis working from the path sees the
    // text on screen.
    FileDocumentManager.getInstance().saveDocument(currentDoc);

    final VirtualFile currentFile =
            FileDocumentManager.getInstance().getFile(currentDoc);

    final PelsaTecPlugin analyzeTaskFactory =
            (PelsaTecPlugin) event.getProject().getComponent(PelsaTecPlugin.class);

    final VirtualFile files[] = new VirtualFile[1];
    files[0] = currentFile;

    // The one-element array passes through a set, which drops duplicates, so the result is a
    // String array holding exactly one path; both boolean arguments are false.
    analyzeTaskFactory.create(
            event.getProject(), Arrays.stream(files).map(VirtualFile::getPath).collect(Collectors.toSet()).toArray(new String[0]), false, false).queue();
  }
}
