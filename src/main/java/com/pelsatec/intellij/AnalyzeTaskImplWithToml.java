/*
 * Runs an external static analyzer as a cancellable IntelliJ background task and feeds its results
 * into the plugin's warnings model and tool window. run first checks that the base executable and
 * the language-specific analyzer exist and that their versions match, then resets the report and
 * calls analyzeProject. analyzeProject validates the license, the enabled groups and the selected
 * files before executeAnalysis starts the process and hands its output to
 * AnalyzerStdoutAndStderrProcessor. Subclasses supply the executable, messages and argument list
 * through the abstract hooks. The plugin component mPvs is the shared state each step reads and
 * writes, and run clears its in-progress flag in a finally block.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.EnvironmentUtil;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.PelsaTecAnalyzerFailedException;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsIntellijPluginsUtils;
import com.pelsatec.intellij.utils.VersionMajorMinor;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AnalyzeTaskImplWithToml extends Task.Backgroundable implements AnalyzeTask {

    private final boolean intermodularAnalysisCpp;
    /**
     * Paths the user selected; an empty set means the whole project path is scanned.
     */
    private final Set<String> mIncludes;
    /**
     * When true, the tool window is not opened up front, and after the run it opens only if
     * visible warnings remain.
     */
    private final boolean mIncremental;
    protected final PelsaTecPluginImpl mPvs;

    protected abstract @NotNull String getAnalyzerExecutableName();

    protected abstract @NotNull PvsIntellijPluginsUtils.CoreType getAnalyzerCoreType();

    protected abstract @Nullable String getPelsaTecAnalyzerExecutablePath();

    protected abstract @NotNull String getNoSourceFilesForAnalysisMessage();

    protected abstract @NotNull String getAllSelectedFileWereExcludedMessage();

    protected abstract @NotNull String getAnalyzerCommandLineArgsFileName();

    protected abstract @NotNull List<String> getPreparedAnalyzerCommandLineArgs(
            @NotNull String projectPath, @NotNull String analyzerPath, @NotNull Set<String> filesForAnalysisAbsolutePaths
    ) throws IOException;

    /**
     * Common arguments that follow the executable: for /home/p this yields analyze /home/p
     * --communication-format ide.
     */
    protected @NotNull List<String> getAnalysisProcessRunBaseCliArguments(
            final @NotNull String projectPath
    ) {

        return Arrays.asList("analyze", projectPath, "--communication-format", "ide");
    }

    public AnalyzeTaskImplWithToml(
            final @NotNull Project project, final @NotNull String[] files, final boolean inBackground,
            final boolean incremental, final boolean intermodularAnalysisCpp
    ) {

        // The title appears in the progress UI, the true argument makes the task cancellable, and
        // inBackground picks between always-background and the DEAF option.
        super(
                project, "PVS-Studio",
                true, inBackground ? PerformInBackgroundOption.ALWAYS_BACKGROUND : PerformInBackgroundOption.DEAF
        );

        this.intermodularAnalysisCpp = intermodularAnalysisCpp;

        // Duplicate selections collapse into a single entry of the set.
        mIncludes = (files.length > 0) ? Stream.of(files).collect(Collectors.toSet()) : Collections.emptySet();
        mIncremental = incremental;
        // Assumes the project's PelsaTecPlugin component is a PelsaTecPluginImpl; any other
        // implementation fails here with ClassCastException.
        mPvs = (PelsaTecPluginImpl)this.getProject().getComponent(PelsaTecPlugin.class);
    }

    @Override
    public void setOnFinished(final Runnable runnable) {

    }

    public void run(@NotNull final ProgressIndicator indicator) {

        // A missing base executable stops the run before any state changes, after pointing the
        // user to the download page.
        if (PvsIntellijPluginsUtils.getPelsaTecExecutablePath() == null) {
            PvsIntellijPluginsUtils.openPvsSiteToDownload(
                    UIBundle.message("coreNotFoundMessage"), PvsIntellijPluginsUtils.PVS_STUDIO_EXECUTABLE_NAME, mPvs.getProject()
            );

            return;
        }

        final String analyzerExecutableName = getAnalyzerExecutableName();

        final String analyzerPath = getPelsaTecAnalyzerExecutablePath();
        if (analyzerPath == null) {
            PvsIntellijPluginsUtils.openPvsSiteToDownload(
                    UIBundle.message("coreNotFoundMessage"), analyzerExecutableName, mPvs.getProject()
            );

            return;
        }

        final VersionMajorMinor coreVersionMajorMinor = PvsIntellijPluginsUtils.getCoreVersion(getAnalyzerCoreType());
        final VersionMajorMinor pluginVersionMajorMinor = PvsIntellijPluginsUtils.getPluginVersion();
        // The check is skipped when the plugin version equals DEFAULT; otherwise a core that
        // reports CORE_NOTE_SUPPORTED (compared by reference), or any version unequal to the
        // plugin's, stops the run with a download prompt.
        if (
                !pluginVersionMajorMinor.equals(VersionMajorMinor.DEFAULT) &&
                        (
                                coreVersionMajorMinor == VersionMajorMinor.CORE_NOTE_SUPPORTED ||
                                        !pluginVersionMajorMinor.equals(coreVersionMajorMinor)
                        )
        ) {
            PvsIntellijPluginsUtils.openPvsSiteToDownload(
                    UIBundle.message("coreVersionNotSupported"), analyzerExecutableName, mPvs.getProject()
            );

            return;
        }

        // From here on the analysis is marked in progress, so every path below must pass through
        // the finally block that clears the flag.
        mPvs.UncheckBestWarningButton();
        mPvs.setAnalysisInProgress(true);
        indicator.setIndeterminate(false);
        // clear warnings before start evaluation
        mPvs.clearPreviousReportInfo();

        // Full runs show the window at once; incremental runs defer that decision until results
        // are known.
        if (!mIncremental) {
            mPvs.openWindow();
        }

        boolean analysisCoreProcessWasLaunched = false;

        try {
            indicator.setText("Evaluating project " + mPvs.getProject().getName());
            analysisCoreProcessWasLaunched = analyzeProject(analyzerPath, indicator);

        } catch (final ProcessCanceledException ignored) {

            // A cancel counts as launched, so the process-not-launched entry is not added; the
            // canceled marker is added instead.
            analysisCoreProcessWasLaunched = true;
            mPvs.getModel().addCanceledWarning(WarningsModelImpl.ANALYSIS_CANCELED);

        } catch (final PelsaTecAnalyzerFailedException e) {

            // Analyzer failures replace any partial results with a single failure entry carrying
            // the analyzer's message.
            mPvs.getModel().clearAllWarnings();
            mPvs.addPluginFailToTable(e.getMessage());
            mPvs.openWindow();
        } catch (final Exception e) {

            // Any other exception, including an IOException from starting the process, is reported
            // the same way but with the exception object itself.
            mPvs.getModel().clearAllWarnings();
            mPvs.addPluginFailToTable(e);
            mPvs.openWindow();

        } finally {

            // Runs on every outcome, so suppression data is reloaded and the progress bar reaches
            // full even after a failure.
            mPvs.clearSuppressedWarningsFromLastAnalysisAndLoadSuppressBase();
            indicator.setFraction(1.);
            mPvs.setAnalysisInProgress(false);
        }

        // False here means an early return in analyzeProject or a failure before the process
        // started; for example, a missing license adds the Trial entry and then this not-launched
        // entry as well.
        if (!analysisCoreProcessWasLaunched) {

            mPvs.invokeLaterInUIThread(
                    () -> mPvs.getModel().add_ANALYZER_PROCESS_WAS_NOT_LAUNCHED()
            );

            mPvs.openWindow();

            return;
        }

        if (mIncremental) {

            final List<Warning> warnings = mPvs.getModel().getWarnings();
            final boolean haveFails = warnings.stream().anyMatch(x -> x.level == WarningLevel.LEVEL_0);
            final boolean haveWarnings = warnings.stream().anyMatch(x -> x.level != WarningLevel.LEVEL_0);
            // The window opens only for a list that is non-empty, is not just the NO_SOURCES_FOUND
            // marker, has at least one visible warning, and is not made solely of LEVEL_0 entries;
            // a result holding only LEVEL_0 failures keeps the window closed.
            if (
                    (!warnings.isEmpty()) &&
                            !(warnings.size() == 1 && warnings.contains(Warning.NO_SOURCES_FOUND)) &&
                            mPvs.getModel().getCountVisibleWarnings() > 0 &&
                            (!haveFails || haveWarnings)
            ) {

                mPvs.openWindow();
            }
        } else {

            // Full runs queue the no-issues notice on the UI thread; the model adds it only if
            // needed.
            mPvs.invokeLaterInUIThread(() -> mPvs.getModel().add_NO_ISSUES_NotificationAndWarningIfNeed());

            mPvs.openWindow();
        }

        // Reached only for launched runs, so the level and group buttons are refreshed after every
        // analysis that actually started.
        mPvs.updateUILevelAndGroupButtons();
    }

    /**
     * Returns true only when executeAnalysis started the process; each validation failure below
     * returns false after telling the user.
     */
    private boolean analyzeProject(
            final @NotNull String analyzerPath, final @NotNull ProgressIndicator indicator
    ) throws IOException, InterruptedException, PelsaTecException {

        boolean analysisCoreProcessWasLaunched = false;

        final PluginSettingsWithToml pluginSettings = mPvs.getConfig();

        // A missing user name or license key clears the table and leaves a single LEVEL_0 Trial
        // entry instead of running.
        if (StringUtils.isEmpty(pluginSettings.getUserName()) || StringUtils.isEmpty(pluginSettings.getLicenseKey())) {

            mPvs.getModel().clearAllWarnings();
            mPvs.getModel().add(
                    new Warning(
                            "Trial",
                            "License was not entered. Please enter a valid PVS-Studio license or request a " +
                                    "trial license at https://vendor.example/try-free/.",
                            WarningLevel.LEVEL_0
                    )
            );

            return analysisCoreProcessWasLaunched;
        }

        // When every supported diagnostic group is disabled, the run stops with a dialog shown on
        // the UI thread.
        if (mPvs.getWarningConfiguration().allSupportedGroupsForAllSupportedLanguagesDisabled()) {

            mPvs.invokeLaterInUIThread(
                    () -> MessageWindow.showIDEWarningDialog(
                            UIBundle.message("all.plugin.supported.groups.for.supported.languages.is.disabled")
                    )
            );

            return analysisCoreProcessWasLaunched;
        }

        // Without a selection the project path is walked; paths that are neither files nor folders
        // are dropped by getAllFiles.
        final List<File> allFilesRecursive = getAllFiles(mIncludes.isEmpty() ? Collections.singleton(mPvs.getProjectPath()) : mIncludes);

        // Keeps files whose extension, compared without the dot, is one the plugin analyzes, for
        // example a .go file when go is listed; collecting absolute paths into a set collapses
        // duplicates from overlapping selections.
        final Set<String> filesForAnalysisAbsolutePathsWithAnalyzedFileExtension = allFilesRecursive
                .stream()
                .filter(file -> mPvs.getValidAnalyzeFileExtensionsWithoutDot().contains(Utils.getFileExtensionWithoutPoint(file)))
                .map(File::getAbsolutePath)
                .collect(Collectors.toSet());

        if (filesForAnalysisAbsolutePathsWithAnalyzedFileExtension.isEmpty()) {

            mPvs.invokeLaterInUIThread(
                    () -> MessageWindow.showIDEWarningDialog(getNoSourceFilesForAnalysisMessage())
            );

            return analysisCoreProcessWasLaunched;
        }

        // Applies the plugin's exclusion rules to each candidate; if all candidates are excluded,
        // the user is warned and nothing runs.
        final Set<String> filesForAnalysisAbsolutePathsWithAnalyzedFileExtensionNotExcluded = filesForAnalysisAbsolutePathsWithAnalyzedFileExtension.stream()
                .filter(mPvs::pathIsNotExcludedPluginSpecific)
                .collect(Collectors.toSet());
        if (filesForAnalysisAbsolutePathsWithAnalyzedFileExtensionNotExcluded.isEmpty()) {

            mPvs.invokeLaterInUIThread(
                    () -> MessageWindow.showIDEWarningDialog(getAllSelectedFileWereExcludedMessage())
            );

            return analysisCoreProcessWasLaunched;
        }

        // The set handed on is built from the selected items themselves, not from the filtered
        // files, and is empty when nothing was selected.
        final Set<String> filesForAnalysisAbsolutePaths = mIncludes.stream()
                    .map(e -> new File(e).getAbsolutePath())
                    .collect(Collectors.toSet());

        analysisCoreProcessWasLaunched = executeAnalysis(analyzerPath, indicator, filesForAnalysisAbsolutePaths);

        return analysisCoreProcessWasLaunched;
    }

    /**
     * Builds and starts the analyzer process; the result is true once start returns, while start
     * failures propagate to run as IOException.
     */
    private boolean executeAnalysis(
            final @NotNull String analyzerPath, final @NotNull ProgressIndicator indicator,
            final @NotNull Set<String> filesForAnalysisAbsolutePaths
    ) throws IOException, InterruptedException {

        boolean analysisCoreProcessWasLaunched = false;

        final String projectPath = mPvs.getProjectPath();

        // Merging stderr into stdout lets a single reader consume all output, and the working
        // directory is the project root.
        final ProcessBuilder processBuilder = new ProcessBuilder(
                getPreparedAnalyzerCommandLineArgs(projectPath, analyzerPath, filesForAnalysisAbsolutePaths)
        ).redirectErrorStream(true)
                .directory(new File(projectPath));
        // On macOS, every entry of EnvironmentUtil's environment map is copied into the child's
        // environment, overriding inherited values with the same name.
        if (PvsOSUtils.isMac()) {
            for (final Map.Entry<String, String> pari : EnvironmentUtil.getEnvironmentMap().entrySet()) {
                processBuilder.environment().put(pari.getKey(), pari.getValue());
            }
        }

        final Process analyzerProcess = processBuilder.start();
        analysisCoreProcessWasLaunched = true;

        // Output parsing, progress updates and warning collection are delegated to this processor,
        // which also receives the incremental flag.
        new AnalyzerStdoutAndStderrProcessor(
                mPvs, analyzerProcess, mIncremental
        ).process(
                projectPath, indicator
        );

        return analysisCoreProcessWasLaunched;
    }

    /**
     * Expands each selected path: directories are walked recursively, regular files are kept, and
     * paths that are neither, such as missing ones, are skipped.
     */
    @NotNull
    private static List<File> getAllFiles(final @NotNull Set<String> analysisItems) {

        final List<File> files = new ArrayList<>();
        for (final String analysisItem : analysisItems) {
            final File fileItem = new File(analysisItem);

            if (fileItem.isDirectory()) {
                files.addAll(getFilesFromDirectory(fileItem));
            } else if (fileItem.isFile()) {
                files.add(fileItem);
            }
        }

        return files;
    }

    /**
     * For the Go subclass and project /home/p, this resolves to
     * /home/p/.PVS-Studio/pvs-golang-args-from-ide-plugin.txt.
     */
    @NotNull
    protected Path getAnalyzerCommandLineArgsFilePath(final @NotNull String projectPath) {

        return Paths.get(
                projectPath,
                ".PVS-Studio",
                getAnalyzerCommandLineArgsFileName()
        );
    }

    /**
     * Recursive walk; the same File can appear more than once when several selected paths overlap.
     * A folder that cannot be listed (listFiles returns null) adds nothing.
     */
    @NotNull
    private static List<File> getFilesFromDirectory(final @NotNull File directory) {

        final List<File> files = new ArrayList<>();
        final File[] entries = directory.listFiles();
        if (entries == null) {
            return files;
        }
        final List<File> fileItems = new ArrayList<>(Arrays.asList(entries));
        for (final File fileItem : fileItems) {
            if (fileItem.isFile()) {
                files.add(fileItem);
            } else if (fileItem.isDirectory()) {
                files.addAll(getFilesFromDirectory(fileItem));
            }
        }
        return files;
    }
}
