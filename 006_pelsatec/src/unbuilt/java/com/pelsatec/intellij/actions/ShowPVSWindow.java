/*
 * IDE action that, when fired within an open project, gets that project's PelsaTecPlugin component
 * and asks it to open its window.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;

import org.jetbrains.annotations.NotNull;

public class ShowPVSWindow extends IntellijAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        final Project project   = event.getProject();

        // Without a project there is no component to query, so the action does nothing.
        if (project != null) {
            final PelsaTecPlugin pvs = project.getComponent(PelsaTecPlugin.class);
            pvs.openWindow();
        }
    }
}
