/*
 * Opens offline documentation on non-Windows systems. It initialises the core in IDEA launch mode,
 * fills the shared template with the plugin's Unix documentation directory and the warning code,
 * then passes the URI to the desktop browser.
 */
package com.pelsatec.intellij.utils.documentation;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecDownloader;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.utils.DesktopApi;
import com.pelsatec.warnings.Warning;

import org.jetbrains.annotations.NotNull;

public class UnixDocManager implements IOfflineDocManager {
  @Override
  public void open(@NotNull Warning warning, @NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin) {
    PelsaTecDownloader.initCore(AnalyzerConfig.LaunchMode.IDEA);
    // Unlike the Windows opener, this browses the URI without first checking that the file exists.
    final String fileUriStr = String.format(
            this.getLocationRaw(pelsaTecPlugin.getOfflineDocumentationDirectoryPathOnUnix(), pelsaTecPlugin),
            warning.code);
    DesktopApi.tryDesktopBrowse(fileUriStr, pelsaTecPlugin.getProject());
  }
}
