/*
 * Keeps the plugin's settings in two TOML files with the same name: a user-level file in a
 * per-user config directory and a project-level file in the project root. The constructor
 * subscribes to VFS changes and sets two volatile flags when either file changes outside the
 * plugin. Later, before an analysis starts or the settings panel opens, those flags make the
 * plugin reload the project-level file silently and ask the user whether to reload or overwrite
 * the user-level file. Loading and saving clear the flags again. Suppression is a no-op here, and
 * the class also derives the per-user config directory and a per-project analyzer log path.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.pelsatec.AbstractConfig;
import com.pelsatec.LicenseFileInfo;
import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.intellij.actions.gridpopup.ExcludeFromAnalysisAction;
import com.pelsatec.intellij.toml.InvalidTomlToJavaSettingsNotifier;
import com.pelsatec.intellij.toml.format.SettingsProjectLevel;
import com.pelsatec.intellij.toml.format.SettingsUserLevel;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.ui.page.AbstractPluginPage;
import com.pelsatec.intellij.ui.page.AnalysisPathsPluginPage;
import com.pelsatec.intellij.ui.page.RegistrationPluginPage;
import com.pelsatec.intellij.ui.page.SettingsPluginPage;
import com.pelsatec.intellij.ui.page.WarningsPluginPage;
import com.pelsatec.toml.TomlSettingsSerializer;
import com.pelsatec.toml.format.pathfilters.PathFilterInterpreter;
import com.pelsatec.toml.format.projectlevel.ProjectLevelSettingsObject;
import com.pelsatec.toml.format.userlevel.UserLevelSettingsObject;
import com.pelsatec.warnings.SuppressBase;

import io.github.wasabithumb.jtoml.except.TomlException;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

public abstract class PelsaTecPluginWithTomlImpl<W extends PluginWithTomlWarningsConfiguration<PluginSettingsWithToml>> extends PelsaTecPlugin<W, PluginSettingsWithToml> {
    /**
     * Used for both settings files, so the user-level and project-level files differ only in their
     * directory.
     */
    public final static @NotNull String TOML_SETTINGS_FILE_NAME_WITH_EXTENSION = "pvs-settings.toml";

    /**
     * Constants are looked up by ordinal from the yes/no/cancel dialog result, so their order must
     * match the button indices: 0 (yes) is FROM_FILE, 1 (no) is FROM_PLUGIN_MEMORY and 2 (cancel)
     * is CANCEL_ANALYSIS. Reordering them changes what each button does.
     */
    private enum DialogResult {
        FROM_FILE, // Use settings from files
        FROM_PLUGIN_MEMORY, // Write plugin settings to files
        CANCEL_ANALYSIS;
        private static DialogResult toEnumElement(final int ordinal) {
            return values()[ordinal];
        }
    }

    /**
     * Written by the VFS listener thread and read on the thread that starts analysis or opens
     * settings, hence volatile. Loading the user-level file or saving it resets this flag to
     * false.
     */
    private volatile boolean userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = false;
    /**
     * Set by the listener on any create, delete or content-change event for the project-level
     * file; cleared only when that file is reloaded.
     */
    private volatile boolean projectLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = false;
    /**
     * Created on the first call to getSuppressBase and reused after that.
     */
    private @Nullable SuppressBase mSuppressBase;

    @Override
    public boolean beforeAnalysisTaskCreatedAction() {
        if (projectLevelFileSettingsHaveBeenChangedOutsideOfThePlugin) {
            getConfig().setSettingsProjectLevel(tryLoadProjectLevelTomlSettingsFileToSettings());
        }
        if (userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin) {
            final DialogResult dialogResult = DialogResult.toEnumElement(Messages.showYesNoCancelDialog(
                    UIBundle.message("toml.settings.file.changed.before.start.analysis"),
                    EXTENSION_ID,
                    UIBundle.message("toml.settings.file.changed.before.start.analysis.button.load.settings"),
                    UIBundle.message("toml.settings.file.changed.before.start.analysis.button.use.current.settings"),
                    UIBundle.message("toml.settings.file.changed.before.start.analysis.button.cancel.analysis"),
                    Messages.getQuestionIcon()
            ));
            switch (dialogResult) {
                case FROM_FILE:
                    loadPluginSettingsFromFiles();
                    return true;
                case FROM_PLUGIN_MEMORY:
                    // Saving overwrites the changed file with the in-memory settings and clears
                    // the flag, so the user is not asked again.
                    savePvsPluginSettings();
                    return true;
                case CANCEL_ANALYSIS:
                    // Keep the flag set so the dialog is shown again on the next analysis start.
                    userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = true;
                    return false;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
        return super.beforeAnalysisTaskCreatedAction();
    }

    @Override
    public void beforePluginSettingsPanelOpened() {
        if (projectLevelFileSettingsHaveBeenChangedOutsideOfThePlugin) {
            getConfig().setSettingsProjectLevel(tryLoadProjectLevelTomlSettingsFileToSettings());
        }
        if (userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin) {
            // Index of the first (yes) button returned by the IntelliJ message dialog.
            final int YES = 0;
            if ( Messages.showYesNoDialog(
                    UIBundle.message("toml.settings.file.changed.before.open.plugin.settings"),
                    EXTENSION_ID,
                    Messages.getQuestionIcon()
            ) == YES) {
                loadPluginSettingsFromFiles();
            }
        }
    }

    /**
     * Returns null when the file is missing, unreadable or not valid TOML, and callers treat null
     * as "use defaults". A missing file is silent. IO and TOML errors are shown later in an IDE
     * error dialog, and any other exception goes to the plugin fail table.
     */
    protected @Nullable TomlTable loadTomlSettings(@NotNull final String pluginSettingsPath) {
        TomlTable tomlTable = null;
        try {
            tomlTable = TomlSettingsSerializer.getInstance().deserializeFromFile(pluginSettingsPath);
        }
        catch (FileNotFoundException ignored) {
        }
        catch (IOException e) {
            // The message is computed here because the dialog lambda runs later on the UI thread.
            final String messageDialogMessage = getMessageForMessageDialog(e);
            invokeLaterInUIThread(() -> {
                MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"), pluginSettingsPath) + "<br/>"
                        + messageDialogMessage + "<br/>"
                        + e.getClass().getName());
            });
        }
        catch (TomlException e) {
            final String messageDialogMessage = getMessageForMessageDialog(e);
            invokeLaterInUIThread(() -> {
                MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"), pluginSettingsPath) + "<br/>"
                        + messageDialogMessage);
            });
        }
        catch (Exception e) {
            addPluginFailToTable(e, String.format(UIBundle.message("error.read.plugin.settings.file"), pluginSettingsPath));
        }
        return tomlTable;
    }

    @Override
    protected @NotNull PluginSettingsWithToml loadPvsPluginSettings() {
        final PluginSettingsWithToml defaultPluginSettings = new PluginSettingsWithToml();
        final @NotNull String pluginSettingsStandardPath = PelsaTecPluginWithTomlImpl.getTomlSettingsUserLevelPath();
        final PluginSettingsWithToml pluginSettingsWithToml;
        if (Files.exists(Paths.get(pluginSettingsStandardPath))) {
            final TomlTable userLevelTomlSettings = loadTomlSettings(pluginSettingsStandardPath);
            if (userLevelTomlSettings == null) {
                pluginSettingsWithToml = defaultPluginSettings;
            } else {
                // The current user-level settings are passed in only once the base constructor has
                // completed; during construction null is passed instead.
                final SettingsUserLevel settingsUserLevel = new SettingsUserLevel(userLevelTomlSettings, basePluginConstructorCompleted ? getConfig().settingsUserLevel : null);
                new InvalidTomlToJavaSettingsNotifier<UserLevelSettingsObject, SettingsUserLevel>(this).notifyIfNecessary(settingsUserLevel);
                pluginSettingsWithToml = new PluginSettingsWithToml(settingsUserLevel);
            }
        } else {
            pluginSettingsWithToml = null;
        }
        // A missing file and an unreadable file both end up with the same default settings object.
        final PluginSettingsWithToml notNullSettings = pluginSettingsWithToml == null ? defaultPluginSettings : pluginSettingsWithToml;
        tryLoadLicenseFileToSettings(notNullSettings);
        notNullSettings.setSettingsProjectLevel(tryLoadProjectLevelTomlSettingsFileToSettings());
        // What was just read is now what memory holds, so any earlier external change is
        // considered handled.
        userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = false;
        return notNullSettings;
    }

    /**
     * Falls back to the cause's message when the exception has none, and to an empty string when
     * there is no cause.
     */
    protected static @NotNull String getMessageForMessageDialog(@NotNull final Exception e) {
        final String exceptionMessage = e.getMessage();
        if (exceptionMessage != null) {
            return exceptionMessage;
        }
        final Throwable causeException = e.getCause();
        return causeException == null ? "" : causeException.getMessage();
    }

    @Override
    public void savePvsPluginSettings() {
        final String pluginSettingsStandardPathStr = getTomlSettingsUserLevelPath();
        try {
            final PluginSettingsWithToml pluginSettings = getConfig();
            createPluginTomlSettingsStandardDirIfNotExists();
            TomlSettingsSerializer.getInstance().serializeToFile(pluginSettingsStandardPathStr, pluginSettings.getUserLevelTomlTableForSavingToFile());
            // Records the new modification time, so the VFS event caused by this write does not
            // count as an outside change: the listener only flags timestamps newer than this.
            pluginSettings.updateLastUserLevelSettingsFileModificationTimeInMillis();
            userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = false;
        }
        catch (final TomlException | IOException e) {
            final String messageDialogMessage = getMessageForMessageDialog(e);
            invokeLaterInUIThread(() -> {
                MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.write.plugin.settings.file"), pluginSettingsStandardPathStr) + "<br/>"
                        + messageDialogMessage);
            });
        }
        catch (final Exception e) {
            addPluginFailToTable(e, String.format(UIBundle.message("error.write.plugin.settings.file"), pluginSettingsStandardPathStr));
        }
    }

    @Override
    protected @NotNull String getWarningsPathsRoot() {
        // Warning paths are made relative to the project directory or to the configured source
        // tree root, depending on the setting.
        return getConfig().getUseProjectDirAsSourceTreeRoot()
                ? getProjectPath()
                : getSourceTreeRoot();
    }

    /**
     * Marks the plugin busy and notifies observers before creating the settings directory. It then
     * registers the user-level directory for watching and refreshes both settings paths so the VFS
     * has them loaded and can report later changes. Finally it subscribes the listener that sets
     * the change flags.
     */
    protected PelsaTecPluginWithTomlImpl(@NotNull final Project project) {
        super(project);
        setChanged();
        notifyObservers(ANALYSIS_IN_PROGRESS); // to UI components handle plugin's UI active initializing start
        notifyObservers(LAST_TARGET_PATH);
        try {
            createPluginTomlSettingsStandardDirIfNotExists();
        }
        catch (IOException e) {
            addPluginFailToTable(e);
        }
        final Path pluginSettingsStandardDir = PelsaTecPluginWithTomlImpl.getPluginTomlSettingsStandardDir();
        final String pluginTomlSettingsStandardPath = getTomlSettingsUserLevelPath();
        // Not recursive: only files directly in the settings directory matter.
        LocalFileSystem.getInstance().addRootToWatch(pluginSettingsStandardDir.toAbsolutePath().toString(), /* watchRecursively */ false);
        LocalFileSystem.getInstance().refreshAndFindFileByNioFile(Paths.get(pluginTomlSettingsStandardPath));
        final Path projectLevelSettingsPath = PelsaTecPluginWithTomlImpl.getTomlSettingsProjectLevelPath(getProject());
        LocalFileSystem.getInstance().refreshAndFindFileByNioFile(projectLevelSettingsPath);

        getProject().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
            @Override
            public void after(@NotNull final List<? extends @NotNull VFileEvent> events) {
                try {
                    for (final VFileEvent event : events) {
                        @Nullable final VirtualFile file = event.getFile();
                        if (file == null) {
                            continue;
                        }
                        // For the user-level file only content changes count. The flag is
                        // recomputed on each event, so it becomes false again if the file is not
                        // newer than the last load or save.
                        if (event instanceof VFileContentChangeEvent && file.toNioPath().equals(Paths.get(pluginTomlSettingsStandardPath))) {
                            userLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = file.getTimeStamp() > getConfig().lastUserLevelSettingsFileModificationTimeInMillis();
                            continue;
                        }
                        // Creation, deletion and edits of the project-level file all mark it for a
                        // silent reload.
                        if ((event instanceof VFileCreateEvent
                                || event instanceof VFileDeleteEvent
                                || event instanceof VFileContentChangeEvent) && (file.toNioPath().equals(projectLevelSettingsPath))) {
                            projectLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = true;
                        }
                    }
                }
                catch (final Exception e) {
                    addPluginFailToTable(e);
                }
            }
        });
    }

    @Override
    public boolean getUseOfflineDocumentation() {
        return false;
    }

    @Override
    public @NotNull SuppressBase getSuppressBase() {
        // Created once on first use; the plugin keeps no other reference to it.
        if (mSuppressBase == null) {
            mSuppressBase = new SuppressBase();
        }
        return mSuppressBase;
    }

    @Override
    public void setShowRelativePositionPaths(final boolean value) {

    }

    @Override
    public boolean getShowRelativePositionPaths() {
        return false;
    }

    @Override
    public @NotNull String getSuppressAbsolutePath() {
        return "";
    }

    @Override
    public @NotNull String getSourceTreeRoot() {
        return getConfig().getSourceTreeRoot();
    }

    @Override
    public void setSourceTreeRoot(@NotNull final String sourceTreeRoot) {
        getConfig().setSourceTreeRoot(sourceTreeRoot);
    }

    @Override
    public boolean helpLanguageIsEnglish() {
        return getConfig().getHelpLanguage() == PluginSettingsWithToml.IntegratedHelpLanguage.English;
    }

    @Override
    public void addAbsoluteNormalizedExcludePath(@NotNull final String absoluteNormalizedPath,
                                                 @NotNull final String menuItemText,
                                                 @NotNull final ExcludeFromAnalysisAction.PathType pathType) {
        // A directory path gets a trailing separator unless PathFilterInterpreter already sees it
        // as an explicit directory. For example, /src/gen becomes /src/gen/ on Unix, while a file
        // path is kept as given.
        final String absoluteNormalizedPathModified = (pathType == ExcludeFromAnalysisAction.PathType.DIRECTORY && !PathFilterInterpreter.isExplicitDirectoryPath(absoluteNormalizedPath))
                ? absoluteNormalizedPath + File.separatorChar
                : absoluteNormalizedPath;

        getConfig().addExcludePathMask(absoluteNormalizedPathModified);
    }

    @Override
    public boolean pathIsNotExcludedPluginSpecific(@NotNull final String absoluteFilePath) {
        try {
            // The file counts as not excluded when the analysis path filter matches it. A path
            // that cannot be parsed is logged and treated as not excluded.
            return getConfig().getAnalysisPathsFilter(this).matches(Paths.get(absoluteFilePath));
        }
        catch (final InvalidPathException invalidPathException) {
            addPluginFailToTable(invalidPathException);
            return true;
        }
    }

    @Override
    public @NotNull List<AbstractPluginPage<? extends AbstractConfig>> getPluginSettingsPages() {
        // Builds new page instances on each call, in a fixed order: settings, warnings, analysis
        // paths, registration.
        return List.of(
                new SettingsPluginPage(getProject()),
                new WarningsPluginPage(getProject()),
                new AnalysisPathsPluginPage(getProject()),
                new RegistrationPluginPage(getProject())
        );
    }

    @Override
    public boolean needDisableHideAllRuleMenuItemInGridPopup(final @NotNull String warningErrorCode) {
        // For codes in the FAILS group, the answer depends on whether the project-level settings
        // define fails; for every other code, on whether they define rules.
        if (WarningCategorizer.byName(warningErrorCode).getKey() == WarningGroup.FAILS) {
            return getConfig().hasFailsValueOnProjectLevel();
        }
        return getConfig().hasRulesValueOnProjectLevel();
    }

    @Override
    public boolean needDisableExcludePathMenuItemInGridPopup() {
        // Disabled exactly when the project-level settings define analysis paths.
        return getConfig().hasAnalysisPathsValueOnProjectLevel();
    }

    @Override
    public boolean pluginsSupportSuppressAllButton() {
        return false;
    }

    public boolean needShowFileAnalysisTimeoutUIElement() {
        return true;
    }

    @Override
    public WarningsModel.Column @NotNull [] getGridPopupShowColumnsMenuElements() {
        // Same columns as the superclass except PROJECTS.
        return Arrays.stream(super.getGridPopupShowColumnsMenuElements()).filter(column -> column != WarningsModel.Column.PROJECTS).toArray(WarningsModel.Column[]::new);
    }

    @Override
    public @NotNull String getResetSettingsInUiMessageBoxMessage() {
        return UIBundle.message("toml.settings.revert.plugin.settings.changes.in.ui");
    }

    @Override
    public @NotNull PluginSettingsWithToml getSettingsForResetSettingsChangesInUI() {
        // Resetting UI changes means reloading both files from disk, which replaces the in-memory
        // config before it is returned.
        loadPluginSettingsFromFiles();
        return getConfig();
    }

    /**
     * createDirectories also creates missing parent directories.
     */
    private void createPluginTomlSettingsStandardDirIfNotExists() throws IOException {
        final Path pluginSettingsStandardDir = PelsaTecPluginWithTomlImpl.getPluginTomlSettingsStandardDir();
        if (!Files.exists(pluginSettingsStandardDir)) {
            Files.createDirectories(pluginSettingsStandardDir);
        }
    }

    private void tryLoadLicenseFileToSettings(@NotNull final PluginSettingsWithToml settings) {
        try {
            if (settings.getUserName().isEmpty() && settings.getLicenseKey().isEmpty()) { //   migrate from .lic file to settings.toml only if credentials are unset
                // The username and license key are copied only here. A missing license file leaves
                // both empty, and other read errors are shown in a dialog.
                final LicenseFileInfo licenseFileInfo = LicenseFileInfo.readFromStandardPath();
                settings.setUserName(licenseFileInfo.getUserName());
                settings.setLicenseKey(licenseFileInfo.getLicenseKey());
            }
        }
        catch (final FileNotFoundException ignored) {
            //   no license file
        }
        catch (final IOException | ParserConfigurationException | SAXException e) {
            String messageDialogMessage = PelsaTecPluginImpl.getMessageForMessageDialog(e);
            invokeLaterInUIThread(() -> MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"), messageDialogMessage)));
        }
        catch (final Throwable e) {
            addPluginFailToTable(e);
        }
    }

    /**
     * A missing or unreadable project-level file yields an empty SettingsProjectLevel. Invalid
     * entries are reported either way, and the flag is cleared because the file has just been
     * read.
     */
    private @NotNull SettingsProjectLevel tryLoadProjectLevelTomlSettingsFileToSettings() {
        final Path projectLevelSettingsPath = getTomlSettingsProjectLevelPath(getProject());
        final TomlTable tomlSettingsProjectLevel = Files.exists(projectLevelSettingsPath) ? loadTomlSettings(projectLevelSettingsPath.toString()) : null;
        final SettingsProjectLevel settingsProjectLevel = tomlSettingsProjectLevel == null
                ? new SettingsProjectLevel()
                : new SettingsProjectLevel(tomlSettingsProjectLevel);
        new InvalidTomlToJavaSettingsNotifier<ProjectLevelSettingsObject, SettingsProjectLevel>(this).notifyIfNecessary(settingsProjectLevel);
        projectLevelFileSettingsHaveBeenChangedOutsideOfThePlugin = false;
        return settingsProjectLevel;
    }

    /**
     * On Windows the directory is under APPDATA. Elsewhere it is under XDG_CONFIG_HOME, or
     * ~/.config when that is unset or empty, followed by two fixed subdirectories. For example,
     * with XDG_CONFIG_HOME unset and home /home/u, the result is /home/u/.config/ plus those two
     * names.
     */
    public static @NotNull Path getPluginTomlSettingsStandardDir() {
        final Path rootDir;
        if (SystemUtils.IS_OS_WINDOWS) {
            rootDir = Paths.get(System.getenv("APPDATA"));
        } else {
            final String xgdBaseDirEnvVar = System.getenv("XDG_CONFIG_HOME");
            rootDir = (xgdBaseDirEnvVar == null || xgdBaseDirEnvVar.isEmpty())
                    ? Paths.get(System.getProperty("user.home"), ".config")
                    : Paths.get(xgdBaseDirEnvVar);
        }
        return Paths.get(rootDir.toAbsolutePath().toString(), "PVS-Studio LLC", "PVS-Studio");
    }

    /**
     * The project-level file sits directly in the given project directory.
     */
    public static @NotNull Path getTomlSettingsProjectLevelPath(@NotNull final String projectPath) {
        return Paths.get(projectPath, TOML_SETTINGS_FILE_NAME_WITH_EXTENSION);
    }

    public static @NotNull Path getTomlSettingsProjectLevelPath(@NotNull final Project project) {
        return Paths.get(getProjectPath(project), TOML_SETTINGS_FILE_NAME_WITH_EXTENSION);
    }

    /**
     * Absolute path of the user-level file inside the standard settings directory.
     */
    public static @NotNull String getTomlSettingsUserLevelPath() {
        return Paths.get(getPluginTomlSettingsStandardDir().toAbsolutePath().toString(),
                TOML_SETTINGS_FILE_NAME_WITH_EXTENSION).toAbsolutePath().toString();
    }

    @Override
    public void loadSuppressBase(@NotNull final String path) {
        //  Suppress is not implemented in TOML settings version.
    }

    @Override
    public void clearSuppressedWarningsFromLastAnalysisAndLoadSuppressBase() {
        //  Suppress is not implemented in TOML settings version.
    }

    @Override
    public void restoreSuppressedWarningsFromLastAnalysisInTableAndClearSuppressedBase() {
        //  Suppress is not implemented in TOML settings version.
    }

    // log of stdout and stderr of analyzer
    public abstract @NotNull Path getAnalyzerStdoutAndStderrLogFilePath();

    /**
     * The root is TEMP on Windows; elsewhere it is XDG_STATE_HOME, or ~/.local/state when that is
     * unset or empty. The log goes under a fixed vendor directory, then ideName, then logs. The
     * file name joins the project name with the first 7 hex characters of the SHA-1 of the
     * absolute project path, for example app_ plus 7 characters plus .log. Two projects with the
     * same name in different directories therefore get different logs.
     */
    protected final @NotNull Path getAnalyzerStdoutAndStderrLogFilePath(@NotNull final String ideName) {
        final Path rootDir;
        if (SystemUtils.IS_OS_WINDOWS) {
            rootDir = Paths.get(System.getenv("TEMP"));
        } else {
            final String xgdBaseDirEnvVar = System.getenv("XDG_STATE_HOME");
            rootDir = (xgdBaseDirEnvVar == null || xgdBaseDirEnvVar.isEmpty())
                    ? Paths.get(System.getProperty("user.home"), ".local", "state")
                    : Paths.get(xgdBaseDirEnvVar);
        }

        final String projectDirPathSha1HashFirst7Characters = sha1Hash(Path.of(getProjectPath()).toAbsolutePath().toString()).substring(0, 7);
        return rootDir.resolve("PVS-Studio LLC").resolve(ideName).resolve("logs").resolve(getProject().getName() + "_" + projectDirPathSha1HashFirst7Characters + ".log");
    }

    /**
     * Returns the lowercase hex form of the SHA-1 of the UTF-8 bytes, which is 40 characters long.
     */
    private static @NotNull String sha1Hash(@NotNull final String value) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8)));
        }
        catch (final NoSuchAlgorithmException ignored) {
            return "";
        }
    }
}
