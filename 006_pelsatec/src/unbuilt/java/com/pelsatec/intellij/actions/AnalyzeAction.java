/*
 * Shared base for the analysis actions. setPathToTarget reads the IDE project and the current
 * selection, and from them picks the analysis target and its mode. runAnalyze then passes a chain
 * of gates before queueing an AnalyzeTask: analyzer executable present, versions matching, all
 * projects loaded, not an Unreal Engine project, and the modified report saved or the user
 * agreeing to discard it. Subclasses must call setPathToTarget before anything else. It fills
 * mProject, pvs, pathToTarget, solutionsCount and riderMode, which runAnalyze and the subclasses
 * read afterwards.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.AnalyzeTask;
import com.pelsatec.intellij.ProjectViewWrapper;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecPluginImpl;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsUtils;
import com.pelsatec.intellij.utils.Version;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public class AnalyzeAction extends IntellijAction
{
    public static final String SOLUTION_EXTENSION = "sln";
    public static final String SUPPRESS_FILE_EXTENSION = "suppress";
    public static final String[] PROJECT_EXTENSIONS = new String[]{
            "csproj",
            "vcxproj"
    };
    public static final String[] ANALYZE_EXTENSIONS = new String[]{
            "cs",
            "cpp",
            "cc",
            "c",
            "cxx"
    };
    public static final String[] HEADER_EXTENSIONS = new String[]{
            "h",
            "hpp",
            "hxx"
    };

    /**
     * Target kind chosen by setPathToTarget. Solution means the root entity is a solution, Project
     * means the root has exactly one project child, and Folder covers every other layout.
     */
    enum RiderMode {
        Project,
        Solution,
        Folder
    }

    /**
     * Per-invocation state rewritten by setPathToTarget. mProject and pathToTarget stay null and
     * "" when the event carries no project.
     */
    Project mProject = null;
    String pathToTarget = "";
    /**
     * Count of selected files whose path ProjectViewWrapper.isSolution accepts. Subclasses use it
     * in Folder mode to tell zero, one or several selected solutions apart.
     */
    int solutionsCount = 0;
    protected PelsaTecPluginImpl pvs = null;

    /**
     * Starts null and is assigned only once the event has a project.
     */
    RiderMode riderMode = null;

    void setPathToTarget(AnActionEvent anActionEvent)
    {
        // Reset first, so values from a previous invocation never survive an event that has no
        // project.
        mProject = null;
        pathToTarget = "";
        solutionsCount = 0;
        final Project project = anActionEvent.getProject();

        if (project == null)
            return;

        mProject = project;
        // The plugin component is looked up from the project and cast to the implementation class,
        // whose extra methods the subclasses call.
        pvs = (PelsaTecPluginImpl) mProject.getComponent(PelsaTecPlugin.class);

        Object solutionEntity = ProjectViewWrapper.getSolutionEntity(project);
        VirtualFile[] virtualFilesSelected = anActionEvent.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);

        boolean isSolutionMode = ProjectViewWrapper.isSolutionEntity(solutionEntity);
        List<?> childrenEntities = ProjectViewWrapper.getChildrenEntities(solutionEntity);
        // Project mode needs exactly one non-null child that is a project entity, and the root
        // must not be a solution. So when both tests could hold, Solution mode wins.
        boolean isProjectMode = childrenEntities.size() == 1 && childrenEntities.get(0) != null &&
                ProjectViewWrapper.isProjectEntity(childrenEntities.get(0)) && !isSolutionMode;

        // A missing selection is treated as empty, so the stream below still runs and
        // solutionsCount becomes 0.
        if (virtualFilesSelected == null)
            virtualFilesSelected = new VirtualFile[0];

        List<VirtualFile> selectedSolutions = Arrays.stream(virtualFilesSelected)
                .filter(virtualFile -> ProjectViewWrapper.isSolution(virtualFile.getPath()))
                .collect(Collectors.toList());

        solutionsCount = selectedSolutions.size();

        // Example: a root with a single .csproj child and no solution gives Project mode, and the
        // target is that project's path.
        if (isProjectMode || isSolutionMode) {
            if (isSolutionMode) {
                riderMode = RiderMode.Solution;
                pathToTarget = ProjectViewWrapper.getSolutionEntityPath(mProject);
            }
            else {
                riderMode = RiderMode.Project;
                pathToTarget = ProjectViewWrapper.getPathEntity(childrenEntities.get(0));
            }
        }
        else {

            riderMode = RiderMode.Folder;

            // In Folder mode the target is set only when exactly one solution file is selected.
            // With zero or two selected, pathToTarget stays "" and solutionsCount tells the caller
            // why.
            if (selectedSolutions.size() == 1)
                pathToTarget = selectedSolutions.get(0).getPath();
        }
    }

    /**
     * Empty filter and project-list arguments, so the whole target is analyzed.
     */
    void runAnalyze() {
        runAnalyze("", "");
    }

    /**
     * Each gate below returns without analysing and, except for the loading check, shows its own
     * message.
     */
    void runAnalyze(String selectedFilesPath, String selectedProjectsPaths) {

        String coreExecutable = PvsUtils.getPelsaTecDotnetExecutablePath();

        if (coreExecutable == null) {
            PvsUtils.openPvsSiteToDownload(UIBundle.message("coreNotFoundMessage"));
            return;
        }

        Version coreVersion = PvsUtils.getCoreVersion();
        Version pluginVersion = PvsUtils.getPluginVersion();

        // The check is skipped when the plugin version equals Version.DEFAULT. Otherwise the core
        // must not be CORE_NOTE_SUPPORTED and must equal the plugin version, or the download
        // prompt opens.
        if (!pluginVersion.equals(Version.DEFAULT) &&
                (coreVersion == Version.CORE_NOTE_SUPPORTED || !pluginVersion.equals(coreVersion)))
        {
            PvsUtils.openPvsSiteToDownload(UIBundle.message("coreVersionNotSupported"));
            return;
        }

        // Analysis is refused while any project is still loading, because the target would be
        // incomplete.
        if (ProjectViewWrapper.areLoadingProjects(mProject)) {
            showNotAllProjectsLoaded();
            return;
        }

        // Looked up again here into a local that shadows the field, so this method does not depend
        // on the field being set.
        PelsaTecPluginImpl pvs = (PelsaTecPluginImpl)mProject.getComponent(PelsaTecPlugin.class);

        if(pvs.isUnrealEngineProject())
        {
            MessageWindow.showMessageWithLink(UIBundle.message("pvs_studio_plugin_not_support_analysis_ue_projects"));
            return;
        }

        // A modified report is saved silently to its open file. When there is no such file, the
        // yes/no/cancel dialog decides, and a false from canClose cancels the analysis.
        if (pvs.getLogIsModified())
        {
            String reportFile = pvs.getOpenedReportFile();
            if (reportFile != null)
                pvs.save(reportFile);
            else if (!pvs.saveReportYesNoCancelDialog.canClose(mProject))
                return;
        }

        // The target is recorded before the task is created.
        pvs.setLastTargetPath(pathToTarget);
        // Argument order: target path, serialized source-file filter path, ";"-joined project
        // paths, and an empty fourth entry.
        AnalyzeTask analyzeTask = pvs.create(
                mProject, new String[]{pathToTarget, selectedFilesPath, selectedProjectsPaths, ""}, false, false);

        analyzeTask.queue();
    }

    private void showNotAllProjectsLoaded()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("not_all_projects_loaded"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }

    void showPleaseUseCheckSelectedItems()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("please_use_check_selected_items"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }
}
