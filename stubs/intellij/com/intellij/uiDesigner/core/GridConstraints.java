/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): where a component sits in a GridLayoutManager.
 */
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

import org.jetbrains.annotations.Nullable;

/**
 * The cell (row and column) and how its column and row may shrink or grow. Each component takes
 * its one cell, fills it and keeps its own sizes, as the form's components ask, so the spans,
 * anchor, fill and sizes given here change nothing.
 */
public record GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill,
                              int hSizePolicy, int vSizePolicy, @Nullable Dimension minimumSize,
                              @Nullable Dimension preferredSize, @Nullable Dimension maximumSize) {
    public static final int ANCHOR_CENTER = 0;

    public static final int FILL_BOTH = 3;

    public static final int SIZEPOLICY_FIXED = 0;
    public static final int SIZEPOLICY_CAN_SHRINK = 1;
    public static final int SIZEPOLICY_CAN_GROW = 2;
    public static final int SIZEPOLICY_WANT_GROW = 4;
}
