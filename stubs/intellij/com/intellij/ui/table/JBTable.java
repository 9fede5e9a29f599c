/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a table that shows a text while it has no rows.
 */
package com.intellij.ui.table;

import com.intellij.util.ui.StatusText;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

public class JBTable extends JTable {
    @NotNull
    private final StatusText mEmptyText = new StatusText();

    public JBTable(@NotNull TableModel model) {
        super(model);
        setFillsViewportHeight(true);
    }

    @NotNull
    public StatusText getEmptyText() {
        return mEmptyText;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getRowCount() == 0 && !mEmptyText.getText().isEmpty()) {
            g.setColor(getForeground());
            FontMetrics metrics = g.getFontMetrics();
            int width = metrics.stringWidth(mEmptyText.getText());
            int visibleWidth = getVisibleRect().width;
            g.drawString(mEmptyText.getText(), Math.max(0, (visibleWidth - width) / 2), metrics.getHeight() * 2);
        }
    }
}
