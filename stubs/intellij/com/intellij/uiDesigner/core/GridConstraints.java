/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): where a component sits in a GridLayoutManager.
 */
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

import org.jetbrains.annotations.Nullable;

/**
 * The cell (row, column and spans), the anchor and fill inside it, and how the cell's column and
 * row may shrink or grow; a size given here (a negative side counts as not given) wins over the
 * component's own.
 */
public record GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill,
                              int hSizePolicy, int vSizePolicy, @Nullable Dimension minimumSize,
                              @Nullable Dimension preferredSize, @Nullable Dimension maximumSize) {
    public static final int ANCHOR_CENTER = 0;
    public static final int ANCHOR_NORTH = 1;
    public static final int ANCHOR_SOUTH = 2;
    public static final int ANCHOR_EAST = 4;
    public static final int ANCHOR_WEST = 8;

    public static final int FILL_NONE = 0;
    public static final int FILL_HORIZONTAL = 1;
    public static final int FILL_VERTICAL = 2;
    public static final int FILL_BOTH = 3;

    public static final int SIZEPOLICY_FIXED = 0;
    public static final int SIZEPOLICY_CAN_SHRINK = 1;
    public static final int SIZEPOLICY_CAN_GROW = 2;
    public static final int SIZEPOLICY_WANT_GROW = 4;
}
