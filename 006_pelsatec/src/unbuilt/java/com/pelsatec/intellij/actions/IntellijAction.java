package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

// A base class for actions that updates the enabled state of the plug-in actions
public class IntellijAction extends AnAction {
    @Override
    public void update(@NotNull final AnActionEvent e) {
        PelsaTecPlugin.updatePvsActionsEnable(e);
    }

    /**
     * The body is empty on purpose, so a subclass that does not override it does nothing when
     * invoked.
     */
    @Override
    // Must be overridden by any subclass
    public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
    }
}
