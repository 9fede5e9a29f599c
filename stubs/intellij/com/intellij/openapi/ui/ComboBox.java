/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a combo box.
 */
package com.intellij.openapi.ui;

import javax.swing.JComboBox;

import org.jetbrains.annotations.NotNull;

public class ComboBox<E> extends JComboBox<E> {
    public ComboBox(@NotNull E[] items) {
        super(items);
    }
}
