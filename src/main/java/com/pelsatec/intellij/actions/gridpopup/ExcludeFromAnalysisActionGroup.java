package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.Utils;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.utils.PlatformUtils;
import com.pelsatec.util.exclude.ExcludeResolver;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Submenu of "exclude from analysis" actions for the clicked warning: one entry for its file, then
 * one per parent directory up to the project directory.
 */
public class ExcludeFromAnalysisActionGroup extends GridPopupGroup {

  /**
   * Caps the submenu at one file entry plus at most nine parent directories.
   */
  public static final int MAX_EXCLUDE_ITEMS_COUNT = 10;

  @Override
  public void updateTableContextMenuItemEnabledAndVisible(@NotNull AnActionEvent anActionEvent) {
    Project project = anActionEvent.getProject();
    if (project == null) {
      return;
    }
    // A null code means the selection is not exactly one warning, which hides the group.
    final String inTableSelectedOnlySingleWarningErrorCode = getSingleSelectedWarningInTableErrorCode(project);
    final boolean inTableSelectedOnlySingleWarning = inTableSelectedOnlySingleWarningErrorCode != null;

    // Shown only when the plugin allows excluding paths, the menu was opened on a row and exactly
    // one warning is selected.
    anActionEvent.getPresentation().setEnabledAndVisible(
        !project.<PelsaTecPlugin>getComponent(PelsaTecPlugin.class).needDisableExcludePathMenuItemInGridPopup()
        && tableContextMenuOpenedOnTableRow() && inTableSelectedOnlySingleWarning);
  }

  @Override
  public @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent anActionEvent) {
    if (anActionEvent == null) {
      return AnAction.EMPTY_ARRAY;
    }

    final PelsaTecWarningsForm form = GridPopupAction.getVisiblePelsaTecWarningsForm(anActionEvent);
    if (form == null) {
      return AnAction.EMPTY_ARRAY;
    }
    final PelsaTecPlugin<?, ?> pvsPlugin = form.getPelsaTec();

    // In these IDEs a non-json report keeps the group enabled only for dynamically loaded
    // warnings; a json report leaves the presentation unchanged.
    if (PlatformUtils.isIDEA() || PlatformUtils.isCLion() || PlatformUtils.isWebStorm() || PlatformUtils.isPhpStorm()
        || PlatformUtils.isGoIde()) {
      final String openedReportFile = pvsPlugin.getOpenedReportFile();
      if (openedReportFile == null || !openedReportFile.endsWith(".json")) {
        // for reports other than json the group is enabled only for dynamically loaded warnings
        getTemplatePresentation().setEnabled(pvsPlugin.dynamicLoadedWarnings());
      }
    }

    // The row index is read before the row check; it stays -1 when no row was clicked, and the
    // check below returns before it is used.
    final int rowViewIndex = getClickedViewRowIndexForShowTableContextMenu();
    if (!tableContextMenuOpenedOnTableRow()) {
      return AnAction.EMPTY_ARRAY;
    }

    final List<ExcludeFromAnalysisAction> excludeActions = new ArrayList<>();
    // The clicked index is in view order (sorted or filtered), so it is converted before looking
    // up the warning in the model.
    final int rowModelIndex = form.getTable().convertRowIndexToModel(rowViewIndex);
    final Warning w = form.getModel().getWarningAtRow(rowModelIndex);
    if (!w.positions.isEmpty()) {
      // Only the first position is used; a warning with no positions gives an empty submenu.
      final WarningPosition warningPosition = w.positions.get(0); // first position in warning (clickable position)
      final String fullPath = pvsPlugin.getFile(warningPosition); // full path to file with errors
      if (fullPath != null) {
        String relPath;
        final String projectPath = pvsPlugin.getProjectPath();
        // Rider, CLion, WebStorm, PhpStorm and GoLand use the plain helper; other IDEs go through
        // ExcludeResolver with the analyzer config.
        if (!PlatformUtils.isRider() && !PlatformUtils.isCLion() && !PlatformUtils.isWebStorm()
            && !PlatformUtils.isPhpStorm() && !PlatformUtils.isGoIde()) {
          final ExcludeResolver er = new ExcludeResolver((AnalyzerConfig) pvsPlugin.getConfig());
          // possible relative path to file or parent directory or forced empty string when file not under project
          relPath = er.makeRelativePath(fullPath, projectPath, true);
        } else {
          // possible relative path to file or parent directory or forced empty string when file not under project
          relPath = Utils.makeRelativePath(fullPath, projectPath);
        }

        // The relative path is tried both as given and against the project path; if neither exists
        // the group is disabled and stays empty.
        if (!new File(relPath).exists() && !(new File(projectPath, relPath).exists())) {
          getTemplatePresentation().setEnabled(false);
        } else {
          // show paths to all parent directories up to project directory
          int counter = MAX_EXCLUDE_ITEMS_COUNT;
          // counter counts down from MAX_EXCLUDE_ITEMS_COUNT, so the first pass adds the file
          // entry and later passes add directories; an empty or "." path means the walk reached
          // the project directory or left it.
          while (counter > 0
                 && !relPath.isEmpty() && !relPath.equals(".")) { // while path is within project
            if (SystemUtils.IS_OS_WINDOWS &&
                (PlatformUtils.isRider() || PlatformUtils.isCLion() || PlatformUtils.isWebStorm() || PlatformUtils.isPhpStorm() || PlatformUtils.isGoIde())) {
              relPath = relPath.replace("/","\\"); // migrate slashes to Windows correct on one, if need
            }
            if (PlatformUtils.isRider() || PlatformUtils.isCLion() || PlatformUtils.isWebStorm() || PlatformUtils.isPhpStorm() || PlatformUtils.isGoIde()) {
              // A relative path equal to the working directory would exclude the whole project, so
              // the walk stops before adding it.
              if ((new File("")).getAbsolutePath().equals(relPath)) {
                break; // to avoid adding "exclude the project" button
              }
            }

            // Effectively final copy of the current path for the new action; relPath is reassigned
            // below.
            final String relPathTemp = relPath;
            excludeActions.add(
                new ExcludeFromAnalysisAction(
                    projectPath, relPathTemp, counter == MAX_EXCLUDE_ITEMS_COUNT ? ExcludeFromAnalysisAction.PathType.FILE : ExcludeFromAnalysisAction.PathType.DIRECTORY
                )
            );

            // Moves one level up, for example "src/a/B.java" resolves to the absolute path of
            // "src/a".
            final String path = Utils.absolutePath(projectPath, relPath, ".."); // path to parent directory as full path
            Path p = Paths.get(path);
            Path root = p.getRoot(); // check that we on UNIX root directory or on one of Window volumes
            // At a filesystem root or Windows volume root there is no further parent, so the walk
            // stops.
            if (root != null && root.equals(p)) {
              break;
            }
            if (!PlatformUtils.isRider() && !PlatformUtils.isCLion() && !PlatformUtils.isWebStorm() && !PlatformUtils.isPhpStorm() && !PlatformUtils.isGoIde()) {
              final ExcludeResolver er = new ExcludeResolver((AnalyzerConfig) pvsPlugin.getConfig());
              // possible relative path to file or parent directory or forced empty string when file not under project
              relPath = er.makeRelativePath(path, projectPath, true);
            } else {
              // possible relative path to file or parent directory or forced empty string when file not under project
              relPath = Utils.makeRelativePath(path, projectPath);
            }
            // Also limits the walk when relative paths never become empty or ".".
            --counter;
          }
        }
      }
    }

    return excludeActions.toArray(new AnAction[0]);
  }
}
