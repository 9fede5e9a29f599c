/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a colour with a light and a dark variant; the light one is used.
 */
package com.intellij.ui;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public class JBColor extends Color {
    public static final JBColor BLACK = new JBColor(Color.BLACK, Color.WHITE);
    public static final JBColor GRAY = new JBColor(Color.GRAY, Color.GRAY);
    public static final JBColor GREEN = new JBColor(new Color(0x00A000), new Color(0x5FB05F));
    public static final JBColor RED = new JBColor(Color.RED, new Color(0xFF6464));

    public JBColor(int rgb, int darkRgb) {
        this(new Color(rgb), new Color(darkRgb));
    }

    public JBColor(@NotNull Color regular, @NotNull Color dark) {
        // The dark colour is dropped, so this stub keeps the light colour under every theme,
        // unlike IntelliJ, whose JBColor turns to the dark one under a dark theme.
        super(regular.getRed(), regular.getGreen(), regular.getBlue(), regular.getAlpha());
    }
}
