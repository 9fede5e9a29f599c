/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): an icon of a coloured rectangle.
 */
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Sizes are unscaled pixels here; the platform's ColorIcon scales them.
 */
public class ColorIcon implements Icon {
    private final int mWidth;
    private final int mHeight;
    private final int mColorWidth;
    private final int mColorHeight;
    @NotNull
    private final Color mColor;
    private final boolean mBorder;

    /**
     * A colorWidth x colorHeight rectangle in the middle of a width x height icon, outlined in a
     * darker shade when border is set.
     */
    public ColorIcon(int width, int height, int colorWidth, int colorHeight, @NotNull Color color, boolean border) {
        mWidth = width;
        mHeight = height;
        mColorWidth = colorWidth;
        mColorHeight = colorHeight;
        mColor = color;
        mBorder = border;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int left = x + (mWidth - mColorWidth) / 2;
        int top = y + (mHeight - mColorHeight) / 2;
        g.setColor(mColor);
        g.fillRect(left, top, mColorWidth, mColorHeight);
        if (mBorder) {
            g.setColor(mColor.darker());
            g.drawRect(left, top, mColorWidth - 1, mColorHeight - 1);
        }
    }

    @Override
    public int getIconWidth() {
        return mWidth;
    }

    @Override
    public int getIconHeight() {
        return mHeight;
    }
}
