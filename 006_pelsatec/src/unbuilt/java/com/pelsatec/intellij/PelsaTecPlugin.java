/*
 * Defines the contract of a per-project plugin component: running analysis tasks in the
 * background, holding the warnings model and configuration, opening and saving reports, and
 * suppressing warnings. Background work goes through TaskBackgroundable, which sets the
 * component's analysis-in-progress flag around the delegate, and updatePvsActionsEnable reads that
 * flag to disable actions while it is set. Suppression adds the chosen warnings to the suppress
 * base, writes that base as pretty-printed JSON to getSuppressPath, removes the warnings from the
 * model and then reports the result through onWarningsSuppressionFinished. Loaded warnings are
 * deduplicated and passed to the model in batches on the UI thread.
 */
package com.pelsatec.intellij;

import com.google.gson.GsonBuilder;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformUtils;
import com.pelsatec.AbstractConfig;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.Utils;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.warnings.SuppressBase;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsSet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PelsaTecPlugin {
    String ANALYSIS_IN_PROGRESS = "analysisInProgress";
    String LAST_TARGET_PATH = "lastTargetPath";

    /**
     * Builds an important notification with a fixed group id and bold title, so it is shown even
     * to users who silence ordinary notifications of that group, and posts it to the given
     * project.
     */
    static void ShowNotification(Project project, String info, NotificationType notificationType) {
        Notification notification =
                new Notification(
                        "PVS-Studio",
                        "<b>PVS-Studio</b>",
                        info,
                        notificationType);
        notification.setImportant(true);
        notification.notify(project);
    }

    static void showErrorNotification(Project project, String info) {
        ShowNotification(project, info, NotificationType.ERROR);
    }

    static void showInformationNotification(Project project, String info) {
        ShowNotification(project, info, NotificationType.INFORMATION);
    }

    @NotNull
    default String getProjectPath(@NotNull Project project) {
        // A project without a base path falls back to "." before Utils.absolutePath resolves it.
        String result = Utils.absolutePath(
                project.getBasePath() == null ?
                        "." : project.getBasePath()
        );
        return result;
    }

    /**
     * No-op by default; an implementation that keeps settings overrides it.
     */
    default void loadSettings(@NotNull Project project) {
    }

    /**
     * Runs a delegate as a background task and keeps the plugin's analysis flag true for exactly
     * as long as the delegate runs.
     */
    class TaskBackgroundable extends Task.Backgroundable {
        private final PelsaTecPlugin pvsPlugin;
        final Consumer<ProgressIndicator> backgroundDelegate;

        public TaskBackgroundable(
                @NotNull Project project,
                @NotNull Consumer<ProgressIndicator> backgroundDelegate,
                boolean canBeCanceled
        ) {
            //noinspection UnstableApiUsage
            super(project, "PVS-Studio", canBeCanceled, PerformInBackgroundOption.DEAF);
            this.backgroundDelegate = backgroundDelegate;
            // The plugin is looked up once at construction. The project must have a
            // PelsaTecPlugin component, or run() will fail with a null dereference.
            pvsPlugin = (PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class);
        }

        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
            // The flag is cleared in finally, so cancellation (ProcessCanceledException) or any
            // other exception still re-enables the actions that updatePvsActionsEnable guards.
            pvsPlugin.setAnalysisInProgress(true);
            try {
                backgroundDelegate.accept(progressIndicator);
            } finally {
                pvsPlugin.setAnalysisInProgress(false);
            }
        }
    }

    static void runNewTaskBackgroundable(
            @NotNull Project project,
            @NotNull Consumer<ProgressIndicator> backgroundDelegate,
            boolean canBeCanceled
    ) {
        new TaskBackgroundable(project, backgroundDelegate, canBeCanceled).queue();
    }

    default boolean helpLanguageIsEnglish() {
        return true;
    }

    /**
     * No-op defaults with java.util.Observable-style signatures; an implementation that needs
     * observers overrides all three.
     */
    default void notifyObservers(Object o) {
    }

    default void setChanged() {
    }

    default void addObserver(Observer observer) {
    }

    default String getLastTargetPath() {
        return "";
    }

    /**
     * Meant to be called from an action's update method. In the project view popup the action
     * stays visible and is only greyed out during analysis, while elsewhere it is hidden as well;
     * without a project or plugin component the presentation is left unchanged.
     */
    static void updatePvsActionsEnable(@NotNull AnActionEvent e) {
        final Project project = e.getProject();
        if (project != null) {
            PelsaTecPlugin pvs = (PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class);
            if (pvs != null) {
                final Presentation presentation = e.getPresentation();
                if (e.getPlace().equals("ProjectViewPopup")) {
                    presentation.setEnabled(!pvs.isAnalysisInProgress());
                } else {
                    presentation.setEnabledAndVisible(!pvs.isAnalysisInProgress());
                }
            }
        }
    }

    boolean isAnalysisInProgress();

    void setAnalysisInProgress(boolean isAnalysisInProgress);

    @NotNull
    AnalyzeTask create(@NotNull Project project, String[] extensions, boolean checkCanceled,
                       boolean isBackground);

    @NotNull
    WarningsModel getModel();

    @NotNull
    AbstractConfig getConfig();

    @NotNull
    WarningConfiguration getWarningConfiguration();

    @NotNull
    Project getProject();

    void openInEditor(int line, boolean scrollOnly);

    void openWindow();

    void openSettings();

    boolean open(@NotNull String xml);

    boolean openInBackground(@NotNull String logFile, ProgressIndicator progressIndicator);

    void save(@NotNull String xml);

    void save(@NotNull String xml, boolean showErrorMessages);

    @Nullable
    String getOpenedReportFile();

    void addFiltersListener(@NotNull Runnable listener);

    void updateFilters();

    default void suppressAllWarnings() {
        _suppressWarnings_Internal(this, getModel().getWarnings(), true);
    }

    default void suppressWarnings(@NotNull List<Warning> selectedWarnings) {
        _suppressWarnings_Internal(this, selectedWarnings, false);
    }

    /**
     * Shared by suppressAllWarnings and suppressWarnings. The implementation must override
     * getSuppressBase and getSuppressPath, because the default getSuppressBase throws
     * UnsupportedOperationException.
     */
    static void _suppressWarnings_Internal(
            @NotNull PelsaTecPlugin pelsaTecPlugin,
            @NotNull List<Warning> selectedWarnings,
            boolean isSuppressAll
    ) {
        // The count is taken before filtering so the caller can be told whether any selected
        // warning was skipped.
        int selectedWarningsCount = selectedWarnings.size();
        if (selectedWarningsCount == 0) {
            return;
        }

        // Warnings whose code is in WarningsModel's special list are neither added to the suppress
        // base nor removed from the table.
        List<Warning> warningsWithoutSpecialDiagnosticWithoutPosition =
                selectedWarnings
                        .stream()
                        .filter(((Predicate<Warning>) WarningsModel::isSpecialDiagnosticWithoutPositionsErrorCodes).negate())
                        .collect(Collectors.toList());

        warningsWithoutSpecialDiagnosticWithoutPosition
                .stream()
                .map(SuppressBase.SuppressedWarning::new)
                .forEach(pelsaTecPlugin.getSuppressBase().warnings::add);

        // for Rider no need to create suppress file
        if (!PlatformUtils.isRider()) {
            // getParentFile returns null for a path without a directory part, so the null check
            // avoids calling mkdirs on null.
            File suppressParentDir = new File(pelsaTecPlugin.getSuppressPath()).getParentFile();
            if (suppressParentDir != null && !suppressParentDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                suppressParentDir.mkdirs();
            }
        }
        // The write happens on every platform. A failed write only raises a notification: the
        // suppress base has already been extended and the warnings are still cleared from the
        // model below.
        try {
            try (FileWriter writer = new FileWriter(pelsaTecPlugin.getSuppressPath())) {
                new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(pelsaTecPlugin.getSuppressBase(), writer);
            }
        } catch (IOException ignored) {
            PelsaTecPlugin.showErrorNotification(
                    pelsaTecPlugin.getProject(),
                    "Couldn't serialize to suppression file"
            );
        }
        pelsaTecPlugin.getModel().clearWarningsWhere(warningsWithoutSpecialDiagnosticWithoutPosition::contains);
        // The first argument is true when filtering dropped something. For example, with 5
        // selected warnings of which 1 has a special code, 4 are suppressed and the flag is true.
        pelsaTecPlugin.onWarningsSuppressionFinished(
                selectedWarningsCount != warningsWithoutSpecialDiagnosticWithoutPosition.size(),
                isSuppressAll,
                selectedWarningsCount
        );
    }

    /**
     * String.format ignores the unused path argument when the placeholder is left out. For
     * example, "Selected message was" yields "Selected message was successfully suppressed."
     * followed by the suppress file line and, unless isCLion() is true, the settings note.
     */
    default String getFullMessageAfterSuppressWarnings(@NotNull String messageStart) {
        return messageStart + String.format(
                " successfully suppressed." +
                        (!PlatformUtils.isRider() ? "\nThe suppress file is located here: %1$s." : ""),
                Utils.absolutePath(getSuppressPath())
        ) + (PlatformUtils.isCLion() ? "" : "\nNote: this path can be changed in the plug-in settings.");
    }

    default void onWarningsSuppressionFinished(
            boolean hasSpecialDiagnosticWithoutPositions,
            boolean isSuppressAll,
            int suppressedWarningsCount
    ) {
        // The order of the branches matters: a notice about unsuppressible warnings takes
        // precedence over both success dialogs. suppressedWarningsCount is used only in the last
        // branch, where nothing was filtered out, so there it equals the number actually
        // suppressed.
        if (hasSpecialDiagnosticWithoutPositions) {
            MessageWindow.showMessageWithLink(
                    UIBundle.message("some_analyzer_warnings_cannot_be_suppressed_or_false_alarm_mark_updated")
            );
        } else if (isSuppressAll) {
            JOptionPane.showMessageDialog(
                    null,
                    getFullMessageAfterSuppressWarnings("All analyzer messages were"),
                    "PVS-Studio",
                    JOptionPane.INFORMATION_MESSAGE
            );
        } else {
            // With no warnings form open for the project, no dialog is shown.
            PelsaTecWarningsForm form =
                    PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(this.getProject());
            if (form == null) {
                return;
            }
            if (form.getGridState().showInfoAfterSuppress) {
                String singleOrMultipleMessages = "Selected " +
                        (suppressedWarningsCount == 1 ? "message was" : "messages were");
                JCheckBox checkbox = new JCheckBox("Don't show this again");
                String message = getFullMessageAfterSuppressWarnings(singleOrMultipleMessages);
                Object[] params = {message, checkbox};
                JOptionPane.showMessageDialog(
                        null,
                        params,
                        "PVS-Studio",
                        JOptionPane.INFORMATION_MESSAGE
                );
                // Ticking the checkbox turns the dialog off for good by persisting the flag in the
                // grid state.
                if (checkbox.isSelected()) {
                    form.getGridState().showInfoAfterSuppress = false;
                    form.getGridState().save();
                }
            }
        }
    }

    default SuppressBase getSuppressBase() {
        throw new UnsupportedOperationException();
    }

    void setLogIsModified();

    boolean getShowFalseAlarms();

    void setShowFalseAlarms(boolean show);

    boolean filterByPath(@NotNull Warning warning);


    /**
     * Turns a warning position into a file path, or null when the position has no file. A path
     * starting with the "|?|" marker has the marker replaced by a root, and any other path is
     * returned unchanged. For example, root "/p" and "|?|/src/a.c" give "/p/src/a.c".
     */
    @Nullable
    static String getFile(@NotNull WarningPosition position, AbstractConfig settings) {
        if (position.file == null)
            return null;

        if (PlatformUtils.isRider() || PlatformUtils.isCLion()) {
            // On these platforms the settings must be an ApplicationSettings, and on all others an
            // AnalyzerConfig; any other type makes the cast fail.
            ApplicationSettings config = (ApplicationSettings) settings;
            if (position.file.startsWith("|?|")) {
                final String sourceRoot;
                if (config.UseSolutionDirAsSourceTreeRoot) {
                    sourceRoot = config.projectPath;
                } else {
                    sourceRoot = config.SourceTreeRoot;
                }
                // A null root contributes nothing, so the path is then relative.
                return (sourceRoot == null ? "" : sourceRoot) + position.file.substring("|?|".length());
            } else {
                return position.file;
            }
        } else {
            AnalyzerConfig config = (AnalyzerConfig) settings;
            final String root =
                    config.sourceTreeRoot == null ? config.projectPath : config.sourceTreeRoot;
            if (position.file.startsWith("|?|")) {
                return root + position.file.substring("|?|".length());
            } else {
                return position.file;
            }
        }
    }

    default String getSuppressPath() {
        return "";
    }

    /**
     * Deduplicates through a WarningsSet and sends warnings to the model in frames of 200.
     * invokeAndWait blocks until the UI thread has added a frame, which is why the same list can
     * be cleared and reused right afterwards. For example, 450 unique warnings arrive as 200, 200
     * and then the remaining 50 after the loop. A cancellation leaves frames already added in the
     * model. An empty input skips the loop, so the fraction is never computed with a zero divisor.
     */
    default void loadWarningsInBackground(
            List<Warning> allWarnings,
            ProgressIndicator progressIndicator
    ) throws ProcessCanceledException {
        WarningsSet warningsSet = new WarningsSet();
        final int warningsFrameSize = 200;
        List<Warning> warningsFrame = new ArrayList<>(warningsFrameSize);
        String ofSizeText = "/" + allWarnings.size() + ")";
        for (int i = 0; i < allWarnings.size(); i++) {
            progressIndicator.setFraction(i / (double) allWarnings.size());
            progressIndicator.setText("Loading messages...(" + i + ofSizeText);
            progressIndicator.checkCanceled();
            Warning warning = allWarnings.get(i);
            // Only warnings that the set accepts as new reach the frame, so duplicates in
            // allWarnings are skipped.
            if (warningsSet.add(warning)) {
                warningsFrame.add(warning);

                if (warningsFrame.size() >= warningsFrameSize) {
                    ApplicationManager.getApplication().invokeAndWait(
                            () -> getModel().add(warningsFrame)
                    );
                    warningsFrame.clear();
                }
            }
        }
        if (!warningsFrame.isEmpty()) {
            // Checked once more so that a cancellation after the last full frame does not push the
            // remainder.
            progressIndicator.checkCanceled();
            ApplicationManager.getApplication().invokeAndWait(() -> getModel().add(warningsFrame));
            warningsFrame.clear();
        }
    }

    default void addPluginFailToTable(Exception failInfo, String message) {
        throw new UnsupportedOperationException();
    }

    default boolean dynamicLoadedWarnings() {
        return false;
    }
}
