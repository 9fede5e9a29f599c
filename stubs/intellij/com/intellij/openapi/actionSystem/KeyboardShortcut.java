/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a shortcut of one or two keystrokes.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyboardShortcut extends Shortcut {
    @NotNull
    private final KeyStroke mFirstKeyStroke;
    @Nullable
    private final KeyStroke mSecondKeyStroke;

    public KeyboardShortcut(@NotNull KeyStroke firstKeyStroke, @Nullable KeyStroke secondKeyStroke) {
        mFirstKeyStroke = firstKeyStroke;
        mSecondKeyStroke = secondKeyStroke;
    }

    @NotNull
    public KeyStroke getFirstKeyStroke() {
        return mFirstKeyStroke;
    }

    @Nullable
    public KeyStroke getSecondKeyStroke() {
        return mSecondKeyStroke;
    }
}
