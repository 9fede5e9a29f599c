/*
 * Menu item that opens one source file listed on a warning in an editor. The path comes from the
 * constructor and is fixed per instance. A leading "|?|" mark means the path is relative to the
 * plugin's source tree root, which is read on each click. When the file cannot be found, the
 * action either warns about the missing path or offers to open the plugin settings so the root can
 * be set.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.UIBundle;

import java.util.Arrays;
import java.util.LinkedList;

import org.apache.commons.lang.SystemUtils;
import org.jetbrains.annotations.NotNull;

public class AnalyzedSourceFilesAction extends AnAction {

    private final String normalizedPath;

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
    }

    public AnalyzedSourceFilesAction(final String analyzedSource) {
        super();
        // On Windows, forward slashes become backslashes so the stored path and the split below
        // use the same separator.
        normalizedPath = SystemUtils.IS_OS_WINDOWS ?
                            analyzedSource.replace("/", "\\") : analyzedSource;
        String fileName = new LinkedList<>(Arrays.asList(normalizedPath.split(SystemUtils.IS_OS_WINDOWS ?
                                                                                           "\\\\" : "/"))).getLast();
        getTemplatePresentation().setText(fileName);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        final PelsaTecWarningsForm form = GridPopupAction.getVisiblePelsaTecWarningsForm(e);
        if (form == null) return;
        PelsaTecPlugin<?,?> pvsPlugin = form.getPelsaTec();
        final Project currentProject = pvsPlugin.getProject();
        String sourceTreeRoot = pvsPlugin.getSourceTreeRoot();
        // The mark is only recognised at the start of the path; the later replace calls strip
        // every occurrence for display.
        final boolean hasSTRMark = normalizedPath.startsWith("|?|");
        // The root is concatenated as is with no separator added, e.g. root "/home/p" and
        // "|?|/lib/x.c" give "/home/p/lib/x.c". A blank root leaves just the relative remainder.
        String resolvedPathString = hasSTRMark ? sourceTreeRoot + normalizedPath
                .substring("|?|".length()) : normalizedPath;

        final VirtualFile vResolvedFile = LocalFileSystem.getInstance().findFileByPath(resolvedPathString);
        // findFileByPath returns null for paths the local file system cannot resolve, and exists()
        // also rejects stale virtual files.
        boolean vfExists = vResolvedFile != null && vResolvedFile.exists();

        if (vfExists) {
            FileEditorManager.getInstance(currentProject)
                             .openTextEditor(new OpenFileDescriptor(currentProject, vResolvedFile , 0), true); // We want to focus on the opened editor
        } else {
            // An unmarked path is absolute, so there is no setting to adjust and only a warning is
            // shown.
            if(!hasSTRMark) {
                MessageWindow.showIDEWarningDialog(String.format(
                        UIBundle.message("warning.opening.nonexistent.file"),
                        resolvedPathString)
                );
            } else {
                String dialogText;
                // Two message variants: one says no root is configured, the other also shows the
                // root that failed to resolve the file.
                if(sourceTreeRoot.isBlank()) {
                    dialogText = String.format(
                            UIBundle.message("dialog.source_tree_root_unspecified.warning"),
                            normalizedPath.replace("|?|", "")
                    );
                } else {
                    dialogText = String.format(
                            UIBundle.message("dialog.source_tree_root.warning"),
                            normalizedPath.replace("|?|", ""),
                            sourceTreeRoot
                    );
                }

                int openSettingsOrNot = Messages.showYesNoDialog(dialogText,
                        PelsaTecPlugin.EXTENSION_ID, Messages.getQuestionIcon());
                // Messages.YES is 0, so only the Yes answer opens the settings.
                if(openSettingsOrNot == 0) {
                    pvsPlugin.openSettings();
                }
            }
        }
    }
}
