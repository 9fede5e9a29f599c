/*
 * Moves the selection in the visible warnings table one row up, and does nothing when no such form
 * is found.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class NavigateToPreviousMessageAction extends AnAction {

    final public static String ACTION_ID = "PVS-Studio.NavigateToPreviousMessage";
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        var contextForm = GridPopupAction.getVisiblePelsaTecWarningsForm(e);
        if(contextForm == null)
            return;
        
        contextForm.up();
    }

    /**
     * Asks the platform to run this action's update checks on the event dispatch thread.
     */
    @NotNull
    @Override
    public ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
    }
}
