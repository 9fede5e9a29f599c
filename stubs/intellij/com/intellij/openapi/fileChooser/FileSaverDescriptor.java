/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): what a save dialog asks for.
 */
package com.intellij.openapi.fileChooser;

import org.jetbrains.annotations.NotNull;

public class FileSaverDescriptor extends FileChooserDescriptor {
    @NotNull
    private final String mTitle;
    @NotNull
    private final String mDescription;
    @NotNull
    private final String[] mExtensions;

    public FileSaverDescriptor(@NotNull String title, @NotNull String description, @NotNull String... extensions) {
        super(true, false, false, false, false, false);
        mTitle = title;
        mDescription = description;
        mExtensions = extensions.clone();
    }

    @NotNull
    public String getTitle() {
        return mTitle;
    }

    @NotNull
    public String getDescription() {
        return mDescription;
    }

    @NotNull
    public String[] getFileExtensions() {
        return mExtensions.clone();
    }
}
