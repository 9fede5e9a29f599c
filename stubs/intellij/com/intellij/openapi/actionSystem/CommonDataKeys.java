/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the data keys of files.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.vfs.VirtualFile;

public final class CommonDataKeys {
    public static final DataKey<VirtualFile> VIRTUAL_FILE = DataKey.create("virtualFile");
    public static final DataKey<VirtualFile[]> VIRTUAL_FILE_ARRAY = DataKey.create("virtualFileArray");

    private CommonDataKeys() {
    }
}
