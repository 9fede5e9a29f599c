/*
 * Supplies the submenu for the incremental-analysis choice. Each getChildren call builds a fresh
 * Enabled and Disabled IncrementalAction, and both share the project's plugin component. Whether
 * the group is enabled is left to PelsaTecPlugin.updatePvsActionsEnable.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecPluginImpl;
import com.pelsatec.intellij.actions.IncrementalAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IncrementalActionGroup extends ActionGroup {

  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable final AnActionEvent anActionEvent) {
    // Without an event or a project there is no component to bind, so the group returns an empty
    // array rather than null, as @NotNull requires.
    if (anActionEvent != null &&
        anActionEvent.getProject() != null) {
      // The component is looked up by the PelsaTecPlugin interface but cast to PelsaTecPluginImpl,
      // which is the type IncrementalAction takes.
      final PelsaTecPluginImpl pvs =
              (PelsaTecPluginImpl) anActionEvent.getProject().getComponent(PelsaTecPlugin.class);

      return new AnAction[] {
              new IncrementalAction(true, pvs),
              new IncrementalAction(false, pvs)
      };
    }

    return new AnAction[0];
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    PelsaTecPlugin.updatePvsActionsEnable(e);
  }
}
