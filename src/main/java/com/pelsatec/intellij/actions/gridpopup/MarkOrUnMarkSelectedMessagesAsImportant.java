/*
 * Toggles the important (favorite) flag on the selected warnings in the grid. The menu text and
 * the action both depend on one check. If every selected row is already important, the action
 * clears the flag on all of them; otherwise it sets the flag only on the rows that lack it. Each
 * selected view index is converted to a model index before its warning is read, and each changed
 * row fires a cell update for the FAVORITE column. Filters are then reapplied and the plugin's log
 * is flagged as modified.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;
import com.pelsatec.intellij.ui.UIBundle;

import java.util.Arrays;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

public class MarkOrUnMarkSelectedMessagesAsImportant extends GridPopupAction {
    /**
     * Both labels are resolved from UIBundle once, when the class is initialized.
     */
    public static final String MARK_SELECTED_MESSAGES_AS_IMPORTANT = UIBundle.message("grid.popup.important.mark_as_important");
    public static final String REMOVE_IMPORTANCE_MARK_FROM_SELECTED_MESSAGES = UIBundle.message("grid.popup.important.remove_importance_mark");

    @Override
    public void updateTableContextMenuItemText(@NotNull final AnActionEvent anActionEvent) {
        final Project p = anActionEvent.getProject();
        if (p == null) {
            return;
        }
        anActionEvent.getPresentation().setText(
                allSelectedRowsIsImportant(p) ? REMOVE_IMPORTANCE_MARK_FROM_SELECTED_MESSAGES : MARK_SELECTED_MESSAGES_AS_IMPORTANT
        );
    }

    private boolean allSelectedRowsIsImportant(@NotNull final Project p) {
        final PelsaTecWarningsForm form = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(p);
        if (form == null) {
            return false;
        }

        // if selected at least one message without important mark, then call of action will add important mark to all selected rows else action will remove important mark;
        final JTable table = form.getTable();
        final int[] selectedRows = table.getSelectedRows();
        // An empty selection yields false, so the label offers marking. Example: with 3 selected
        // rows of which 2 are important, allMatch fails and the action marks the remaining one.
        return selectedRows.length != 0
                && Arrays.stream(selectedRows).
                        mapToObj(form.getTable()::convertRowIndexToModel).
                        allMatch(row -> form.getModel().getWarningAtRow(row).favorite);
    }

    public void actionPerformed(@NotNull AnActionEvent e) {
        final Project p = e.getProject();
        if (p == null) {
            return;
        }

        final PelsaTecWarningsForm form = getVisiblePelsaTecWarningsForm(e);
        if (form == null) {
            return;
        }

        // if selected at least one message without important mark, then call of action will add important mark to all selected rows else action will remove important mark;
        if (allSelectedRowsIsImportant(p)) {
            // Every selected row is important here, so each one is cleared and repainted.
            Arrays.stream(form.getTable().getSelectedRows())
                    .mapToObj(form.getTable()::convertRowIndexToModel)
                    .forEach(row -> { form.getModel().getWarningAtRow(row).favorite = false;
                                      form.getModel().fireTableCellUpdated(row, WarningsModel.Column.FAVORITE.ordinal()); });
        } else {
            // The filter skips rows that are already important, so cell updates fire only for rows
            // whose value actually changes.
            Arrays.stream(form.getTable().getSelectedRows())
                    .mapToObj(form.getTable()::convertRowIndexToModel)
                    .filter(row -> !form.getModel().getWarningAtRow(row).favorite)
                    .forEach(row -> { form.getModel().getWarningAtRow(row).favorite = true;
                                      form.getModel().fireTableCellUpdated(row, WarningsModel.Column.FAVORITE.ordinal()); });
        }

        // Filters are reapplied once, after all flags have changed, instead of once per row.
        form.updateFilters();
        form.getPelsaTec().setLogIsModified();
    }
}
