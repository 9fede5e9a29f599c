package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.Utils;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;

import org.apache.commons.lang.SystemUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Popup action that adds one file or directory to the exclude paths, stored as an absolute path.
 */
public class ExcludeFromAnalysisAction extends AnAction {

    @NotNull
    private final String absoluteNormalizedPath;

    @NotNull
    private final PathType pathType;

    public enum PathType {
        FILE,
        DIRECTORY,
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
    }

    /**
     *
     * @param projectPath The <b><i>absolute</i></b> path to the project where PVS-Studio warnings were displayed.
     * @param menuItemText Must be <b><i>RELATIVE</i></b> to @param projectPath <b><i>normalized</i></b> paths.
     * @param pathType This param is here, so you don't have to check the path in the constructor with {@link java.io.File#isFile()} and {@link java.io.File#isDirectory()}.
     */
    public ExcludeFromAnalysisAction(@NotNull final String projectPath, @NotNull final String menuItemText, @NotNull PathType pathType) {
        super();
        this.pathType = pathType;
        final String normPath = Utils.absolutePath(projectPath, menuItemText);
        // On Windows forward slashes become backslashes, so stored exclude paths use the platform
        // separator.
        absoluteNormalizedPath = SystemUtils.IS_OS_WINDOWS ? normPath.replace("/", "\\") : normPath;
        setMenuItemText(menuItemText);
    }

    private void setMenuItemText(@NotNull final String menuItemText) {
        // The false argument keeps the text from being parsed for mnemonics, so characters in a
        // path such as "_" or "&" show as they are.
        getTemplatePresentation().setText(menuItemText, false);
    }

    private String getMenuItemText() {
        return getTemplatePresentation().getText();
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        PelsaTecWarningsForm form = GridPopupAction.getVisiblePelsaTecWarningsForm(e);
        if (form == null) {
            return;
        }

        PelsaTecPlugin<?,?> pelsaTecPlugin = form.getPelsaTec();
        // The menu text passed here is the relative path the item was created with.
        pelsaTecPlugin.addAbsoluteNormalizedExcludePath(absoluteNormalizedPath, getMenuItemText(), pathType);
        // The exclusion is saved before the buttons and filters are refreshed.
        pelsaTecPlugin.savePvsPluginSettings();
        pelsaTecPlugin.updateUILevelAndGroupButtons();
        form.updateFilters();
    }
}
