/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one content of a tool window.
 */
package com.intellij.ui.content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public record Content(@NotNull JComponent getComponent) {
}
