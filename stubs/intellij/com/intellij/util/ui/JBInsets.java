/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): insets (not scaled here).
 */
package com.intellij.util.ui;

import java.awt.Insets;

import org.jetbrains.annotations.NotNull;

public class JBInsets extends Insets {
    public JBInsets(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @NotNull
    public static JBInsets create(int top, int left, int bottom, int right) {
        return new JBInsets(top, left, bottom, right);
    }
}
