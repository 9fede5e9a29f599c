/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a grid layout: each column is as wide as its widest
 * component and each row as high as its highest; space left over goes to the columns (rows) with a
 * WANT_GROW component, else to those with a CAN_GROW one, and missing space is taken from those
 * with a CAN_SHRINK one, down to their minimum. Each component fills its one cell.
 */
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GridLayoutManager implements LayoutManager2 {
    private final int mRowCount;
    private final int mColumnCount;
    @NotNull
    private final Insets mMargin;
    private final int mHGap;
    private final int mVGap;
    @NotNull
    private final Map<Component, GridConstraints> mConstraints = new LinkedHashMap<>();

    public GridLayoutManager(int rowCount, int columnCount, @NotNull Insets margin, int hGap, int vGap) {
        mRowCount = rowCount;
        mColumnCount = columnCount;
        mMargin = (Insets) margin.clone();
        mHGap = hGap;
        mVGap = vGap;
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        if (!(constraints instanceof GridConstraints c))
            throw new IllegalArgumentException("GridConstraints expected: " + constraints);
        mConstraints.put(comp, c);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        mConstraints.remove(comp);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return total(parent, sizes(true));
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return total(parent, sizes(false));
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int[][] preferred = sizes(true);
        int[][] minimum = sizes(false);
        int[] widths = fit(preferred[0], minimum[0], policies(true),
                parent.getWidth() - insets.left - insets.right - mMargin.left - mMargin.right - mHGap * (mColumnCount - 1));
        int[] heights = fit(preferred[1], minimum[1], policies(false),
                parent.getHeight() - insets.top - insets.bottom - mMargin.top - mMargin.bottom - mVGap * (mRowCount - 1));
        // Each component gets exactly its one cell here, whereas IntelliJ's grid lets a component
        // span several cells and places it by its anchor and fill.
        mConstraints.forEach((component, c) -> component.setBounds(
                insets.left + mMargin.left + sum(widths, 0, c.column()) + mHGap * c.column(),
                insets.top + mMargin.top + sum(heights, 0, c.row()) + mVGap * c.row(),
                widths[c.column()], heights[c.row()]));
    }

    @NotNull
    private Dimension total(@NotNull Container parent, @NotNull int[][] sizes) {
        Insets insets = parent.getInsets();
        return new Dimension(
                sum(sizes[0], 0, mColumnCount) + mHGap * (mColumnCount - 1) + mMargin.left + mMargin.right + insets.left + insets.right,
                sum(sizes[1], 0, mRowCount) + mVGap * (mRowCount - 1) + mMargin.top + mMargin.bottom + insets.top + insets.bottom);
    }

    /**
     * The component's preferred size, or its minimum in the directions its policy lets it shrink.
     */
    @NotNull
    private static Dimension size(@NotNull Component component, @NotNull GridConstraints c, boolean preferred) {
        // The component's own sizes are always used here, whereas IntelliJ's grid takes the
        // minimum and preferred sizes from the constraints where they are set.
        Dimension result = new Dimension(component.getPreferredSize());
        if (preferred)
            return result;
        Dimension min = component.getMinimumSize();
        if ((c.hSizePolicy() & GridConstraints.SIZEPOLICY_CAN_SHRINK) != 0)
            result.width = min.width;
        if ((c.vSizePolicy() & GridConstraints.SIZEPOLICY_CAN_SHRINK) != 0)
            result.height = min.height;
        return result;
    }

    /**
     * Column widths and row heights.
     */
    @NotNull
    private int[][] sizes(boolean preferred) {
        int[] widths = new int[mColumnCount];
        int[] heights = new int[mRowCount];
        mConstraints.forEach((component, c) -> {
            if (!component.isVisible())
                return;
            Dimension size = size(component, c, preferred);
            widths[c.column()] = Math.max(widths[c.column()], size.width);
            heights[c.row()] = Math.max(heights[c.row()], size.height);
        });
        return new int[][]{widths, heights};
    }

    /**
     * The policies of each column (horizontal) or row, joined over its components.
     */
    @NotNull
    private int[] policies(boolean horizontal) {
        int[] policies = new int[horizontal ? mColumnCount : mRowCount];
        mConstraints.forEach((component, c) -> {
            if (component.isVisible())
                policies[horizontal ? c.column() : c.row()] |= horizontal ? c.hSizePolicy() : c.vSizePolicy();
        });
        return policies;
    }

    @NotNull
    private static int[] fit(@NotNull int[] preferred, @NotNull int[] minimum, @NotNull int[] policies, int available) {
        int[] result = preferred.clone();
        int extra = available - sum(preferred, 0, preferred.length);
        if (extra > 0) {
            int wanted = GridConstraints.SIZEPOLICY_WANT_GROW;
            if (Arrays.stream(policies).noneMatch(p -> (p & GridConstraints.SIZEPOLICY_WANT_GROW) != 0))
                wanted = GridConstraints.SIZEPOLICY_CAN_GROW;
            int growing = 0;
            for (int policy : policies)
                growing += (policy & wanted) != 0 ? 1 : 0;
            for (int i = 0; i < result.length && growing > 0; i++) {
                if ((policies[i] & wanted) != 0) {
                    int share = extra / growing--;
                    result[i] += share;
                    extra -= share;
                }
            }
        } else if (extra < 0) {
            int lack = -extra;
            for (int i = 0; i < result.length && lack > 0; i++) {
                if ((policies[i] & GridConstraints.SIZEPOLICY_CAN_SHRINK) != 0) {
                    int taken = Math.min(lack, result[i] - Math.min(minimum[i], result[i]));
                    result[i] -= taken;
                    lack -= taken;
                }
            }
        }
        return result;
    }

    private static int sum(@NotNull int[] values, int first, int count) {
        int sum = 0;
        for (int i = first; i < first + count; i++)
            sum += values[i];
        return sum;
    }
}
