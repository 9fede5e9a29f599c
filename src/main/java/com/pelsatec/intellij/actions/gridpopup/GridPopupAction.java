/*
 * Base class for the warnings table's context-menu actions. It stores the view row index that the
 * menu was opened on, which a caller outside this class sets through the setter; the index is -1
 * until then. Updates are delegated to the UpdatableTableContextMenuItem default and run on the
 * event dispatch thread. The static helpers return the warnings form only when the tool window,
 * the form's root panel and its table are all visible. Ordinary actions also need at least one
 * table row, while show-column actions accept an empty table.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;
import com.pelsatec.intellij.ui.UIBundle;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GridPopupAction extends AnAction implements UpdatableTableContextMenuItem {

    /**
     * The index is in view coordinates, so sorting or filtering can make it differ from the model
     * row; convert it with convertRowIndexToModel before reading the model.
     */
    private int clickedViewRowIndexForShowTableContextMenu = -1; // -1 means clicked row index is not defined (setted from IDE plugin outside)

    /**
     * makes possible to enable actions only when it make sense
     */
    @Override
    public void update(@NotNull final AnActionEvent anActionEvent) {
        // The explicit override is needed because a class method takes precedence over an
        // interface default, so without it AnAction.update would run instead of the interface
        // logic.
        UpdatableTableContextMenuItem.super.update(anActionEvent);
    }

    @Override
    public int getClickedViewRowIndexForShowTableContextMenu() {
        return clickedViewRowIndexForShowTableContextMenu;
    }

    @Override
    public void setClickedViewRowIndexForShowTableContextMenu(int clickedViewRowIndexForShowTableContextMenu) {
        this.clickedViewRowIndexForShowTableContextMenu = clickedViewRowIndexForShowTableContextMenu;
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // The update logic reads Swing state such as table visibility and selection, which belongs
        // on the event dispatch thread.
        return ActionUpdateThread.EDT;
    }

    @Nullable
    protected static PelsaTecWarningsForm getVisiblePelsaTecWarningsFormForShowColumn(@NotNull final AnActionEvent e) {
        final Project p = e.getProject();
        if (p == null) {
            return null;
        }

        // Passing true drops the row-count requirement, so column actions still work while the
        // table is empty.
        if (!isVisiblePVSGrid(p, true)) {
            return null;
        }

        return PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(p);
    }

    @Nullable
    protected static PelsaTecWarningsForm getVisiblePelsaTecWarningsForm(@NotNull final AnActionEvent e) {
        final Project p = e.getProject();
        if (p == null) {
            return null;
        }

        if (!isVisiblePVSGrid(p)) {
            return null;
        }
        return PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(p);
    }

    protected static boolean isVisiblePVSGrid(@NotNull final Project p) {
        return isVisiblePVSGrid(p, false);
    }

    protected static boolean isVisiblePVSGrid(@NotNull final Project p, final boolean isShowColumnAction) {
        final ToolWindow t = PelsaTecWarningsFormFactory.getPelsaTecToolWindow(p);
        if (t == null) {
            return false;
        }
        if (!t.isVisible()) {
            return false;
        }

        final PelsaTecWarningsForm form = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(p);
        if (form == null) {
            return false;
        }

        final PelsaTecWarningsForm.PvsPanel panel = form.getRootComponent();
        if (!panel.isVisible()) {
            return false;
        }

        final JTable table = form.getTable();
        if (!table.isVisible()) {
            return false;
        }

        // Example: a visible table with 0 rows gives false for ordinary actions and true when
        // isShowColumnAction is set.
        return isShowColumnAction || table.getRowCount() != 0;
    }

    protected void showMessageAfterUpdateFalseAlarmMark_IfNeed(@NotNull final Project p) {
        final PelsaTecWarningsForm form = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(p);
        if (form == null) {
            return;
        }

        // show message window with information about mark_as_false_alarm possibility of analyzer warnings when some was selected for update
        if (WarningsModel.hasAnySpecialDiagnosticWithoutPositionsErrorCodes(form.getSelectedWarnings())) {
            // The message is shown only if at least one selected warning has one of the special
            // codes without positions that WarningsModel checks for.
            MessageWindow.showMessageWithLink(
                    UIBundle.message("some_analyzer_warnings_cannot_be_marked_as_false_alarm_mark"), p
            );
        }
    }
}
