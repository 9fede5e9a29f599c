/*
 * Drives the plugin inside the running IDE. Each test writes files into a temporary project
 * directory, or into the plugin's global paths, before the IDE or an action reads them, and then
 * checks the result. The three cases are a report opened from the recent-reports group, a dialog
 * about bad project-level settings at launch, and credentials taken from the licence file.
 * Loading, dialogs and tool windows finish later on the UI thread, so the tests poll through
 * PluginWindow's waitFor, answer and onEdt instead of checking right after the call.
 */
package com.pelsatec.intellij;

import com.intellij.idea.Main;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindowManager;
import com.pelsatec.warnings.Warning;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IdePluginTest {

    /**
     * The IDE opens the project and creates the plugin from plugin.xml; the report is opened from
     * the Recent Reports menu, as the user would, and loads into the messages table.
     */
    @Test
    void recentReportOpensIntoTheWarningsModel(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("main.go");
        Files.write(source, List.of("package main", "", "func main() {", "\tx := 1", "\tx = x", "}"));
        Path report = dir.resolve("report.json");
        // Backslashes in the path are doubled so a Windows path stays a valid JSON string, and
        // %1$s puts the same path into both positions.
        Files.writeString(report, """
                {"version": 3, "warnings": [
                  {"code": "V8002", "message": "Variable is assigned to itself.", "level": 1,
                   "positions": [{"file": "%1$s", "line": 5, "column": 2, "endColumn": 7}]},
                  {"code": "V8006", "message": "Unconditional 'return' within a loop.", "level": 2,
                   "positions": [{"file": "%1$s", "line": 3}]}
                ]}""".formatted(source.toString().replace("\\", "\\\\")));

        Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
        PelsaTecPlugin<?, ?> plugin = project.getComponent(PelsaTecPlugin.class);
        // The recent-reports file sits at a fixed global path whose directory may not exist yet.
        // The file is written before the group's children are asked for, so this one-element JSON
        // array is the list the group builds its items from.
        Files.createDirectories(PelsaTecPlugin.RESENT_OPENED_ANALYZER_REPORTS_FILE.getParentFile().toPath());
        Files.writeString(PelsaTecPlugin.RESENT_OPENED_ANALYZER_REPORTS_FILE.toPath(), "[\"" + report.toString().replace("\\", "\\\\") + "\"]");

        ActionGroup recent = (ActionGroup) ActionManager.getInstance().getAction("PelsaTec.Recent");
        // The project is passed directly and the data context is empty, so the action gets the
        // project from the event itself.
        AnActionEvent event = new AnActionEvent(project, "MainMenu", new Presentation(), DataContext.EMPTY);
        AnAction[] reports = recent.getChildren(event);
        assertEquals(1, reports.length);
        // actionPerformed can return before the report is read, which is why the next step polls.
        reports[0].actionPerformed(event);

        // waitFor runs the UI queue, then checks, up to 200 times with 50 ms sleeps, about ten
        // seconds, and fails the test on timeout.
        PluginWindow.waitFor(() -> plugin.getOpenedReportFile() != null);

        assertEquals(report.toString(), plugin.getOpenedReportFile());
        // The codes are sorted because only which warnings were loaded is checked, not the model's
        // order.
        assertEquals(List.of("V8002", "V8006"), plugin.getModel().getWarnings().stream().map(w -> w.code).sorted().toList());
        Warning assigned = plugin.getModel().getWarnings().stream().filter(w -> w.code.equals("V8002")).findFirst().orElseThrow();
        assertEquals(5, assigned.positions.get(0).line);
        // the tool window is shown once the report is read
        PluginWindow.waitFor(() -> ToolWindowManager.getInstance(project).getToolWindow(PelsaTecPlugin.EXTENSION_ID).isVisible());
    }

    /**
     * The IDE (its launcher) opens a project whose project-level settings hold an invalid value:
     * after the plugin's dialog about them, its tool window shows in the project's window.
     */
    @Test
    void theToolWindowShowsAfterTheDialogAboutInvalidSettingsAtStart(@TempDir Path dir) throws Exception {
        Files.writeString(PelsaTecPluginWithTomlImpl.getTomlSettingsProjectLevelPath(dir.toString()),
                "[analyzers.golang]\nfile-analysis-timeout = \"abc\"\n");

        // Unlike loadAndOpenProject, the launcher returns no project, so the project is looked up
        // by base path below.
        Main.main(new String[]{dir.toString()});

        // answer waits for the next shown JOptionPane, selects the option whose index is
        // Messages.NO and returns the dialog's message, which must name the settings file.
        assertTrue(PluginWindow.answer(Messages.NO).toString().contains("pvs-settings.toml"));
        Project project = Arrays.stream(ProjectManager.getInstance().getOpenProjects())
                .filter(p -> dir.toString().equals(p.getBasePath())).findFirst().orElseThrow();
        JComponent toolWindow = ToolWindowManager.getInstance(project).getToolWindow(PelsaTecPlugin.EXTENSION_ID).getComponent();
        try {
            PluginWindow.waitFor(() -> toolWindow.isShowing());
        } finally {
            // The cleanup is in finally so the frame is disposed on the UI thread and the project
            // closed even when the wait times out.
            PluginWindow.onEdt(() -> {
                SwingUtilities.getWindowAncestor(toolWindow).dispose();
                return null;
            });
            ProjectManager.getInstance().closeProject(project);
        }
    }

    /**
     * A project opened without credentials in the settings takes them from the license file.
     */
    @Test
    void credentialsMoveFromTheLicenseFile(@TempDir Path dir) throws Exception {
        // The licence file is global and shared by every test, so it is written before the project
        // opens, for the settings to read it at load, and deleted in finally.
        Path licenseFile = Path.of(ApplicationSettings.getGlobalLicenseFilePath());
        Files.createDirectories(licenseFile.getParent());
        // The first line is read back as the user name, the second as the licence key.
        Files.write(licenseFile, List.of("user@example.org", "KEY-1234"));
        try {
            PluginSettingsWithToml settings = (PluginSettingsWithToml) ProjectManager.getInstance()
                    .loadAndOpenProject(dir.toString()).getComponent(PelsaTecPlugin.class).getConfig();
            assertEquals("user@example.org", settings.getUserName());
            assertEquals("KEY-1234", settings.getLicenseKey());
        } finally {
            Files.delete(licenseFile);
        }
    }
}
