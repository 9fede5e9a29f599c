package com.pelsatec.intellij;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.warnings.Warning;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The IDE plugin's analysis jobs: the IDE opens a project of two Go files and the plugin runs the
 * programs it finds on PATH (the surefire configuration puts test.bin and stubs/bin there). The Go
 * analyzer stand-in of stubs/bin refuses every licence; the tests behind that gate put an analyzer
 * of their own in test.bin (test data: progress, one finding a file and cancel, no licence check).
 */
class IdePluginAnalysisTest {
    private static final Path OWN_ANALYZER = Path.of(System.getProperty("test.bin"), "pvs-golang");

    @AfterEach
    void removeOwnAnalyzer() throws IOException {
        Files.deleteIfExists(OWN_ANALYZER);
    }

    /**
     * The stand-in refuses the licence: Check Project ends with the row of an analyzer that ended
     * with an error code, whose output was saved to a file, and no finding.
     */
    @Test
    void theStandInRefusesTheLicence(@TempDir Path dir) throws Exception {
        PelsaTecPluginImpl plugin = open(dir, "Jane Doe");

        check(plugin, "PelsaTec.AnalyzeProject", ActionPlaces.MAIN_MENU, DataContext.EMPTY);

        Warning refusal = plugin.getModel().getWarnings().get(0);
        assertEquals(1, plugin.getModel().getWarnings().size());
        assertTrue(refusal.message.startsWith("The analysis completed with error code: 2."), refusal.message);
        // The first position of the refusal row points to the saved output of the analyzer.
        assertTrue(Files.readString(Path.of(refusal.positions.get(0).file)).contains("The license is not valid"));
    }

    /**
     * Check Project (main menu), Check Current File (the selected editor) and Check with (the
     * project view's selection) each start the analyzer on the project; its findings fill the grid.
     */
    @Test
    void checkProjectCurrentFileAndSelectedFilesFillTheGrid(@TempDir Path dir) throws Exception {
        PelsaTecPluginImpl plugin = open(dir, "Jane Doe");
        ownAnalyzer();
        VirtualFile util = Objects.requireNonNull(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("util/util.go")));
        // Opened so that Check Current File has a selected editor.
        FileEditorManager.getInstance(plugin.getProject()).openTextEditor(new OpenFileDescriptor(plugin.getProject(), util, 0), false);
        // Answers only the selected-files key, with util.go, and null for every other key.
        DataContext selection = dataId -> dataId.equals(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName()) ? new VirtualFile[]{util} : null;

        for (String[] action : new String[][]{{"PelsaTec.AnalyzeProject", ActionPlaces.MAIN_MENU},
                {"PelsaTec.AnalyzeCurrentFile", ActionPlaces.MAIN_MENU}, {"PelsaTec.AnalyzeWith", ActionPlaces.PROJECT_VIEW_POPUP}}) {
            check(plugin, action[0], action[1], selection);
            // Every action here ends with the findings of both files, main.go and util.go. They
            // are sorted, so the order of output does not matter.
            assertEquals(List.of("V8001 main.go:1", "V8002 util.go:1"), findings(plugin), action[0]);
        }
    }

    /**
     * Cancelling stops the run after the progress of the first file: the grid holds the cancel row.
     */
    @Test
    void cancelStopsTheAnalysis(@TempDir Path dir) throws Exception {
        PelsaTecPluginImpl plugin = open(dir, "Jane Doe");
        ownAnalyzer();
        List<String> progress = new ArrayList<>();
        ProgressIndicator indicator = new ProgressIndicator() {
            @Override
            public void setText(String text) {
                super.setText(text);
                // Only the "Analyzing " texts are counted. The cancel comes on the first one.
                if (text.startsWith("Analyzing ")) {
                    progress.add(getFraction() + " " + text);
                    cancel();
                }
            }
        };

        run(plugin, indicator);

        // The fraction is 0.5 when the first of the two files begins.
        assertEquals(List.of("0.5 Analyzing " + Path.of(plugin.getProjectPath(), "main.go")), progress);
        // The cancel row replaces everything else in the grid.
        assertEquals(List.of(WarningsModelImpl.ANALYSIS_CANCELED), plugin.getModel().getWarnings());
        assertFalse(plugin.isAnalysisInProgress());
    }

    /**
     * Without a licence name the run ends at the "Trial" row and starts no analyzer.
     */
    @Test
    void emptyLicenceNameGivesTheTrialRowAndStartsNothing(@TempDir Path dir) throws Exception {
        PelsaTecPluginImpl plugin = open(dir, "");

        run(plugin, new ProgressIndicator());

        assertEquals(List.of("Trial", WarningsModelImpl.ANALYZER_PROCESS_WAS_NOT_LAUNCHED.message),
                plugin.getModel().getWarnings().stream().map(w -> w.code.isEmpty() ? w.message : w.code).toList());
        // No output file means no analyzer was started.
        assertFalse(Files.exists(plugin.getAnalyzerStdoutAndStderrLogFilePath()));
    }

    /**
     * An analysis without findings (the Go files lie in testdata, which the go tool leaves out) ends
     * with the "no issues" notice; a project with no Go file starts nothing.
     */
    @Test
    void noIssuesAndNoSourcesAreNotified(@TempDir Path dir) throws Exception {
        PelsaTecPluginImpl plugin = open(dir, "Jane Doe");
        ownAnalyzer();
        // Moved into testdata, which the go tool leaves out, so the analyzer finds no issues.
        Files.move(dir.resolve("util"), dir.resolve("testdata"));
        Files.delete(dir.resolve("main.go"));

        run(plugin, new ProgressIndicator());
        assertEquals(List.of(Warning.NO_ISSUES), plugin.getModel().getWarnings());

        Files.delete(dir.resolve("testdata/util.go"));
        // Deleted so that its absence afterwards shows the second run started nothing.
        Files.delete(plugin.getAnalyzerStdoutAndStderrLogFilePath());
        run(plugin, new ProgressIndicator());
        assertEquals(List.of(WarningsModelImpl.ANALYZER_PROCESS_WAS_NOT_LAUNCHED), plugin.getModel().getWarnings());
        assertFalse(Files.exists(plugin.getAnalyzerStdoutAndStderrLogFilePath()));
    }

    /**
     * Opens a project of main.go and util/util.go whose settings hold the licence name and a
     * made-up key.
     */
    private static PelsaTecPluginImpl open(Path dir, String userName) throws Exception {
        Files.write(dir.resolve("main.go"), List.of("package main", "", "func main() {}"));
        Files.createDirectories(dir.resolve("util"));
        Files.write(dir.resolve("util/util.go"), List.of("package util"));
        PelsaTecPluginImpl plugin = (PelsaTecPluginImpl) ProjectManager.getInstance().loadAndOpenProject(dir.toString())
                .getComponent(PelsaTecPlugin.class);
        plugin.getConfig().setUserName(userName);
        plugin.getConfig().setLicenseKey("MADE-UP-KEY");
        return plugin;
    }

    /** Puts the test's own analyzer on PATH before the stand-in. */
    private static void ownAnalyzer() throws IOException {
        Files.createDirectories(OWN_ANALYZER.getParent());
        try (InputStream in = IdePluginAnalysisTest.class.getResourceAsStream("/analyzer/pvs-golang")) {
            // A missing resource gives a NullPointerException here instead of an empty file.
            Files.copy(Objects.requireNonNull(in), OWN_ANALYZER);
        }
        assertTrue(OWN_ANALYZER.toFile().setExecutable(true));
    }

    /**
     * Runs one of the plugin's check actions, as the user picks it at the place given, and waits
     * until the analyzer's output is saved and the analysis is over.
     */
    private static void check(PelsaTecPluginImpl plugin, String actionId, String place, DataContext selection) throws Exception {
        // Deleted first, so the wait below does not stop at an earlier run's file.
        Files.deleteIfExists(plugin.getAnalyzerStdoutAndStderrLogFilePath());
        Objects.requireNonNull(ActionManager.getInstance().getAction(actionId)).actionPerformed(
                new AnActionEvent(plugin.getProject(), place, new Presentation(), selection));
        // The file alone is not enough: the analysis may still be running after it appears.
        PluginWindow.waitFor(() -> Files.exists(plugin.getAnalyzerStdoutAndStderrLogFilePath()) && !plugin.isAnalysisInProgress());
        PluginWindow.idle();
    }

    /**
     * Runs the project's analysis task as the IDE runs it, here on this thread, then lets the UI
     * thread finish what the task left to it.
     */
    private static void run(PelsaTecPluginImpl plugin, ProgressIndicator indicator) throws Exception {
        ((Task) plugin.create(plugin.getProject(), new String[0], false, false, false)).run(indicator);
        // The empty task runs only after the UI events queued before it.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static List<String> findings(PelsaTecPluginImpl plugin) {
        return plugin.getModel().getWarnings().stream()
                .map(w -> w.code + " " + Path.of(w.positions.get(0).file).getFileName() + ":" + w.positions.get(0).line)
                .sorted().toList();
    }
}
