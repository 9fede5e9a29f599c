/*
 * Exports the plugin's warnings to a file chosen in a save dialog. The dialog's allowed extensions
 * are built once from every registered warnings format except JSON. On macOS the chosen name is
 * checked against those extensions, and the user is asked again until it matches or they cancel.
 * The final absolute path is passed to PelsaTecPlugin.export.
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
import com.pelsatec.warnings.JsonFormat;
import com.pelsatec.warnings.WarningsFormatFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

public class ExportToAction extends IntellijAction {
  /**
   * Filled once by the static block when the class loads, and shared by every save dialog.
   */
  private static final String[] extensions;

  static {
    List<String> exportToExtensions = WarningsFormatFactory.getFormats().stream().
                    filter(x -> !(x instanceof JsonFormat)).
                    flatMap(x -> Arrays.stream(x.extensions())).
                    collect(Collectors.toList());

    // Sorted in descending order, so for example "csv", "html", "xml" become "xml", "html", "csv".
    exportToExtensions.sort(Collections.reverseOrder());

    extensions = exportToExtensions.toArray(new String[0]);
  }

  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    if (project == null) {
      return;
    }
    invoke(project);
  }

  public static void invoke(@NotNull Project project) {
    FileSaverDescriptor descriptor = new FileSaverDescriptor(
            UIBundle.message("dialog.export.title"),
            UIBundle.message("dialog.export_to.description"),
            extensions);

    // The plugin's extension id is offered as the default file name.
    String fileName = PelsaTecPlugin.EXTENSION_ID;
    VirtualFileWrapper fileWrapper = FileChooserFactory.getInstance()
            .createSaveFileDialog(descriptor, project).save((VirtualFile) null, fileName);

    // A null wrapper means the user cancelled the save dialog.
    if (fileWrapper == null) {
      return;
    }

    // The extension check runs only on macOS; other systems use the path as chosen.
    if (SystemUtils.IS_OS_MAC) {
      String fileExtension = FilenameUtils.getExtension(fileWrapper.getFile().getAbsolutePath());
      // on macOS, keep asking until the chosen file has a supported extension
      while (!ArrayUtils.contains(extensions, fileExtension)) {
        int answer = JOptionPane.showConfirmDialog(
                null,
                String.format(UIBundle.message("dialog.export_to.unknown_extension_dialog_message"),
                        String.join(", ", extensions)),
                PelsaTecPlugin.EXTENSION_ID, JOptionPane.OK_CANCEL_OPTION);

        // A value of -1 is JOptionPane.CLOSED_OPTION, which the user gets by closing the dialog,
        // and it cancels the export just like the cancel button.
        if (answer == JOptionPane.CANCEL_OPTION || answer == -1) {
          return;
        }

        // The reopened dialog gives a new wrapper, and a null result again ends the export.
        fileWrapper = FileChooserFactory.getInstance()
                .createSaveFileDialog(descriptor, project).save((VirtualFile) null, fileName);
        if (fileWrapper == null) {
          return;
        }

        fileExtension = FilenameUtils.getExtension(fileWrapper.getFile().getAbsolutePath());
      }
    }

    project.getComponent(PelsaTecPlugin.class).export(fileWrapper.getFile().getAbsolutePath());
  }
}
