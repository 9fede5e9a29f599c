/*
 * Exercises the IDE plugin's TOML settings from file to result. Each test writes a user-level file
 * at the plugin's fixed path and a project-level file inside a temporary project. It then either
 * opens the project through ProjectManager, which reads both files and writes the user file back,
 * or builds PluginSettingsWithToml directly from the two files. The assertions check value
 * validation, how project-level entries override or append to user-level ones, how rule and path
 * controls resolve, and that a saved user file reads back unchanged. The user file lies outside
 * the temporary directory, so removeUserFile must run after every test to keep one test's settings
 * from reaching the next.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.pelsatec.Utils;
import com.pelsatec.intellij.toml.format.SettingsProjectLevel;
import com.pelsatec.intellij.toml.format.SettingsUserLevel;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.toml.HelpLanguage;
import com.pelsatec.toml.TomlSettingsSerializer;
import com.pelsatec.toml.TomlValueToStringConverter;

import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TomlSettingsTest {

    /**
     * One user-level path serves every test, so whatever a test writes there is what the next
     * opened project reads unless it is deleted first.
     */
    private static final Path USER_FILE = Path.of(PelsaTecPluginWithTomlImpl.getTomlSettingsUserLevelPath());

    /**
     * A fresh directory per test; the project-level settings path and every project source file
     * are resolved inside it.
     */
    @TempDir
    Path project;

    @AfterEach
    void removeUserFile() throws IOException {
        // deleteIfExists rather than delete, since a test that fails before write leaves no file
        // to remove.
        Files.deleteIfExists(USER_FILE);
    }

    /** Puts the two settings files where the plugin looks for them. */
    private void write(String userToml, String projectToml) throws IOException {
        // The user file's parent directory may not exist yet, and writeString fails without it.
        Files.createDirectories(USER_FILE.getParent());
        Files.writeString(USER_FILE, userToml);
        // An empty string still leaves an empty project file, which the tests use when only the
        // user level matters.
        Files.writeString(PelsaTecPluginWithTomlImpl.getTomlSettingsProjectLevelPath(project.toString()), projectToml);
    }

    /** The IDE opens the project: the plugin reads both files and writes the user file back. */
    private PelsaTecPluginImpl open() {
        // Each call opens the project anew, so a second call after a save sees the settings as
        // re-read from disk; the cast gives the implementation type on which the tests call
        // getConfig, savePvsPluginSettings and pathIsNotExcludedPluginSpecific.
        return (PelsaTecPluginImpl) ProjectManager.getInstance().loadAndOpenProject(project.toString()).getComponent(PelsaTecPlugin.class);
    }

    /** Reads both files as the plugin does, without the IDE's notice of invalid settings. */
    private PluginSettingsWithToml load() throws IOException {
        // Null passes no earlier user settings; in invalidValuesAreReportedAndTheValidOnesKept an
        // earlier SettingsUserLevel takes this place and supplies the value of a key that the
        // newer file gets wrong.
        PluginSettingsWithToml settings = new PluginSettingsWithToml(new SettingsUserLevel(read(USER_FILE), null));
        // The project level goes in through the same setter that later tests call with an empty
        // SettingsProjectLevel to drop all project-level values.
        settings.setSettingsProjectLevel(new SettingsProjectLevel(read(PelsaTecPluginWithTomlImpl.getTomlSettingsProjectLevelPath(project.toString()))));
        return settings;
    }

    private static TomlTable read(Path file) throws IOException {
        return TomlSettingsSerializer.getInstance().deserializeFromFile(file.toString());
    }

    /**
     * Compares rule, fail and path entries by their TOML text, such as "GA=off", so that list
     * equality does not depend on object equality.
     */
    private static List<String> toml(List<? extends TomlValueToStringConverter> values) {
        return values.stream().map(TomlValueToStringConverter::getTomlString).toList();
    }

    @Test
    void theOpenedProjectReadsTheUserAndTheProjectFileAndWritesTheUserOneBack() throws IOException {
        // The timeout comes from the user file, while the thread count, the intermediate-file flag
        // and the help language come from the project file, so every assertion below needs both
        // files merged.
        write("[analyzers.golang]\nfile-analysis-timeout = \"3m\"\n",
                "[analyzers.golang]\nanalysis-threads = 3\nkeep-intermediate-files = true\n[plugins.GoLand]\nhelp-language = \"ru\"\n");

        PluginSettingsWithToml settings = open().getConfig();

        assertEquals(PluginSettingsWithToml.IntegratedHelpLanguage.Russian, settings.getHelpLanguage());
        assertEquals(3, settings.getAnalysisTimeoutInMinutes());
        assertEquals(3, settings.getThreadCount());
        assertTrue(settings.getKeepIntermediateFiles());
        // The user file is written back with its settings in full.
        String written = Files.readString(USER_FILE);
        // The user file held no [plugins.GoLand] table, so finding one shows that the write-back
        // adds sections beyond those it read; the file content is the failure message.
        assertTrue(written.contains("file-analysis-timeout = \"3m\"") && written.contains("[plugins.GoLand]"), written);
    }

    @Test
    void invalidValuesAreReportedAndTheValidOnesKept() throws IOException {
        // The first write gives an earlier user file with the valid language ru, read as previous
        // before the second write replaces it.
        write("[plugins.GoLand]\nhelp-language = \"ru\"\n", "");
        SettingsUserLevel previous = new SettingsUserLevel(read(USER_FILE), null);
        // analysis-threads is a string where a number belongs, V8001=maybe has an unknown state
        // and de is rejected, while the timeout and rules.override are valid.
        write("[analyzers.golang]\nanalysis-threads = \"many\"\nfile-analysis-timeout = \"2m\"\n"
                + "rules.override = [\"GA=off\"]\nrules.append = [\"V8001=maybe\"]\n[plugins.GoLand]\nhelp-language = \"de\"\n", "");

        SettingsUserLevel settings = new SettingsUserLevel(read(USER_FILE), previous);

        Set<TomlKey> invalid = Set.of(TomlKey.parse("analyzers.golang.analysis-threads"),
                TomlKey.parse("analyzers.golang.rules.append"), TomlKey.parse("plugins.GoLand.help-language"));
        // Exactly the three bad keys are reported; the valid timeout and rules.override are not.
        assertEquals(invalid, settings.invalidTomlKeysInLoadedFile);
        // known keys with a bad value, reported as such; and override and append both set
        assertTrue(settings.getVerificator().getKnownKeys().containsAll(invalid));
        // hasTomlKey is true for rules.append although its value is invalid, so presence in the
        // file, not validity, makes the pair count; pairs whose two keys are not both present are
        // filtered out.
        assertEquals(List.of(Map.entry(TomlKey.parse("analyzers.golang.rules.override"), TomlKey.parse("analyzers.golang.rules.append"))),
                settings.getInvalidSettingsCombinations().stream().filter(c -> settings.hasTomlKey(c.getKey()) && settings.hasTomlKey(c.getValue())).toList());

        // Valid values in the same file are still read: 2m gives two minutes.
        assertEquals(Duration.ofMinutes(2), settings.getAnalysisTimeout());
        // Only rules.override remains, since the invalid rules.append is dropped.
        assertEquals(List.of("GA=off"), toml(settings.getRules()));
        // de is invalid, so the language falls back to RU from the earlier file passed as
        // previous.
        assertEquals(HelpLanguage.RU, settings.getHelpLanguage());
        // a value set in place of an invalid one is read back
        settings.setHelpLanguage(HelpLanguage.EN);
        assertEquals(HelpLanguage.EN, settings.getHelpLanguage());
    }

    @Test
    void ruleControlsDecideWhetherACodeIsEnabled() throws IOException {
        // In each list a later entry wins over an earlier one that covers the same code.
        write("[analyzers.golang]\nkeep-intermediate-files = \"yes\"\n"
                + "rules.append = [\"GA=off\", \"V8001-V8003=on\", \"V8002=off\", \"V5301=on\"]\n"
                + "fails.append = [\"V082-V083=off\", \"V083=on\"]\n",
                "[analyzers.golang]\nrules.append = [\"V082-V8001=off\"]\n");

        PluginSettingsWithToml settings = load();

        // V8001 stays on from the user's V8001-V8003=on, although the project file appends
        // V082-V8001=off.
        assertTrue(settings.isWarningEnabled("V8001"));
        // The range turns V8002 on, then the later V8002=off turns it off again.
        assertFalse(settings.isWarningEnabled("V8002"));
        assertFalse(settings.isWarningEnabled("V8004"));
        assertTrue(settings.isWarningEnabled("V5301"));
        assertFalse(settings.isWarningEnabled("V5302"));
        // The V0xx codes follow the fails list: V082-V083=off disables both codes, then V083=on
        // enables V083 again.
        assertFalse(settings.isWarningEnabled("V082"));
        assertTrue(settings.isWarningEnabled("V083"));
        assertTrue(settings.isWarningEnabled("V001"));
    }

    @Test
    void analysisPathsDecideWhetherAFileIsAnalysed() throws IOException {
        // Each file is a different case for the masks below and exists on disk before the project
        // opens.
        for (String file : List.of("src/gen/a.go", "src/gen/keep.go", "src/gen/api_test.go", "src/main_test.go", "src/main.go", "docs/doc.go")) {
            Files.createDirectories(project.resolve(file).getParent());
            Files.createFile(project.resolve(file));
        }
        // User masks skip gen/, then analyze gen/keep.go, then skip *_test.go; the project file
        // sets working-directory to src and appends an analyze mask and an absolute skip mask for
        // docs.
        write("[analyzers.golang]\nanalysis-paths.append = [\"skip-analysis=gen/\", \"analyze=gen/keep.go\", \"skip-analysis=*_test.go\"]\n",
                "working-directory = \"src\"\n[analyzers.golang]\nanalysis-paths.append = [\"analyze=gen/api_test.go\", \"skip-analysis="
                        + project.resolve("docs") + "/\"]\n");

        PelsaTecPluginImpl plugin = open();

        // src/gen/a.go is excluded by gen/ although the mask has no src prefix.
        assertFalse(plugin.pathIsNotExcludedPluginSpecific(project.resolve("src/gen/a.go").toString()));
        // The later analyze=gen/keep.go wins over the earlier skip of gen/.
        assertTrue(plugin.pathIsNotExcludedPluginSpecific(project.resolve("src/gen/keep.go").toString()));
        assertFalse(plugin.pathIsNotExcludedPluginSpecific(project.resolve("src/main_test.go").toString()));
        // The project-level analyze mask comes after the user's skip of *_test.go, so it keeps
        // api_test.go.
        assertTrue(plugin.pathIsNotExcludedPluginSpecific(project.resolve("src/gen/api_test.go").toString()));
        // The absolute mask excludes a file outside the src working directory.
        assertFalse(plugin.pathIsNotExcludedPluginSpecific(project.resolve("docs/doc.go").toString()));
        assertTrue(plugin.pathIsNotExcludedPluginSpecific(project.resolve("src/main.go").toString()));
    }

    @Test
    void theProjectLevelOverridesOrAppendsToTheUserLevel() throws IOException {
        // Each list is set in a different mode at each level, so the merged lists below show which
        // mode wins.
        write("[analyzers.golang]\nrules.override = [\"GA=off\", \"V8003=on\"]\nfails.append = [\"V082=off\"]\n"
                + "analysis-paths.append = [\"skip-analysis=gen/\"]\n[plugins.GoLand]\nhelp-language = \"de\"\n",
                "[analyzers.golang]\nanalysis-threads = 3\nfile-analysis-timeout = \"3m\"\nrules.append = [\"V8004=on\"]\n"
                        + "fails.override = [\"V083=off\"]\nanalysis-paths.override = [\"skip-analysis=vendor/\"]\n");

        PluginSettingsWithToml settings = load();

        assertEquals(3, settings.getThreadCount());
        assertEquals(3, settings.getAnalysisTimeoutInMinutes());
        // de is invalid and no earlier settings were passed, so the default English applies.
        assertEquals(PluginSettingsWithToml.IntegratedHelpLanguage.English, settings.getHelpLanguage());
        // The project's append follows the user's override: the two user entries, then V8004=on.
        assertEquals(List.of("GA=off", "V8003=on", "V8004=on"), toml(settings.getMergedRulesNewArrayList()));
        // The project's fails.override replaces the user's V082=off entirely.
        assertEquals(List.of("V083=off"), toml(settings.getMergedFailsNewArrayList()));
        assertEquals(List.of("skip-analysis=vendor/"), toml(settings.getMergedAnalysisPathsNewArrayList()));

        // With an empty project level, values fall back: threads to the recommended count, timeout
        // to 10 minutes, and fails to the user's own list.
        settings.setSettingsProjectLevel(new SettingsProjectLevel());
        assertEquals(Utils.getRecommendedThreadsCount(), settings.getThreadCount());
        assertEquals(10, settings.getAnalysisTimeoutInMinutes());
        assertEquals(List.of("V082=off"), toml(settings.getMergedFailsNewArrayList()));
    }

    @Test
    void theUserFileWrittenBackReadsAsTheSameSettings() throws IOException {
        // The comment line must survive the write-back, as checked at the end.
        write("[analyzers.golang]\n# kept\nfile-analysis-timeout = \"90s\"\nrules.override = [\"GA=on\", \"V8002=off\"]\n", "");
        PelsaTecPluginImpl plugin = open();
        PluginSettingsWithToml settings = plugin.getConfig();
        settings.setThreadCount(2);
        settings.setHelpLanguage(PluginSettingsWithToml.IntegratedHelpLanguage.Russian);
        settings.addDisabledWarning("V8004");
        settings.addExcludePathMask(project.resolve("gen") + "/");
        settings.setSourceTreeRoot(project.toString());
        // Saving writes the user file; the reopening below reads it back, and snapshot compares
        // every value the save must preserve.
        plugin.savePvsPluginSettings();

        PluginSettingsWithToml again = open().getConfig();

        assertEquals(snapshot(settings), snapshot(again));
        assertEquals(2, again.getThreadCount());
        assertFalse(again.isWarningEnabled("V8004"));
        assertTrue(Files.readString(USER_FILE).contains("# kept"));
    }

    /**
     * A code disabled in the UI joins the user's appended controls, and project-level rules lock
     * the rules only, not the fails.
     */
    @Test
    void aDisabledCodeJoinsTheUserControlsAndTheProjectRulesLockOnlyTheRules() throws IOException {
        write("[analyzers.golang]\nrules.append = [\"V8003=off\"]\n", "[analyzers.golang]\nrules.append = [\"V8005=off\"]\n");
        PelsaTecPluginImpl plugin = open();
        // The project file sets rules, so by the test's own comment this first V8004 stays out of
        // the user rules, while V082 joins the user's fails.
        plugin.getConfig().addDisabledWarning("V8004");
        plugin.getConfig().addDisabledWarning("V082");
        plugin.getConfig().setSettingsProjectLevel(new SettingsProjectLevel());
        // With the project level cleared the rules are no longer locked, so this call adds V8004,
        // and the saved list holds it once.
        plugin.getConfig().addDisabledWarning("V8004");
        plugin.savePvsPluginSettings();

        // load reads the project file from disk again, so V8005=off returns at the end of the
        // merged rules even though it was cleared in memory.
        PluginSettingsWithToml again = load();
        // Every entry the save wrote must parse as valid.
        assertTrue(again.settingsUserLevel.invalidTomlKeysInLoadedFile.isEmpty());
        assertEquals(List.of("V8003=off", "V8004=off", "V8005=off"), toml(again.getMergedRulesNewArrayList()));
        assertEquals(List.of("V082=off"), toml(again.getMergedFailsNewArrayList()));
    }

    /**
     * A user file replaced outside the plugin (written beside it and renamed over it, as sed -i and
     * many editors write) is a change outside the plugin: Check Project first asks which settings
     * the analysis should use.
     */
    @Test
    void aUserFileReplacedOutsideThePluginIsAskedAboutBeforeTheAnalysis() throws Exception {
        write("[analyzers.golang]\nanalysis-threads = 3\n", "");
        PelsaTecPluginImpl plugin = open();
        // the plugin's own write-back at the opening is reported first
        Thread.sleep(300);
        PluginWindow.idle();
        // Released once the VFS reports an event for the user file, so the action starts only
        // after the IDE has seen the replacement.
        CountDownLatch replaced = new CountDownLatch(1);
        // Subscribed before the move, so the event cannot pass unobserved.
        plugin.getProject().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
            @Override
            public void after(List<? extends VFileEvent> events) {
                if (events.stream().anyMatch(e -> e.getFile().toNioPath().equals(USER_FILE)))
                    replaced.countDown();
            }
        });

        // The new content is written to a sibling file and renamed over the user file in one
        // atomic step.
        Files.move(Files.writeString(USER_FILE.resolveSibling("settings.new"), "[analyzers.golang]\nanalysis-threads = 5\n"),
                USER_FILE, StandardCopyOption.ATOMIC_MOVE);
        // Fails the test if no such event arrives within ten seconds.
        assertTrue(replaced.await(10, TimeUnit.SECONDS));
        // The action runs later on the Swing event thread, which leaves this thread free to answer
        // the dialog that the action raises.
        SwingUtilities.invokeLater(() -> ActionManager.getInstance().getAction("PelsaTec.AnalyzeProject").actionPerformed(
                new AnActionEvent(plugin.getProject(), ActionPlaces.MAIN_MENU, new Presentation(), DataContext.EMPTY)));

        // Cancel is the answer given; the test expects the dialog's text to be the before-analysis
        // question about a changed settings file.
        assertEquals(UIBundle.message("toml.settings.file.changed.before.start.analysis"), PluginWindow.answer(Messages.CANCEL));
    }

    /**
     * List.of rejects null elements, so each getter here must return a value; the three lists
     * enter as TOML strings so their contents are what gets compared.
     */
    private static List<Object> snapshot(PluginSettingsWithToml settings) {
        return List.of(settings.getThreadCount(), settings.getAnalysisTimeoutInMinutes(), settings.getHelpLanguage(),
                settings.getKeepIntermediateFiles(), settings.getSourceTreeRoot(), settings.getUseProjectDirAsSourceTreeRoot(),
                toml(settings.getMergedRulesNewArrayList()), toml(settings.getMergedFailsNewArrayList()),
                toml(settings.getMergedAnalysisPathsNewArrayList()));
    }
}
