/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): what a file chooser lets the user pick.
 */
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class FileChooserDescriptor {
    private final boolean mChooseFiles;
    private final boolean mChooseFolders;
    @NotNull
    private Predicate<VirtualFile> mFileFilter = file -> true;

    /**
     * Jars are files here, so the two jar flags change nothing; one file is chosen at a time.
     */
    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                                 boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
        mChooseFiles = chooseFiles;
        mChooseFolders = chooseFolders;
    }

    @NotNull
    public FileChooserDescriptor withFileFilter(@NotNull Predicate<VirtualFile> filter) {
        mFileFilter = filter;
        return this;
    }

    /**
     * There is one file chooser here, so the choice of the IDE's own is kept and has no effect.
     */
    public void setForcedToUseIdeaFileChooser(boolean forced) {
    }

    public boolean isChooseFiles() {
        return mChooseFiles;
    }

    public boolean isChooseFolders() {
        return mChooseFolders;
    }

    /**
     * Folders are always shown so that the user can walk into them.
     */
    public boolean isFileVisible(@NotNull VirtualFile file) {
        return file.isDirectory() || mFileFilter.test(file);
    }
}
