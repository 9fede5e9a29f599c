/*
 * Drives the plugin's messages table through a PluginWindow fixture, pressing its filter buttons,
 * typing in its search fields and firing its navigation actions, then checks which message codes
 * the table shows. Each window test opens its own fixture in a temporary folder and closes it
 * through try-with-resources. Swing work and reads go through onEdt, which hands back the block's
 * result. One test calls BestWarningsManager directly, with no window.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelsatec.intellij.PluginWindow.find;
import static com.pelsatec.intellij.PluginWindow.findAll;
import static com.pelsatec.intellij.PluginWindow.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The messages table of the tool window, as the user works it (under a display).
 */
class WarningsGridTest {

    /**
     * Returns the text of the first JLabel with non-empty text that find reaches inside the given
     * component, for example "High: 1".
     */
    private static String label(Component button) {
        return find(List.of(button), JLabel.class, l -> l.getText() != null && !l.getText().isEmpty()).getText();
    }

    /**
     * Matches on the label's prefix, so "Low" picks the button labelled "Low: 1". Only a
     * MOUSE_PRESSED with BUTTON1 at (1,1) is sent, with no release or click, so the button has to
     * act on press.
     */
    private static void press(PluginWindow window, Class<? extends PelsaTecWarningsForm.FilterButton> type, String text) throws Exception {
        onEdt(() -> {
            Component button = find(List.of(window.form.getRootComponent()), type, b -> label(b).startsWith(text));
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Each level button counts its messages; Low starts off; a button and the General group button
     * hide and show their rows.
     */
    @Test
    void levelAndGroupButtonsCountAndFilter(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            // The labels come in the order findAll meets the buttons, which is why the list is
            // compared by order.
            List<String> levels = onEdt(() -> findAll(List.of(window.form.getRootComponent()), PelsaTecWarningsForm.LevelFilterButton.class)
                    .stream().map(WarningsGridTest::label).toList());
            assertEquals(List.of("Fails: 1", "High: 1", "Medium: 1", "Low: 1"), levels);
            // Four messages are counted but three are shown, because Low starts off and hides its
            // one message.
            assertEquals(Set.of("V082", "V8002", "V8006"), Set.copyOf(window.shownCodes()));

            press(window, PelsaTecWarningsForm.LevelFilterButton.class, "Low");
            press(window, PelsaTecWarningsForm.LevelFilterButton.class, "High");
            // Turning Low on brings back V8001, and turning High off drops V8002.
            assertEquals(Set.of("V082", "V8006", "V8001"), Set.copyOf(window.shownCodes()));

            press(window, PelsaTecWarningsForm.GroupFilterButton.class, "General");
            // The General group holds V8006 and V8001, so only V082 stays.
            assertEquals(Set.of("V082"), Set.copyOf(window.shownCodes()));
            // A second press on the same group button toggles it back and restores the three rows
            // from before.
            press(window, PelsaTecWarningsForm.GroupFilterButton.class, "General");
            assertEquals(Set.of("V082", "V8006", "V8001"), Set.copyOf(window.shownCodes()));
        }
    }

    /**
     * The field is picked by its prompt text. Posting an action event applies the filter without a
     * key press.
     */
    private static void search(PluginWindow window, String field, String text) throws Exception {
        onEdt(() -> {
            PelsaTecWarningsForm.FilterEdit edit = find(List.of(window.form.getRootComponent()), PelsaTecWarningsForm.FilterEdit.class,
                    f -> f.getPrompt().equals(field));
            edit.setText(text);
            edit.postActionEvent();
            return null;
        });
    }

    /**
     * The search fields filter on codes, messages (a leading '!' keeps the others) and files, and
     * add up; Clear shows all again.
     */
    @Test
    void searchCodesMessagesAndFilesThenClear(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            // "v80" in lower case matches V8002 and V8006 but not V082, so the code match ignores
            // case. V8001 stays hidden because Low is still off.
            search(window, "Codes", "v80");
            assertEquals(Set.of("V8002", "V8006"), Set.copyOf(window.shownCodes()));
            // This filter adds to the code filter, and the '!' drops the message holding
            // "assigned", which is V8002.
            search(window, "Messages", "!assigned");
            assertEquals(Set.of("V8006"), Set.copyOf(window.shownCodes()));
            onEdt(() -> {
                find(List.of(window.form.getRootComponent()), JButton.class, b -> "Clear".equals(b.getText())).doClick();
                return null;
            });
            // Clear removes both filters but leaves the level buttons as they were, so the
            // starting three rows come back.
            assertEquals(Set.of("V082", "V8002", "V8006"), Set.copyOf(window.shownCodes()));
            search(window, "Files", "util.go");
            assertEquals(Set.of("V8006"), Set.copyOf(window.shownCodes()));
        }
    }

    /**
     * Best shows the weightiest messages of all levels, heaviest first (a fail weighs nothing),
     * with the level buttons locked; pressed again it gives back the table as it was.
     */
    @Test
    void bestShowsTheWeightiestMessagesAndGivesThemBack(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            onEdt(() -> {
                // The listener is called directly with a null event instead of receiving a
                // dispatched mouse event.
                window.form.bestWarningsButton.mousePressed(null);
                return null;
            });
            // The list is compared in order. V8001 appears even though Low is off, and the fail
            // V082 is left out.
            assertEquals(List.of("V8002", "V8006", "V8001"), window.shownCodes());
            press(window, PelsaTecWarningsForm.LevelFilterButton.class, "High");
            // With Best on, pressing High changes neither the rows nor their order.
            assertEquals(List.of("V8002", "V8006", "V8001"), window.shownCodes());

            onEdt(() -> {
                window.form.bestWarningsButton.mousePressed(null);
                return null;
            });
            assertEquals(Set.of("V082", "V8002", "V8006"), Set.copyOf(window.shownCodes()));
        }
    }

    /**
     * Best cuts the weight of messages in test files only: a path whose words merely hold "test"
     * or "fact", as artifacts and factory do, keeps its weight.
     */
    @Test
    void bestCutsTheWeightOfTestFilesOnly() {
        // "artifacts" and "factory" hold "fact" and "test" only inside longer words, so this
        // LEVEL_1 message keeps its full weight.
        Warning factory = new Warning("V8001", "m", WarningLevel.LEVEL_1, new WarningPosition("/p/artifacts/factory.go", 1, 1, 1, 2, null));
        Warning latest = new Warning("V8002", "m", WarningLevel.LEVEL_2, new WarningPosition("/p/latest/main.go", 30, 30, 1, 2, null));
        Warning test = new Warning("V8003", "m", WarningLevel.LEVEL_1, new WarningPosition("/p/util/util_test.go", 60, 60, 1, 2, null));
        // The input is in reverse order. Under a limit of 10 all three come back: factory first,
        // then latest at LEVEL_2, and util_test.go last, since its LEVEL_1 weight is cut below
        // LEVEL_2.
        assertEquals(List.of("V8001", "V8002", "V8003"), new BestWarningsManager(List.of(test, latest, factory))
                .getBestWarnings(10).stream().map(w -> w.code).toList());
    }

    private static Editor selectedEditor(PluginWindow window) throws Exception {
        return onEdt(() -> FileEditorManager.getInstance(window.project).getSelectedTextEditor());
    }

    private static int caretLine(Editor editor) throws Exception {
        // getLineOfOffset counts from 0, so the +1 gives the 1-based line that warnings use. An
        // offset on line index 6 gives 7.
        return onEdt(() -> ((JTextArea) editor.getContentComponent()).getLineOfOffset(((JTextArea) editor.getContentComponent()).getCaretPosition()) + 1);
    }

    /**
     * Next and Previous message select the neighbouring row, round at the ends, and open its file
     * at its line.
     */
    @Test
    void nextAndPreviousMessageOpenTheirPositions(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            // The rows are captured first so the expected neighbours come from the table's own
            // order.
            List<String> rows = window.shownCodes();
            ActionManager actions = ActionManager.getInstance();
            onEdt(() -> {
                actions.getAction("PVS-Studio.NavigateToNextMessage").actionPerformed(window.event());
                return null;
            });
            // One Next lands on index 1, which holds only if the first row starts out selected.
            assertEquals(rows.get(1), window.form.getSelectedWarnings().get(0).code);
            Warning second = window.form.getSelectedWarnings().get(0);
            // Only the file names are compared, not the full paths.
            assertEquals(Path.of(second.positions.get(0).file).getFileName().toString(),
                    FileDocumentManager.getInstance().getFile(selectedEditor(window).getDocument()).getName());
            assertEquals(second.positions.get(0).line, caretLine(selectedEditor(window)));

            onEdt(() -> {
                actions.getAction("PVS-Studio.NavigateToPreviousMessage").actionPerformed(window.event());
                // From index 1, the first Previous goes to index 0 and the second wraps round to
                // the last row, index 2 of three.
                actions.getAction("PVS-Studio.NavigateToPreviousMessage").actionPerformed(window.event());
                return null;
            });
            assertEquals(rows.get(2), window.form.getSelectedWarnings().get(0).code);
        }
    }

    /**
     * A double click on a row opens its file in the editor at its line, with the message's code
     * boxed.
     */
    @Test
    void doubleClickOpensTheFileWithThePositionHighlighted(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            // This is a left-button click with a click count of 2.
            window.clickRow("V8002", MouseEvent.BUTTON1, 2);
            Editor editor = selectedEditor(window);
            assertEquals(LocalFileSystem.getInstance().findFileByNioFile(window.main), FileDocumentManager.getInstance().getFile(editor.getDocument()));
            assertEquals(7, caretLine(editor));
            JTextArea text = (JTextArea) editor.getContentComponent();
            Highlighter.Highlight[] highlights = onEdt(() -> text.getHighlighter().getHighlights());
            // Exactly one highlight is expected, and it spans the message's code in the text.
            assertEquals(1, highlights.length);
            assertEquals("x = x", text.getText().substring(highlights[0].getStartOffset(), highlights[0].getEndOffset()));
        }
    }
}
