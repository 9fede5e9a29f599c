/*
 * Context-menu group whose children are one file-opening action per analyzed source file of the
 * warning in the clicked table row. The group is enabled and visible only when exactly one warning
 * is selected and the menu was opened over a row. Its children are rebuilt from the visible
 * warnings form on every getChildren call, so they always reflect the current row.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.utils.PlatformUtils;
import com.pelsatec.warnings.Warning;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyzedSourceFilesActionGroup extends GridPopupGroup {

    public AnalyzedSourceFilesActionGroup() {
        super();
    }

    @Override
    public void updateTableContextMenuItemEnabledAndVisible(@NotNull final AnActionEvent anActionEvent) {
        Project project = anActionEvent.getProject();
        if (project == null) {
            return;
        }

        // A non-null error code is how the shared helper signals that exactly one warning is
        // selected.
        final String errorCode = getSingleSelectedWarningInTableErrorCode(project);
        boolean inTableSelectedOnlySingleWarning = errorCode != null;

        anActionEvent.getPresentation().setEnabledAndVisible(
                tableContextMenuOpenedOnTableRow() && inTableSelectedOnlySingleWarning);
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable final AnActionEvent anActionEvent) {
        if (anActionEvent == null) {
            return AnAction.EMPTY_ARRAY;
        }
        PelsaTecWarningsForm form = GridPopupAction.getVisiblePelsaTecWarningsForm(anActionEvent);
        if (form == null) {
            return AnAction.EMPTY_ARRAY;
        }

        // Submenu or not
        PelsaTecPlugin<?,?> pvsPlugin = form.getPelsaTec();
        // Only on these two IDEs, and only when the opened report is not a .json file, is the
        // group's enabled state tied to whether the warnings were loaded dynamically.
        if ((PlatformUtils.isIDEA() || PlatformUtils.isCLion())) {
            String openedFile = pvsPlugin.getOpenedReportFile();
            if(openedFile == null || !openedFile.endsWith(".json")) {
                getTemplatePresentation().setEnabled(pvsPlugin.dynamicLoadedWarnings());
            }
        }

        // Actions
        int rowViewIndex = getClickedViewRowIndexForShowTableContextMenu();
        if (!tableContextMenuOpenedOnTableRow()) {
            return AnAction.EMPTY_ARRAY;
        }

        List<AnalyzedSourceFilesAction> analyzedSourceFiles = new ArrayList<>();

        // The table may be sorted or filtered, so the view row must be mapped to the model row
        // before looking up the warning.
        final int modelRowIndex = form.getTable().convertRowIndexToModel(rowViewIndex);
        final Warning w = form.getModel().getWarningAtRow(modelRowIndex);

        // One action per listed file; a warning with no analyzed source files gives an empty
        // array.
        for (String analyzedSource: w.analyzedSourceFiles) {
            analyzedSourceFiles.add(new AnalyzedSourceFilesAction(analyzedSource));
        }

        return analyzedSourceFiles.toArray(new AnAction[0]);
    }

}
