/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a popup menu of an action group.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionMenus;
import com.intellij.openapi.actionSystem.DataContext;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

public class JBPopupMenu extends JPopupMenu {
    /**
     * Shows the group's children at the mouse, in the project of the clicked component.
     */
    public static void showByEvent(@NotNull MouseEvent event, @NotNull String place, @NotNull ActionGroup group) {
        JBPopupMenu menu = new JBPopupMenu();
        ActionMenus.fill(menu, group, place, ActionMenus.projectOf(event.getComponent()), DataContext.EMPTY);
        menu.show(event.getComponent(), event.getX(), event.getY());
    }
}
