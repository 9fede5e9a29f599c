/*
 * Handles mouse clicks on a form's warnings table. A right click adjusts the row selection and
 * opens a context-menu action group. A plain left click acts on the model column under the
 * pointer: single clicks on the favorite, code and CWE columns toggle the flag or open a page, and
 * a double click on any other column navigates to the warning or opens its documentation. Each
 * click is mapped from view to model row and column, because sorting and column dragging make view
 * indexes differ from the model. Nothing happens while Shift or Ctrl is held or while the form
 * turns its table listeners off.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.ui.JBPopupMenu;
import com.pelsatec.intellij.PelsaTecConfiguration;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.WarningsModelImpl;
import com.pelsatec.intellij.actions.gridpopup.GridPopupContextMenuActionGroup;
import com.pelsatec.intellij.utils.DesktopApi;
import com.pelsatec.intellij.utils.documentation.DocumentationUtils;
import com.pelsatec.warnings.Warning;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

public class GridMouseListener extends MouseAdapter
{
    /**
     * Form that owns the table, the model and the plugin; every lookup and change made by the
     * click handler goes through it.
     */
    @NotNull
    private final PelsaTecWarningsForm mForm;

    /**
     * Tip form that is handed the owning form after each double-click navigation.
     */
    @NotNull
    private final PelsaTecTipAllSuppressForm mPelsaTecTipAllSuppressForm;

    public GridMouseListener(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm,
                             @NotNull PelsaTecTipAllSuppressForm pelsaTecTipAllSuppressForm)
    {
        super();
        mForm = pelsaTecWarningsForm;
        mPelsaTecTipAllSuppressForm = pelsaTecTipAllSuppressForm;
    }

    @Override
    public void mouseClicked(@NotNull final MouseEvent mouseEvent)
    {
        // Form-level switch, checked first, so no selection change, toggle or navigation happens
        // while it is off.
        if (!mForm.formTableMouseListenersIsEnabled())
        {
            return;
        }

        //  Если зажата комбинация клавиш для множественного выделения строк, ничего не делаем
        if (mouseEvent.isShiftDown() || mouseEvent.isControlDown())
        {
            return;
        }

        // rowAtPoint gives -1 for a click below the last row. That value still goes to the context
        // menu, which then clears the selection, so the negative check comes only after the
        // right-click branch.
        final int clickedViewRowIndex = mForm.getTable().rowAtPoint(mouseEvent.getPoint());
        if (GridMouseListener.isRightClick(mouseEvent))
        {
            // вызываем контекстное меню правой кнопки
            showPluginTableContextMenu(mouseEvent, clickedViewRowIndex, mForm.getTable().getSelectedRows());
            return;
        }

        // отрицательное значение — строка не выбрана
        if (clickedViewRowIndex < 0)
        {
            return;
        }

        // отрицательное значение — столбца не существует, действие невозможно
        final int viewColumnIndex = mForm.getTable().columnAtPoint(mouseEvent.getPoint());
        if (viewColumnIndex < 0)
        {
            return;
        }

        // нам нужно получить реальный индекс строки в модели
        final int modelRowIndex = mForm.getTable().convertRowIndexToModel(clickedViewRowIndex);
        // convertRowIndexToModel maps through the row sorter; for example, view row 0 may be model
        // row 7 when the table is sorted by another column.
        if (modelRowIndex < 0)
        {
            return;
        }

        final Warning warning = mForm.getModel().getWarningAtRow(modelRowIndex);
        final boolean isDoubleClick = GridMouseListener.isDoubleClick(mouseEvent);

        // Branches compare model indexes with enum ordinals. The model's column order must
        // therefore follow WarningsModel.Column, and a column dragged to another view position
        // still matches its branch.
        final int modelColumnIndex = mForm.getTable().convertColumnIndexToModel(viewColumnIndex);

        if (modelColumnIndex == WarningsModel.Column.FAVORITE.ordinal())
        {
            // при двойном клике не переключаем состояние избранного
            if (isDoubleClick)
            {
                return;
            }

            // While the model's warnings contain the ALL_FILTERED entry, the favorite flag is not
            // toggled; the context menu is suppressed by the same check.
            if (mForm.getModel().getWarnings().contains(WarningsModelImpl.ALL_FILTERED))
            {
                return;
            }

            // Changes the warning in place, marks the log modified, then repaints only this cell,
            // using model coordinates as fireTableCellUpdated expects.
            warning.favorite = !warning.favorite;
            mForm.getPelsaTec().setLogIsModified();
            mForm.getModel().fireTableCellUpdated(modelRowIndex, WarningsModel.Column.FAVORITE.ordinal());
        }
        else if (modelColumnIndex == WarningsModel.Column.CODE.ordinal())
        {
            // Swing delivers a double click as two events, first with count 1, then 2, so the page
            // opens once on the first event and the second is ignored.
            if (isDoubleClick)
            {
                return;
            }

            openDiagnosticDocumentationInBrowser(warning);
        }
        else if (modelColumnIndex == WarningsModel.Column.CWE.ordinal())
        {
            if (isDoubleClick)
            {
                return;
            }

            // The Optional is empty when the warning has no CWE link, and then nothing opens.
            warning.getUrlCWE().ifPresent(s -> {
                DesktopApi.tryDesktopBrowse(s, mForm.getPelsaTec().getProject());
            });
        }
        else
        {
            // Recorded on every click in the remaining columns, single or double, before the
            // double-click test.
            mForm.setLastModelRowIndex(modelRowIndex);

            //mouse double click -> open file we have warning on it
            if (isDoubleClick)
            {
                // Warnings the model classes as special diagnostics without positions get
                // documentation instead of navigation.
                if (WarningsModel.isSpecialDiagnosticWithoutPositionsErrorCodes(warning))
                {
                    openDiagnosticDocumentationInBrowser(warning);
                }
                else
                {
                    mForm.navigate(modelRowIndex, true);
                    mPelsaTecTipAllSuppressForm.showIfNeeded(mForm);
                }
            }
        }
    }

    /**
     * Sets the selection the menu will act on, then shows the shared action group at the event
     * position. A click on a row already in a multi-row selection keeps it, a click on another row
     * selects only that row, and a click outside all rows clears the selection. Nothing is shown
     * while the ALL_FILTERED entry is listed.
     */
    private void showPluginTableContextMenu(@NotNull final MouseEvent mouseEvent,
                                            final int clickedViewRowIndexForShowTableContextMenu,
                                            final int @NotNull [] selectedRowsViewIndexes)
    {
        if (mForm.getModel().getWarnings().contains(WarningsModelImpl.ALL_FILTERED))
        {
            return;
        }

        if (clickedViewRowIndexForShowTableContextMenu < 0)
        {
            // если строка не выбрана, снимаем все выделение строк таблицы
            mForm.getTable().clearSelection();
        }
        else if (!ArrayUtils.contains(selectedRowsViewIndexes, clickedViewRowIndexForShowTableContextMenu))
        {
            // если кликнутая ПКМ строка не входит в выделение, выделяем только её;
            // иначе оставляем ранее выделенные строки
            mForm.getTable().setRowSelectionInterval(clickedViewRowIndexForShowTableContextMenu, clickedViewRowIndexForShowTableContextMenu);
        }

        // Fetched by registered id and cast, so a missing id or another action class there fails
        // at this line. It is one shared instance, so the clicked view row is stored on it right
        // before each showing.
        final GridPopupContextMenuActionGroup pluginTableContextMenuActionGroup =
                (GridPopupContextMenuActionGroup) ActionManager.getInstance()
                        .getAction("PVS-Studio.GridPopupContextMenu");

        // передаем визуальный индекс кликнутой строки для построения контекстного меню
        pluginTableContextMenuActionGroup.setClickedForShowContextMenuViewRowIndex(clickedViewRowIndexForShowTableContextMenu);
        JBPopupMenu.showByEvent(mouseEvent,
                                GridPopupContextMenuActionGroup.SHOW_CONTEXT_MENU_PLACE, pluginTableContextMenuActionGroup);
    }

    private static boolean isRightClick(@NotNull final MouseEvent e)
    {
        return SwingUtilities.isRightMouseButton(e);
    }

    /**
     * Only a count of exactly 2 qualifies: a third rapid click has count 3, counts as a single
     * click, and toggles a favorite again.
     */
    public static boolean isDoubleClick(@NotNull final MouseEvent e)
    {
        return e.getClickCount() == 2;
    }

    /**
     * Offline documentation opens when either the plugin setting or the global offline
     * configuration asks for it; otherwise the online page opens.
     */
    private void openDiagnosticDocumentationInBrowser(@NotNull final Warning warning)
    {
        final PelsaTecPlugin<?, ?> pelsaTecPlugin = mForm.getPelsaTec();
        if (pelsaTecPlugin.getUseOfflineDocumentation() || PelsaTecConfiguration.isOffline())
        {
            DocumentationUtils.getOfflineDocManagerFromPlatform().open(warning, pelsaTecPlugin);
        }
        else
        {
            DocumentationUtils.openOnlineDocumentation(warning, pelsaTecPlugin);
        }
    }
}
