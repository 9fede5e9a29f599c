/*
 * Analyzes what is selected in the solution explorer pane, and only there. After setPathToTarget,
 * the selection goes down a decision tree. In Folder mode exactly one selected solution file is
 * required and is analyzed whole. Otherwise the selected items are mapped to entities; a selected
 * solution entity triggers a whole-solution run. Any other selection is reduced to the needed
 * project paths plus a serialized filter of the analyzable file paths. Every dead end shows a
 * message or logs an unexpected-state entry and stops without analysing.
 */
package com.pelsatec.intellij.actions;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.jetbrains.rider.projectView.views.solutionExplorer.SolutionExplorerViewPane;
import com.pelsatec.intellij.ProjectViewWrapper;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.SourceFilesFilters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class AnalyzeSelectedItemsAction extends AnalyzeAction
{
    public AnalyzeSelectedItemsAction()
    {
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
        super.setPathToTarget(anActionEvent);

        // This check needs a project, because ProjectView is looked up from mProject. With any
        // other pane active, the selection is never read.
        if (!(ProjectView.getInstance(mProject).getCurrentProjectViewPane() instanceof SolutionExplorerViewPane)) {
            JOptionPane.showMessageDialog(null, UIBundle.message("unity_analyze_in_solution_mode_only"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Raw pane elements; some may not map to entities later and are dropped then.
        Object[] selectedItems = ProjectView.getInstance(mProject).getCurrentProjectViewPane().getSelectedElements();

        // With an empty target in Folder mode, zero or several solution files were selected,
        // because setPathToTarget sets the target only for exactly one. Project or Solution mode
        // always sets a target, so an empty one there is logged.
        if(pathToTarget.isEmpty()) {
            if (riderMode == AnalyzeAction.RiderMode.Folder) {
                if (solutionsCount > 1)
                    showMoreThenOneSolutions();
                else if (solutionsCount == 0)
                    showPleaseSelectSolutionFile();
            }
            else {
                pvs.addPluginFailToTable(UIBundle.message("strange_situation_3"));
            }
        }
        else {

            if (selectedItems.length > 0)
            {
                // In Folder mode the target is the single selected solution file, analyzed with no
                // filters.
                if (riderMode == AnalyzeAction.RiderMode.Folder) {
                    if (solutionsCount > 1)
                        showMoreThenOneSolutions();
                    else if (solutionsCount == 1)
                        runAnalyze();
                    else {
                        pvs.addPluginFailToTable(UIBundle.message("strange_situation_4"));
                    }
                }
                else
                {
                    // Items mapToEntity cannot resolve become null and are removed. An
                    // all-unresolvable selection then counts as nothing to analyse.
                    List<Object> itemsSelected = Arrays.stream(selectedItems)
                            .map(it -> ProjectViewWrapper.mapToEntity(it, mProject))
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());

                    if(itemsSelected.isEmpty())
                    {
                        showFilesForAnalysisNotFound();
                        return;
                    }

                    // A selected solution entity takes priority over any files or projects
                    // selected alongside it.
                    List<?> solutions = itemsSelected.stream()
                            .filter(ProjectViewWrapper::isSolutionEntity)
                            .collect(Collectors.toList());

                    if(solutions.size() > 0)
                    {
                        String filePath = ProjectViewWrapper.getSolutionEntityPath(mProject);

                        // Exactly one solution entity and a non-empty solution path are required.
                        // The target is replaced with that path and analyzed without filters.
                        if(solutions.size() == 1 && !filePath.isEmpty()) {
                            pathToTarget = filePath;
                            runAnalyze();
                        }
                        else {
                            pvs.addPluginFailToTable(UIBundle.message("strange_situation_2"));
                        }
                    }
                    else {

                        // Out-parameters that collectProjects fills: files found under the
                        // selected items, and files it reports as having no parent project.
                        List<Object> childAnalyzeFiles = new ArrayList<>();
                        List<Object> analyzeFilesWithoutProjectInParent = new ArrayList<>();

                        List<?> allNeededProjects = ProjectViewWrapper.collectProjects(
                                itemsSelected, childAnalyzeFiles, analyzeFilesWithoutProjectInParent);

                        // Unlike the file-path sets below, these paths are not filtered for
                        // blanks.
                        Set<String> allNeededProjectsPaths = allNeededProjects.stream()
                                .map(ProjectViewWrapper::getPathEntity)
                                .collect(Collectors.toSet());

                        Set<String> selectedAnalyzeFilesPaths = itemsSelected.stream()
                                .filter(ProjectViewWrapper::isAnalyzeFileEntity)
                                .map(ProjectViewWrapper::getPathEntity)
                                .filter(StringUtils::isNotBlank)
                                .collect(Collectors.toSet());

                        Set<String> childAnalyzeFilesPaths = childAnalyzeFiles.stream()
                                .map(ProjectViewWrapper::getPathEntity)
                                .filter(StringUtils::isNotBlank)
                                .collect(Collectors.toSet());

                        // Union of analyzable files selected directly and those gathered beneath
                        // selected items; the Set removes a file reached both ways.
                        Set<String> allAnalyzeFilesPaths = new HashSet<>(selectedAnalyzeFilesPaths);
                        allAnalyzeFilesPaths.addAll(childAnalyzeFilesPaths);

                        Set<String> analyzeFilesWithoutProjectInParentPaths = analyzeFilesWithoutProjectInParent.stream()
                                .map(ProjectViewWrapper::getPathEntity)
                                .collect(Collectors.toSet());

                        // Example: files {a.cs} with a.cs in the project-less set gives true,
                        // because nothing selected could be analyzed through a project.
                        boolean allAnalyzeFilesNotIncludedInProjects = analyzeFilesWithoutProjectInParentPaths.containsAll(allAnalyzeFilesPaths);

                        // Stops when neither files nor projects were found, or when every file
                        // lacks a project.
                        if ((allAnalyzeFilesPaths.isEmpty() && allNeededProjectsPaths.isEmpty()) ||
                                allAnalyzeFilesNotIncludedInProjects) {

                            showFilesForAnalysisNotFoundOrSelectedFilesNotSupported();
                            return;
                        }

                        // An empty filter path tells runAnalyze not to restrict files, which
                        // happens when only projects were collected.
                        String sourceFilesXmlPath = "";

                        if (!allAnalyzeFilesPaths.isEmpty()) {
                            SourceFilesFilters sourceFilesFilters = new SourceFilesFilters(allAnalyzeFilesPaths);

                            try {
                                sourceFilesXmlPath = sourceFilesFilters.serialize();
                            } catch (JAXBException | IOException e) {
                                pvs.addPluginFailToTable(e, "Serialization sourceFilesFilters Exception");
                                return;
                            }
                        }

                        // The existing pathToTarget stays the target; the filter and the
                        // ";"-joined project list narrow the run.
                        super.runAnalyze(sourceFilesXmlPath, String.join(";", allNeededProjectsPaths));
                    }
                }
            }
            else
                showFilesForAnalysisNotFound();
        }
    }

    private void showMoreThenOneSolutions()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("more_then_one_solutions"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }

    private void showFilesForAnalysisNotFoundOrSelectedFilesNotSupported()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("files_for_analysis_not_found_or_selected_files_not_supported"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }

    private void showPleaseSelectSolutionFile()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("please_select_solution_file"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }

    private void showFilesForAnalysisNotFound()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("files_for_analysis_not_found"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }
}
