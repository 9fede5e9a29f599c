/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the text of a shortcut.
 */
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public final class KeymapUtil {
    private KeymapUtil() {
    }

    /**
     * For example "Ctrl+Alt+Down".
     */
    @NotNull
    public static String getShortcutText(@NotNull Shortcut shortcut) {
        if (!(shortcut instanceof KeyboardShortcut keyboard))
            return "";
        // A second keystroke is left out here, unlike IntelliJ.
        KeyStroke keyStroke = keyboard.getFirstKeyStroke();
        String modifiers = KeyEvent.getModifiersExText(keyStroke.getModifiers());
        return (modifiers.isEmpty() ? "" : modifiers + "+") + KeyEvent.getKeyText(keyStroke.getKeyCode());
    }
}
