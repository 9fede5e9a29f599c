/*
 * Describes a table column's header, width, resizability and optional editor, and applies such a
 * description to a Swing TableColumn.
 */
package com.pelsatec.intellij.ui.util;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TableColumnConfiguration {
    int getWidth();

    boolean isResizable();

    @NotNull Object getHeaderTitle();

    @Nullable TableCellEditor getTableCellEditor();

    static void configureTableColumn(
            @NotNull final TableColumn tableColumn,
            @NotNull final TableColumnConfiguration columnConfiguration
    ) {
        tableColumn.setHeaderValue(columnConfiguration.getHeaderTitle());
        tableColumn.setResizable(columnConfiguration.isResizable());
        // A width of 0 leaves the column's sizes untouched; a fixed, non-resizable width such as
        // 125 sets the minimum, maximum, preferred and current width all to 125.
        if (columnConfiguration.getWidth() != 0) {
            if (!columnConfiguration.isResizable()) {
                tableColumn.setMinWidth(columnConfiguration.getWidth());
                tableColumn.setMaxWidth(columnConfiguration.getWidth());
            }
            tableColumn.setPreferredWidth(columnConfiguration.getWidth());
            tableColumn.setWidth(columnConfiguration.getWidth());
        }
        // A null editor keeps whatever editor the column already had.
        if (columnConfiguration.getTableCellEditor() != null) {
            tableColumn.setCellEditor(columnConfiguration.getTableCellEditor());
        }
    }
}
