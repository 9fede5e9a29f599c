/*
 * Saves the current warnings report to a file the user chooses in a save dialog. A static block
 * builds the offered extension list once, from every registered warnings format except JsonFormat.
 * invoke shows the save dialog and, on macOS only, keeps asking until the chosen name ends in one
 * of those extensions. The final absolute path then goes to the project's PelsaTecPlugin
 * component.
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

/**
 * Exports log to the chosen file
 */
public class ExportToAction extends IntellijAction
{
    /**
     * Built once when the class loads and shared by every invocation, both as the dialog's filter
     * and for the macOS check.
     */
    private static final String[] extensions;

    static
    {
        List<String> exportToExtensions = WarningsFormatFactory.getFormats().stream()
            .filter(format -> !(format instanceof JsonFormat))
            .flatMap(warningsFormat -> Arrays.stream(warningsFormat.extensions()))
            .collect(Collectors.toList());
        // Descending string order, so for example "txt" is listed before "csv".
        exportToExtensions.sort(Collections.reverseOrder());

        extensions = exportToExtensions.toArray(new String[0]);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e)
    {
        // Events without a project are ignored.
        if (e.getProject() == null)
            return;
        invoke(e.getProject());
    }

    /**
     * Brings up "Save As" dialog window which lets to choose a name and place for the log file.
     */
    public static void invoke(final @NotNull Project project)
    {
        final FileSaverDescriptor fileSaverDescriptor = new FileSaverDescriptor(
            UIBundle.message("dialog.export.title"), UIBundle.message("dialog.export_to.description"), extensions);
        final String defaultName = "PVS-Studio";

        // A null base directory lets the dialog choose its start location. A null result means the
        // user cancelled.
        VirtualFileWrapper log = FileChooserFactory.getInstance()
            .createSaveFileDialog(fileSaverDescriptor, project)
            .save((VirtualFile) null, defaultName);

        if (log == null)
            return;

        if (SystemUtils.IS_OS_MAC)
        {
            String extension = FilenameUtils.getExtension(log.getFile().getAbsolutePath());

            // Example: a name typed as "report" has extension "", which is not in the list, so the
            // user is asked again.
            while (!ArrayUtils.contains(extensions, extension))
            {
                final int selectedOption = JOptionPane.showConfirmDialog(null,
                    String.format(
                        UIBundle.message("dialog.export_to.unknown_extension_dialog_message"),
                        String.join(", ", extensions)
                    ),
                    "PVS-Studio",
                    JOptionPane.OK_CANCEL_OPTION
                );

                // Cancel or closing the prompt aborts without saving; OK reopens the save dialog.
                if (selectedOption == JOptionPane.CANCEL_OPTION  || selectedOption == JOptionPane.CLOSED_OPTION)
                    return;

                if ((log = FileChooserFactory.getInstance()
                    .createSaveFileDialog(fileSaverDescriptor, project)
                    .save((VirtualFile) null, defaultName)) == null)
                {
                    return;
                }

                extension = FilenameUtils.getExtension(log.getFile().getAbsolutePath());
            }
        }

        // The path is passed to the plugin's save with the flag set to true.
        project.getComponent(PelsaTecPlugin.class).save(log.getFile().getAbsolutePath(), true);
    }
}
