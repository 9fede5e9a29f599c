/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a check box.
 */
package com.intellij.ui.components;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;

public class JBCheckBox extends JCheckBox {
    public JBCheckBox(@NotNull String text) {
        super(text);
    }
}
