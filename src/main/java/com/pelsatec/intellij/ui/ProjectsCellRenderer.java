/*
 * Shows a table cell holding a list of project names as comma-separated text, with only the first
 * ten names and an ellipsis when there are more.
 */
package com.pelsatec.intellij.ui;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProjectsCellRenderer extends DefaultTableCellRenderer {
    public static String projectsToString(List<String> projects)
    {
        // Twelve names give the first ten joined by ", " and then "...", with no separator before
        // it. Exactly ten give no ellipsis.
        return projects.stream().limit(10L).collect(Collectors.joining(", ")) + (projects.size() > 10 ? "..." : "");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof List<?> projectsList) {
            if (projectsList.isEmpty()) {
                setText("");
            } else {
                String projectsValue = projectsToString((List<String>)projectsList);
                setText(projectsValue);
                setToolTipText(projectsValue);
            }
        } else {
            // Any non-list value, null included, shows as empty text.
            setText("");
        }

        return this;
    }
}
