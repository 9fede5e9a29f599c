/*
 * Holds one project's settings, its warnings table model and its suppress base, and drives the
 * table from report files, suppress actions and background analysis tasks. Subclasses supply the
 * configuration, the paths and the suppress base through abstract and overridable methods. The
 * constructor loads settings and the suppress base, then watches the virtual file system for
 * deletion of the suppress file. Report loading runs on a background thread and hands warnings to
 * the model in batches on the UI thread; saving and exporting write the model's filtered warnings.
 * Opening a table row navigates to the source and draws boxed highlights that disappear on Escape
 * or on the first edit, and changes to the analysis state are sent to Observable observers.
 */
package com.pelsatec.intellij;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.VetoableProjectManagerListener;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.JBColor;
import com.intellij.util.messages.Topic;
import com.pelsatec.AbstractConfig;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;
import com.pelsatec.intellij.actions.gridpopup.ExcludeFromAnalysisAction;
import com.pelsatec.intellij.ui.GridState;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.ui.page.AbstractPluginPage;
import com.pelsatec.intellij.utils.PlatformUtils;
import com.pelsatec.intellij.utils.PvsIntellijPluginsUtils;
import com.pelsatec.warnings.JsonFormat;
import com.pelsatec.warnings.SuppressBase;
import com.pelsatec.warnings.SuppressBaseLoader;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsFormatFactory;
import com.pelsatec.warnings.WarningsInput;
import com.pelsatec.warnings.WarningsOutput;
import com.pelsatec.warnings.WarningsSet;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

/**
 * Generic over the warning configuration type W and the config type C that subclasses load;
 * extends Observable so observers are told when analysis starts and stops.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public abstract class PelsaTecPlugin<W extends WarningConfiguration, C extends AbstractConfig> extends Observable {

    @NotNull
    public static final String PVS_PROJECT_SETTINGS_FOLDER = ".PVS-Studio";

    @NotNull
    private final Project mProject;
    /**
     * Replaced on each loadPluginSettingsFromFiles call, so read it through getConfig rather than
     * keeping a reference.
     */
    @NotNull
    private C mConfig;
    /**
     * Rebuilt on each settings load and given a listener that refreshes the level and group
     * buttons.
     */
    @NotNull
    private W mWarningConfiguration;

    /**
     * Set by addWarnings and never reset in this class, so it stays true once warnings have been
     * added directly.
     */
    private boolean dynamicLoaded = false;

    //helpers
    @Nullable
    private String mOpenedReportFile = null;

    /**
     * True when the table differs from the opened report; saving and opening reset it to false.
     */
    private boolean mLogIsModified = false;

    // True if analysis is currently in progress
    protected volatile boolean analysisInProgress = false;

    //members for optimization "open in editor"
    @Nullable
    private Warning mLastWarningOpenedInEditor = null;

    /**
     * Index into the last opened warning's positions list; -1 before any open and 0 on the first
     * open of a warning.
     */
    private int mLastOpenedInEditorPositionFromWarningIndex = -1;

    @NotNull
    private final List<RangeHighlighter> mPrevHighlighters = new ArrayList<>();

    @NotNull
    private final List<WeakReference<Editor>> mPatchedEditors = new ArrayList<>();

    @NotNull
    private final List<WeakReference<Document>> mPatchedDocuments = new ArrayList<>();

    @Nullable
    private Editor mPrevEditor = null;
    //end members for optimization "open in editor"

    // warnings suppressed since the last analysis, restored to the table if the suppress file is deleted
    @NotNull
    private final List<Warning>
            suppressedWarningsFromLastAnaslysis = new ArrayList<>();

    /**
     * Becomes true only as the constructor's last step, so overridden methods can tell whether
     * base construction has finished.
     */
    protected boolean basePluginConstructorCompleted = false;
    /**
     * An installed version equal to this string counts as a development build in
     * pluginInDevelopmentVersion.
     */
    private static final String PLUGIN_DEVELOPMENT_VERSION = "0.0.0";

    /**
     * Called by loadPluginSettingsFromFiles after mConfig is set, so implementations can already
     * read getConfig.
     */
    @NotNull
    protected abstract W createWarningConfiguration();
    /**
     * Its result replaces mConfig on every settings load.
     */
    @NotNull
    protected abstract C loadPvsPluginSettings();

    /**
     * The base version always returns true.
     */
    public boolean beforeAnalysisTaskCreatedAction() {
        return true;
    }

    // called before entering the Settings page
    public void beforePluginSettingsPanelOpened() {
    }

    /**
     * Used as the notification group id, the tool window id, the settings dialog id and the
     * background task title.
     */
    @NotNull
    public static String EXTENSION_ID = "PVS-Studio";

    /**
     * Argument passed to notifyObservers when the analysis flag changes.
     */
    @NotNull
    public static String ANALYSIS_IN_PROGRESS = "analysisInProgress";

    @NotNull
    public static String LAST_TARGET_PATH = "lastTargetPath";

    /**
     * Set by loadPluginSettingsFromFiles to recent.json in the user-global settings directory;
     * because it is static, the plugin instance that loaded settings last decides its value.
     */
    @NotNull
    public static File RESENT_OPENED_ANALYZER_REPORTS_FILE;

    @NotNull
    public File getGridStateFilePath() {
        // Resolves grid.json inside the user-global settings directory.
        return new File(Utils.absolutePath(getUserGlobalPelsaTecDirectoryForPluginSettings(), "grid.json"));
    }

    /**
     * Default report extensions, stored without a dot and matched case-sensitively by
     * openReportFileFilter.
     */
    private final Set<String> PLUGIN_ANALYZER_REPORTS_EXTENSIONS_WITHOUT_DOT =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("json", "log")));

    @NotNull
    private final WarningsModel mModel;

    @Nullable
    private GridState mGridState;

    /**
     * Loads the grid state on first use and caches it, so later calls return the same object and
     * setter changes stay in memory until save is called.
     */
    @NotNull
    public GridState getOrLoadGridState() {
        if (mGridState == null)
            mGridState = GridState.load(this);

        return mGridState;
    }

    @NotNull
    protected String getLicenseFileStandardPath() {
        // Windows keeps the license in the global settings file and other systems keep it in a
        // separate license file; tryLoadPelsaTecLicenseInfo parses the two differently.
        String result = PvsOSUtils.isWindows()
                ? ApplicationSettings.getGlobalSettingsFilePath()
                : ApplicationSettings.getGlobalLicenseFilePath();
        return result;
    }

    /**
     * Reads a two-part license pair from the standard path and returns ("", "") whenever the file
     * is missing, unreadable or malformed. On Windows the settings XML yields one string that must
     * split into exactly two parts by the system line separator; any other count falls through to
     * the empty pair. Elsewhere the first two lines of the plain file are used, with "" for a
     * missing line. Read and parser errors show a dialog posted to the UI thread, and runtime
     * failures are added to the warnings table.
     */
    @NotNull
    public Pair<@NotNull String, @NotNull String> tryLoadPelsaTecLicenseInfo() {
        String licenseStandardFilePath = getLicenseFileStandardPath();
        if (new File(licenseStandardFilePath).exists()) {
            try {
                if (PvsOSUtils.isWindows()) {
                    String licenseInfo = Utils.getLicenseInfoFromSettingsXml(licenseStandardFilePath);
                    // Example: "NAME", the separator, then "KEY" gives two parts and is used; text
                    // with an extra line gives three parts and is ignored.
                    String[] split = licenseInfo.split(System.lineSeparator());
                    if (split.length == 2) {
                        Pair<String, String> result = Pair.of(split[0] != null ? split[0] : "", split[1] != null ? split[1] : "");
                        return result;
                    }
                } else {
                    try (Scanner scanner = new Scanner(new FileReader(licenseStandardFilePath))) {
                        // Example: a file with a single line yields (that line, "").
                        return Pair.of(scanner.hasNextLine() ? scanner.nextLine() : "",
                                scanner.hasNextLine() ? scanner.nextLine() : "");
                    }
                }
            } catch (final ParserConfigurationException | IOException e) {
                final String messageDialogMessage = getMessageForMessageDialog(e, licenseStandardFilePath);
                this.invokeLaterInUIThread(() -> {
                    MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"),
                            licenseStandardFilePath) + "<br/>" + messageDialogMessage);
                });
            } catch (final SAXException e) {
                final String messageDialogMessage = getMessageForMessageDialog(e, licenseStandardFilePath);
                this.invokeLaterInUIThread(() -> {
                    MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"),
                            licenseStandardFilePath) + "<br/>" + messageDialogMessage + "<br/>DTD is disallowed");
                });
            } catch (final RuntimeException e) {
                addPluginFailToTable(e);
            }
        }
        Pair<String, String> result = Pair.of("", "");
        return result;
    }

    @NotNull
    private String getMessageForMessageDialog(@NotNull final Exception e, @NotNull final String licenseStandardFilePath) {
        final String exceptionMessage = e.getMessage();
        final String messageDialogMessage;
        if(exceptionMessage == null){
            final Throwable causeException = e.getCause();
            if(causeException == null){
                messageDialogMessage = licenseStandardFilePath;
            } else {
                messageDialogMessage = causeException.getMessage();
            }
        } else {
            messageDialogMessage = exceptionMessage;
        }
        return messageDialogMessage;
    }

    public abstract void savePvsPluginSettings();

    @NotNull
    protected abstract String getWarningsPathsRoot();

    @NotNull
    public abstract String getSuppressAbsolutePath();

    @NotNull
    public abstract String getSourceTreeRoot();

    public abstract void setSourceTreeRoot(@NotNull String sourceTreeRoot);

    @NotNull
    public abstract W getDefaultWarningConfiguration(@NotNull C config);

    @NotNull
    public abstract List<AbstractPluginPage<? extends AbstractConfig>> getPluginSettingsPages();

    /**
     * Reloads config and warning configuration from disk, attaches the button-refresh listener to
     * the new configuration, refreshes the buttons right away to match the loaded values, then
     * points the recent-reports file at the user-global directory.
     */
    public void loadPluginSettingsFromFiles() {
        mConfig = loadPvsPluginSettings();
        mWarningConfiguration = createWarningConfiguration();
        getWarningConfiguration().addListener(this::updateUILevelAndGroupButtons);
        updateUILevelAndGroupButtons();

        String userGlobalPluginSettingsDir = getUserGlobalPelsaTecDirectoryForPluginSettings();

        RESENT_OPENED_ANALYZER_REPORTS_FILE = new File(Utils.absolutePath(userGlobalPluginSettingsDir, "recent.json"));
    }

    /**
     * Empties the restore list and the in-memory suppress base without touching the suppress file.
     */
    private void clearSuppressedWarningsFromLastAnalysisAndSuppressBase() {
        suppressedWarningsFromLastAnaslysis.clear();
        getSuppressBase().clear();
    }

    /**
     * Resyncs memory with the suppress file on disk; the restore list is dropped, so deleting the
     * file later cannot bring those rows back.
     */
    public void clearSuppressedWarningsFromLastAnalysisAndLoadSuppressBase() {
        clearSuppressedWarningsFromLastAnalysisAndSuppressBase();
        loadSuppressBase(getSuppressAbsolutePath());
    }

    /**
     * Rows suppressed since the last clear go back into the table before both collections are
     * emptied; clearing first would lose them.
     */
    public void restoreSuppressedWarningsFromLastAnalysisInTableAndClearSuppressedBase() {
        getModel().addAllToModelList(suppressedWarningsFromLastAnaslysis);
        clearSuppressedWarningsFromLastAnalysisAndSuppressBase();
    }

    /**
     * Runs in a fixed order: model, settings load and write-back, button refresh, static
     * registration, suppress base load, then the file-deletion watcher. getSuppressAbsolutePath is
     * only called after the config has loaded, and basePluginConstructorCompleted is set last.
     */
    protected PelsaTecPlugin(@NotNull Project project) {

        mProject = project;
        mModel = new WarningsModelImpl(this);

        loadPluginSettingsFromFiles();

        // Writes the just-loaded settings straight back to disk.
        savePvsPluginSettings();

        updateUILevelAndGroupButtons();

        // Static slot for the plugin instance; each newly constructed plugin overwrites it.
        PvsIntellijPluginsUtils.mPvs = this;

        loadSuppressBase(getSuppressAbsolutePath());

        // After each batch of VFS events, a deletion whose path equals the current suppress path
        // puts the suppressed rows back into the table. The path is read again for each event, so
        // a changed suppress path is respected. Only the first match acts, so one batch restores
        // at most once.
        subscribeToProjectMessageBus(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
            @Override
            public void after(@NotNull List<? extends @NotNull VFileEvent> events) {
                events.stream()
                        .filter(VFileDeleteEvent.class::isInstance)
                        .map(VFileDeleteEvent.class::cast)
                        .filter(e ->
                                Paths.get(getSuppressAbsolutePath()).equals(e.getFileSystem().getNioPath(e.getFile())))
                        .findFirst()
                        .ifPresent(deleteEvent -> restoreSuppressedWarningsFromLastAnalysisInTableAndClearSuppressedBase());
            }
        });

        basePluginConstructorCompleted = true;
    }

    public static boolean pluginInDevelopmentVersion(){
        // True only when the installed descriptor reports 0.0.0; a missing descriptor gives "" and
        // so false.
        return getPluginFullVersion().equals(PLUGIN_DEVELOPMENT_VERSION);
    }

    @NotNull
    public static String getPluginFullVersion(){
        // Finds the descriptor of the plugin that contains this class and returns "" if the
        // platform has none for it.
        PluginId pluginId = PluginManager.getPluginByClassName(PelsaTecPlugin.class.getName());
        IdeaPluginDescriptor plugin = PluginManager.getPlugin(pluginId);
        if(plugin != null)
            return plugin.getVersion();
        return "";
    }

    /**
     * Posts an important notification in the EXTENSION_ID group with a fixed bold title; project
     * may be null.
     */
    private static void ShowNotification(@Nullable Project project, @NotNull String text, @NotNull NotificationType type) {

        new Notification(EXTENSION_ID, "<b>PVS-Studio</b>", text, type)
                .setImportant(true)
                .notify(project);
    }

    public static void showErrorNotification(@Nullable Project project, @NotNull String text) {
        ShowNotification(project, text, NotificationType.ERROR);
    }

    public static void showInformationNotification(@Nullable Project project, @NotNull String text) {
        ShowNotification(project, text, NotificationType.INFORMATION);
    }

    /**
     * Wraps the delegate in a TaskBackgroundable and queues it; the delegate runs off the UI
     * thread with the analysis flag set around it.
     */
    public static void runNewTaskBackgroundable(@NotNull Project project, @NotNull Consumer<ProgressIndicator> backgroundDelegate, boolean canBeCanceled) {
        new TaskBackgroundable(project, backgroundDelegate, canBeCanceled).queue();
    }

    public abstract boolean getUseOfflineDocumentation();

    @NotNull
    public String getProjectPath() {
        return getProjectPath(getProject());
    }

    @NotNull
    public static String getProjectPath(@NotNull Project project) {
        // A project without a base path resolves to the current directory, made absolute.
        String basePath = project.getBasePath();
        return Utils.absolutePath(basePath == null ? "." : basePath);
    }

    public boolean helpLanguageIsEnglish() {
        return true;
    }

    @Nullable
    public String getLastTargetPath() {
        return "";
    }

    @NotNull
    public static String getNotNullString(@Nullable String str) {
        // Maps both null and "" to "", so callers never receive null.
        if (StringUtils.isEmpty(str))
            return "";
        return str;
    }

    /**
     * Turns actions off while analysis runs. In the project view popup the item stays visible but
     * disabled; in any other place it is hidden too. With no project or no plugin component the
     * presentation is left unchanged.
     */
    public static void updatePvsActionsEnable(@NotNull AnActionEvent anActionEvent) {
        Project project = anActionEvent.getProject();
        if(project != null){
            PelsaTecPlugin pvs = (PelsaTecPlugin) project.getComponent(PelsaTecPlugin.class);
            if(pvs != null){
                Presentation presentation = anActionEvent.getPresentation();
                if (anActionEvent.getPlace().equals(ActionPlaces.PROJECT_VIEW_POPUP))
                    presentation.setEnabled(!pvs.isAnalysisInProgress());
                else
                    presentation.setEnabledAndVisible(!pvs.isAnalysisInProgress());
            }
        }
    }

    @Nullable
    private Warning getLastWarningOpenedInEditor(){
        return mLastWarningOpenedInEditor;
    }

    private void setLastWarningOpenedInEditor(@NotNull Warning warning){
        mLastWarningOpenedInEditor = warning;
    }

    @NotNull
    private List<WeakReference<Document>> getPatchedDocuments(){
        return mPatchedDocuments;
    }

    @NotNull
    private List<WeakReference<Editor>> getPatchedEditors() {
        return mPatchedEditors;
    }

    @NotNull
    private List<RangeHighlighter> getPrevHighlighters() {
        return mPrevHighlighters;
    }

    @Nullable
    private Editor getPrevEditor(){
        return mPrevEditor;
    }

    private void setPrevEditor(@Nullable Editor editor){
        mPrevEditor = editor;
    }

    private int getLastOpenedInEditorPositionFromWarningIndex() {
        return mLastOpenedInEditorPositionFromWarningIndex;
    }

    private void setLastOpenedInEditorPositionFromWarningIndex(int lastOpenedInEditorPositionFromWarningIndex) {
        mLastOpenedInEditorPositionFromWarningIndex = lastOpenedInEditorPositionFromWarningIndex;
    }

    /**
     * Removes highlighters only when an owning editor is recorded, and clears the list with them,
     * so a second call does nothing.
     */
    private void resetHighlighters(){
        if(getPrevEditor() != null) {
            getPrevHighlighters().forEach(prevHighlighter -> getPrevEditor().getMarkupModel().removeHighlighter(prevHighlighter));
            getPrevHighlighters().clear();
        }
        setPrevEditor(null);
    }

    /**
     * Text of a 1-based line with trailing comments removed first and trailing spaces after that.
     */
    private String stripFromEnd(@NotNull Document document, int line){
        return StringUtils.stripEnd(Warning.removeTrailingComments(getModel().getLine(document, line)), " ");
    }

    /**
     * True when the stored range cannot be used as is: the line was found somewhere other than
     * where it was recorded, there is no navigation data, or the line's current hash differs from
     * the recorded one. Callers then highlight the whole found line instead of exact columns.
     */
    protected boolean isDiffForPositionHighlight(int line, @NotNull WarningPosition position, @NotNull Document document){
        return  (line != position.line ||
                 position.navigation == null ||
                 position.navigation.currentLine != getModel().getLineHash(document, line));
    }

    /**
     * Inexact case: skips leading whitespace on the found line. Example: "    foo(); // x" strips
     * to "    foo();" and trims to "foo();", which sits at index 4, so start = lineStart + 4. If
     * that reaches the line end, as on a blank line, the line start is used. Exact case: columns
     * are 1-based, so column 5 on a line starting at offset 100 gives 104, again falling back to
     * the line start when past the line end.
     */
    int getHighlightStartOffset(int line, @NotNull WarningPosition position, @NotNull Document document){
        if(isDiffForPositionHighlight(line, position, document)){
            int singleLineIndexFromPosition = line - 1;

            int singleLineStartOffsetFromPosition = document.getLineStartOffset(singleLineIndexFromPosition);

            int singleLineEndOffsetFromPosition = document.getLineEndOffset(singleLineIndexFromPosition);

            String singleLineStrippedFromEnd = stripFromEnd(document, line);
            String singleLineStrippedFromStartAndEnd = singleLineStrippedFromEnd.trim();

            int singleLineStartColumnIndexFromPosition = singleLineStartOffsetFromPosition + Math.max(singleLineStrippedFromEnd.indexOf(singleLineStrippedFromStartAndEnd), 0);
            return singleLineStartColumnIndexFromPosition < singleLineEndOffsetFromPosition ?
                    singleLineStartColumnIndexFromPosition :
                    singleLineStartOffsetFromPosition;
        } else {
            int firstLineIndexFromPosition = position.line - 1;

            int firstLineStartOffsetFromPosition = document.getLineStartOffset(firstLineIndexFromPosition);

            int firstLineStartColumnIndexFromPosition = firstLineStartOffsetFromPosition + position.column - 1;

            int firstLineEndOffsetFromPosition = document.getLineEndOffset(firstLineIndexFromPosition);

            return firstLineStartColumnIndexFromPosition < firstLineEndOffsetFromPosition ?
                    firstLineStartColumnIndexFromPosition :
                    firstLineStartOffsetFromPosition;
        }
    }

    /**
     * Inexact case ends at the found line's end. Otherwise the end is the last line's start plus
     * endColumn, capped at that line's end. Example: endColumn 10 on a line spanning offsets 200
     * to 205 gives min(210, 205) = 205.
     */
    int getHighlightEndOffset(int line, @NotNull WarningPosition position, @NotNull Document document){
        if(isDiffForPositionHighlight(line, position, document)){
            int singleLineIndexFromPosition = line - 1;
            return document.getLineEndOffset(singleLineIndexFromPosition);
        } else {
            int lastLineIndexFromPosition = position.endLine - 1;

            int lastLineStartOffsetFromPosition = document.getLineStartOffset(lastLineIndexFromPosition);

            int lastLineEndColumnIndexFromPosition = lastLineStartOffsetFromPosition + position.endColumn;

            int lastLineEndOffsetFromPosition = document.getLineEndOffset(lastLineIndexFromPosition);

            return Math.min(lastLineEndColumnIndexFromPosition, lastLineEndOffsetFromPosition);
        }
    }

    /**
     * Opens the file of one of a warning's positions and boxes every position that lies in that
     * file. Repeating the open on the same warning with allowPositions cycles through the
     * positions: with three positions the index goes 0, 1, 2, 0. Any other warning, or
     * allowPositions false, starts again at 0. Returns without highlights when there are no
     * positions or the document, file or editor cannot be obtained.
     */
    public void openInEditor(int modelRowIndex, boolean allowPositions) {
        Warning warning = getModel().getWarningAtRow(modelRowIndex);
        final List<WarningPosition> positions = warning.positions;
        if (positions.isEmpty())
            return;

        // Identity comparison, so an equal but distinct Warning object restarts the cycle.
        if (warning == getLastWarningOpenedInEditor() && allowPositions) {
            int lastOpenedInEditorPositionFromWarningIndex = getLastOpenedInEditorPositionFromWarningIndex();
            lastOpenedInEditorPositionFromWarningIndex += 1;
            lastOpenedInEditorPositionFromWarningIndex %= positions.size();
            setLastOpenedInEditorPositionFromWarningIndex(lastOpenedInEditorPositionFromWarningIndex);
        }
        else {
            setLastOpenedInEditorPositionFromWarningIndex(0);
        }
        setLastWarningOpenedInEditor(warning);

        WarningPosition lastOpenedInEditorPositionFromWarning = positions.get(getLastOpenedInEditorPositionFromWarningIndex());

        Document document = getModel().getDocument(lastOpenedInEditorPositionFromWarning, true);
        if (document == null)
            return;

        VirtualFile lastOpenedInEditorVirtualFile = getModel().getVirtualFile(lastOpenedInEditorPositionFromWarning);
        if (lastOpenedInEditorVirtualFile == null)
            return;

        // OpenFileDescriptor takes a 0-based line, hence findLine minus one, with column 0 and
        // focus requested.
        Editor editor = FileEditorManager.getInstance(getProject())
                .openTextEditor(new OpenFileDescriptor(getProject(),
                        lastOpenedInEditorVirtualFile, getModel().findLine(lastOpenedInEditorPositionFromWarning) - 1, 0), true);

        if (editor == null)
            return;

        // Each document gets at most one listener, which clears the highlights on the first change
        // and then detaches itself; the document is recorded weakly so it can still be collected.
        if (getPatchedDocuments().stream().noneMatch(wr -> (wr.get() == document))) {
            document.addDocumentListener(new DocumentListener() {
                @Override
                public void beforeDocumentChange(@NotNull DocumentEvent event) {
                    resetHighlighters();
                    document.removeDocumentListener(this);
                }
            });
            getPatchedDocuments().add(new WeakReference<>(document));
        }

        // Pressing Escape in the editor removes the highlights; the listener is added once per
        // editor.
        if (getPatchedEditors().stream().noneMatch(wr -> ((wr.get() == editor)))) {
            editor.getContentComponent().addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                        resetHighlighters();
                }
            });
            getPatchedEditors().add(new WeakReference<>(editor));
        }

        // Clears the previous navigation's highlights, possibly in another editor, before
        // recording this editor as their owner.
        resetHighlighters();
        setPrevEditor(editor);

        // Positions whose virtual file differs from the opened one are skipped; they get boxed
        // only when navigated to.
        for (WarningPosition position : positions) {
            String path = getFile(position);
            if (path == null || !lastOpenedInEditorVirtualFile.equals(getModel().getVirtualFile(position)))
                continue;

            int line = getModel().findLine(position);

            // Layer 6000 sets the box's stacking order among highlighters, and the same color is
            // used for light and dark themes.
            getPrevHighlighters().add(
                editor.getMarkupModel().addRangeHighlighter(getHighlightStartOffset(line, position, document),
                                                            getHighlightEndOffset(line, position, document),
                                                            6000,
                                                            new TextAttributes(null,
                                                                    null,
                                                                    new JBColor(0xe58f39, 0xe58f39),
                                                                    EffectType.BOXED,
                                                                    Font.PLAIN),
                                                            HighlighterTargetArea.EXACT_RANGE));
        }
    }

    @SuppressWarnings("WeakerAccess")
    public synchronized boolean isAnalysisInProgress() {
        return analysisInProgress;
    }

    /**
     * Marks the Observable as changed and notifies observers with ANALYSIS_IN_PROGRESS on the
     * calling thread, which can be a background task thread.
     */
    public synchronized void setAnalysisInProgress(boolean value) {
        analysisInProgress = value;
        setChanged();
        notifyObservers(ANALYSIS_IN_PROGRESS);
    }

    @NotNull
    public AnalyzeTask create(@NotNull Project project, @NotNull String[] files, boolean inBackground, boolean incremental, boolean intermodularAnalysisCpp) {
        return new AnalyzeTaskImpl(project, files, inBackground, incremental, intermodularAnalysisCpp);
    }

    protected void clearPreviousReportInfo() {
        clearPreviousReportInfo(true);
    }

    /**
     * Forgets the opened report path and the modified state; table rows stay when clearAllWarnings
     * is false.
     */
    protected void clearPreviousReportInfo(boolean clearAllWarnings) {
        setLogIsNOTModified();
        setOpenedReportFile(null);
        if(clearAllWarnings)
            getModel().clearAllWarnings();
    }

    @NotNull
    public WarningsModel getModel() {
        return mModel;
    }

    @NotNull
    public C getConfig() {
        return mConfig;
    }

    @NotNull
    public W getWarningConfiguration() {
        return mWarningConfiguration;
    }

    @NotNull
    public Project getProject() {
        return mProject;
    }

    /**
     * Posted to the UI thread; does nothing if no tool window is registered under EXTENSION_ID.
     */
    public void openWindow() {
        invokeLaterInUIThread(() -> {
            final ToolWindow toolWindow = ToolWindowManager.getInstance(getProject()).getToolWindow(EXTENSION_ID);
            if (toolWindow != null) {
                toolWindow.show(null);
            }
        });
    }

    public void openSettings() {
        ShowSettingsUtil.getInstance().showSettingsDialog(getProject(), EXTENSION_ID);
    }

    /**
     * Loads a report, choosing the reader by file extension, and returns true only after every
     * warning has loaded; the path is then recorded and the modified flag reset. An empty path or
     * a file without an extension returns false before the table is touched. Read and parse errors
     * show a dialog, cancelling adds a canceled marker row, and other failures add a failure row.
     * Past the early returns the tool window is opened in every case.
     */
    public boolean openInBackground(@NotNull String logPath, @NotNull ProgressIndicator progressIndicator) {

        if(logPath.isEmpty())
            return false;

        boolean result = false;

        final File logFile = new File(logPath);

        final String extension = Utils.getFileExtensionWithoutPoint(logFile);
        if(extension.isEmpty()) return result;

        try {
            final WarningsInput format = (WarningsInput) WarningsFormatFactory.getFormatByExtension(extension, WarningsInput.class);

            UncheckBestWarningButton();

            // The table is emptied synchronously so that the batches added below never mix with
            // old rows.
            invokeAndWaitInUIThread(() -> getModel().clearAllWarnings());

            progressIndicator.setText("Loading messages...");
            try (BufferedReader reader =
                         new BufferedReader(new InputStreamReader(Files.newInputStream(logFile.toPath()), StandardCharsets.UTF_8))) {
                // The version callback only posts a dialog showing the found and expected
                // versions.
                final WarningsSet warnings =
                        format.read(reader, (factVersion, expectedVersion) -> invokeLaterInUIThread(() -> {
                            MessageWindow.showMessageIncompatibleVersion(
                                    factVersion,
                                    expectedVersion);
                        }));

                // Copied into a list so loadWarningsInBackground can index it and report progress.
                loadWarningsInBackground(new ArrayList<>(warnings), progressIndicator);
            }
            setLogIsNOTModified();
            setOpenedReportFile(logPath);
            result = true;
        } catch (IOException | JsonParseException e) {
            invokeLaterInUIThread(() ->
                    MessageWindow.showMessageIncorrectPelsaTecLogFormat(e.getMessage()));
        }
        catch (ProcessCanceledException ignored) {
            getModel().addCanceledWarning(WarningsModelImpl.ANALYZER_REPORT_LOADING_CANCELED);
        }
        catch (Exception e) {
            addPluginFailToTable(e, "Couldn't read report " + logPath);
        }
        openWindow();
        return result;
    }

    @NotNull
    protected static WarningsSet filterWarningsForReportSaving(@NotNull List<Warning> warnings) {
        final WarningsSet warningsSet = WarningsSet.createNew();
        warningsSet.addAll(warnings.stream()
                .filter(warning -> !warning.equals(WarningsModelImpl.NO_SOURCES_FOUND_INCREMENTAL))
                .filter(warning -> !warning.equals(Warning.NO_SOURCES_FOUND))
                .filter(warning -> !warning.equals(Warning.NO_ISSUES))
                .filter(warning -> !warning.equals(WarningsModelImpl.NO_BEST))
                .filter(warning -> !warning.equals(WarningsModelImpl.REMOTE_TOOLCHAIN))
                .filter(warning -> !warning.equals(WarningsModelImpl.ANALYSIS_CANCELED))
                .filter(warning -> !warning.equals(WarningsModelImpl.ANALYZER_REPORT_LOADING_CANCELED))
                .filter(warning -> !warning.equals(WarningsModelImpl.SUPPRESS_ALL_CANCELED))
                .filter(warning -> !warning.equals(WarningsModelImpl.ANALYZER_PROCESS_WAS_NOT_LAUNCHED))
                .filter(warning -> !warning.equals(WarningsModelImpl.ALL_FILTERED))
                .collect(Collectors.toSet()));
        return warningsSet;
    }

    /**
     * Save always writes JSON and makes log the opened report. Export picks the writer from log's
     * extension and leaves the opened report and the modified flag unchanged.
     */
    public void save(@NotNull String log) {
        trySaveJsonReport(log, filterWarningsForReportSaving(getModel().getWarnings()));
    }

    public void export(@NotNull String log) {
        tryExportJsonReport(log, filterWarningsForReportSaving(getModel().getWarnings()));
    }

    /**
     * The output format is looked up from the target file's extension exactly as given.
     */
    private void tryExportJsonReport(@NotNull String log, @NotNull WarningsSet warnings) {
        trySaveOrExportJsonReport(true, log, warnings, (logPath, warningsSet, writer) -> {
            final String extension = FilenameUtils.getExtension(log) ;
            final WarningsOutput output = (WarningsOutput) WarningsFormatFactory.getFormatByExtension(extension, WarningsOutput.class);
            output.write(getProjectPath(), warnings, writer);
        });
    }

    protected void trySaveJsonReport(@NotNull String log, @NotNull WarningsSet warnings){
        trySaveOrExportJsonReport(false, log, warnings, (logPath, warningsSet, writer) -> {
            new JsonFormat().write(getProjectPath(), warnings, writer);
            setOpenedReportFile(log);
            setLogIsNOTModified();
        });
    }

    @FunctionalInterface
    private interface WriteLogAction {
        void apply(String logPath, WarningsSet warningsSet, BufferedWriter writer) throws IOException;
    }

    /**
     * Creates missing parent folders, adding a failure row and returning if that fails. Then it
     * opens log as UTF-8, replacing any existing content. The write holds the model's monitor, so
     * other code that synchronizes on the model waits until the file is complete. Any failure,
     * including one thrown by the action, becomes a row that says whether it was a save or an
     * export.
     */
    private void trySaveOrExportJsonReport(boolean isExport, @NotNull String log, @NotNull WarningsSet warnings, @NotNull WriteLogAction action) {
        File logDir = new File(log).getParentFile();

        if (logDir != null && !logDir.exists() && !logDir.mkdirs()) {
            addPluginFailToTable(new PelsaTecException("couldn't save file: " + log));
            return;
        }

        synchronized (getModel()) {
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(Paths.get(log)), StandardCharsets.UTF_8))) {
                action.apply(log, warnings, writer);
            } catch (Exception e) {
                String exportOrSave = isExport ? "export" : "save";
                addPluginFailToTable(e, "couldn't " + exportOrSave + " file: " + log);
            }
        }
    }

    /**
     * Posts the uncheck to the UI thread and does nothing when the project has no warnings form.
     */
    @SuppressWarnings("WeakerAccess")
    public synchronized void UncheckBestWarningButton() {
        invokeLaterInUIThread(() -> {
            PelsaTecWarningsForm mForm = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(getProject());
            if (mForm != null)
                mForm.uncheckBestWarningButton();
        });
    }

    @Nullable
    public String getOpenedReportFile() {
        return mOpenedReportFile;
    }

    public void setOpenedReportFile(@Nullable String value) {
        mOpenedReportFile = value;
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor refreshes the buttons.
     */
    private final List<Runnable> uiLevelAndGroupButtonsListeners = new ArrayList<>();

    public void addUILevelAndGroupButtonsListener(@NotNull Runnable listener) {
        uiLevelAndGroupButtonsListeners.add(listener);
    }

    /**
     * Listeners run later on the UI thread, so listeners registered after this call but before it
     * runs are included.
     */
    public void updateUILevelAndGroupButtons() {
        invokeLaterInUIThread(() -> {
            uiLevelAndGroupButtonsListeners.forEach(Runnable::run);
        });
    }

    /**
     * While the best-warnings filter is on, the table shows only a subset, so its full backup list
     * is suppressed instead of the visible rows. With no form nothing is suppressed.
     */
    public void suppressAllWarnings() {
        PelsaTecWarningsForm form = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(getProject());
        if(form == null)
            return;
        final PelsaTecWarningsForm.BestWarningsButton bestWarningsButton = form.bestWarningsButton;
        final List<Warning> allWarnings = bestWarningsButton.isSelected() ? bestWarningsButton.warningsModelBackup : getModel().getWarnings();

        _suppressWarnings_Internal(allWarnings, true);
    }

    public void suppressWarnings(@NotNull List<Warning> selectedWarnings) {
        _suppressWarnings_Internal(selectedWarnings, false);
    }

    /**
     * Suppresses the given warnings except special diagnostics without positions and warnings
     * marked as false alarms. It then writes the whole suppress base to the suppress file, removes
     * the suppressed rows and remembers them for restoring. Example: 5 selected with 1 special and
     * 2 false alarms leave 4 candidates, 2 of them suppressed, and the special-diagnostic message
     * is shown. An empty selection returns before anything changes.
     */
    private void _suppressWarnings_Internal(@NotNull List<Warning> selectedWarnings, boolean isSuppressAll) {
        final int selectedWarningsCount = selectedWarnings.size();
        if (selectedWarningsCount == 0)
            return;
        final List<Warning> warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodes =
                selectedWarnings.stream()
                .filter(warning -> !WarningsModel.isSpecialDiagnosticWithoutPositionsErrorCodes(warning))
                .collect(Collectors.toList());
        final Predicate<Warning> isFalseAlarm = warning -> warning.falseAlarm;
        final long falseAlarmsCount = warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodes.stream().filter(isFalseAlarm).count();
        final boolean hasFalseAlarms = falseAlarmsCount > 0;
        final List<Warning> warningsForSuppress = hasFalseAlarms
                ? warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodes.stream()
                .filter(isFalseAlarm.negate()).collect(Collectors.toList())
                : warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodes;
        getSuppressBase().addAll(warningsForSuppress);

        Path suppressFilePath = Paths.get(getSuppressAbsolutePath());

        // Parent folders are created unless PlatformUtils.isRider() is true.
        if (!PlatformUtils.isRider())
        {
            final Path parentFile = suppressFilePath.getParent();
            if(parentFile != null && !Files.exists(parentFile))
                parentFile.toFile().mkdirs();
        }

        {
            // The whole base is serialized each time, overwriting the file, not just the new
            // entries.
            try(FileWriter writer = new FileWriter(suppressFilePath.toFile())) {
                new GsonBuilder().setPrettyPrinting().create().toJson(getSuppressBase(), writer);
            }
            catch (JsonIOException e) {
                invokeLaterInUIThread(() ->
                        MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.write.plugin.settings.file"), suppressFilePath.toFile().getAbsolutePath()) + "<br/>" + e.getMessage()));
            }
            catch (IOException e) {
                invokeLaterInUIThread(() ->
                        MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.write.plugin.settings.file"), suppressFilePath.toFile().getAbsolutePath()) + "<br/>" + e.getMessage() + "<br/>" + e.getClass().getName()));
            }
            catch (Exception e) {
                addPluginFailToTable(e, "Couldn't serialize to suppression file");
            }
        }

        VirtualFileManager.getInstance().findFileByNioPath(suppressFilePath);

        // Matches rows through List.contains, that is by Warning.equals.
        getModel().clearWarningsWhere(warningsForSuppress::contains);

        suppressedWarningsFromLastAnaslysis.addAll(warningsForSuppress);

        final int warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodesInitialCount = warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodes.size();

        // The first flag means some selected rows were special diagnostics. The second means every
        // candidate is a false alarm; with zero candidates it is also true, but the first flag is
        // checked before it.
        onWarningsSuppressionFinished(selectedWarningsCount != warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodesInitialCount,
                falseAlarmsCount == warningsWithoutSpecialDiagnosticsWithoutPositionsErrorCodesInitialCount, hasFalseAlarms, isSuppressAll, selectedWarningsCount);
    }

    /**
     * Adds the suppress file path when PlatformUtils reports IDEA or CLion, and a note that the
     * path can be changed only for IDEA.
     */
    private String getFullMessageAfterSuppressWarnings(@NotNull String messageStart) {
        String resultMessage = messageStart + " successfully suppressed.";

        String suppressFilePathInfo = "";
        if (PlatformUtils.isIDEA() || PlatformUtils.isCLion())
            suppressFilePathInfo = String.format("\nThe suppress file is located here: %1$s.", Utils.absolutePath(getSuppressAbsolutePath()));

        String suppressFileCanBeChangedMessage = "";
        if (PlatformUtils.isIDEA())
            suppressFileCanBeChangedMessage = "\nNote: this path can be changed in the plug-in settings.";

        return resultMessage + suppressFilePathInfo + suppressFileCanBeChangedMessage;
    }

    /**
     * Shows at most one message, chosen in this order: special diagnostics, all false alarms, some
     * false alarms, suppress-all, then the optional confirmation with its opt-out checkbox.
     */
    protected void onWarningsSuppressionFinished(boolean hasSpecialDiagnosticWithoutPositions, boolean allWarningsIsFalseAlarms, boolean hasFalseAlarms, boolean isSuppressAll, int suppressedWarningsCount) {
        if (hasSpecialDiagnosticWithoutPositions) {
            MessageWindow.showMessageWithLink(UIBundle.message("some_analyzer_warnings_cannot_be_suppressed"), this.getProject());
        } else if (allWarningsIsFalseAlarms) {
            String message = "All selected messages are marked as False Alarms in the source code." +
                    " Remove the False Alarm mark to suppress them.";
            MessageWindow.showIDEInformationDialog(message);
        } else if (hasFalseAlarms) {
            String message = "Some of the selected messages are marked as False Alarms in the source code." +
                    " Remove the False Alarm mark to suppress them.";
            MessageWindow.showIDEInformationDialog(message);
        } else if (isSuppressAll) {
            MessageWindow.showIDEInformationDialog(getFullMessageAfterSuppressWarnings("All analyzer messages were"));
        } else if (getOrLoadGridState().showInfoAfterSuppress) {
            final String singleOrMultipleMessages =
                    "Selected " + (suppressedWarningsCount == 1 ? "message was" : "messages were");
            // Value the checkbox callback returns when the box is ticked; closing with it unticked
            // yields 0.
            int exitCodeIfCheckBoxSelected = 123;
            final int dialogExitCode =
                    Messages.showCheckboxMessageDialog(
                            getFullMessageAfterSuppressWarnings(singleOrMultipleMessages),
                            EXTENSION_ID,
                            new String[]{Messages.getOkButton()},
                            "Don't show this again",
                            false,
                            -1,
                            -1,
                            Messages.getInformationIcon(),
                            (Integer exitCode, JCheckBox checkBox) -> checkBox.isSelected() ? exitCodeIfCheckBoxSelected : 0);
            // The opt-out is saved to the grid state file so the confirmation stays hidden in
            // later sessions.
            if (dialogExitCode == exitCodeIfCheckBoxSelected) {
                getOrLoadGridState().showInfoAfterSuppress = false;
                getOrLoadGridState().save(this);
            }
        }
    }

    /**
     * The base version throws, while the constructor and every suppress, load and clear path call
     * it, so a concrete subclass has to override it.
     */
    @NotNull
    public SuppressBase getSuppressBase(){
        throw new UnsupportedOperationException();
    }

    public boolean getLogIsModified() {
        return mLogIsModified;
    }

    public void setLogIsModified(){
        mLogIsModified = true;
    }

    protected void setLogIsNOTModified(){
        mLogIsModified = false;
    }

    /**
     * These grid-state setters change only the cached state; none of them saves it.
     */
    public void setShowFalseAlarms(boolean value) {
        getOrLoadGridState().showFalseAlarms = value;
    }

    public boolean getShowFalseAlarms() {
        return getOrLoadGridState().showFalseAlarms;
    }

    public boolean getShowBestWarningsButton() {
        return getOrLoadGridState().showBestWarningsButton;
    }

    public void setShowBestWarningsButton(boolean value) {
        getOrLoadGridState().showBestWarningsButton = value;
    }

    public void setShowRelativePositionPaths(boolean value) {
        getOrLoadGridState().showRelativePositionPaths = value;
    }

    public boolean getShowRelativePositionPaths() {
        return getOrLoadGridState().showRelativePositionPaths;
    }

    protected void addProjectManagerListener(@NotNull VetoableProjectManagerListener projectManagerListener){
        // Registers the listener for this project only.
        ProjectManager.getInstance().addProjectManagerListener(getProject(), projectManagerListener);
    }

    public <L> void subscribeToProjectMessageBus(@NotNull Topic<L> topic, @NotNull L handler) throws IllegalStateException {
        // Each call opens a new connection on the project's message bus.
        getProject().getMessageBus().connect().subscribe(topic, handler);
    }

    /**
     * Replaces the in-memory base with the file's content. The base is cleared first, so after a
     * read failure it stays empty. A null loader result shows an invalid-file dialog, IO and JSON
     * errors show their message, and anything else becomes a table row.
     */
    public void loadSuppressBase(@NotNull String suppressBasePath){
        getSuppressBase().clear();

        final SuppressBaseLoader suppressBaseLoader = new SuppressBaseLoader(new File(suppressBasePath), false);

        try {
            SuppressBase localSuppressBase = suppressBaseLoader.load();
            if(localSuppressBase != null)
                getSuppressBase().addAllSuppressedWarningsFrom(localSuppressBase);
            else{
                this.invokeLaterInUIThread(() -> {
                    MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.suppress.file"), suppressBasePath)
                            + "<br/>Invalid suppress file at " + suppressBasePath);
                });
            }
        } catch (IOException | JsonParseException e) {
            final String messageDialogExceptionMessage = getMessageForMessageDialogSuppressBase(e);
            this.invokeLaterInUIThread(() -> {
                MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.suppress.file"), suppressBasePath)
                        + "<br/>" + messageDialogExceptionMessage);
            });
        } catch (Exception exception) {
            addPluginFailToTable(exception);
        }
    }
    @NotNull
    private static String getMessageForMessageDialogSuppressBase(@NotNull final Exception e) {
        final String exceptionMessage = e.getMessage();
        final String messageDialogMessage;
        if(exceptionMessage == null){
            final Throwable causeException = e.getCause();
            if(causeException == null){
                messageDialogMessage = "";
            } else {
                messageDialogMessage = causeException.getMessage();
            }
        } else {
            messageDialogMessage = exceptionMessage;
        }
        return messageDialogMessage;
    }

    public abstract void addAbsoluteNormalizedExcludePath(@NotNull String absolutePath, @NotNull String normalizedPath,
                                                          @NotNull ExcludeFromAnalysisAction.PathType pathType);

    public abstract boolean pathIsNotExcludedPluginSpecific(@NotNull String path);

    /**
     * Returns true, keeping the warning, when it has no first position or no file path; otherwise
     * the subclass decides.
     */
    public boolean filterByExcludePaths(@NotNull Warning warning){
        final String absoluteFilePath = (String)warning.getFirstPosition().map(this::getFile).orElse(null);
        if(StringUtils.isEmpty(absoluteFilePath))
            return true;
        return pathIsNotExcludedPluginSpecific(absoluteFilePath);
    }

    /**
     * Null when the position has no file. Example: root "/home/u/proj" and "|?|/src/a.cpp" join by
     * plain concatenation to "/home/u/proj/src/a.cpp".
     */
    @Nullable
    @SuppressWarnings("WeakerAccess")
    public String getFile(@NotNull WarningPosition position) {
        if(position.file == null)
            return null;
        // "|?|" marks a path relative to the warnings paths root
        if (position.file.startsWith("|?|")) {
            return getWarningsPathsRoot() + position.file.substring("|?|".length());
        }
        return position.file;
    }

    /**
     * Made public and synchronized, so this class's synchronized methods and outside callers use
     * the same lock when marking a change.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Adds unique warnings to the model in batches of 200, handing each to the UI thread with
     * invokeAndWait so the batch list can be cleared safely afterwards. Example: 450 unique
     * warnings arrive as 200, 200 and 50. On cancel, checkCanceled throws ProcessCanceledException
     * and the batches already added stay in the table.
     */
    protected void loadWarningsInBackground(List<Warning> allWarnings, ProgressIndicator progressIndicator) throws ProcessCanceledException {
        final WarningsSet warningsSet = WarningsSet.createNew();
        final int warningsFrameSize = 200;
        final List<Warning> warningsFrame = new ArrayList<>(warningsFrameSize);
        final String ofSizeText = "/" + allWarnings.size() + ")";
        for (int i = 0; i < allWarnings.size(); ++i) {
            progressIndicator.setFraction((double)i / allWarnings.size());
            progressIndicator.setText("Loading messages..." + "(" + i + ofSizeText);
            progressIndicator.checkCanceled();

            final Warning warning = allWarnings.get(i);
            // WarningsSet.add returns false for a warning already seen, and that warning is
            // skipped.
            if (warningsSet.add(warning)) {
                warningsFrame.add(warning);
                if(warningsFrame.size() >= warningsFrameSize){
                    invokeAndWaitInUIThread(() -> getModel().addAllToModelList(warningsFrame));
                    warningsFrame.clear();
                }
            }
        }

        // Flushes the last partial batch after one more cancel check.
        if(!warningsFrame.isEmpty()){
            progressIndicator.checkCanceled();
            invokeAndWaitInUIThread(() -> getModel().addAllToModelList(warningsFrame));
            warningsFrame.clear();
        }
    }

    public void addPluginFailToTable(@NotNull String message) {
        addPluginFailToTable(null, message);
    }

    public void addPluginFailToTable(@NotNull Throwable exception) {
        addPluginFailToTable(exception, "");
    }

    /**
     * Builds a multi-line failure message and adds it as a bare warning row on the UI thread. Each
     * line of startMessage is followed by a space and a line separator. Exceptions other than
     * PelsaTecException get class and message labels, and the stack trace is added only when
     * startMessage is empty. Example: an IOException with message "denied" and no start message
     * yields the class line, the label, "denied" and the trace.
     */
    @SuppressWarnings("WeakerAccess")
    public void addPluginFailToTable(@Nullable Throwable exception, @NotNull String startMessage) {
        StringBuilder builder = new StringBuilder();
        final String messageLineSeparator = " " + System.lineSeparator();
        if (!startMessage.isEmpty()) {
            for (String line : startMessage.split(System.lineSeparator())) {
                builder.append(line);
                builder.append(messageLineSeparator);
            }
        }
        if (exception != null) {
            String exClass = exception.getClass().getSimpleName();

            // Compared by simple name, so only a class named exactly PelsaTecException skips the
            // labels.
            if(!exClass.equals("PelsaTecException")){
                builder.append("Exception Class: ");
                builder.append(exception.getClass().getSimpleName());
                builder.append(messageLineSeparator);

                builder.append("Exception Message: ");
                builder.append(messageLineSeparator);
            }

            builder.append(exception.getMessage());
            builder.append(messageLineSeparator);

            if (startMessage.isEmpty()) {
                StringWriter stackTraceStringWriter = new StringWriter();
                PrintWriter stackTraceWriter = new PrintWriter(stackTraceStringWriter);
                exception.printStackTrace(stackTraceWriter);
                builder.append(stackTraceStringWriter);
            }
        }
        Warning warning = new Warning();
        warning.message = builder.toString();
        invokeLaterInUIThread(() -> getModel().add(warning));
    }

    /**
     * Marks that warnings were added directly; this class never clears the flag.
     */
    public void addWarnings(List<Warning> warnings) {
        dynamicLoaded = true;
        getModel().addAllToModelList(warnings);
    }

    public boolean dynamicLoadedWarnings() {
        return dynamicLoaded;
    }

    /**
     * Returns at once; the runnable runs later on the UI thread.
     */
    public void invokeLaterInUIThread(@NotNull Runnable runnable) {
        ApplicationManager.getApplication().invokeLater(runnable);
    }

    /**
     * Blocks the caller until the runnable has finished on the UI thread.
     */
    public void invokeAndWaitInUIThread(@NotNull Runnable runnable) {
        ApplicationManager.getApplication().invokeAndWait(runnable);
    }

    /**
     * The base hook returns true.
     */
    public boolean enableApplyAndOkAndResetButtonsWorkInPluginConfiguration(){
        return true;
    }

    @NotNull
    public abstract Set<String> getValidAnalyzeFileExtensionsWithoutDot();

    /**
     * The default report name is the project name.
     */
    @NotNull
    public String getDefaultReportFileNameWithoutExtension() {
        return getProject().getName();
    }

    @NotNull
    protected String getUserGlobalPelsaTecDirectoryForPluginSettings() {
        // Base directory for grid.json, recent.json and the global license lookups above.
        return ApplicationSettings.PVS_LOCATION;
    }

    @NotNull
    public WarningsModel.Column[] getGridPopupShowColumnsMenuElements(){
        // Only optional columns can be toggled from the popup; required ones are left out.
        return Arrays.stream(WarningsModel.Column.values())
                .filter(column -> !column.isRequired())
                .toArray(WarningsModel.Column[]::new);
    }

    @NotNull
    protected Set<String> getPluginAnalyzerReportsExtensionsWithoutDot() {
        return PLUGIN_ANALYZER_REPORTS_EXTENSIONS_WITHOUT_DOT;
    }

    /**
     * Accepts a file only when it is non-null, has an extension and that extension is in the
     * report set; the match is case-sensitive, so "JSON" is rejected.
     */
    @SuppressWarnings({"squid:S1199"})
    public final boolean openReportFileFilter(@Nullable VirtualFile file) {
        if (file == null)
            return false;

        final String fileExtensionWithoutDot = file.getExtension();
        if(fileExtensionWithoutDot == null)
            return false;

        return getPluginAnalyzerReportsExtensionsWithoutDot().contains(fileExtensionWithoutDot);
    }

    @NotNull
    public String getOfflineDocumentationDirectoryPathOnUnix() {
        return "usr/share/docs/pvs-studio";
    }


    /**
     * Base versions keep the hide-rule and exclude-path popup items enabled.
     */
    @SuppressWarnings({"squid:S1172"})
    public boolean needDisableHideAllRuleMenuItemInGridPopup(@NotNull String warningErrorCode){
        return false;
    }

    public boolean needDisableExcludePathMenuItemInGridPopup(){
        return false;
    }

    /**
     * Creates missing parent folders and then writes the lines, replacing any existing file.
     */
    public static void createFileWithLines(@NotNull Path filePath, @NotNull List<String> lines) throws IOException {
        final Path commandLineBackupFilePathDir = filePath.getParent();
        if(!Files.exists(commandLineBackupFilePathDir))
            Files.createDirectories(commandLineBackupFilePathDir);
        Files.write(filePath, lines);
    }

    public abstract boolean pluginsSupportSuppressAllButton();

    @NotNull
    public String getResetSettingsInUiMessageBoxMessage() {
        return "Reset to default settings?";
    }

    @NotNull
    public abstract C getSettingsForResetSettingsChangesInUI ();

    /**
     * Background task that keeps the analysis flag set while its delegate runs; the plugin is
     * looked up from the project's components when the task is created.
     */
    private static class TaskBackgroundable extends Task.Backgroundable {
        private final PelsaTecPlugin<?,?> pvsPlugin;
        final Consumer<ProgressIndicator> backgroundDelegate;

        public TaskBackgroundable(@NotNull Project project, @NotNull Consumer<ProgressIndicator> backgroundDelegate, boolean canBeCanceled) {
            // DEAF keeps the task in the background.
            super(project, EXTENSION_ID, canBeCanceled, PerformInBackgroundOption.DEAF);
            this.backgroundDelegate = backgroundDelegate;
            this.pvsPlugin = (PelsaTecPlugin<?,?>)project.getComponent(PelsaTecPlugin.class);
        }

        /**
         * The finally block clears the flag and refreshes the buttons even when the delegate
         * throws or is cancelled, so the actions switched off by updatePvsActionsEnable come back.
         */
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
            this.pvsPlugin.UncheckBestWarningButton();
            this.pvsPlugin.setAnalysisInProgress(true);
            try {
                this.backgroundDelegate.accept(progressIndicator);
            }
            finally {
                this.pvsPlugin.setAnalysisInProgress(false);
                this.pvsPlugin.updateUILevelAndGroupButtons();
            }
        }
    }
}
