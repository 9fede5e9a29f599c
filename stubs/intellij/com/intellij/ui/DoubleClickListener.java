/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a listener of double clicks on a component.
 */
package com.intellij.ui;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public abstract class DoubleClickListener extends ClickListener {
    protected abstract boolean onDoubleClick(@NotNull MouseEvent event);

    @Override
    public final boolean onClick(@NotNull MouseEvent event, int clickCount) {
        return clickCount == 2 && onDoubleClick(event);
    }
}
