/*
 * Submenu that lists one show/hide item for each column the plugin offers in the grid popup. The
 * children are rebuilt on each call, so every item reads the column's visibility afresh when it is
 * constructed.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningsModel;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShowColumnsGroup extends GridPopupGroup {

    /**
     * Left empty, so the group's presentation is not adjusted on update.
     */
    @Override
    public void update(@NotNull AnActionEvent anActionEvent) {
        
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable AnActionEvent anActionEvent) {
        // Without an event or a project there is nothing to look up columns from, so the submenu
        // is empty.
        if(anActionEvent == null)
            return EMPTY_ARRAY;
        Project project = anActionEvent.getProject();
        if(project == null)
            return EMPTY_ARRAY;
        PelsaTecPlugin<?, ?> pluginComponent = project.getComponent(PelsaTecPlugin.class);
        return Arrays.stream(pluginComponent.getGridPopupShowColumnsMenuElements())
                .map((WarningsModel.Column col)-> new ShowColumnAction(col, project) )
                .toArray(AnAction[]::new);
    }
}
