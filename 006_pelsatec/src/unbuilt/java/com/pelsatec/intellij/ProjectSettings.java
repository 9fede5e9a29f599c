/*
 * Gives one project a view of the application settings plus fixed paths for analyzer files, all
 * inside a .PVS-Studio folder under the project directory. The constructor loads the settings,
 * stores the project path in them, derives every path once, then makes sure the folder exists.
 * Most getters and setters just read or write fields of the shared settings object, so a change
 * made here shows up for every holder of that object.
 */
package com.pelsatec.intellij;

import com.pelsatec.Utils;

import java.io.File;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

public class ProjectSettings {
    private static final String PVS_PROJECT_DIR = ".PVS-Studio";
    private final ApplicationSettings settings;
    private final String analysisOutputLogPath;
    private final String compileCommandsPath;
    private final String analyzerCommandLineLogPath;
    private final String outputLogPath;
    private final String configPath;
    private final String suppressBasePath;

    /**
     * projectPath must be stored before the getFullPath calls, because getFullPath reads
     * settings.projectPath; swapping the order would build the paths from the previous value.
     */
    public ProjectSettings(@NotNull String projectPath) {
        settings = ApplicationSettings.load();
        settings.projectPath = projectPath;

        analysisOutputLogPath = getFullPath("PVS-Studio.log");
        compileCommandsPath = getFullPath("compile_commands.json");
        analyzerCommandLineLogPath = getFullPath("analyzer_cmd.log");
        outputLogPath = getFullPath("report.json");
        configPath = getFullPath("config.cfg");
        suppressBasePath = getFullPath("suppress_base.json");

        createDotPvsDirectory();
    }

    @NotNull
    public ApplicationSettings getSettings() {
        return this.settings;
    }

    /**
     * Both checks are needed: a null root and an empty root each count as having no source tree
     * root.
     */
    public boolean hasSourceTreeRoot() {
        return this.getSourceTreeRoot() != null && !this.getSourceTreeRoot().isEmpty();
    }

    public String getSourceTreeRoot() {
        return this.settings.SourceTreeRoot;
    }

    public boolean getRemoveIntermediateFiles() {
        return this.settings.RemoveIntermediateFiles;
    }

    public boolean getIntermodularAnalysis() {
        return this.settings.IntermodularAnalysisCpp;
    }

    public String getUserName() {
        return this.settings.UserName;
    }

    public String getSerialNumber() {
        return this.settings.SerialNumber;
    }

    /**
     * Returns the application-wide constant, so the result does not depend on this project's path.
     */
    public String getLicenseFilePath() {
        return ApplicationSettings.LICENSE_FILE;
    }

    public String getAnalysisOutputLogPath() {
        return this.analysisOutputLogPath;
    }

    public String getCompileCommandsPath() {
        return this.compileCommandsPath;
    }

    public String getProjectDirectory() {
        return this.settings.projectPath;
    }

    public String getAnalyzerCommandLineLogPath() {
        return this.analyzerCommandLineLogPath;
    }

    public String getOutputLogPath() {
        return this.outputLogPath;
    }

    public String getConfigPath() {
        return this.configPath;
    }

    public String getSuppressBasePath() {
        return this.suppressBasePath;
    }

    /**
     * Checks the disk on every call rather than caching, so a base file created or deleted later
     * is seen.
     */
    public boolean isSuppressBasePathExists() {
        return (new File(this.getSuppressBasePath())).exists();
    }

    /**
     * Places a file name under the project's .PVS-Studio folder through Utils.absolutePath; for
     * example, "report.json" with project "/home/p" points into "/home/p/.PVS-Studio".
     */
    private String getFullPath(@NotNull String filename) {
        return Utils.absolutePath(settings.projectPath, PVS_PROJECT_DIR, filename);
    }

    /**
     * mkdirs also creates any missing parent folders; the exists check skips the call when the
     * folder is already there.
     */
    public void createDotPvsDirectory() {
        File directory = Paths.get(settings.projectPath, PVS_PROJECT_DIR).toFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public void setShowFalseAlarms(boolean showFalseAlarms) {
        this.getSettings().FalseAlarmsEnabled = showFalseAlarms;
    }

    public boolean getShowFalseAlarms() {
        return this.getSettings().FalseAlarmsEnabled;
    }

    public boolean isHelpLangEng() {
        return this.settings.HelpLanguage == ApplicationSettings.IntegratedHelpLanguage.English;
    }

    public boolean getIncremental() {
        return this.settings.IncrementalAnalysis;
    }

    public void setIncremental(boolean value) {
        this.settings.IncrementalAnalysis = value;
    }
}
