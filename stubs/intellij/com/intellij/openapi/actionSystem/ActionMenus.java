/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): builds Swing menus and finds the project of a
 * component, as the IDE does when it shows an action group. Each child is updated with a copy of
 * its template presentation and left out when invisible (or, in a compact group, disabled); a popup
 * group becomes a submenu, another group is shown inline.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionMenus {
    private ActionMenus() {
    }

    public static void fill(@NotNull Container menu, @NotNull ActionGroup group, @NotNull String place,
                            @Nullable Project project, @NotNull DataContext dataContext) {
        AnActionEvent groupEvent = new AnActionEvent(project, place, group.getTemplatePresentation().clone(), dataContext);
        for (AnAction child : group.getChildren(groupEvent)) {
            if (child instanceof Separator) {
                menu.add(new JPopupMenu.Separator());
                continue;
            }
            Presentation presentation = child.getTemplatePresentation().clone();
            AnActionEvent event = new AnActionEvent(project, place, presentation, dataContext);
            child.update(event);
            if (!presentation.isVisible() || (group instanceof DefaultCompactActionGroup && !presentation.isEnabled()))
                continue;
            if (child instanceof ActionGroup childGroup && !childGroup.isPopup()) {
                fill(menu, childGroup, place, project, dataContext);
                continue;
            }
            JMenuItem item = child instanceof ActionGroup ? new JMenu() : new JMenuItem();
            item.setText(presentation.getText());
            item.setIcon(presentation.getIcon());
            item.setToolTipText(presentation.getDescription());
            item.setEnabled(presentation.isEnabled());
            if (child instanceof ActionGroup childGroup) {
                fill(item, childGroup, place, project, dataContext);
            } else {
                for (Shortcut shortcut : child.getShortcutSet().getShortcuts()) {
                    if (shortcut instanceof KeyboardShortcut keyboard) {
                        item.setAccelerator(keyboard.getFirstKeyStroke());
                        break;
                    }
                }
                item.addActionListener(e -> child.actionPerformed(event));
            }
            menu.add(item);
        }
    }

    /**
     * The project whose window holds the component, else the one open project, else null.
     */
    @Nullable
    public static Project projectOf(@Nullable Component component) {
        for (Component c = component; c != null; c = c instanceof JPopupMenu popup ? popup.getInvoker() : c.getParent()) {
            if (c instanceof JComponent j && j.getClientProperty(Project.class) instanceof Project project)
                return project;
        }
        Project[] open = ProjectManager.getInstance().getOpenProjects();
        return open.length == 1 ? open[0] : null;
    }
}
