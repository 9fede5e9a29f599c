/*
 * Runs one analyzer job as a cancellable IDE background task and feeds its output into the
 * plugin's warnings model. The constructor reads up to four paths from the files array. A
 * non-empty fourth path switches run() from analysis to suppressing all messages. run() picks the
 * invoker for that mode and lets it drive the progress indicator. It then records cancellation or
 * a no-issues notice, turns collected error output into a V052 warning and opens the window,
 * keeping the plugin's in-progress flag set for the whole call. onFinished() runs the callback
 * given to setOnFinished and then deletes the suppress report and the source-files file.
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
    private final Project                                        mProject;
    private final String                                         pathToTarget;
    private final String                                         pathToSourceFiles;
    private final String                                         selectedProjectsPaths;
    private final String                                         activeConfiguration;
    private final String                                         activePlatform;
    private final String                                         suppressAllReportPath;
    private final PelsaTecPluginImpl                            mPvs;
    /**
     * Collects error lines from the invoker. Each invoker method resets it to an empty builder,
     * and addV052IfExists reads it after the invoker returns.
     */
    private       StringBuilder                                  exceptionString;
    private       Runnable                                       onFinished;
    /**
     * Set at the start of run(); until then isCanceled() reports false.
     */
    private       ProgressIndicator                              progressIndicator;
    /**
     * Appends each error line, then a space and a line separator, so every line stays separate in
     * the final V052 message; lines arriving while exceptionString is null are dropped.
     */
    private       Consumer<String>                               errorListener = line -> {
        if (exceptionString != null) {
            exceptionString.append(line);
            exceptionString.append(" ");
            exceptionString.append(System.lineSeparator());
        }
    };

    enum AnalyzeMode {
        ANALYZE,
        SUPPRESS_ALL_MESSAGES
    }

    /**
     * files is read by position: [0] target, [1] source files, [2] selected projects, [3] suppress
     * report, with null or empty entries stored as "". A null or empty array leaves all four
     * empty, which selects ANALYZE mode.
     */
    public AnalyzeTaskImpl(@NotNull Project project, String[] files, boolean inBackground, boolean incremental) {
        // The third argument makes the task cancellable; inBackground picks ALWAYS_BACKGROUND,
        // otherwise DEAF.
        super(
                project,
                "PVS-Studio",
                true,
                inBackground ? PerformInBackgroundOption.ALWAYS_BACKGROUND : PerformInBackgroundOption.DEAF
        );
        this.mProject = project;
        // The component is cast to the implementation class, so a registered PelsaTecPlugin of any
        // other class raises ClassCastException here.
        this.mPvs = (PelsaTecPluginImpl) mProject.getComponent(PelsaTecPlugin.class);

        // Configuration and platform are read once at construction and passed unchanged to the
        // invoker in both modes.
        this.activeConfiguration = mPvs.getActiveConfiguration();
        this.activePlatform = mPvs.getActivePlatform();

        if (files != null && files.length > 0) {
            this.pathToTarget = files[0] != null && !files[0].isEmpty() ? files[0] : "";
            this.pathToSourceFiles = files[1] != null && !files[1].isEmpty() ? files[1] : "";
            this.selectedProjectsPaths = files[2] != null && !files[2].isEmpty() ? files[2] : "";
            this.suppressAllReportPath = files[3] != null && !files[3].isEmpty() ? files[3] : "";
        } else {
            this.pathToTarget = "";
            this.pathToSourceFiles = "";
            this.selectedProjectsPaths = "";
            this.suppressAllReportPath = "";
        }
    }

    @Override
    public void run(@NotNull final ProgressIndicator indicator) {
        // A null indicator throws IllegalArgumentException before the in-progress flag is touched.
        if (indicator == null) {
            $$$reportNull$$$0(1);
        }

        this.progressIndicator = indicator;
        mPvs.setAnalysisInProgress(true);
        try {
            indicator.setIndeterminate(false);
            Consumer<ProgressIndicator> analyzerInvoker;
            String indicatorText;
            Warning canceledWarning;
            final AnalyzeMode analyzeMode = this.getAnalyzeMode();
            // Each mode fixes three things: the method that runs the analyzer, the first indicator
            // text and the warning recorded if the user cancels.
            switch (analyzeMode) {
                case ANALYZE:
                    analyzerInvoker = this::analyzeTarget;
                    indicatorText = "Preparing for analysis";
                    canceledWarning = WarningsModelImpl.ANALYSIS_CANCELED;
                    break;
                case SUPPRESS_ALL_MESSAGES:
                    analyzerInvoker = this::suppressAllMessages;
                    indicatorText = "Suppressing all messages";
                    canceledWarning = WarningsModelImpl.SUPPRESS_ALL_CANCELED;
                    break;
                default:
                    throw new RuntimeException("Unknown AnalyzeMode");
            }

            this.progressIndicator.setText(indicatorText);
            analyzerInvoker.accept(progressIndicator);
            // Cancellation is checked only after the invoker returns. A canceled run records the
            // mode's canceled warning and skips the no-issues notice, which is considered only in
            // ANALYZE mode.
            if (this.isCanceled()) {
                this.addCanceledWarning(canceledWarning);
            } else if (analyzeMode == AnalyzeMode.ANALYZE) {
                mPvs.notifyNoIssuesIfNeeded();
            }
            // Runs in both modes and after a cancel, so error output gathered before cancelling
            // still reaches the model as V052.
            this.addV052IfExists();

            mPvs.openWindow();
        } finally {
            // The in-progress flag is cleared on every path, also when an exception is thrown.
            mPvs.setAnalysisInProgress(false);
        }
    }

    /**
     * An empty suppressAllReportPath means ANALYZE; any other value means SUPPRESS_ALL_MESSAGES.
     */
    private AnalyzeMode getAnalyzeMode() {
        if (!this.suppressAllReportPath.isEmpty()) {
            return AnalyzeMode.SUPPRESS_ALL_MESSAGES;
        }         return AnalyzeMode.ANALYZE;

    }

    /**
     * True only for a solution target in ANALYZE mode with neither a source-files list nor
     * selected projects. analyzeTarget adds V013 when intermodular C++ analysis is on and this is
     * false.
     */
    private boolean isOnlySolutionAnalyze() {
        return ProjectViewWrapper.isSolution(this.pathToTarget) &&
               this.getAnalyzeMode() == AnalyzeMode.ANALYZE &&
               this.pathToSourceFiles.isEmpty() &&
               this.selectedProjectsPaths.isEmpty();
    }

    private void addV013Warning() {
        Warning incompleteAnalysisError = new Warning("V013", UIBundle.message("settings.intermodular_analysis_rider.incomplete_analysis_error"), WarningLevel.LEVEL_3);
        mPvs.getModel().add(incompleteAnalysisError);
    }

    @Override
    public boolean isCanceled() {
        return this.progressIndicator != null && this.progressIndicator.isCanceled();
    }

    private void suppressAllMessages(@NotNull final ProgressIndicator indicator) {
        if (indicator == null) {
            $$$reportNull$$$0(2);
        }

        // A fresh builder per run means only this run's error lines can become a V052 warning.
        exceptionString = new StringBuilder();

        (new PelsaTecInvoker(mPvs, indicator, AnalyzeMode.SUPPRESS_ALL_MESSAGES))
                .onError(errorListener)
                .run(
                        pathToTarget,
                        pathToSourceFiles,
                        selectedProjectsPaths,
                        activeConfiguration,
                        activePlatform,
                        suppressAllReportPath
                );

        // Marks the log modified unconditionally, whereas analyzeTarget does so only when the
        // model holds warnings.
        mPvs.setLogIsModified();
    }

    private void analyzeTarget(@NotNull final ProgressIndicator indicator) {
        if (indicator == null) {
            $$$reportNull$$$0(3);
        }

        // Clears the previous report before the run starts, so the model holds only this run's
        // warnings.
        mPvs.clearPreviousReportInfo();
        mPvs.openWindow();

        // V013 is added before the analyzer starts, so it sits in the model ahead of any warnings
        // parsed from output.
        if (mPvs.getConfig().IntermodularAnalysisCpp && !this.isOnlySolutionAnalyze()) {
            this.addV013Warning();
        }

        exceptionString = new StringBuilder();

        (new PelsaTecInvoker(mPvs, indicator, AnalyzeMode.ANALYZE))
                .onProgress(
                        (fraction, text) -> {
                            // The invoker's progress callback supplies both the text and the
                            // fraction, and both go straight to the indicator.
                            indicator.setText(text);
                            indicator.setFraction(fraction);
                        }
                )
                .onOutput(
                        line -> {
                            // Output lines with this prefix carry a warning in JSON form
                            if (line.startsWith("0ba29d2a")) {
                                // The rest of the line after the prefix is parsed into a Warning
                                // and added to the model; output lines without the prefix are
                                // ignored.
                                String warningData = line.substring("0ba29d2a".length());
                                Warning warning = new Warning(RawJson.parse(warningData, true));
                                mPvs.getModel().add(warning);
                            }
                        }
                )
                .onError(line -> errorListener.accept(line))
                .run(
                        pathToTarget,
                        pathToSourceFiles,
                        selectedProjectsPaths,
                        activeConfiguration,
                        activePlatform,
                        suppressAllReportPath
                );

        // Checks the whole model, which also counts V013 when it was added above.
        if (!mPvs.getModel().getWarnings().isEmpty()) {
            mPvs.setLogIsModified();
        }
    }

    /**
     * An empty builder means no error output, so nothing is added. Otherwise all collected lines,
     * joined with spaces and line separators, become one V052 message.
     */
    private void addV052IfExists() {
        if (exceptionString.length() == 0) {
            return;
        }

        String exceptionMessage = exceptionString.toString();
        Warning warning = new Warning();
        warning.code = "V052";
        warning.message = exceptionMessage;
        mPvs.getModel().add(warning);
    }

    /**
     * Records the warning through the model's canceled-warning path and shows a non-important
     * information notification carrying the same message.
     */
    private void addCanceledWarning(Warning warning) {
        mPvs.getModel().addCanceledWarning(warning);
        Notification notification = new Notification("PVS-Studio", "<b>PVS-Studio</b>", warning.message, NotificationType.INFORMATION);
        notification.setImportant(false).notify(mProject);
    }

    /**
     * Runs the callback first, then removes the suppress report and the source-files file when
     * they exist; the result of delete is ignored.
     */
    public void onFinished() {
        if (this.onFinished != null) {
            this.onFinished.run();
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

    /**
     * Codes 1, 2 and 3 name parameter 'indicator' of run, suppressAllMessages and analyzeTarget;
     * any other code names 'project' of the constructor. It always ends by throwing
     * IllegalArgumentException with the formatted message.
     */
    private static void $$$reportNull$$$0(int paramIndex) {
        Object[] messageArgs = new Object[3];
        String msg;

        switch (paramIndex) {
            case 1:
            case 2:
            case 3:
                messageArgs[0] = "indicator";
                break;
            default:
                messageArgs[0] = "project";
                break;

        }

        messageArgs[1] = "com/pelsatec/intellij/AnalyzeTaskImpl";

        switch (paramIndex) {
            case 1:
                messageArgs[2] = "run";
                break;
            case 2:
                messageArgs[2] = "suppressAllMessages";
                break;
            case 3:
                messageArgs[2] = "analyzeTarget";
                break;
            default:
                messageArgs[2] = "<init>";

        }

        msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", messageArgs);

        throw new IllegalArgumentException(msg);
    }
}
