/*
 * Lets the user pick a target directory, saves the current report to a JSON file, then runs the
 * analyzer core on a configuration from copy() that asks it to turn that file into a full HTML
 * report in the chosen directory. The save comes before the conversion because srcConvert points
 * the converter at that same file.
 */
package com.pelsatec.intellij.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.PelsaTecInvoker;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

public class ExportToHtmlAction extends IntellijAction {
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getProject();
    if (project == null) {
      return;
    }
    invoke(project);
  }

  public static void invoke(@NotNull Project project) {
    FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false)
            .withTitle(UIBundle.message("dialog.export.title"))
            .withDescription(UIBundle.message("dialog.export_to_html.description"));

    // A null result means the dialog was cancelled, so nothing is saved or converted.
    VirtualFile directory = FileChooser.chooseFile(descriptor, project, null);
    if (directory == null) {
      return;
    }

    PelsaTecPlugin<?, ?> pvsComponent = project.getComponent(PelsaTecPlugin.class);
    // The report file already open is preferred; otherwise the path is report.json as resolved by
    // the config's projectFile.
    String sourceFile = (pvsComponent.getOpenedReportFile() != null) ?
            pvsComponent.getOpenedReportFile() :
            ((PvsJavaPluginConfig)pvsComponent.getConfig()).projectFile("report.json");
    pvsComponent.save(sourceFile);

    // The convert fields below are set on the object returned by copy(), not on the object from
    // getConfig().
    PvsJavaPluginConfig configForConvertToFullHtml = ((PvsJavaPluginConfig)pvsComponent.getConfig()).copy();
    configForConvertToFullHtml.convert = "toFullhtml";
    configForConvertToFullHtml.srcConvert = sourceFile;
    configForConvertToFullHtml.dstConvert = directory.getPath();

    PelsaTecInvoker.runAnalyzerCoreProcessWithEmptyJsonProject(configForConvertToFullHtml);
  }
}
