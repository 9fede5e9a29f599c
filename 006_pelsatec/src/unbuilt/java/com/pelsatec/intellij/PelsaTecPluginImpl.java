/*
 * Project-level plugin core that owns the warnings model and settings, loads report files into the
 * model, saves the model as JSON, jumps from a table row to highlighted source ranges, and runs an
 * external command-line tool to filter reports through suppress files. Failures anywhere are
 * turned into message-only Warning rows through addPluginFailToTable and added to the model on the
 * UI thread. Observers are notified with the property names "analysisInProgress" and
 * "lastTargetPath" as those values change. mOpenedReportFile and mLogIsModified are shared by
 * open, save and the project-close listener, which asks to save unsaved changes before the project
 * closes.
 */
package com.pelsatec.intellij;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.VetoableProjectManagerListener;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.JBColor;
import com.jetbrains.rider.projectView.SolutionConfigurationManager;
import com.pelsatec.License;
import com.pelsatec.PelsaTecException;
import com.pelsatec.intellij.actions.SaveAction;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsUtils;
import com.pelsatec.intellij.utils.UnrealEngineUtils;
import com.pelsatec.warnings.JsonFormat;
import com.pelsatec.warnings.RawLogFormat;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsFormatFactory;
import com.pelsatec.warnings.WarningsInput;
import com.pelsatec.warnings.WarningsSet;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;

/**
 * Observable is extended so that UI parts can follow analysis state and the last target path;
 * setChanged is widened to public so outside code can mark a change before notifying.
 */
public class PelsaTecPluginImpl extends Observable implements PelsaTecPlugin {
  private final WarningsModelImpl mModel;
  private final Project mProject;
  /**
   * Replaced on every loadSettings call, and read by filtering, navigation, saving and licensing.
   */
  private ApplicationSettings mSettings;
  private WarningConfiguration mWarningConfiguration;
  /**
   * Listeners are run, in the order they were added, each time updateFilters is called.
   */
  private final List<Runnable> mExcludeListeners = new ArrayList<>();
  private String mOpenedReportFile = null;
  /**
   * Set by setLogIsModified, and cleared after a successful save, after a report is opened, or
   * when the user declines to save on close.
   */
  private boolean mLogIsModified = false;
  private boolean mShowFalseAlarms;
  private volatile boolean analysisInProgress = false;
  /**
   * Null until first asked for, then caches the result of the project check so it runs only once.
   */
  private Boolean isUnrealEngineProject;
  /**
   * Cached by getLicense; null means the license is looked up again on the next call.
   */
  private License license = null;

  public boolean isUnrealEngineProject() {
    // Lazy initialisation; the constructor calls this, so the field is filled before any other
    // method can run.
    if (isUnrealEngineProject == null) {
      this.isUnrealEngineProject = UnrealEngineUtils.isUnrealEngineProject(mProject);
    }
    return isUnrealEngineProject;
  }

  private final SolutionConfigurationManager slnConfManager;

  @Override
  public void setChanged() {
    super.setChanged();
  }

  @Override
  public String getLastTargetPath() {
    return lastTargetPath;
  }

  public void setLastTargetPath(String lastTargetPath) {
    this.lastTargetPath = lastTargetPath;
    setChanged();
    notifyObservers("lastTargetPath");
  }

  private String lastTargetPath = null;

  /**
   * Registered for the project in the constructor; returning false vetoes the close.
   */
  public final VetoableProjectManagerListener saveReportYesNoCancelDialog = new VetoableProjectManagerListener() {
    @Override
    public boolean canClose(Project project) {
      if (mLogIsModified) {
        // Read before either branch, but checked only when a report file is already open.
        @SystemIndependent String basePath = project.getBasePath();
        // With no report file yet, choosing Yes clears the flag before SaveAction runs, so the
        // close goes ahead whatever the save does.
        if (mOpenedReportFile == null) {
          switch (Messages.showYesNoCancelDialog(
              UIBundle.message("dialog.save_modified.description"),
              UIBundle.message("dialog.save_modified.title"),
              null
          )) {
            case Messages.YES:
              mLogIsModified = false;
              SaveAction.invoke(project);
              return true;
            case Messages.NO:
              mLogIsModified = false;
              return true;
            default:
              return false;
          }
        } else if (basePath != null) {
          // With an open report, Yes does not clear the flag; the close is allowed only if the
          // save left mLogIsModified false, which is checked by the final return.
          switch (Messages.showYesNoCancelDialog(
              UIBundle.message("dialog.save_modified.description"),
              UIBundle.message("dialog.save_modified.title"),
              null
          )) {
            case Messages.YES:
              SaveAction.invoke(project);
              break;
            case Messages.NO:
              mLogIsModified = false;
              return true;
            default:
              return false;
          }
        }
      }
      // Also covers the case of an open report with a null base path: no dialog is shown, and
      // closing is vetoed while the report stays modified.
      return !mLogIsModified;
    }
  };

  public PelsaTecPluginImpl(Project project) {
    // Must come first, because mSettings is read on the next line and is otherwise still null.
    loadSettings(project);
    mShowFalseAlarms = mSettings.FalseAlarmsEnabled;
    mProject = project;
    PvsUtils.mPvs = this;
    mModel = new WarningsModelImpl(this);
    slnConfManager = new SolutionConfigurationManager(mProject);
    // Passing the project ties the listener's registration to the project's lifetime.
    ProjectManager.getInstance().addProjectManagerListener(project, saveReportYesNoCancelDialog);
    setChanged();
    notifyObservers("analysisInProgress");
    notifyObservers("lastTargetPath");
    if (isUnrealEngineProject()) {
      // Runs only when the project check is true, using the cached value.
      UnrealEngineUtils.addAfterBuildUnrealEngineAction(this);
    }
  }

  @NotNull
  public String getActivePlatform() {
    String platform;
    try {
      // The configuration manager is accessed by reflection, so a missing method, a failed call or
      // a non-String result (ClassCastException) all end in the catch and give an empty string.
      Method getActiveConfigurationAndPlatform = slnConfManager.getClass().getMethod("getActiveConfigurationAndPlatform");
      final Object activeConfPlatform = getActiveConfigurationAndPlatform.invoke(slnConfManager);
      if (activeConfPlatform == null) {
        return "";
      }

      Method getPlatform = activeConfPlatform.getClass().getMethod("getPlatform");
      final Object configuration = getPlatform.invoke(activeConfPlatform);
      if (configuration == null) {
        return "";
      }

      platform = (String) configuration;
    } catch (Throwable e) {
      return "";
    }

    return platform;
  }

  /**
   * Works the same way as getActivePlatform but reads getConfiguration; an empty result makes
   * filterFromSuppress leave out the -c option.
   */
  @NotNull
  public String getActiveConfiguration() {
    String configurationName;
    try {
      Method getActiveConfigurationAndPlatform = slnConfManager.getClass().getMethod("getActiveConfigurationAndPlatform");
      final Object activeConfPlatform = getActiveConfigurationAndPlatform.invoke(slnConfManager);
      if (activeConfPlatform == null) {
        return "";
      }

      Method getConfiguration = activeConfPlatform.getClass().getMethod("getConfiguration");
      final Object configuration = getConfiguration.invoke(activeConfPlatform);
      if (configuration == null) {
        return "";
      }

      configurationName = (String) configuration;
    } catch (Throwable e) {
      return "";
    }

    return configurationName;
  }

  /**
   * Adds up to three separate rows: the exit code, the full process output, and the exception when
   * there is one.
   */
  public void addPluginFailToTable(@NotNull PelsaTecCmdRunResult pelsaTecCmdRunResult) {
    addPluginFailToTable("ExitCode: " + pelsaTecCmdRunResult.processExitCode);
    addPluginFailToTable(pelsaTecCmdRunResult.processOutput);
    if (pelsaTecCmdRunResult.exception != null) {
      addPluginFailToTable(pelsaTecCmdRunResult.exception);
    }
  }

  public void addPluginFailToTable(String message) {
    addPluginFailToTable(null, message);
  }

  public void addPluginFailToTable(Exception exception) {
    addPluginFailToTable(exception, "");
  }

  @Override
  public void addPluginFailToTable(Exception exception, String startMessage) {
    StringBuilder builder = new StringBuilder();
    final String messageLineSeparator = " " + System.lineSeparator();
    // startMessage must not be null; callers that have only an exception pass "".
    if (!startMessage.isEmpty()) {
      for (final String line : startMessage.split(System.lineSeparator())) {
        builder.append(line);
        builder.append(messageLineSeparator);
      }
    }

    if (exception != null) {
      builder.append("Exception Class: ");
      builder.append(exception.getClass().getSimpleName());
      builder.append(messageLineSeparator);
      builder.append("Exception Message: ");
      builder.append(messageLineSeparator);
      builder.append(exception.getMessage());
      builder.append(messageLineSeparator);

      final StringWriter stackTraceStringWriter = new StringWriter();
      final PrintWriter stackTraceWriter = new PrintWriter(stackTraceStringWriter);
      exception.printStackTrace(stackTraceWriter);
      builder.append(stackTraceStringWriter.toString());
    }

    final Warning warning = new Warning();
    warning.message = builder.toString();
    // The add is deferred to the application's UI thread, so this method can be called from
    // background threads; the row appears later, not on return.
    ApplicationManager.getApplication().invokeLater(() -> getModel().add(warning));
  }

  @Override
  public AnalyzeTask create(@NotNull Project project, String[] files, boolean inBackground, boolean incremental) {
    return new AnalyzeTaskImpl(project,
        files,
        inBackground,
        incremental
    );
  }

  @Override
  @NotNull
  public WarningsModelImpl getModel() {
    return mModel;
  }

  /**
   * Navigation state: the warning opened last and which of its positions was shown, used to step
   * through the positions on repeated opens.
   */
  private Warning mLastWarning = null;
  private int mLastWarningPosition = -1;
  /**
   * Highlighters added to mPrevEditor by the last openInEditor call; they are valid only together
   * with that editor.
   */
  private final List<RangeHighlighter> mPrevHighlighters = new ArrayList<>();
  /**
   * Weak references record which editors and documents already have listeners attached, without
   * keeping closed editors alive.
   */
  private final List<WeakReference<Editor>> mPatchedEditors = new ArrayList<>();
  private final List<WeakReference<Document>> mPatchedDocuments = new ArrayList<>();
  private Editor mPrevEditor = null;

  /**
   * Highlighters are removed only when an editor is recorded; either way, the editor reference is
   * cleared.
   */
  public void resetHighlighters() {
    if (mPrevEditor != null) {
      mPrevHighlighters.forEach(rh -> mPrevEditor.getMarkupModel().removeHighlighter(rh));
      mPrevHighlighters.clear();
    }
    mPrevEditor = null;
  }

  @Nullable
  private String getFile(@NotNull Warning warning) {
    // Only the first position decides the file; a warning with no positions has no file.
    return warning.positions.isEmpty() ? null : PelsaTecPlugin.getFile(warning.positions.get(0), mSettings);
  }

  @Override
  public boolean helpLanguageIsEnglish() {
    return getConfig().HelpLanguage == ApplicationSettings.IntegratedHelpLanguage.English;
  }

  @Override
  public boolean filterByPath(@NotNull Warning warning) {
    final String file = getFile(warning);
    if (file != null) {
      return mSettings.FileMasks.string.stream().noneMatch(fm -> PvsUtils.fitsFileNameMask(new File(file).getName(), fm)) &&
          mSettings.PathMasks.string.stream().noneMatch(pm -> PvsUtils.fitsPathMask(file, pm));
    }
    return true;
  }

  @Override
  public void openInEditor(int row, boolean allowPositions) {
    Warning warning = mModel.getWarningAtRow(row);

    List<WarningPosition> positions = warning.positions;
    if (positions.isEmpty()) {
      return;
    }

    // Identity comparison: a warning object that is equal but different does not continue the
    // cycle.
    if (warning == mLastWarning && allowPositions) {
      mLastWarningPosition++;
      mLastWarningPosition %= positions.size();
    } else {
      mLastWarningPosition = 0;
    }
    mLastWarning = warning;

    WarningPosition position = positions.get(mLastWarningPosition);
    String file = PelsaTecPlugin.getFile(position, mSettings);
    if (file == null) {
      return;
    }

    // If the file cannot be found, the user is offered the settings dialog, where the source tree
    // root is shown, and navigation stops.
    VirtualFile vf = LocalFileSystem.getInstance().findFileByPath(file);
    if (vf == null) {
      int res = JOptionPane.showConfirmDialog(null,
          String.format(UIBundle.message("dialog.source_tree_root.warning"),
              file,
              mSettings.SourceTreeRoot
          ),
          "PVS-Studio",
          JOptionPane.YES_NO_OPTION
      );

      if (res == JOptionPane.YES_OPTION) {
        ShowSettingsUtil.getInstance().showSettingsDialog(mProject, PelsaTecConfiguration.class);
      }
      return;
    }

    // findLine may return a line different from the recorded one, and the editor opens there;
    // OpenFileDescriptor takes a 0-based line, so 1 is subtracted.
    final int openLine = mModel.findLine(position);
    final Document document = FileDocumentManager.getInstance().getDocument(vf);
    if (document == null) {
      return;
    }

    OpenFileDescriptor descriptor = new OpenFileDescriptor(mProject, vf,
        openLine - 1, 0);
    Editor editor = FileEditorManager.getInstance(mProject).openTextEditor(descriptor, true);
    if (editor == null) {
      return;
    }

    // A document listener is attached only once per document. It clears the highlights on the
    // first edit and then removes itself.
    if (mPatchedDocuments
        .stream()
        .noneMatch(wr -> wr.get() == document)) {
      document.addDocumentListener(new DocumentListener() {
        @Override
        public void beforeDocumentChange(@NotNull DocumentEvent event) {
          resetHighlighters();
          document.removeDocumentListener(this);
        }
      });
      mPatchedDocuments.add(new WeakReference<>(document));
    }

    if (mPatchedEditors
        .stream()
        .noneMatch(wr -> wr.get() == editor)) {
      // One Escape key listener per editor component clears the highlights without touching the
      // document.
      editor.getContentComponent().addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            resetHighlighters();
          }
        }
      });
      mPatchedEditors.add(new WeakReference<>(editor));
    }

    TextAttributes attributes = new TextAttributes(null, null, new JBColor(0xe58f39, 0xe58f39), EffectType.BOXED, Font.PLAIN);
    // Old highlights are removed before mPrevEditor is replaced, so they are taken off the editor
    // they were added to.
    resetHighlighters();
    mPrevEditor = editor;

    // Every position of the warning that lies in the same file as the opened position is
    // highlighted, not only the current one.
    for (WarningPosition p : positions) {
      final String path = PelsaTecPlugin.getFile(p, mSettings);
      if (path == null) {
        continue;
      }

      final VirtualFile posFile = LocalFileSystem.getInstance().findFileByPath(path);
      if (posFile == null || !posFile.equals(vf)) {
        continue;
      }

      int line = mModel.findLine(p);
      // When the line has moved, there is no navigation data, or the line hash no longer matches,
      // only the found line is boxed; otherwise the box spans the recorded lines from p.line to
      // p.endLine.
      boolean diff = line != p.line ||
          p.navigation == null ||
          p.navigation.currentLine != mModel.getLineHash(document, line);
      String newLine = mModel.getLine(document, line);
      // The box skips leading indentation and ends before trailing spaces, once
      // Warning.removeTrailingComments has been applied. For example, if "    foo();" is left
      // after that, the box runs from line start + 4 to line start + 10.
      String newLineStrippedFromEnd = StringUtils.stripEnd(Warning.removeTrailingComments(newLine), " ");
      int firstNotSpaceCharIndex = newLineStrippedFromEnd.indexOf(newLineStrippedFromEnd.trim());
      int startOffset = document.getLineStartOffset((diff ? line : p.line) - 1)
          + Math.max(firstNotSpaceCharIndex, 0);
      // The end offset adds the length of the found line's text to the start of the end line, so a
      // multi-line range ends at that column on the last line.
      int endOffset = document.getLineStartOffset((diff ? line : p.endLine) - 1)
          + newLineStrippedFromEnd.length();
      // 6000 is the selection highlighter layer
      RangeHighlighter highlighter = editor.getMarkupModel().addRangeHighlighter(startOffset, endOffset, 6000,
          attributes, HighlighterTargetArea.EXACT_RANGE);
      mPrevHighlighters.add(highlighter);
    }
  }

  /**
   * Result of one external tool run; any exit code other than 0, including the -1 left when the
   * run failed, counts as failure.
   */
  private static class PelsaTecCmdRunResult {
    @Nullable
    private Exception exception;
    private final String processOutput;
    private final int processExitCode;

    protected PelsaTecCmdRunResult(@NotNull String processOutput, int processExitCode) {
      this.processOutput = processOutput;
      this.processExitCode = processExitCode;
    }

    protected PelsaTecCmdRunResult(@NotNull String processOutput, int processExitCode, @Nullable Exception exception) {
      this(processOutput, processExitCode);
      this.exception = exception;
    }

    protected boolean isSuccess() {
      return processExitCode == 0;
    }
  }

  @NotNull
  private String getProcessOutput(@Nullable Process process) {
    if (process == null) {
      return "";
    }

    final String output;
    try {
      // The output is read before waitFor is called.
      output = IOUtils.toString(new InputStreamReader(process.getInputStream()));
    } catch (IOException e) {
      addPluginFailToTable(e);
      return "";
    }

    return output;
  }

  /**
   * Never throws for start or wait failures: these come back as a result with exit code -1,
   * whatever output could be read, and the exception.
   */
  private PelsaTecCmdRunResult tryRunPelsaTecCmd(@NotNull List<String> cmdArgs) {
    int exitCode = -1;
    Process process = null;
    try {
      process = new ProcessBuilder(cmdArgs).redirectErrorStream(true).start();
      final String output = getProcessOutput(process);
      exitCode = process.waitFor();
      return new PelsaTecCmdRunResult(output, exitCode);
    } catch (InterruptedException | IOException e) {
      return new PelsaTecCmdRunResult(getProcessOutput(process), exitCode, e);
    }
  }

  @NotNull
  private static String getFilteredUnrealEngineLogPath(@NotNull String logFullPath) {
    final String logExtension = FilenameUtils.getExtension(logFullPath);
    if (logExtension.isEmpty()) {
      return "";
    }

    return FilenameUtils.removeExtension(logFullPath) + "_filtered." + logExtension;
  }

  @Nullable
  private String filterFromSuppress(@Nullable String fullLogPath) {
    if (fullLogPath == null) {
      return null;
    }
    final String fullLogPathExtension = FilenameUtils.getExtension(fullLogPath);
    if (fullLogPathExtension.isEmpty()) {
      return null;
    }

    final String pvslog = "pvslog";
    // Only the exact lower-case "pvslog" extension is accepted; any other extension adds a failure
    // row. A missing extension returns null without a row.
    if (!fullLogPathExtension.equals(pvslog)) {
      addPluginFailToTable("The path to the file was expected to be with '" + pvslog + "' extension");
      return null;
    }

    final String solutionPath = ProjectViewWrapper.getSolutionEntityPath(mProject);
    if (solutionPath.isEmpty()) {
      return null;
    }

    RawLogFormat rawLogReadFormat = new RawLogFormat();
    // The tool's hash-code algorithm is used while reading, presumably so that the hashes match
    // the ones the filtering tool compares against its suppress files.
    rawLogReadFormat.setUsePelsaTecCmdHashCodeAlgorithm(true);
    WarningsSet warnings;
    try (BufferedReader reader =
             new BufferedReader(new InputStreamReader(new FileInputStream(fullLogPath), StandardCharsets.UTF_8))
    ) {
      warnings = rawLogReadFormat.read(reader, null);
    } catch (IOException err) {
      addPluginFailToTable(err, "Couldn't read report " + fullLogPath);
      return null;
    }
    // An empty report is not written or filtered, and null is returned.
    if (warnings.isEmpty()) {
      return null;
    }

    // For example, "C:/r/a.pvslog" produces "C:/r/a.json", and the method returns
    // "C:/r/a_filtered.json".
    final String jsonReportPath = FilenameUtils.removeExtension(fullLogPath) + ".json";
    try (BufferedWriter writer =
             new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jsonReportPath), StandardCharsets.UTF_8))) {
      new JsonFormat().write(mProject.getBasePath(), warnings, writer);
    } catch (IOException err) {
      addPluginFailToTable(err, "Couldn't write report " + jsonReportPath);
      return null;
    }

    List<String> cmdArgs = new ArrayList<>();
    cmdArgs.add(PvsUtils.getPelsaTecDotnetExecutablePath());
    cmdArgs.add("-t");
    cmdArgs.add(solutionPath);
    cmdArgs.add("-a");
    cmdArgs.add("FilterFromSuppress");
    cmdArgs.add("-o");
    cmdArgs.add(jsonReportPath);

    // Configuration and platform options are added only when the IDE reports them; otherwise the
    // tool gets only the target, action and output options.
    final String activeConfiguration = getActiveConfiguration();
    if (!activeConfiguration.isEmpty()) {
      cmdArgs.add("-c");
      cmdArgs.add(activeConfiguration);
    }

    final String activePlatform = getActivePlatform();
    if (!activePlatform.isEmpty()) {
      cmdArgs.add("-p");
      cmdArgs.add(activePlatform);
    }

    final PelsaTecCmdRunResult filterResult = tryRunPelsaTecCmd(cmdArgs);
    if (!filterResult.isSuccess()) {
      addPluginFailToTable(filterResult);
      return null;
    }

    return getFilteredUnrealEngineLogPath(jsonReportPath);
  }

  /**
   * When the solution has no suppress items, the log is returned unfiltered. Otherwise it is filtered
   * through the suppress files.
   */
  @Nullable
  public String getFilterUnrealEngineLog(@Nullable String logFullPath) {
    // Without suppress items the original path comes back unchanged, even when it is null or not a
    // .pvslog.
    if (!ProjectViewWrapper.hasAnySolutionEntitySuppressItems(mProject)) {
      return logFullPath;
    }
    return filterFromSuppress(logFullPath);
  }

  @Override
  public boolean open(@Nullable String log) {
    return false;
  }

  public void notifyNoIssuesIfNeeded() {
    final List<Warning> ws = getModel().getWarnings();
    // A row is added both when the model is empty and when every existing row satisfies
    // needShowNoIssues.
    if (ws.isEmpty() || ws.stream().allMatch(WarningsModelImpl.needShowNoIssues)) {
      notifyNoIssues();
    }
  }

  /**
   * Adds the "no issues" row to the model, shows a non-important balloon to the user, and
   * refreshes the table.
   */
  private void notifyNoIssues() {
    final WarningsModel warningsModel = getModel();
    warningsModel.add(Warning.NO_ISSUES);
    new Notification(
        "PVS-Studio",
        "<b>PVS-Studio</b>",
        Warning.NO_ISSUES.message,
        NotificationType.INFORMATION
    )
        .setImportant(false)
        .notify(mProject);
    warningsModel.fireTableDataChanged();
  }

  @Override
  public boolean openInBackground(@Nullable String log, ProgressIndicator progressIndicator) {
    if (log == null) {
      return false;
    }

    // Unreal Engine projects require an Enterprise or a free license
    if (isUnrealEngineProject()) {
      License license = getLicense();
      // A null license is refused as well, as is any license that is neither enterprise nor free
      // for the configured user name and serial number.
      if (license == null || (!license.isEnterprise() && !license.isFreeLicense(mSettings.UserName, mSettings.SerialNumber))) {
        MessageWindow.showMessageWithLink(UIBundle.message("settings.ue_restriction.message"));
        return false;
      }
    }

    int extensionIndex = log.lastIndexOf('.');
    // For example, "report" (index -1) and "report." (the dot is the last character) are both
    // rejected before any warnings are cleared.
    if (extensionIndex == -1 || extensionIndex == log.length() - 1) {
      return false;
    }

    try {
      WarningsInput format = WarningsFormatFactory.getFormatByExtension(
              log.substring(extensionIndex + 1),
              WarningsInput.class);
      // Existing warnings are cleared before the file is opened, so a failed read leaves the table
      // empty apart from the failure row.
      getModel().clearAllWarnings();

      progressIndicator.setText("Opening...");

      try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(log), StandardCharsets.UTF_8))) {
        WarningsSet warnings = format.read(reader, MessageWindow::showMessageIncompatibleVersion);
        // A null set from the reader still counts as a successful open.
        if (warnings != null) {
          loadWarningsInBackground(Arrays.asList(warnings.toArray(new Warning[0])), progressIndicator);
        }
        // The target path is recorded only when the project check is true; otherwise it is reset
        // to null, which makes suppressAllWarnings do nothing.
        setLastTargetPath(isUnrealEngineProject() ? ProjectViewWrapper.getSolutionEntityPath(mProject) : null);

        mLogIsModified = false;
        mOpenedReportFile = log;

        openWindow();
        return true;
      }
    } catch (IOException err) {
      addPluginFailToTable(err, "Couldn't read report " + log);
      // The window is opened here too, so that the failure row just added can be seen.
      openWindow();
    }
    return false;
  }

  @Override
  @Nullable
  public String getOpenedReportFile() {
    return mOpenedReportFile;
  }

  public void setOpenedReportFile(String mOpenedReportFile) {
    this.mOpenedReportFile = mOpenedReportFile;
  }

  @Override
  public void save(@Nullable String log) {
    save(log, false);
  }

  @Override
  public void save(@Nullable String log, boolean export) {
    // When the static flag marks this save as coming from a false-alarm mark and per-mark saving
    // is off, the save is skipped once and the flag is reset.
    if (ApplicationSettings.isSaveOnMarkFalseAlarm && !getConfig().SaveAfterEachMarkAsFalseAlarm) {
      ApplicationSettings.isSaveOnMarkFalseAlarm = false;
      return;
    }

    if (log == null) {
      return;
    }

    File logDir = new File(log).getParentFile();
    // Missing parent folders are created; if they cannot be, a failure row is added and nothing is
    // written.
    if (logDir != null && !logDir.exists() && !logDir.mkdirs()) {
      addPluginFailToTable(new PelsaTecException("couldn't save file: " + log));
      return;
    }

    // Locks the model so the warnings are not read while other code holding the same lock is
    // changing them.
    synchronized (mModel) {
      try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(log), StandardCharsets.UTF_8))) {
        final WarningsSet warnings = new WarningsSet();
        // The synthetic "no issues", "analysis canceled" and "suppress all canceled" rows are left
        // out, and passing through sets drops warnings that are equal under equals.
        warnings.addAll(new HashSet<>(mModel
            .getWarnings()
            .stream()
            .filter(w -> !w.equals(Warning.NO_ISSUES))
            .filter(w -> !w.equals(WarningsModelImpl.ANALYSIS_CANCELED))
            .filter(w -> !w.equals(WarningsModelImpl.SUPPRESS_ALL_CANCELED))
            .collect(Collectors.toSet()))
        );
        new JsonFormat().write(mProject.getBasePath(), warnings, writer);
        // Only a successful write makes this file the open report and clears the modified flag.
        mOpenedReportFile = log;
        mLogIsModified = false;
      } catch (Exception e) {
        addPluginFailToTable(e, "couldn't save file: " + log);
      }
    }
  }

  @Override
  public void openWindow() {
    ApplicationManager.getApplication().invokeLater(() ->
        ToolWindowManager.getInstance(mProject)
            .getToolWindow("PVS-Studio").show(null));
  }

  @Override
  public void loadSettings(@NotNull Project project) {
    // Also recreates the warning configuration from the new settings and runs the filter listeners
    // so they see the new masks.
    mSettings = ApplicationSettings.load();
    mSettings.projectPath = getProjectPath(project);
    mWarningConfiguration = new CsCppWarningConfiguration(mSettings);
    updateFilters();
  }

  public void saveSettings() {
    if (mSettings == null) {
      addPluginFailToTable("Application Settings is null");
      return;
    }
    try {
      mSettings.save();
    } catch (Exception e) {
      addPluginFailToTable(e);
    }
  }

  @Override
  @NotNull
  public ApplicationSettings getConfig() {
    return mSettings;
  }

  @Override
  @NotNull
  public WarningConfiguration getWarningConfiguration() {
    return mWarningConfiguration;
  }

  @Override
  @NotNull
  public Project getProject() {
    return mProject;
  }

  @Override
  public void addFiltersListener(@NotNull Runnable listener) {
    mExcludeListeners.add(listener);
  }

  @Override
  public void updateFilters() {
    // Synchronous; every listener runs on the calling thread.
    mExcludeListeners.forEach(Runnable::run);
  }

  @Override
  public void setLogIsModified() {
    mLogIsModified = true;
  }

  public boolean getLogIsModified() {
    return mLogIsModified;
  }

  /**
   * Resets the report state as if no report had been opened: no file, not modified, and an empty
   * model.
   */
  public void clearPreviousReportInfo() {
    this.mLogIsModified = false;
    this.mOpenedReportFile = null;
    this.getModel().clearAllWarnings();
  }

  @Override
  public void openSettings() {
    ShowSettingsUtil.getInstance().showSettingsDialog(mProject, "PVS-Studio");
  }

  @Override
  public void setShowFalseAlarms(boolean showFalseAlarms) {
    // Listeners run only when the value actually changes.
    if (showFalseAlarms != mShowFalseAlarms) {
      mShowFalseAlarms = showFalseAlarms;
      updateFilters();
    }
  }

  @Override
  public void suppressWarnings(@NotNull List<Warning> selectedWarnings) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void suppressAllWarnings() {
    // The field is read directly here; the constructor has already filled it through
    // isUnrealEngineProject().
    if (isUnrealEngineProject && !ProjectViewWrapper.hasAnySolutionEntitySuppressItems(mProject)) {
      JOptionPane.showMessageDialog(
              null,
              String.format(UIBundle.message("suppress_all_messages_unreal_engine_no_solution_suppress_files")),
              "PVS-Studio",
              JOptionPane.INFORMATION_MESSAGE
      );
      return;
    }
    // The current warnings are written to a temp JSON report, which is passed to a background
    // analysis task together with the last target path. Without both, the method returns silently.
    File tempReport = createTempReportForSuppressAllWarnings();
    if (tempReport == null || getLastTargetPath() == null) {
      return;
    }

    AnalyzeTask suppressAllTask = create(
            mProject,
            new String[]{this.getLastTargetPath(), "", "", tempReport.getAbsolutePath()},
            true,
            false
    );
    // The callback runs only when the task was not canceled. It counts the warnings, removes
    // everything except the special diagnostics without positions, reports whether any such
    // diagnostics are left, and then clears the target path.
    suppressAllTask.setOnFinished(() -> {
      if (!suppressAllTask.isCanceled()) {
        List<Warning> allWarnings = this.getModel().getWarnings();
        int allWarningsCount = allWarnings.size();
        this.getModel().clearWarningsWhere(((Predicate<Warning>) WarningsModel::isSpecialDiagnosticWithoutPositionsErrorCodes).negate());
        onWarningsSuppressionFinished(
                this.getModel().getWarnings()
                        .stream()
                        .anyMatch(WarningsModel::isSpecialDiagnosticWithoutPositionsErrorCodes),
                true,
                allWarningsCount
        );
        this.setLastTargetPath(null);
      }
    });
    suppressAllTask.queue();
  }

  @Override
  public boolean getShowFalseAlarms() {
    return mShowFalseAlarms;
  }

  @Override
  public synchronized boolean isAnalysisInProgress() {
    return analysisInProgress;
  }

  @Override
  public synchronized void setAnalysisInProgress(boolean value) {
    // Observers are notified with "analysisInProgress" as the argument on every call, even when
    // the value does not change.
    analysisInProgress = value;
    setChanged();
    notifyObservers("analysisInProgress");
  }

  /**
   * save() sets the open report to the temp file and clears the modified flag, so both are put
   * back afterwards, keeping the user's real report and its unsaved state.
   */
  private File createTempReportForSuppressAllWarnings() {
    try {
      File tempReport = File.createTempFile("TempReportForSuppressAllWarnings", ".json");
      String oldOpenedReportFile = mOpenedReportFile;
      boolean oldLogIsModified = mLogIsModified;
      save(tempReport.getAbsolutePath());
      mOpenedReportFile = oldOpenedReportFile;
      mLogIsModified = oldLogIsModified;
      return tempReport;
    } catch (IOException e) {
      addPluginFailToTable(e, "Can't create temp report file for all warnings suppression");
      return null;
    }
  }

  public License getLicense() {
    // Looked up once from the configured user name and serial number; later changes to those
    // settings need setLicense(null) before they take effect.
    if (this.license == null) {
      this.license = PvsUtils.getLicense(mSettings.UserName, mSettings.SerialNumber);
    }

    return this.license;
  }

  public void setLicense(License license) {
    this.license = license;
  }
}
