package com.pelsatec.intellij.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a value that is a component (the icon labels of the column headers) as itself, and an
 * icon value (the cells) as the icon alone, centred.
 */
public class ComponentCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Component component) {
            // The header component is returned as it is, so this renderer adds no selection or
            // focus styling to it.
            return component;
        }
        // The renderer instance is shared across cells, so null is passed to clear any text left
        // from an earlier cell. A value that is not an icon then shows nothing.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        setIcon(value instanceof Icon icon ? icon : null);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
