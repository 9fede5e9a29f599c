/*
 * Sets up the plugin for JavaScript projects: it creates warning configurations backed by the
 * plugin settings, limits analysable files to the "js" extension, hides the per-file timeout
 * control, names the analyzer log after the IDE name constant, and lists the settings pages. Each
 * override returns a fixed value or a new object, so none of them keeps state between calls.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.project.Project;
import com.pelsatec.AbstractConfig;
import com.pelsatec.intellij.ui.page.AbstractPluginPage;
import com.pelsatec.intellij.ui.page.AnalysisPathsPluginPage;
import com.pelsatec.intellij.ui.page.RegistrationPluginPage;
import com.pelsatec.intellij.ui.page.SettingsPluginPage;
import com.pelsatec.intellij.ui.page.WarningsPluginPage;

import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PelsaTecPluginImpl extends PelsaTecPluginWithTomlImpl<WebStormWarningConfiguration> {

    @NotNull
    private final static String IDE_NAME = "WebStorm";

    public PelsaTecPluginImpl(@NotNull Project project) {
        super(project);
    }

    @Override
    protected @NotNull WebStormWarningConfiguration createWarningConfiguration() {
        // The project's live config backs this instance, while getDefaultWarningConfiguration
        // wraps whatever settings it is given, so the two can differ.
        return new WebStormWarningConfiguration(getConfig());
    }

    @Override
    public @NotNull WebStormWarningConfiguration getDefaultWarningConfiguration(@NotNull PluginSettingsWithToml settings) {
        return new WebStormWarningConfiguration(settings);
    }

    /**
     * Extensions are stored without the leading dot and the set holds only "js"; being
     * unmodifiable, callers that receive it cannot add others.
     */
    private final Set<String> VALID_ANALYZE_FILE_EXTENSIONS_WITHOUT_DOT = Collections.unmodifiableSet(
            new HashSet<>(
                    Collections.singletonList("js")
            ));

    @Override
    public @NotNull Set<String> getValidAnalyzeFileExtensionsWithoutDot() {
        return VALID_ANALYZE_FILE_EXTENSIONS_WITHOUT_DOT;
    }

    @Override
    public boolean needShowFileAnalysisTimeoutUIElement() {
        // Always false, so the plugin does not request a per-file analysis timeout control.
        return false;
    }

    @Override
    public @NotNull Path getAnalyzerStdoutAndStderrLogFilePath() {
        return getAnalyzerStdoutAndStderrLogFilePath(IDE_NAME);
    }

    @Override
    public @NotNull List<AbstractPluginPage<? extends AbstractConfig>> getPluginSettingsPages() {
        // Creates new page objects on every call, in this fixed order, each bound to the current
        // project.
        return List.of(
                new SettingsPluginPage(getProject()),
                new WarningsPluginPage(getProject()),
                new AnalysisPathsPluginPage(getProject()),
                new RegistrationPluginPage(getProject())
        );
    }

}
