/*
 * Renders a table cell whose value is a list of project names as one comma-separated line, showing
 * at most ten names. The same line is used as the tooltip. Any other value, and an empty list,
 * renders as blank text.
 */
package com.pelsatec.intellij.ui;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProjectsCellRenderer extends DefaultTableCellRenderer
{
    public static String projectsToString(List<String> projects)
    {
        // With 12 projects, the first ten are joined by ", " and "..." is added. With exactly 10
        // projects, no ellipsis is added.
        return projects
                .stream()
                .limit(10)
                .collect(Collectors.joining(", ")) + (projects.size() > 10 ? "..." : "");
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        // The superclass sets up selection colours and focus styling, and its default text is then
        // replaced.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if(value instanceof List)
        {
            List<String> projectsList = (List<String>) value;
            if(projectsList.isEmpty())
            {
                setText("");
            }
            else
            {
                String projectsValue = projectsToString(projectsList);
                setText(projectsValue);
                setToolTipText(projectsValue);
            }
        }
        else
        {
            // Any value that is not a list, including null, renders as blank text.
            setText("");
        }
        return this;
    }
}
