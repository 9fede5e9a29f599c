/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the look-and-feel icons of tree nodes.
 */
package com.intellij.util.ui;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.jetbrains.annotations.Nullable;

public final class UIUtil {
    private UIUtil() {
    }

    @Nullable
    public static Icon getTreeNodeIcon(boolean expanded, boolean selected, boolean focused) {
        // Ignores selected and focused, unlike the platform.
        return UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon");
    }
}
