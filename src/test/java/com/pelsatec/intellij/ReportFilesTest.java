package com.pelsatec.intellij;

import com.google.gson.JsonParser;
import com.intellij.openapi.actionSystem.ActionManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelsatec.intellij.PluginWindow.choose;
import static com.pelsatec.intellij.PluginWindow.onEdt;
import static com.pelsatec.intellij.PluginWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The report menu items: Open, Save, Save As and Export, each with its file dialog.
 */
class ReportFilesTest {

    /**
     * A report picked in Open replaces the messages and heads the recent reports.
     */
    @Test
    void openReplacesTheMessagesAndHeadsRecentReports(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            Path other = dir.resolve("other.json");
            Files.writeString(other, """
                    {"version": 3, "warnings": [{"code": "V8004", "message": "The same condition.", "level": 1,
                      "positions": [{"file": "%s", "line": 4}]}]}""".formatted(window.util));
            // Run without waiting because Open shows a modal file chooser, which choose then
            // answers.
            window.perform(ActionManager.getInstance().getAction("PelsaTec.Open"));
            choose(other.toFile());
            // The opened file changes only once the picked report is loaded.
            waitFor(() -> other.toString().equals(window.plugin.getOpenedReportFile()));
            assertEquals(List.of("V8004"), window.shownCodes());
            // The recent-reports file is a JSON array, and the report just opened must be its
            // first entry.
            assertEquals(other.toString(), JsonParser.parseString(Files.readString(
                    PelsaTecPlugin.RESENT_OPENED_ANALYZER_REPORTS_FILE.toPath())).getAsJsonArray().get(0).getAsString());
        }
    }

    /**
     * Save As writes the messages to the JSON file picked (the extension added) and makes it the
     * report that Save then writes a change to.
     */
    @Test
    void saveAsThenSaveWriteTheMessages(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            Path saved = dir.resolve("saved.json");
            window.perform(ActionManager.getInstance().getAction("PelsaTec.SaveAs"));
            // Picked without an extension; the expected file is saved.json.
            choose(dir.resolve("saved").toFile());
            waitFor(() -> saved.toString().equals(window.plugin.getOpenedReportFile()));
            // All four messages of the window's report are written.
            assertEquals(4, JsonParser.parseString(Files.readString(saved)).getAsJsonObject().getAsJsonArray("warnings").size());

            // Marking changes the messages only; the Save below writes the change to the file Save
            // As chose.
            window.popup("V8002", "Mark Selected Messages as Important");
            onEdt(() -> {
                // The report already has a file, so Save shows no dialog and onEdt can wait for
                // it.
                ActionManager.getInstance().getAction("PelsaTec.Save").actionPerformed(window.event());
                return null;
            });
            // Every written warning must carry "favorite", and only V8002 may have it set.
            assertEquals(Set.of("V8002"), Set.copyOf(JsonParser.parseString(Files.readString(saved)).getAsJsonObject()
                    .getAsJsonArray("warnings").asList().stream().map(w -> w.getAsJsonObject())
                    .filter(w -> w.get("favorite").getAsBoolean()).map(w -> w.get("code").getAsString()).toList()));
        }
    }

    /**
     * Export writes the messages in the format of the extension picked (each format's own output is
     * WarningsFormatsTest's).
     */
    @Test
    void exportWritesTheFormatOfTheExtension(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            Path exported = dir.resolve("out.txt");
            window.perform(ActionManager.getInstance().getAction("PelsaTec.ExportTo"));
            choose(exported.toFile());
            // Export writes the file only after the chooser is answered, so its existence is
            // polled.
            waitFor(() -> Files.exists(exported));
            // A .txt file gets the plain text format, with level 1 written as High and the
            // position as path:line.
            assertTrue(Files.readString(exported).contains("High: V8002 Variable is assigned to itself. [" + window.main + ":7]"));
        }
    }
}
