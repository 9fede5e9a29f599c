package com.pelsatec.intellij;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.pelsatec.warnings.Warning;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelsatec.intellij.PluginWindow.onEdt;
import static com.pelsatec.intellij.PluginWindow.userSettings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The popup menu of the messages table, opened with a right click on a row.
 */
class GridPopupTest {

    private static Warning warning(PluginWindow window, String code) {
        // Throws if no warning has the code.
        return window.plugin.getModel().getWarnings().stream().filter(w -> w.code.equals(code)).findFirst().orElseThrow();
    }

    /**
     * Mark as Important marks the row; on a marked row the item turns into removing the mark.
     */
    @Test
    void markAndUnmarkImportant(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            // popup takes the row's code, then the path of menu items to click.
            window.popup("V8002", "Mark Selected Messages as Important");
            assertTrue(warning(window, "V8002").favorite);
            window.popup("V8002", "Remove the Importance Mark from Selected Messages");
            assertFalse(warning(window, "V8002").favorite);
            // Changing a mark counts as a change to the log.
            assertTrue(window.plugin.getLogIsModified());
        }
    }

    /**
     * Marking a false alarm puts the mark at the end of the message's source line and hides the
     * row; with false alarms shown, removing the mark gives the line back.
     */
    @Test
    void falseAlarmMarkChangesTheSourceLine(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            window.popup("V8002", "Mark Selected Messages as False Alarms");
            // Index 6 is the seventh line of main.go. The mark is appended after the code, with no
            // space before it.
            assertEquals("\tx = x //-V8002", Files.readAllLines(window.main).get(6));
            // Rows marked as false alarms are hidden, so V8002's row is gone.
            assertEquals(Set.of("V082", "V8006"), Set.copyOf(window.shownCodes()));

            // The popup is opened on V8006 because V8002's row is hidden until the False Alarm
            // column is shown.
            window.popup("V8006", "Show Columns", "False Alarm");
            assertTrue(warning(window, "V8002").falseAlarm);
            window.popup("V8002", "Remove False Alarm Marks from Selected Messages");
            assertEquals("\tx = x", Files.readAllLines(window.main).get(6));
            assertFalse(warning(window, "V8002").falseAlarm);
        }
    }

    /**
     * Hiding all messages of a rule turns it off in the user's settings file and hides its rows.
     */
    @Test
    void hideAllOfARuleTurnsItOffInTheUserSettings(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            window.popup("V8002", "Hide All V8002 Errors");
            assertTrue(userSettings().contains("\"V8002=off\""), userSettings());
            assertEquals(Set.of("V082", "V8006"), Set.copyOf(window.shownCodes()));
        }
    }

    /**
     * Exclude from Analysis offers the message's file and its folders up to the project; a pick
     * is written as a skipped path to the user's settings and hides the rows under it.
     */
    @Test
    void excludeAFileOrFolderFromAnalysis(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            window.popup("V8006", "Exclude from Analysis", "./util");
            // A folder is written with a trailing slash, a file without one.
            assertTrue(userSettings().contains("\"skip-analysis=" + dir.resolve("util") + "/\""), userSettings());
            assertEquals(Set.of("V082", "V8002"), Set.copyOf(window.shownCodes()));
            window.popup("V8002", "Exclude from Analysis", "./main.go");
            assertTrue(userSettings().contains("\"skip-analysis=" + window.main + "\""), userSettings());
            // After both exclusions only V015 is left.
            assertEquals(List.of("V015"), window.shownCodes());
        }
    }

    /**
     * Analyzed Source Files lists the message's source files by name and opens the one picked.
     */
    @Test
    void analyzedSourceFileOpensInTheEditor(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            window.popup("V8002", "Analyzed Source Files", "util.go");
            // Editor state is read on the EDT. The file is compared as a VirtualFile.
            assertEquals(LocalFileSystem.getInstance().findFileByNioFile(window.util), onEdt(() -> FileDocumentManager.getInstance()
                    .getFile(FileEditorManager.getInstance(window.project).getSelectedTextEditor().getDocument())));
        }
    }

    /**
     * Show Columns adds and removes the columns the table has besides the required ones.
     */
    @Test
    void showColumnsAddsAndRemovesColumns(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            assertFalse(headers(window).contains("CWE"));
            window.popup("V8002", "Show Columns", "CWE");
            assertTrue(headers(window).contains("CWE"));
            // The same item removes the column it added.
            window.popup("V8002", "Show Columns", "CWE");
            assertFalse(headers(window).contains("CWE"));
        }
    }

    private static List<Object> headers(PluginWindow window) throws Exception {
        // Read on the EDT, like all access to the Swing table.
        return onEdt(() -> Collections.list(window.form.getTable().getColumnModel().getColumns()).stream()
                .map(TableColumn::getHeaderValue).toList());
    }
}
