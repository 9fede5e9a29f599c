/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a group of actions, shown inline or as a submenu.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionGroup extends AnAction {
    private boolean mPopup;

    @NotNull
    public abstract AnAction[] getChildren(@Nullable AnActionEvent e);

    public boolean isPopup() {
        return mPopup;
    }

    public void setPopup(boolean popup) {
        mPopup = popup;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }
}
