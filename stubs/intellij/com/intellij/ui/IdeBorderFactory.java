/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the borders of settings groups.
 */
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;

public final class IdeBorderFactory {
    private IdeBorderFactory() {
    }

    @NotNull
    public static TitledBorder createTitledBorder(@NotNull String title) {
        return BorderFactory.createTitledBorder(title);
    }
}
