/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the file chooser, a JFileChooser.
 */
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileChooser {
    private FileChooser() {
    }

    /**
     * Lets the user pick one file or folder the descriptor allows, starting at toSelect or else
     * at the project folder; null when the dialog is cancelled.
     */
    @Nullable
    public static VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Project project,
                                         @Nullable VirtualFile toSelect) {
        JFileChooser chooser = new JFileChooser(toSelect != null ? toSelect.toNioPath().toFile()
                : project != null ? new File(project.getBasePath()) : null);
        chooser.setFileSelectionMode(descriptor.isChooseFolders()
                ? descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY
                : JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(f.toPath());
                return file != null && descriptor.isFileVisible(file);
            }

            @Override
            public String getDescription() {
                return "Allowed files";
            }
        });
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
            return null;
        return LocalFileSystem.getInstance().findFileByNioFile(chooser.getSelectedFile().toPath());
    }
}
