/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a toolbar button of a decorated table.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;

import org.jetbrains.annotations.NotNull;

public abstract class AnActionButton extends AnAction {
    protected AnActionButton(@NotNull String text) {
        super(text);
    }
}
