/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the toolbar of a decorated table.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbar;

import org.jetbrains.annotations.NotNull;

public class CommonActionsPanel {
    @NotNull
    private final ActionToolbar mToolbar;

    CommonActionsPanel(@NotNull ActionToolbar toolbar) {
        mToolbar = toolbar;
    }

    @NotNull
    public ActionToolbar getToolbar() {
        return mToolbar;
    }
}
