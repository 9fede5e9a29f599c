/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the save dialog, a JFileChooser; a name without one
 * of the allowed extensions gets the first of them.
 */
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;

import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileSaverDialog {
    @NotNull
    private final FileSaverDescriptor mDescriptor;
    @Nullable
    private final Project mProject;

    FileSaverDialog(@NotNull FileSaverDescriptor descriptor, @Nullable Project project) {
        mDescriptor = descriptor;
        mProject = project;
    }

    /**
     * The chosen file, or null when the dialog is cancelled.
     */
    @Nullable
    public VirtualFileWrapper save(@Nullable VirtualFile baseDir, @Nullable String filename) {
        JFileChooser chooser = new JFileChooser(baseDir != null ? baseDir.toNioPath().toFile()
                : mProject != null ? new File(mProject.getBasePath()) : null);
        chooser.setDialogTitle(mDescriptor.getTitle());
        chooser.setToolTipText(mDescriptor.getDescription());
        String[] extensions = mDescriptor.getFileExtensions();
        if (extensions.length > 0)
            chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), extensions));
        if (filename != null)
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), filename));
        // Choosing an existing file asks nothing here, unlike IntelliJ's save dialog, which asks
        // whether to overwrite it.
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
            return null;
        File file = chooser.getSelectedFile();
        if (extensions.length > 0 && !Arrays.asList(extensions).contains(FilenameUtils.getExtension(file.getName())))
            file = new File(file.getPath() + "." + extensions[0]);
        return new VirtualFileWrapper(file);
    }
}
