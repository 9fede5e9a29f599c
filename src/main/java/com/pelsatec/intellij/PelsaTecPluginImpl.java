/*
 * Binds the plugin to GoLand: it creates the Go warning configuration from the current or a given
 * settings object, accepts only files with the go extension and names the analyzer log path after
 * the IDE.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PelsaTecPluginImpl extends PelsaTecPluginWithTomlImpl<GoLandWarningsConfiguration> {
    @NotNull
    private static final String IDE_NAME = "GoLand";

    public PelsaTecPluginImpl(@NotNull Project aProject) {
        super(aProject);
    }

    @NotNull
    @Override
    protected GoLandWarningsConfiguration createWarningConfiguration() {
        // Wraps the plugin's current settings, whereas getDefaultWarningConfiguration wraps the
        // settings passed in.
        return new GoLandWarningsConfiguration(getConfig());
    }

    @Override
    @NotNull
    public GoLandWarningsConfiguration getDefaultWarningConfiguration(@NotNull PluginSettingsWithToml settings) {
        return new GoLandWarningsConfiguration(settings);
    }

    /**
     * Extensions are stored without the dot, and the set cannot be modified.
     */
    private final Set<String> VALID_ANALYZE_FILE_EXTENSIONS_WITHOUT_DOT = Collections.unmodifiableSet(new HashSet<>(Collections.singletonList(
            "go"
    )));

    /* Valid analyze file extensions */
    @Override
    @NotNull
    public Set<String> getValidAnalyzeFileExtensionsWithoutDot() {
        return VALID_ANALYZE_FILE_EXTENSIONS_WITHOUT_DOT;
    }

    @Override
    @NotNull
    public Path getAnalyzerStdoutAndStderrLogFilePath() {
        return getAnalyzerStdoutAndStderrLogFilePath(IDE_NAME);
    }
}
