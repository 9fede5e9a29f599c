/*
 * Renders a warning's list of positions as one text cell in the warnings table. In Rider and CLion
 * it first narrows the list. When the first position then resolves to an existing file through the
 * plugin's config, that file's absolute path becomes the tooltip.
 */
package com.pelsatec.intellij.ui;

import com.intellij.util.PlatformUtils;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class PositionCellRenderer extends DefaultTableCellRenderer {
    private final PelsaTecPlugin mPelsaTecPlugin;

    PositionCellRenderer(@NotNull PelsaTecPlugin pelsaTecPlugin) {
        mPelsaTecPlugin = pelsaTecPlugin;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets up colors, selection and focus state. The text is then replaced
        // only for list values, and any other value keeps the default rendering.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof List) {
            List<WarningPosition> positions = (List<WarningPosition>) value;
            if (PlatformUtils.isRider() || PlatformUtils.isCLion()) {
                List<WarningPosition> temp = new ArrayList<>();
                for (WarningPosition p : positions) {
                    // Keeps only positions whose path File.getName returns unchanged, meaning it
                    // holds no separator of the current platform, and rewrites their backslashes
                    // to slashes. If none qualify, the original list is used.
                    if (p.file != null && new File(p.file).getName().equals(p.file)) {
                        temp.add(new WarningPosition(p.file.replaceAll("\\\\", "/"), p.line, p.endLine, p.column, p.endColumn));
                    }
                }
                if (!temp.isEmpty()) {
                    positions = temp;
                }

                positions.stream().findFirst().ifPresent(p -> {
                    if (p.file == null) {
                        return;
                    }
                    // Any failure while resolving the path just leaves the tooltip unchanged.
                    try {
                        String filePath = PelsaTecPlugin.getFile(p, mPelsaTecPlugin.getConfig());
                        if (filePath == null) {
                            return;
                        }
                        File file = new File(filePath);
                        if (!file.exists()) {
                            return;
                        }
                        setToolTipText(file.getAbsolutePath());
                    } catch (Exception ignored) {
                    }
                });
            }

            setText(Warning.getPositionsString(positions));
        }

        return this;
    }
}
