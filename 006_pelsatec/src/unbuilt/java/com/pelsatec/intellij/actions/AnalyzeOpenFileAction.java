/*
 * Analyzes the one file open in the active text editor. After setPathToTarget fixes the target,
 * the document is saved and checked for a supported extension. It is then mapped to the project
 * entities that contain it and passed to runAnalyze as a serialized source-file filter plus the
 * ";"-joined paths of those projects. Folder mode is refused with the
 * please_use_check_selected_items message, and an empty target in Project or Solution mode is
 * logged to the plugin fail table. Dead ends show an information dialog, and serialization errors
 * are logged instead of thrown.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.ProjectViewWrapper;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.SourceFilesFilters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class AnalyzeOpenFileAction extends AnalyzeAction
{
    @Override
    public void actionPerformed(@NotNull AnActionEvent anActionEvent)
    {
        super.setPathToTarget(anActionEvent);

        if (riderMode == AnalyzeAction.RiderMode.Folder) {
            super.showPleaseUseCheckSelectedItems();
        }
        else if(!pathToTarget.isEmpty())
        {
            analyzeOpenFile();
        }
        else
        {
            // Project or Solution mode always sets pathToTarget in setPathToTarget, so an empty
            // value here is recorded as an unexpected state, not shown to the user.
            pvs.addPluginFailToTable(UIBundle.message("strange_situation_1"));
        }
    }

    private void analyzeOpenFile()
    {
        // This is null when no text editor is selected, for example when focus is in a tool
        // window.
        Editor editor = FileEditorManager.getInstance(mProject).getSelectedTextEditor();

        if (editor == null)
        {
            showCantFindFileOpenedInEditor();
        }
        else
        {
            Document currentDoc =  editor.getDocument();
            // The document is saved first, so the analyzer reads a file on disk that matches what
            // the user sees.
            FileDocumentManager.getInstance().saveDocument(currentDoc);
            String currentOpenFile = "";

            // This is null for documents not backed by a file, and then the method ends without
            // any message.
            VirtualFile currentFile = FileDocumentManager.getInstance().getFile(currentDoc);

            if (currentFile != null)
            {
                currentOpenFile = currentFile.getPath();

                if (!ProjectViewWrapper.isAnalyzeFile(currentOpenFile))
                    showOpenFileNotSupported();
                else {
                    Iterable<?> itemsCurrentFile = ProjectViewWrapper.getEntitiesByVirtualFile(mProject, currentFile);

                    // A null third argument means no list of project-less files is collected. The
                    // fresh list only receives child files, which are not used here.
                    List<?> allParentProjects = ProjectViewWrapper.collectProjects(
                            itemsCurrentFile, new ArrayList<>(), null);

                    if (allParentProjects.isEmpty())
                        showOpenedProjectsNotContainCsharpFile();
                    else {
                        // A Set removes duplicate project paths, and null or blank paths are
                        // dropped.
                        Set<String> allProjectsPaths = allParentProjects.stream()
                                .filter(Objects::nonNull)
                                .map(ProjectViewWrapper::getPathEntity)
                                .filter(StringUtils::isNotBlank)
                                .collect(Collectors.toSet());

                        // The filter restricts analysis to this single file. serialize returns the
                        // path string that runAnalyze passes on as the source-file argument.
                        SourceFilesFilters sourceFilesFilters = new SourceFilesFilters(currentOpenFile);

                        try {
                            // Example: a file linked into A.csproj and B.csproj gives
                            // "A.csproj;B.csproj" in HashSet order, so the order is not fixed.
                            runAnalyze(sourceFilesFilters.serialize(), String.join(";", allProjectsPaths));
                        } catch (JAXBException | IOException e) {
                            // On a failed serialization the error is logged and no analysis
                            // starts.
                            pvs.addPluginFailToTable(e, "Serialization sourceFilesFilters Exception");
                        }
                    }
                }
            }
        }
    }

    private void showCantFindFileOpenedInEditor()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("cant_find_file_opened_in_editor"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }

    private void showOpenFileNotSupported()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("open_file_not_supported"),"PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }

    private void showOpenedProjectsNotContainCsharpFile()
    {
        JOptionPane.showMessageDialog(null, UIBundle.message("open_projects_not_contain_current_open_chasrp_file"), "PVS-Studio", JOptionPane.INFORMATION_MESSAGE);
    }
}
