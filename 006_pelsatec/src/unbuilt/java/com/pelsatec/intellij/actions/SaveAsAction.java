/*
 * Asks for a target file in the IDE's save dialog and hands its absolute path to
 * PelsaTecPlugin.save. The suggested name is the project name in Rider or CLion and a fixed name
 * elsewhere. On macOS the suggestion ends in .json, and the chosen file's extension is checked,
 * with the dialog shown again until the extension matches or the user gives up. On other systems
 * this code passes the allowed extensions to the descriptor and does no further check.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.PlatformUtils;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.UIBundle;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

public class SaveAsAction extends IntellijAction {
  /**
   * Lists the allowed extensions; the warning message names the first one.
   */
  private static final String[] extensions = { "json" };

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    if (event.getProject() == null) return;
    invoke(event.getProject());
  }

  public static void invoke(@NotNull final Project project) {
    final FileSaverDescriptor fileSaverDescriptor = new FileSaverDescriptor(
                                                                           UIBundle.message("dialog.save.title"),
                                                                           UIBundle.message("dialog.save_as.description"), extensions);
    fileSaverDescriptor.setForcedToUseIdeaFileChooser(true);
    String fileName = PlatformUtils.isRider() || PlatformUtils.isCLion() ? project.getName() : "PVS-Studio";
    // Only on macOS is the .json extension put into the suggested name itself.
    fileName += SystemUtils.IS_OS_MAC ? ".json" : "";
    VirtualFileWrapper log = FileChooserFactory.getInstance()
      .createSaveFileDialog(fileSaverDescriptor , project).save((VirtualFile) null, fileName);
    if (log == null) return;
    if (SystemUtils.IS_OS_MAC) {
      String extension = FilenameUtils.getExtension(log.getFile().getAbsolutePath());
      // For example, choosing report.txt gives the extension txt, which is not in the list, so a
      // warning appears. OK reopens the dialog, and cancelling or closing the warning returns
      // without saving.
      while (!ArrayUtils.contains(extensions, extension)) {
        int selectedOption = JOptionPane.showConfirmDialog(
          null,
          String.format(UIBundle.message("dialog.save_as.unknown_extension_dialog_message"), extensions[0]),
          "PVS-Studio",
              JOptionPane.CANCEL_OPTION);
        if (selectedOption == JOptionPane.CANCEL_OPTION || selectedOption == JOptionPane.CLOSED_OPTION) return;
          log = FileChooserFactory.getInstance()
            .createSaveFileDialog(fileSaverDescriptor, project).save((VirtualFile) null, fileName);
        // A cancelled repeat dialog also ends the action without saving.
        if (log == null) return;
        extension = FilenameUtils.getExtension(log.getFile().getAbsolutePath());
      }
    }

    project.getComponent(PelsaTecPlugin.class).save(log.getFile().getAbsolutePath());
  }


}
