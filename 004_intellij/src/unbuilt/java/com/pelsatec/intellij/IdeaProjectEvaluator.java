/*
 * Builds a JsonProject that describes every module of an IntelliJ project. For each module it
 * gathers the main and test source roots and the classes roots of its dependencies as the
 * classpath. Source roots lying under an excluded root are reported as generated. Every path goes
 * through getPath, so entries inside archives are reported by the archive's local path. The
 * project path is read from the PelsaTecPlugin component of the project.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.ArchiveFileSystem;
import com.pelsatec.JsonModule;
import com.pelsatec.JsonProject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaSourceRootType;

public final class IdeaProjectEvaluator {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private IdeaProjectEvaluator() {
    }

    @NotNull
    private static String getPath(@NotNull final VirtualFile file) {
        // for files inside archives, use the path of the archive on the local file system
        if (file.getFileSystem() instanceof ArchiveFileSystem) {
            // Maps a root inside an archive back to the archive file on disk; when no local file
            // is found, the path inside the archive is used instead.
            final VirtualFile vf = ((ArchiveFileSystem) file.getFileSystem()).findLocalByRootPath(file.getPath());
            if (vf != null) {
                return vf.getPath();
            }
        }

        return file.getPath();
    }

    @NotNull
    static JsonProject evaluate(@NotNull final Project ideaProject) {
        final JsonProject project = new JsonProject();

        final String projectPath = ideaProject.getComponent(PelsaTecPlugin.class).getProjectPath();

        for (final com.intellij.openapi.module.Module module : ModuleManager.getInstance(ideaProject).getModules()) {
            final ModuleRootManager moduleManager = ModuleRootManager.getInstance(module);
            final Set<String> mainSources = moduleManager
                    .getSourceRoots(JavaSourceRootType.SOURCE)
                    .stream().map(IdeaProjectEvaluator::getPath).collect(Collectors.toSet());
            final Set<String> testSources = moduleManager
                    .getSourceRoots(JavaSourceRootType.TEST_SOURCE)
                    .stream().map(IdeaProjectEvaluator::getPath).collect(Collectors.toSet());
            final Set<String> fullSources = new HashSet<>();
            fullSources.addAll(mainSources);
            fullSources.addAll(testSources);

            // recursively() also follows the dependencies of dependent modules, so the classpath
            // covers the transitive set; collecting into a set drops duplicate paths.
            final Set<String> classpath = Stream.of(moduleManager.orderEntries().recursively().getClassesRoots())
                    .map(IdeaProjectEvaluator::getPath).collect(Collectors.toSet());
            final Set<String> excludedRoots = Arrays.stream(moduleManager.getExcludeRoots())
                    .map(IdeaProjectEvaluator::getPath).collect(Collectors.toSet());
            // The test is a plain string prefix: with excluded root /p/build, the source root
            // /p/build/gen counts as generated. Test roots are checked as well.
            final Set<String> generatedSources = fullSources.stream()
                    .filter(source -> excludedRoots.stream().anyMatch(source::startsWith)).collect(Collectors.toSet());

            // Test roots are passed both inside fullSources and on their own.
            project.modules.add(new JsonModule(module.getName(), projectPath, fullSources, testSources, classpath, generatedSources));
        }
        return project;
    }
}
