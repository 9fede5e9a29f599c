/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a scroll pane.
 */
package com.intellij.ui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

public class JBScrollPane extends JScrollPane {
    public JBScrollPane() {
    }

    public JBScrollPane(@NotNull Component view) {
        super(view);
    }
}
