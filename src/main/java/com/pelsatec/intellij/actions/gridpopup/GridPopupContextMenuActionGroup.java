package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionStubBase;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultCompactActionGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Designed for insertion of several pop-up menus into one
 */
public class GridPopupContextMenuActionGroup extends DefaultCompactActionGroup {
  public static final String ACTION_ID = "PVS-Studio.GridPopupContextMenu"; // action id for add and find action from menu
  public static final String SHOW_CONTEXT_MENU_PLACE = ActionPlaces.getActionGroupPopupPlace(ACTION_ID); /* place of action for pop-up context menu from table */

    /**
     * Switches update() from one-time child initialisation to normal place-based visibility.
     */
    private boolean isFirstUpdate = true;

    /**
     * makes possible to enable actions only when it make sense
     */
    public void update(@NotNull final AnActionEvent e) {
        // The first update only resets children to row 0 and leaves the presentation untouched.
        if (isFirstUpdate) {
            // On the first update only reset the clicked row index of the child actions,
            // later the group is visible and enabled only when action place is SHOW_CONTEXT_MENU_PLACE.
            setClickedForShowContextMenuViewRowIndex(0);
            isFirstUpdate = false;
        } else {
            // Later the group is shown only in the table's own popup place, so it stays hidden in
            // other menus or toolbars.
            e.getPresentation().setEnabledAndVisible(SHOW_CONTEXT_MENU_PLACE.equals(e.getPlace()));
        }
    }

    /**
     * Passes the clicked row to every child that can hold it.
     */
    public void setClickedForShowContextMenuViewRowIndex(final int clickedViewRowIndexForShowTableContextMenu) {
        for (AnAction action : getChildActionsOrStubs()) {
            final ClickedViewRowIndexForShowTableContextMenuHolder clickedViewRowIndexForAction;
            if (action instanceof ActionStubBase) {
                // Stubs are resolved through ActionManager to the registered action; that action
                // is assumed to implement the holder interface, since the cast is unchecked.
                clickedViewRowIndexForAction = (ClickedViewRowIndexForShowTableContextMenuHolder) ActionManager.getInstance().getAction(((ActionStubBase) action).getId());
            } else if (action instanceof ClickedViewRowIndexForShowTableContextMenuHolder) {
                clickedViewRowIndexForAction = (ClickedViewRowIndexForShowTableContextMenuHolder)action;
            } else {
                clickedViewRowIndexForAction = null;
            }

            if (clickedViewRowIndexForAction != null) {
                clickedViewRowIndexForAction.setClickedViewRowIndexForShowTableContextMenu(clickedViewRowIndexForShowTableContextMenu);
            }
        }
    }
}
