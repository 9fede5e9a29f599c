/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a shortcut of one
 * keystroke (plugin.xml gives no second one).
 */
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class KeyboardShortcut extends Shortcut {
    @NotNull
    private final KeyStroke mFirstKeyStroke;

    public KeyboardShortcut(@NotNull KeyStroke firstKeyStroke) {
        mFirstKeyStroke = firstKeyStroke;
    }

    @NotNull
    public KeyStroke getFirstKeyStroke() {
        return mFirstKeyStroke;
    }
}
