/*
 * Runs analysis of the current solution when an action fires: it resolves the target path from the
 * event, redirects the user in folder mode, and otherwise analyzes or logs a failure.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

public class AnalyzeCurrentSolutionAction extends AnalyzeAction {
    // Analyze the current solution
    @Override
    public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
        setPathToTarget(anActionEvent);
        if (riderMode == AnalyzeAction.RiderMode.Folder)
            showPleaseUseCheckSelectedItems();
        else {
            // An empty target path leaves nothing to analyze, so a failure entry goes to the table
            // instead.
            if (!this.pathToTarget.isEmpty())
                runAnalyze();
            else
                pvs.addPluginFailToTable(UIBundle.message("strange_situation_1"));
        }
    }
}
