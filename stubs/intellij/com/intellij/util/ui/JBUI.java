/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): empty insets and borders.
 */
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;

public final class JBUI {
    private JBUI() {
    }

    @NotNull
    public static JBInsets emptyInsets() {
        return new JBInsets(0, 0, 0, 0);
    }

    public static final class Borders {
        private Borders() {
        }

        @NotNull
        public static Border empty(int top, int left, int bottom, int right) {
            // Unscaled here, unlike IntelliJ, whose empty borders scale their widths by the UI
            // scale.
            return BorderFactory.createEmptyBorder(top, left, bottom, right);
        }

        @NotNull
        public static Border empty(int topAndBottom, int leftAndRight) {
            return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
        }

        @NotNull
        public static Border emptyLeft(int offset) {
            return empty(0, offset, 0, 0);
        }
    }
}
