/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the shortcuts of an action.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public interface ShortcutSet {
    @NotNull
    Shortcut[] getShortcuts();
}
