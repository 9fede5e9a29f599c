/*
 * A context-menu variant of single-file analysis for the editor and editor-tab popups. During
 * update it renames the menu item to include the clicked file's name, and shows the item only when
 * that file's extension is one the plugin accepts. On click it saves that file's document and
 * queues analysis of that one path. Both paths find the file through
 * getCurrentClickedFileAndDocument, which accepts only those two popup places and throws for any
 * other.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyzeCurrentFileFromContextMenu extends AnalyzeCurrentFileAction {
  @Override
  public @NotNull
  ActionUpdateThread getActionUpdateThread() {
    // Updates for this action run on a background thread, unlike the EDT chosen in IntellijAction.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent anActionEvent) {
    // The base update applies the shared enable rule first, and the text and visibility set below
    // are layered on top.
    super.update(anActionEvent);
    updateTextForActionInContextMenu(anActionEvent);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    
    if (project == null) {
      return;
    }

    VirtualFile currentFile = getCurrentClickedFile(event);
    if (currentFile == null) {
      showCantFindFileOpenedInEditor();
    } else {
      // The file here comes from the click rather than the selected editor, so its document is
      // saved explicitly before the task starts.
      saveCurrentClickedDocument(event);
      startAnalyzeTask(project, false, currentFile.getPath());
    }
  }
  
  public static void saveCurrentClickedDocument(@NotNull AnActionEvent e) {
    Document currentDocument = getCurrentClickedDocument(e);
    if (currentDocument != null) {
      FileDocumentManager.getInstance().saveDocument(currentDocument);
    }
  }

  @Nullable
  public static VirtualFile getCurrentClickedFile(@NotNull AnActionEvent e) {
    return getCurrentClickedFileAndDocument(e).currentFile;
  }

  public static void updateTextForActionInContextMenu(@NotNull AnActionEvent e) {
    String place = e.getPlace();
    // Returning early for other places also keeps getCurrentClickedFileAndDocument from throwing
    // during update.
    final boolean isValidPlace = place.equals(ActionPlaces.EDITOR_TAB_POPUP) || place.equals(ActionPlaces.EDITOR_POPUP);
    if (!isValidPlace) {
      return;
    }
    Project project = e.getProject();
    if (project == null) {
      return;
    }
    Presentation p = e.getPresentation();
    String presentationText = p.getText();
    // With no text to replace there is nothing to rename, so the item is left as it is.
    if (presentationText == null) {
      return;
    }
    VirtualFile currentFile = getCurrentClickedFile( e );
    if (currentFile == null) {
      return;
    }
    String currentFileName = currentFile.getName();
    // The text is rebuilt from the file name on every update, so the name from an earlier click is
    // replaced.
    p.setText("Analyze \"" + currentFileName + "\" with PVS-Studio");

    // Passing only the name is enough because only its extension is compared.
    boolean canAnalyze = canAnalyzeFile(project, currentFileName);
    p.setVisible(canAnalyze);
  }

  /**
   * Extensions are compared without the dot, so "Main.java" is checked as "java".
   */
  private static boolean canAnalyzeFile(@NotNull Project project, @NotNull String filePath) {
    return project.getComponent(PelsaTecPlugin.class).getValidAnalyzeFileExtensionsWithoutDot().
            contains(FilenameUtils.getExtension(filePath));
  }
  
  /**
   * Pairs the clicked file with its document so one lookup serves both getters; either field may
   * be null.
   */
  private static class VirtualFileWithDocument {
    public final VirtualFile currentFile;
    public final Document currentDocument;
    
    private VirtualFileWithDocument(@Nullable VirtualFile currentFile, @Nullable Document currentDocument) {
      this.currentFile = currentFile;
      this.currentDocument = currentDocument;
    }
  }

  private static Document getCurrentClickedDocument(@NotNull AnActionEvent e) {
    return getCurrentClickedFileAndDocument(e).currentDocument;
  }
  
  @NotNull
  private static VirtualFileWithDocument getCurrentClickedFileAndDocument(@NotNull AnActionEvent e) {
    String place = e.getPlace();
    boolean isValidPlaceForActionMenuClick = place.equals(ActionPlaces.EDITOR_TAB_POPUP) ||
            place.equals(ActionPlaces.EDITOR_POPUP);
    
    // Only the two editor popups supply a clicked file here, so any other place is treated as a
    // programming error.
    if( !isValidPlaceForActionMenuClick ) {
      throw new RuntimeException("Undefined get current virtual file when updating action " +
              "text from Place: " + place );
    } else {
      VirtualFile currentFile = e.getData(CommonDataKeys.VIRTUAL_FILE);
      if (currentFile == null) {
        return new VirtualFileWithDocument(null, null);
      } else {
        // The document can be null, for example for a binary file.
        Document currentDocument = FileDocumentManager.getInstance().getDocument(currentFile);
        return new VirtualFileWithDocument(currentFile, currentDocument);
      }
    }
  }
}
