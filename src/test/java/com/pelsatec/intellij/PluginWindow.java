package com.pelsatec.intellij;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.ToolWindowManager;
import com.pelsatec.intellij.actions.OpenRecentAction;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Plays the user at the IDE's window: a project with two Go files opened with a report, its tool
 * window and editors in one frame; it clicks, picks files and reads what the window shows. The
 * user's settings (TOML file, grid state, licence file) start empty for every window.
 */
final class PluginWindow implements AutoCloseable {
    final Path main;
    final Path util;
    final Project project;
    final PelsaTecPlugin<?, ?> plugin;
    final PelsaTecWarningsForm form;
    private final JFrame frame;

    PluginWindow(Path dir) throws Exception {
        this(dir, null);
    }

    /**
     * main.go and util/util.go with a fail (V082, main.go:1), a high (V8002, main.go:7, columns
     * 2-7), a medium (V8006, util.go:5) and a low message (V8001, util.go:4) in report.json; the
     * user's settings file holds userSettings (none when null).
     */
    PluginWindow(Path dir, String userSettings) throws Exception {
        // Cleared first, so a file, grid state or licence left by an earlier test cannot leak into
        // this window.
        forgetUserSettings();
        if (userSettings != null) {
            // The standard settings directory may not exist on a fresh machine.
            Files.createDirectories(PelsaTecPluginWithTomlImpl.getPluginTomlSettingsStandardDir());
            Files.writeString(userSettingsFile(), userSettings);
        }
        main = dir.resolve("main.go");
        util = dir.resolve("util/util.go");
        Files.createDirectories(util.getParent());
        Files.write(main, List.of("package main", "", "import \"example/util\"", "", "func main() {",
                "\tx := util.Twice(1)", "\tx = x", "\tprintln(x)", "}"));
        Files.write(util, List.of("package util", "", "func Twice(n int) int {", "\tfor i := 0; i < 2; i++ {",
                "\t\treturn n * 2", "\t}", "\treturn n", "}"));
        Path report = dir.resolve("report.json");
        // %1$s is main.go and %2$s util.go; levels 0 to 3 give one message at each level.
        Files.writeString(report, """
                {"version": 3, "warnings": [
                  {"code": "V082", "message": "A critical error had occurred.", "level": 0,
                   "positions": [{"file": "%1$s", "line": 1}]},
                  {"code": "V8002", "message": "Variable is assigned to itself.", "level": 1,
                   "positions": [{"file": "%1$s", "line": 7, "column": 2, "endColumn": 7}],
                   "analyzedSourceFiles": ["%2$s"]},
                  {"code": "V8006", "message": "Unconditional 'return' within a loop.", "level": 2,
                   "positions": [{"file": "%2$s", "line": 5}]},
                  {"code": "V8001", "message": "There are identical subexpressions.", "level": 3,
                   "positions": [{"file": "%2$s", "line": 4}]}
                ]}""".formatted(main, util));

        project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
        plugin = project.getComponent(PelsaTecPlugin.class);
        // Opens the report the way a Recent Reports entry does.
        new OpenRecentAction(report.toString()).actionPerformed(event());
        waitFor(() -> plugin.getOpenedReportFile() != null);
        // The form exists only once the tool window content is made, so it is polled for until it
        // is non-null.
        form = waitFor(() -> PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(project));
        // Editors and tool window go into one shown frame, so the table lays out its cells and
        // isShowing lookups find its popups.
        frame = onEdt(() -> {
            JFrame shown = new JFrame(project.getName());
            shown.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, FileEditorManager.getInstance(project).getComponent(),
                    ToolWindowManager.getInstance(project).getToolWindow(PelsaTecPlugin.EXTENSION_ID).getComponent()));
            shown.setSize(1400, 800);
            shown.setVisible(true);
            return shown;
        });
        // Lets the layout queued by setVisible run before a test reads the table.
        idle();
    }

    static Path userSettingsFile() {
        return Path.of(PelsaTecPluginWithTomlImpl.getTomlSettingsUserLevelPath());
    }

    static String userSettings() throws Exception {
        return Files.readString(userSettingsFile());
    }

    static void forgetUserSettings() throws Exception {
        Files.deleteIfExists(userSettingsFile());
        // The grid state and the licence file outlive a window unless they are deleted here.
        Files.deleteIfExists(Path.of(ApplicationSettings.PVS_LOCATION, "grid.json"));
        Files.deleteIfExists(Path.of(ApplicationSettings.getGlobalLicenseFilePath()));
    }

    @Override
    public void close() throws Exception {
        // The frame holds the project's components, so it is disposed before the project closes.
        onEdt(() -> {
            frame.dispose();
            return null;
        });
        ProjectManager.getInstance().closeProject(project);
        // Cleared again, so the next test starts empty even if it does not use this class.
        forgetUserSettings();
    }

    AnActionEvent event() {
        return new AnActionEvent(project, ActionPlaces.MAIN_MENU, new Presentation(), DataContext.EMPTY);
    }

    /**
     * Lets the UI thread run what was queued on it, twice over for what that queues in turn.
     */
    static void idle() throws Exception {
        // Each invokeAndWait returns after everything queued before it has run; work queued by
        // that work runs in the next round.
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        // Exceptions are caught inside and rethrown here as they were, not wrapped by
        // invokeAndWait in an InvocationTargetException.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> thrown = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                thrown.set(e);
            }
        });
        if (thrown.get() != null)
            throw thrown.get();
        // Work the call queued has run before the result is used.
        idle();
        return result.get();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Maps false onto null, the "not yet" of the Callable form.
        waitFor(() -> condition.getAsBoolean() ? true : null);
    }

    static <T> T waitFor(Callable<T> value) throws Exception {
        // 200 tries about 50 ms apart give roughly 10 seconds, plus the idle rounds, before
        // failing.
        for (int i = 0; i < 200; i++) {
            idle();
            T result = value.call();
            if (result != null)
                return result;
            Thread.sleep(50);
        }
        // fail always throws; the return only gives the method its type.
        return fail("timed out");
    }

    /**
     * Codes of the rows the table shows, top to bottom.
     */
    List<String> shownCodes() throws Exception {
        return onEdt(() -> {
            List<String> codes = new ArrayList<>();
            // Each view row is converted to its model index, so the list follows the table's
            // sorting and filtering.
            for (int row = 0; row < form.getTable().getRowCount(); row++)
                codes.add(form.getModel().getWarningAtRow(form.getTable().convertRowIndexToModel(row)).code);
            return codes;
        });
    }

    int rowOf(String code) throws Exception {
        int row = shownCodes().indexOf(code);
        assertTrue(row >= 0, code + " is not shown");
        return row;
    }

    /**
     * Clicks the message cell of a row (the code and CWE cells have their own clicks).
     */
    void clickRow(String code, int button, int count) throws Exception {
        int row = rowOf(code);
        onEdt(() -> {
            // The enum ordinal is the model column; the view index can differ if columns were
            // moved.
            int column = form.getTable().convertColumnIndexToView(WarningsModel.Column.MESSAGE.ordinal());
            Rectangle cell = form.getTable().getCellRect(row, column, true);
            // Right clicks carry the BUTTON3 mask and are flagged as popup triggers.
            int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
            // A dispatched MOUSE_CLICKED alone does not change the selection, so a left click
            // selects the row itself.
            if (button == MouseEvent.BUTTON1)
                form.getTable().setRowSelectionInterval(row, row);
            // Five pixels into the cell, so the point falls inside the message cell and not on its
            // edge.
            form.getTable().dispatchEvent(new MouseEvent(form.getTable(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    mask, cell.x + 5, cell.y + 5, count, button == MouseEvent.BUTTON3, button));
            return null;
        });
    }

    /**
     * Opens the table's popup on the row and clicks the item at the end of the path of item texts.
     */
    void popup(String code, String... path) throws Exception {
        clickRow(code, MouseEvent.BUTTON3, 1);
        JMenuItem item = onEdt(() -> {
            // Searched across all windows, since the popup can live in a window of its own; only a
            // showing one is taken.
            MenuElement menu = find(Arrays.asList(Window.getWindows()), JPopupMenu.class, Component::isShowing);
            for (String text : path) {
                MenuElement parent = menu;
                // A JMenu's items sit under its popup menu; each step takes the item with the text
                // and fails listing the texts present.
                menu = Arrays.stream((parent instanceof JMenu sub ? sub.getPopupMenu() : parent).getSubElements())
                        .filter(e -> e instanceof JMenuItem i && i.getText().equals(text)).findFirst()
                        .orElseThrow(() -> new AssertionError("no item " + text + " in " + texts(parent)));
            }
            return (JMenuItem) menu;
        });
        onEdt(() -> {
            item.doClick();
            // The popup is hidden after the click, so a later popup() call does not find this one
            // still showing.
            find(Arrays.asList(Window.getWindows()), JPopupMenu.class, Component::isShowing).setVisible(false);
            return null;
        });
    }

    /**
     * Every sub-element is cast to JMenuItem; used only in the failure message.
     */
    private static List<String> texts(MenuElement menu) {
        return Arrays.stream((menu instanceof JMenu sub ? sub.getPopupMenu() : menu).getSubElements())
                .map(e -> ((JMenuItem) e).getText()).toList();
    }

    /**
     * Runs the action as a menu click does, on the UI thread, without waiting for it: a dialog it
     * opens waits for the user.
     */
    void perform(AnAction action) {
        // invokeLater and not onEdt: invokeAndWait would block until a modal dialog opened by the
        // action was answered.
        SwingUtilities.invokeLater(() -> action.actionPerformed(event()));
    }

    /**
     * Waits for the next file chooser to show and picks the file in it.
     */
    static void choose(File file) throws Exception {
        // The window tree is read on the UI thread; null until the chooser shows, which keeps
        // waitFor polling.
        JFileChooser chooser = waitFor(() -> onEdt(() -> find(Arrays.asList(Window.getWindows()), JFileChooser.class,
                Component::isShowing)));
        onEdt(() -> {
            // approveSelection closes the chooser with this file, as OK does.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * Waits for the next message dialog to show, picks the option at the index and returns the
     * dialog's message.
     */
    static Object answer(int option) throws Exception {
        JOptionPane pane = waitFor(() -> onEdt(() -> find(Arrays.asList(Window.getWindows()), JOptionPane.class,
                Component::isShowing)));
        return onEdt(() -> {
            Object message = pane.getMessage();
            // Setting the value closes the dialog, as pressing that button does.
            pane.setValue(pane.getOptions()[option]);
            return message;
        });
    }

    /**
     * The first component of the type under the roots that passes the test, or null.
     */
    static <T> T find(List<? extends Component> roots, Class<T> type, Predicate<? super T> test) {
        return findAll(roots, type).stream().filter(test).findFirst().orElse(null);
    }

    /**
     * The components of the type under the roots, roots included, in the order they were added.
     */
    static <T> List<T> findAll(List<? extends Component> roots, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component root : roots) {
            // Depth-first, each parent before its children, so find returns the outermost match
            // first.
            if (type.isInstance(root))
                found.add(type.cast(root));
            if (root instanceof Container container)
                found.addAll(findAll(Arrays.asList(container.getComponents()), type));
        }
        return found;
    }
}
