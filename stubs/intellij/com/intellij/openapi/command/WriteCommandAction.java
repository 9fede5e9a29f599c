/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a document change, made on the UI thread.
 */
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WriteCommandAction {
    private WriteCommandAction() {
    }

    public static void runWriteCommandAction(@Nullable Project project, @Nullable String commandName,
                                             @Nullable String groupId, @NotNull Runnable runnable,
                                             @NotNull PsiFile... files) {
        // This only runs the change on the UI thread, unlike IntelliJ, which also opens an
        // undoable command and a write action.
        ApplicationManager.getApplication().invokeAndWait(runnable);
    }
}
