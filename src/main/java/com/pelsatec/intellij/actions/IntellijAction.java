/*
 * Base for the plugin's actions. Update runs on the EDT and hands the enable state to
 * PelsaTecPlugin.updatePvsActionsEnable. Subclasses also share a "file not found" dialog and a
 * helper that finds and saves the file in the selected text editor.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.UIBundle;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IntellijAction extends AnAction {
  @Override
  public @NotNull
  ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.EDT;
  }

  @Override
  public void update(@NotNull AnActionEvent anActionEvent) {
    // All plugin actions share one enable rule, kept in PelsaTecPlugin.
    PelsaTecPlugin.updatePvsActionsEnable(anActionEvent);
  }
  
  protected static void showCantFindFileOpenedInEditor() {
    // A null parent means the dialog is not attached to a particular window.
    JOptionPane.showMessageDialog(null, UIBundle.message("cant_find_file_opened_in_editor"),
            PelsaTecPlugin.EXTENSION_ID, JOptionPane.INFORMATION_MESSAGE);
  }
  
  @Nullable
  protected VirtualFile getCurrentFile(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    
    if(project == null) {
      return null;
    }
    
    // Only a text editor counts, so with no selected text editor the result is null.
    Editor currentEditor = FileEditorManager.getInstance(project).getSelectedTextEditor();

    if(currentEditor == null) {
      return null;
    }
    
    Document document = currentEditor.getDocument();
    // Saving before returning means the caller's file on disk matches the editor. getFile can
    // still return null for a document that has no backing file.
    FileDocumentManager.getInstance().saveDocument(document);
    return FileDocumentManager.getInstance().getFile(document);
  }
}
