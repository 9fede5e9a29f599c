/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a page of the settings dialog.
 */
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public interface Configurable {
    String getDisplayName();

    @Nullable
    JComponent createComponent();

    boolean isModified();

    void apply();

    default void reset() {
    }

    default void cancel() {
    }

    default void disposeUIResources() {
    }
}
