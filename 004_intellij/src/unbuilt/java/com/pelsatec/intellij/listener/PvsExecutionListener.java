/*
 * Queues an incremental analysis after an IDE run of a Maven or Gradle build task ends. When a
 * process is terminating, the listener first reads the plugin config and skips the run if
 * incremental mode is explicitly off. It then checks the run profile. An AnalyzeTask is created
 * and queued only for an external-system run configuration whose system id has a checker and whose
 * task list holds a build task.
 */
package com.pelsatec.intellij.listener;

import com.intellij.execution.ExecutionListener;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemRunConfiguration;
import com.intellij.openapi.project.Project;
import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.intellij.AnalyzeTask;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecPluginImpl;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class PvsExecutionListener implements ExecutionListener {
    private final Project project;
    private final PelsaTecPluginImpl plugin;

    private final List<String> gradleBuildTasks = List.of("assemble", "build");
    private final List<String> mavenBuildTasks = List.of("install", "package");

    /**
     * Keys are lower-case system ids and the lookup lowers the id first, so "Gradle" also matches.
     * Task names must match exactly, so tasks ["clean", "build"] match on "build".
     */
    private final Map<String, Function<String, Boolean>> buildTaskMapper = Map.ofEntries(
            Map.entry("maven", mavenBuildTasks::contains),
            Map.entry("gradle", gradleBuildTasks::contains)
    );

    public PvsExecutionListener(final Project project) {
        this.project = project;
        // The cast assumes the registered PelsaTecPlugin component is a PelsaTecPluginImpl; any
        // other implementation fails here with a ClassCastException.
        this.plugin = (PelsaTecPluginImpl) project.getComponent(PelsaTecPlugin.class);
    }

    @Override
    public void processTerminating(@NotNull final String executorId, @NotNull final ExecutionEnvironment env,
                                   @NotNull ProcessHandler handler) {
        final Boolean isIncremental = ((PvsJavaPluginConfig) plugin.getConfig()).incremental;
        // A null incremental flag counts as enabled; only an explicit false stops the analysis.
        if (isIncremental != null && !isIncremental) return;

        final RunProfile runProfile = env.getRunProfile();
        if (!(runProfile instanceof ExternalSystemRunConfiguration)) return;

        final ExternalSystemRunConfiguration externalRunProfile = (ExternalSystemRunConfiguration) runProfile;
        final ExternalSystemTaskExecutionSettings settings = externalRunProfile.getSettings();
        final String externalSystem = settings.getExternalSystemIdString();

        final List<String> tasks = settings.getTaskNames();
        final Function<String, Boolean> buildTasksChecker = buildTaskMapper.get(externalSystem.toLowerCase());
        // only Maven and Gradle build tasks trigger the analysis
        if (buildTasksChecker == null) return;
        // One build task among others is enough to trigger the analysis, while an empty task list
        // yields false.
        final boolean runIncremental = tasks.stream().anyMatch(buildTasksChecker::apply);
        if (!runIncremental) return;
        final AnalyzeTask analyzeTask = plugin.create(project, new String[0], true, true, false);
        analyzeTask.queue();
    }
}
