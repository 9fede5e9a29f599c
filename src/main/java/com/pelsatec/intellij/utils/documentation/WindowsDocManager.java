/*
 * Opens offline documentation on Windows from the analyzer location. It fills the shared URI
 * template with the warning code and checks that the HTML file exists. It then either browses the
 * file or records a failure message in the plugin's table.
 */
package com.pelsatec.intellij.utils.documentation;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.utils.DesktopApi;
import com.pelsatec.warnings.Warning;

import java.io.File;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

public class WindowsDocManager implements IOfflineDocManager {
  @Override
  public void open(@NotNull Warning warning, @NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin) {
    String fileUriStr = String.format(
            this.getLocationRaw(AnalyzerConfig.ANALYZER_LOCATION, pelsaTecPlugin),
            warning.code);
    if (checkDocumentationExists(fileUriStr)) {
      DesktopApi.tryDesktopBrowse(fileUriStr, pelsaTecPlugin.getProject());
    } else {
      pelsaTecPlugin.addPluginFailToTable(ERROR_MESSAGE);
    }

  }

  private static boolean checkDocumentationExists(String path) {
    File docsHtml = Paths.get(path.substring("file:///".length())).toFile();
    return docsHtml.exists();
  }

}
