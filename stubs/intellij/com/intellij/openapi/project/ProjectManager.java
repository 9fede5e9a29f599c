/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): opens and closes
 * projects and asks their listeners before closing.
 */
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.LocalFileSystem;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();

    @NotNull
    private final List<Project> mOpenProjects = new CopyOnWriteArrayList<>();
    @NotNull
    private final Map<Project, List<VetoableProjectManagerListener>> mListeners = new ConcurrentHashMap<>();

    @NotNull
    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    @NotNull
    public Project[] getOpenProjects() {
        return mOpenProjects.toArray(new Project[0]);
    }

    /**
     * Opens the folder as a project: its top folder is watched for file changes and the plugins'
     * project components are created.
     */
    @NotNull
    public Project loadAndOpenProject(@NotNull String path) {
        Project project = new Project(Paths.get(path).toAbsolutePath().normalize());
        mOpenProjects.add(project);
        LocalFileSystem.getInstance().addRootToWatch(project.getBasePath(), false);
        project.createComponents();
        return project;
    }

    public void addProjectManagerListener(@NotNull Project project, @NotNull VetoableProjectManagerListener listener) {
        mListeners.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Closes the project unless one of its listeners vetoes it.
     */
    public boolean closeProject(@NotNull Project project) {
        for (VetoableProjectManagerListener listener : mListeners.getOrDefault(project, List.of())) {
            if (!listener.canClose(project))
                return false;
        }
        // The project is not disposed here and its folder stays watched, unlike IntelliJ, which
        // disposes a closed project.
        mListeners.remove(project);
        mOpenProjects.remove(project);
        return true;
    }
}
