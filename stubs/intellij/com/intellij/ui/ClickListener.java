/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a listener of mouse clicks on a component.
 */
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public abstract class ClickListener {
    /**
     * True when the click was handled (and is consumed).
     */
    public abstract boolean onClick(@NotNull MouseEvent event, int clickCount);

    public void installOn(@NotNull Component component) {
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!e.isConsumed() && onClick(e, e.getClickCount()))
                    e.consume();
            }
        });
    }
}
