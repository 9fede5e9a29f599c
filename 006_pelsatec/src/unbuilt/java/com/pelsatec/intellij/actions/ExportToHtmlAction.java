/*
 * Produces an HTML report in a directory the user picks. The current report is saved first: to the
 * opened report file, or else to the path getConfig().projectFile gives for "report.json". That
 * file is then converted by running PelsaTecInvoker with an AnalyzerConfig set to "toFullhtml",
 * reading from that file and writing to the chosen directory.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PlatformUtils;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.JsonProject;
import com.pelsatec.PelsaTecInvoker;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Generates a HTML report with a chosen path
 */
public class ExportToHtmlAction extends IntellijAction
{
    @Override
    public void actionPerformed(@NotNull AnActionEvent e)
    {
        if (e.getProject() == null)
            return;
        invoke(e.getProject());
    }

    /**
     * Brings up a dialog window which lets to choose the directory for the html report.
     */
    public static void invoke(final @NotNull Project project)
    {
        // The descriptor flags allow choosing folders only, never files, jars or several items.
        final VirtualFile dir = FileChooser.chooseFile(new FileChooserDescriptor(false, true, false, false, false, false)
            .withTitle(UIBundle.message("dialog.export.title"))
            .withDescription(UIBundle.message("dialog.export_to_html.description")),
            project,
            null);

        if (dir == null)
            return;

        // When PlatformUtils reports Rider or CLion, the method returns after the choice without
        // exporting.
        if (PlatformUtils.isRider() || PlatformUtils.isCLion())
            return;

        final PelsaTecPlugin pvsComponent = project.getComponent(PelsaTecPlugin.class);
        final String sourceFile = pvsComponent.getOpenedReportFile() != null
            ? pvsComponent.getOpenedReportFile()
            : pvsComponent.getConfig().projectFile("report.json");
        // Saving first means the converter reads the warnings as they are now, not an older file.
        pvsComponent.save(sourceFile, false);

        // A new AnalyzerConfig is built from the plugin's config and given the conversion mode,
        // source file and destination directory.
        final AnalyzerConfig config = new AnalyzerConfig(pvsComponent.getConfig());
        config.convert = "toFullhtml";
        config.srcConvert = sourceFile;
        config.dstConvert = dir.getPath();
        new PelsaTecInvoker().run(new JsonProject(), config);
    }
}
