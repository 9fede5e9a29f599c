/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): makes the save dialog.
 */
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileChooserFactory {
    private static final FileChooserFactory INSTANCE = new FileChooserFactory();

    @NotNull
    public static FileChooserFactory getInstance() {
        return INSTANCE;
    }

    @NotNull
    public FileSaverDialog createSaveFileDialog(@NotNull FileSaverDescriptor descriptor, @Nullable Project project) {
        return new FileSaverDialog(descriptor, project);
    }
}
