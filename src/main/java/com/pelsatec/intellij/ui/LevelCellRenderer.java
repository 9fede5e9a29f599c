package com.pelsatec.intellij.ui;

import com.pelsatec.warnings.WarningLevel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints the narrow level cell in the colour of the warning's level, with no text.
 */
public class LevelCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Null is passed so no text is drawn, and the cell shows only its background.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        if (value instanceof WarningLevel level) {
            // Set after the base call, so the level colour also replaces the selection background
            // and stays visible on selected rows.
            setBackground(PelsaTecWarningsForm.getColorBy(level));
        }
        return this;
    }
}
