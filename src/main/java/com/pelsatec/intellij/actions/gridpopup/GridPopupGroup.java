package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Group counterpart of GridPopupAction, keeping the clicked view row index for table popup groups.
 */
public abstract class GridPopupGroup extends ActionGroup implements UpdatableTableContextMenuItem {

  /**
   * -1 means no row index has been set.
   */
  private int clickedViewRowIndexForShowTableContextMenu = -1; // -1 means clicked row index is not defined (setted from IDE plugin outside)

  /**
   * makes possible to enable actions only when it make sense
   */
  @Override
  public void update(@NotNull final AnActionEvent anActionEvent) {
    UpdatableTableContextMenuItem.super.update(anActionEvent);
  }

  @Override
  public int getClickedViewRowIndexForShowTableContextMenu() {
    return clickedViewRowIndexForShowTableContextMenu;
  }

  @Override
  public void setClickedViewRowIndexForShowTableContextMenu(int clickedViewRowIndexForShowTableContextMenu) {
    this.clickedViewRowIndexForShowTableContextMenu = clickedViewRowIndexForShowTableContextMenu;
  }

  @Override
  public @NotNull
  ActionUpdateThread getActionUpdateThread() {
    // Update runs on the EDT because it reads the Swing table and its selection.
    return ActionUpdateThread.EDT;
  }
}
