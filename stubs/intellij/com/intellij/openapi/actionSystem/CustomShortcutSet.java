/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a fixed set of shortcuts.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class CustomShortcutSet implements ShortcutSet {
    public static final CustomShortcutSet EMPTY = new CustomShortcutSet();

    @NotNull
    private final Shortcut[] mShortcuts;

    public CustomShortcutSet(@NotNull Shortcut... shortcuts) {
        mShortcuts = shortcuts.clone();
    }

    @NotNull
    @Override
    public Shortcut[] getShortcuts() {
        return mShortcuts.clone();
    }
}
