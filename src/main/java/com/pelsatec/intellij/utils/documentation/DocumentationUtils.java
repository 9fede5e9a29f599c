/*
 * Chooses how offline documentation is opened on the running operating system. Also opens a
 * warning's online documentation page in the desktop browser, switching to the Russian page when
 * help is not set to English.
 */
package com.pelsatec.intellij.utils.documentation;

import com.pelsatec.PvsOSUtils;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.utils.DesktopApi;
import com.pelsatec.warnings.Warning;

import org.jetbrains.annotations.NotNull;

public class DocumentationUtils {

  @NotNull
  public static IOfflineDocManager getOfflineDocManagerFromPlatform() {
    if (PvsOSUtils.isWindows()) {
      return new WindowsDocManager();
    } else {
      return new UnixDocManager();
    }
  }
  public static void openOnlineDocumentation(@NotNull Warning warning, @NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin) {
    // Nothing opens when the warning carries no URL.
    warning.getVivaUrl().ifPresent(strUrl -> {
      final String urlToOpen = pelsaTecPlugin.helpLanguageIsEnglish()
          ? strUrl
          : strUrl.replaceAll("/en/", "/ru/");
      DesktopApi.tryDesktopBrowse(urlToOpen, pelsaTecPlugin.getProject());
    });
  }
}
