/*
 * Base for the plugin's action groups, giving them the same EDT update thread and the same enable
 * rule from PelsaTecPlugin.updatePvsActionsEnable that IntellijAction uses.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

public abstract class IntellijActionGroup extends ActionGroup {
  @Override
  public @NotNull
  ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.EDT;
  }

  @Override
  public void update(@NotNull AnActionEvent anActionEvent) {
    PelsaTecPlugin.updatePvsActionsEnable(anActionEvent);
  }
}
