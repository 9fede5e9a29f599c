/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the check mark of a selected menu item.
 */
package com.intellij.util;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public final class PlatformIcons {
    /**
     * The check mark is drawn here as a stroked line, whereas IntelliJ loads this icon from an
     * image.
     */
    public static final Icon CHECK_ICON_SELECTED = new Icon() {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c == null ? java.awt.Color.BLACK : c.getForeground());
            g2.setStroke(new BasicStroke(2));
            g2.drawPolyline(new int[]{x + 3, x + 7, x + 13}, new int[]{y + 8, y + 12, y + 4}, 3);
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }
    };

    private PlatformIcons() {
    }
}
