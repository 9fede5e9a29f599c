/*
 * Asks the user for a JSON file path with the IDE save dialog and tells the plugin to save the
 * report there. On macOS the suggested name gets a ".json" suffix. A loop then keeps asking until
 * the chosen name ends in an allowed extension or the user gives up.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.UIBundle;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

public class SaveAsAction extends IntellijAction {
  /**
   * Allowed extensions for the saved report; the first one is named in the macOS warning message.
   */
  private static final String[] extensions = {"json"};

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    if (event.getProject() == null) {
      return;
    }
    invoke(event.getProject());
  }

  /**
   * Static so SaveAction can fall back to it when a plain save is not possible.
   */
  public static void invoke(@NotNull Project project) {
    FileSaverDescriptor fileSaverDescriptor =
        new FileSaverDescriptor(
            UIBundle.message("dialog.save.title"),
            UIBundle.message("dialog.save_as.description"),
            extensions);
    fileSaverDescriptor.setForcedToUseIdeaFileChooser(true);
    String fileName = ((PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class)).getDefaultReportFileNameWithoutExtension();
    // Only macOS gets the suffix in the suggested name; elsewhere the bare default name is
    // offered.
    fileName += SystemUtils.IS_OS_MAC ? ".json" : "";
    VirtualFileWrapper log =
        FileChooserFactory
            .getInstance()
            .createSaveFileDialog(
                fileSaverDescriptor,
                project)
            .save((VirtualFile) null, fileName);

    // Null means the dialog was cancelled, so nothing is saved.
    if (log == null) {
      return;
    }

    // On Mac, keep asking until the chosen file has a known extension.
    if (SystemUtils.IS_OS_MAC) {
      // For example, "report.txt" yields "txt" and a name with no dot yields an empty string.
      // Neither is in the allowed list, so both enter the loop.
      String extension = FilenameUtils.getExtension(log.getFile().getAbsolutePath());
      while (!ArrayUtils.contains(extensions, extension)) {
        int selectedOption = JOptionPane.showConfirmDialog(null,
            String.format(UIBundle.message("dialog.save_as.unknown_extension_dialog_message"), extensions[0]),
            PelsaTecPlugin.EXTENSION_ID, JOptionPane.OK_CANCEL_OPTION);
        // Cancel or closing the confirm dialog ends the action without saving; OK reopens the save
        // dialog with the same suggested name.
        if (selectedOption == JOptionPane.CANCEL_OPTION || selectedOption == JOptionPane.CLOSED_OPTION) {
          return;
        }

        log = FileChooserFactory
            .getInstance()
            .createSaveFileDialog(
                fileSaverDescriptor,
                project)
            .save((VirtualFile) null, fileName);
        // Cancelling the repeated save dialog also ends without saving.
        if (log == null) {
          return;
        }
        extension = FilenameUtils.getExtension(log.getFile().getAbsolutePath());
      }
    }

    ((PelsaTecPlugin)project.getComponent(PelsaTecPlugin.class)).save(log.getFile().getAbsolutePath());
  }
}
