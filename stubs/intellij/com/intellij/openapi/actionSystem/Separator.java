/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a separator between the actions of a group.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class Separator extends AnAction {
    private static final Separator INSTANCE = new Separator();

    @NotNull
    public static Separator getInstance() {
        return INSTANCE;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }
}
