package com.pelsatec.intellij.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the diagnostic code underlined, as a link: a click on it opens the diagnostic's
 * documentation. An empty code stays empty.
 */
public class CodeCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base call applies the selection colours and plain text. Only a non-empty string then
        // gets the underlined HTML, so null and other values keep that plain rendering.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof String code && !code.isEmpty()) {
            setText("<html><u>" + code + "</u></html>");
        }
        return this;
    }
}
