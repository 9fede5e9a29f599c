/*
 * Queues an incremental analysis after an IDE project task finishes without errors, unless the
 * plugin config explicitly turns incremental mode off.
 */
package com.pelsatec.intellij.listener;

import com.intellij.openapi.project.Project;
import com.intellij.task.ProjectTaskListener;
import com.intellij.task.ProjectTaskManager;
import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.intellij.AnalyzeTask;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecPluginImpl;

import org.jetbrains.annotations.NotNull;

public final class PvsTaskListener implements ProjectTaskListener {
    private final Project project;
    private final PelsaTecPluginImpl plugin;

    public PvsTaskListener(final Project project) {
        this.project = project;
        this.plugin = (PelsaTecPluginImpl) project.getComponent(PelsaTecPlugin.class);
    }

    @Override
    public void finished(ProjectTaskManager.@NotNull Result result) {
        // Failed results are skipped before the config is read. As in the execution listener, a
        // null incremental flag is treated as enabled.
        if (result.hasErrors()) return;
        final Boolean isIncremental = ((PvsJavaPluginConfig) plugin.getConfig()).incremental;
        if (isIncremental != null && !isIncremental) return;
        final AnalyzeTask analyzeTask = plugin.create(project, new String[0], true, true, false);
        analyzeTask.queue();
    }
}
