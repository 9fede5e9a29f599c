/*
 * Runs one analyzer pass as a cancellable IDE background task and feeds what it reports into the
 * plugin's warnings model. The pass is either a normal analysis or a "suppress all messages" pass,
 * and which one runs depends only on whether a suppress report path was supplied. The constructor
 * takes the active configuration, the platform and four paths. run picks the mode and calls the
 * matching invoker method with the progress indicator. Afterwards it adds a cancel warning or a
 * no-issues notice, turns collected error text into a V052 warning and opens the window.
 * onFinished runs the caller's callback and deletes the temporary suppress report and source list
 * files.
 */
package com.pelsatec.intellij;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.warnings.RawJson;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;

import java.io.File;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class AnalyzeTaskImpl extends Task.Backgroundable implements AnalyzeTask {
    private final Project mProject;
    private final String pathToTarget;
    private final String pathToSourceFiles;
    private final String selectedProjectsPaths;
    private final String activeConfiguration;
    private final String activePlatform;
    private final String suppressAllReportPath;

    private final PelsaTecPluginImpl mPvs;

    /**
     * Stays null until a mode method creates it just before starting the invoker; errorListener
     * drops messages while it is null, and addV052IfExists reads it once the mode method returns.
     */
    private StringBuilder exceptionString;

    private Runnable onFinished;
    private ProgressIndicator progressIndicator;

    /**
     * Each error message is stored as the message, a space and the platform line separator, so
     * several errors end up one per line.
     */
    private Consumer<String> errorListener = message -> {
        if (exceptionString == null) {
            return;
        }
        exceptionString.append(message);
        exceptionString.append(" ");
        exceptionString.append(System.lineSeparator());
    };

    enum AnalyzeMode {
        ANALYZE,
        SUPPRESS_ALL_MESSAGES
    }

    /**
     * files holds, in order, the target, the source file list, the selected project paths and the
     * suppress report path, and each null or empty entry becomes "". inBackground chooses
     * ALWAYS_BACKGROUND, otherwise DEAF, and the task is always cancellable.
     */
    public AnalyzeTaskImpl(@NotNull Project project, String[] files, boolean inBackground, boolean incremental) {
        super(project, "PVS-Studio", true,
                inBackground ? PerformInBackgroundOption.ALWAYS_BACKGROUND : PerformInBackgroundOption.DEAF);
        mProject = project;
        mPvs = (PelsaTecPluginImpl)mProject.getComponent(PelsaTecPlugin.class);
        activeConfiguration = mPvs.getActiveConfiguration();
        activePlatform = mPvs.getActivePlatform();

        if (files != null && files.length > 0) {
            pathToTarget = files[0] == null || files[0].isEmpty() ? "" : files[0];
            pathToSourceFiles = files[1] == null || files[1].isEmpty() ? "" : files[1];
            selectedProjectsPaths = files[2] == null || files[2].isEmpty() ? "" : files[2];
            suppressAllReportPath = files[3] == null || files[3].isEmpty() ? "" : files[3];
        } else {
            pathToTarget = "";
            pathToSourceFiles = "";
            selectedProjectsPaths = "";
            suppressAllReportPath = "";
        }
    }

    public void run(@NotNull ProgressIndicator indicator) {
        progressIndicator = indicator;
        // The plugin is marked busy and its previous report info is cleared before any mode
        // starts.
        mPvs.setAnalysisInProgress(true);
        mPvs.clearPreviousReportInfo();

        try {
            indicator.setIndeterminate(false);
            String indicatorText;
            Consumer<ProgressIndicator> analyzerInvoker;
            Warning canceledWarning;

            // The switch sets the progress text, the method to invoke and the warning to add if
            // the user cancels.
            AnalyzeMode analyzeMode = getAnalyzeMode();
            switch (analyzeMode) {
                case ANALYZE:
                    indicatorText = "Preparing for analysis";
                    analyzerInvoker = this::analyzeTarget;
                    canceledWarning = WarningsModelImpl.ANALYSIS_CANCELED;
                    break;
                case SUPPRESS_ALL_MESSAGES:
                    indicatorText = "Suppressing all messages";
                    analyzerInvoker = this::suppressAllMessages;
                    canceledWarning = WarningsModelImpl.SUPPRESS_ALL_CANCELED;
                    break;
                default:
                    throw new RuntimeException("Unknown AnalyzeMode");
            }
            progressIndicator.setText(indicatorText);
            analyzerInvoker.accept(progressIndicator);

            // Cancellation is checked only after the invoker returns. The no-issues notification
            // is tried only for a normal analysis that was not cancelled, and a suppress pass gets
            // neither.
            if (isCanceled()) {
                addCanceledWarning(canceledWarning);
            } else if (analyzeMode == AnalyzeMode.ANALYZE) {
                mPvs.notifyNoIssuesIfNeeded();
            }

            // Collected error text becomes a V052 warning even when the run was cancelled.
            addV052IfExists();
            mPvs.openWindow();
        } finally {
            // The in-progress flag is cleared on every path, also when an exception is thrown.
            mPvs.setAnalysisInProgress(false);
        }
    }

    private AnalyzeMode getAnalyzeMode() {
        if (!suppressAllReportPath.isEmpty()) {
            return AnalyzeMode.SUPPRESS_ALL_MESSAGES;
        } else {
            return AnalyzeMode.ANALYZE;
        }
    }

    /**
     * True only for a plain whole-solution analysis: for example a target of "app.sln" with no
     * source list, no project selection and no suppress path.
     */
    private boolean isOnlySolutionAnalyze() {
        return ProjectViewWrapper.isSolution(pathToTarget) && getAnalyzeMode() == AnalyzeMode.ANALYZE && pathToSourceFiles.isEmpty() && selectedProjectsPaths.isEmpty();
    }

    private void addV013Warning() {
        final Warning incompleteAnalysisError = new Warning("V013",
                UIBundle.message("settings.intermodular_analysis_rider.incomplete_analysis_error"),
                WarningLevel.LEVEL_3);
        mPvs.getModel().add(incompleteAnalysisError);
    }

    @Override
    public boolean isCanceled() {
        // Returns false until run has stored the indicator.
        return progressIndicator != null && progressIndicator.isCanceled();
    }

    private void suppressAllMessages(@NotNull ProgressIndicator indicator) {
        exceptionString = new StringBuilder();
        new PelsaTecInvoker(mPvs, indicator, AnalyzeMode.SUPPRESS_ALL_MESSAGES)
                .onError(errorListener)
                .run(pathToTarget, pathToSourceFiles, selectedProjectsPaths, activeConfiguration, activePlatform, suppressAllReportPath);
        // The suppress pass marks the log as modified whatever its outcome.
        mPvs.setLogIsModified();
    }

    private void analyzeTarget(@NotNull ProgressIndicator indicator) {
        mPvs.openWindow();

        // V013 is added up front when intermodular C++ analysis is on and the run is anything
        // other than a plain whole-solution analysis.
        if (mPvs.getConfig().IntermodularAnalysisCpp && !isOnlySolutionAnalyze()) {
            addV013Warning();
        }

        exceptionString = new StringBuilder();
        new PelsaTecInvoker(mPvs, indicator, AnalyzeMode.ANALYZE)
                .onProgress((fraction, text) -> {
                    indicator.setText(text);
                    indicator.setFraction(fraction);
                })
                .onOutput(s -> {
                    // Output lines that start with this prefix carry JSON after it, which is
                    // parsed into a warning and added to the model. Every other output line is
                    // ignored.
                    final String detectedWarningPrefix = "0ba29d2a";
                    if (s.startsWith(detectedWarningPrefix)) {
                        final String warningData = s.substring(detectedWarningPrefix.length());
                        final Warning warning = new Warning(RawJson.parse(warningData, true));
                        mPvs.getModel().add(warning);
                    }
                })
                .onError(s -> errorListener.accept(s))
                .run(pathToTarget, pathToSourceFiles, selectedProjectsPaths, activeConfiguration, activePlatform, suppressAllReportPath);
        // The log is marked modified only when the model holds at least one warning after the run.
        if (!mPvs.getModel().getWarnings().isEmpty()) {
            mPvs.setLogIsModified();
        }
    }

    private void addV052IfExists() {
        // An empty buffer means no errors were reported, so no warning is added.
        if (exceptionString.length() == 0) {
            return;
        }
        String exceptionMessage = exceptionString.toString();
        Warning warning = new Warning();
        warning.code = "V052";
        warning.message = exceptionMessage;
        mPvs.getModel().add(warning);
    }

    private void addCanceledWarning(Warning warning) {
        // The warning is added with the extra flag set, and its message is shown as an information
        // notification marked as not important.
        mPvs.getModel().add(warning, true);
        Notification notification = new Notification(
                "PVS-Studio", "<b>PVS-Studio</b>", warning.message, NotificationType.INFORMATION);
        notification.setImportant(false);
        notification.notify(mProject);
    }

    @Override
    public void onFinished() {
        // The caller's callback runs first. After that, each temporary file named by a non-empty
        // path is deleted if it still exists.
        if (onFinished != null) {
            onFinished.run();
        }

        if (!suppressAllReportPath.isEmpty()) {
            File tempReport = new File(suppressAllReportPath);
            if (tempReport.exists()) {
                tempReport.delete();
            }

        }
        if (!pathToSourceFiles.isEmpty()) {
            File sourceFiles = new File(pathToSourceFiles);
            if (sourceFiles.exists()) {
                sourceFiles.delete();
            }
        }
    }

    @Override
    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }
}
