/*
 * Tests the plugin's settings page through PelsaTecConfiguration, calling it as the IDE's
 * configurable lifecycle does: createComponent then reset to open, apply then disposeUIResources
 * to close, all on the UI thread. Most tests open a PluginWindow with given user-level TOML text
 * and find a control by type inside a named tab. They change the control, apply, and check both
 * the rewritten user settings file and the codes the messages table shows. The configuration field
 * carries the configurable from open to apply, so open must come first. The last test makes the
 * page without any messages window and reads the saved choice back from GridState.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.project.ProjectManager;
import com.intellij.ui.JBColor;
import com.pelsatec.intellij.ui.GridState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelsatec.intellij.PluginWindow.find;
import static com.pelsatec.intellij.PluginWindow.findAll;
import static com.pelsatec.intellij.PluginWindow.onEdt;
import static com.pelsatec.intellij.PluginWindow.userSettings;
import static com.pelsatec.intellij.PluginWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The plugin's page under Tools in the settings, as the IDE hosts it: made, reset, applied.
 */
class SettingsPageTest {

    /**
     * Set by open and used by apply and the explicit disposes. JUnit makes a new test instance per
     * method, so no value crosses tests.
     */
    private PelsaTecConfiguration configuration;

    /**
     * reset runs after createComponent so the controls are filled from the current settings before
     * a test reads them.
     */
    private JComponent open(PluginWindow window) throws Exception {
        configuration = new PelsaTecConfiguration(window.project);
        return onEdt(() -> {
            JComponent page = configuration.createComponent();
            configuration.reset();
            return page;
        });
    }

    /**
     * apply comes before disposeUIResources so the edited values are stored before the page's UI
     * is released.
     */
    private void apply() throws Exception {
        onEdt(() -> {
            configuration.apply();
            configuration.disposeUIResources();
            return null;
        });
    }

    /**
     * Takes the first JTabbedPane found depth-first. An unknown title gives index -1, and
     * getComponentAt then throws.
     */
    private static JComponent tab(JComponent page, String title) {
        JTabbedPane tabs = find(List.of(page), JTabbedPane.class, t -> true);
        return (JComponent) tabs.getComponentAt(tabs.indexOfTab(title));
    }

    /**
     * The Settings tab shows the user's thread count and file timeout and saves a changed count.
     */
    @Test
    void settingsTabLoadsFromAndSavesToTheUserFile(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir, "[analyzers.golang]\nanalysis-threads = 3\nfile-analysis-timeout = \"20m\"\n")) {
            List<JSpinner> spinners = findAll(List.of(tab(open(window), "Settings")), JSpinner.class); // threads, then timeout
            // The "20m" timeout shows as 20 in its spinner.
            assertEquals(List.of(3, 20), spinners.stream().map(JSpinner::getValue).toList());
            onEdt(() -> {
                spinners.get(0).setValue(5);
                return null;
            });
            apply();
            // userSettings reads the file again on each call, and it is passed as the message so a
            // failure shows the file's text.
            assertTrue(userSettings().contains("analysis-threads = 5"), userSettings());
            // The timeout was not edited, so it must be written back as it was read.
            assertTrue(userSettings().contains("file-analysis-timeout = \"20m\""), userSettings());
        }
    }

    /**
     * A key the project's settings file sets wins over the user's and locks its control.
     */
    @Test
    void aProjectLevelKeyGreysOutItsControl(@TempDir Path dir) throws Exception {
        // The project-level file is in the project directory. Its thread count of 4 overrides the
        // user's 3, and its analysis-paths key is meant to lock the paths table.
        Files.writeString(dir.resolve("pvs-settings.toml"), "[analyzers.golang]\nanalysis-threads = 4\nanalysis-paths.append = [\"skip-analysis=vendor/\"]\n");
        try (PluginWindow window = new PluginWindow(dir, "[analyzers.golang]\nanalysis-threads = 3\n")) {
            JComponent page = open(window);
            List<JSpinner> spinners = findAll(List.of(tab(page, "Settings")), JSpinner.class); // threads, then timeout
            assertEquals(4, spinners.get(0).getValue());
            assertFalse(spinners.get(0).isEnabled());
            assertTrue(spinners.get(1).isEnabled());
            assertFalse(find(List.of(tab(page, "Analysis Paths")), JTable.class, t -> true).isEnabled());
        }
    }

    /**
     * The Warnings tab ticks the rules the user's file leaves on and saves an unticked one.
     */
    @Test
    void warningsTabLoadsFromAndSavesToTheUserFile(@TempDir Path dir) throws Exception {
        // With these overrides the tab shows V8002 ticked and V8006 unticked, as the assertions
        // check.
        try (PluginWindow window = new PluginWindow(dir, "[analyzers.golang.rules]\noverride = [\"ALL=off\", \"GA=on\", \"V8006=off\"]\n")) {
            JComponent warnings = tab(open(window), "Warnings");
            JCheckBox v8002 = ruleBox(warnings, "V8002");
            assertTrue(v8002.isSelected());
            assertFalse(ruleBox(warnings, "V8006").isSelected());
            onEdt(() -> {
                v8002.doClick();
                return null;
            });
            apply();
            assertTrue(userSettings().contains("\"V8002=off\""), userSettings());
            assertTrue(userSettings().contains("\"V8006=off\""), userSettings());
            // Of the four messages in PluginWindow's report, only V082 is still shown after apply.
            assertEquals(Set.of("V082"), Set.copyOf(window.shownCodes()));
        }
    }

    /**
     * A rule's checkbox is the first one whose parent holds a label with exactly the code's text.
     */
    private static JCheckBox ruleBox(JComponent warnings, String code) {
        return find(List.of(warnings), JCheckBox.class,
                box -> find(List.of(box.getParent()), JLabel.class, label -> code.equals(label.getText())) != null);
    }

    /**
     * The Analysis Paths tab lists the user's paths; a removed one is gone from the file and its
     * messages show again.
     */
    @Test
    void analysisPathsTabLoadsFromAndSavesToTheUserFile(@TempDir Path dir) throws Exception {
        // The skip entry covers the util directory, where the report puts V8006 and V8001. While
        // it is set, only V082 and V8002 show.
        String skipped = "skip-analysis=" + dir.resolve("util") + "/";
        try (PluginWindow window = new PluginWindow(dir, "[analyzers.golang.analysis-paths]\noverride = [\"" + skipped + "\"]\n")) {
            assertEquals(Set.of("V082", "V8002"), Set.copyOf(window.shownCodes()));
            JComponent paths = tab(open(window), "Analysis Paths");
            JTable table = find(List.of(paths), JTable.class, t -> true);
            assertEquals(1, table.getRowCount());
            onEdt(() -> {
                table.setRowSelectionInterval(0, 0);
                find(List.of(paths), JButton.class, b -> "Remove".equals(b.getText())).doClick();
                return null;
            });
            apply();
            assertFalse(userSettings().contains(skipped), userSettings());
            assertEquals(Set.of("V082", "V8002", "V8006"), Set.copyOf(window.shownCodes()));
        }
    }

    /**
     * The Registration tab, once shown, checks the name and key of the licence file with the core
     * found on PATH (the stand-in, which refuses every licence) and shows the refusal in red.
     */
    @Test
    void registrationCheckRunsTheCoreAndShowsTheRefusal(@TempDir Path dir) throws Exception {
        try (PluginWindow window = new PluginWindow(dir)) {
            // PluginWindow's constructor deleted the licence file, so it is written again before
            // open for the page to read.
            Files.write(Path.of(ApplicationSettings.getGlobalLicenseFilePath()), List.of("Jane Doe", "MADE-UP-KEY"));
            JComponent page = open(window);
            // The page goes into a visible frame and the Registration tab is selected, because the
            // check runs once that tab is shown.
            JFrame settings = onEdt(() -> {
                JFrame frame = new JFrame("Settings");
                frame.add(page);
                frame.setSize(800, 600);
                frame.setVisible(true);
                JTabbedPane tabs = find(List.of(page), JTabbedPane.class, t -> true);
                tabs.setSelectedIndex(tabs.indexOfTab("Registration"));
                return frame;
            });
            // The refusal label appears only after the check finishes, so it is polled for.
            JLabel status = waitFor(() -> onEdt(() -> find(List.of(page), JLabel.class, l -> "Invalid License".equals(l.getText()))));
            assertEquals(JBColor.RED, status.getForeground());
            // The editable field holds the name from the licence file's first line.
            assertEquals("Jane Doe", find(List.of(tab(page, "Registration")), JTextField.class, t -> t.isEditable()).getText());
            // apply is not used here, so the page and its frame are disposed by hand.
            onEdt(() -> {
                configuration.disposeUIResources();
                settings.dispose();
                return null;
            });
        }
    }

    /**
     * Show the Best button switches while the messages window was never shown (so not yet made);
     * the choice is saved for the window made later.
     */
    @Test
    void bestButtonSwitchesBeforeTheMessagesWindowIsMade(@TempDir Path dir) throws Exception {
        // There is no PluginWindow, so settings are cleared directly and no report is opened,
        // leaving the messages window unmade.
        PluginWindow.forgetUserSettings();
        PelsaTecPlugin<?, ?> plugin = ProjectManager.getInstance().loadAndOpenProject(dir.toString()).getComponent(PelsaTecPlugin.class);
        configuration = new PelsaTecConfiguration(plugin.getProject());
        onEdt(() -> {
            find(List.of(configuration.createComponent()), JCheckBox.class, box -> box.getText().equals("Show the Best button")).doClick();
            configuration.disposeUIResources();
            return null;
        });
        // One click leaves the flag false, so with cleared settings the box starts ticked.
        assertFalse(GridState.load(plugin).showBestWarningsButton);
        // Cleared again so the saved choice cannot reach later tests.
        PluginWindow.forgetUserSettings();
    }
}
