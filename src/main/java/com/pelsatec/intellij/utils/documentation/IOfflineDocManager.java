/*
 * Contract for opening a warning's documentation from local files. Its shared helper builds a file
 * URI template that implementations fill with the warning code before browsing.
 */
package com.pelsatec.intellij.utils.documentation;

import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.warnings.Warning;

import org.jetbrains.annotations.NotNull;

public interface IOfflineDocManager {
  String ERROR_MESSAGE = "Cannot open offline documentation";

  // The returned location keeps a %s placeholder for the warning code.
  @NotNull
  default String getLocationRaw(@NotNull String documentationLocation, @NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin) {
    final String languagePostfix = pelsaTecPlugin.helpLanguageIsEnglish() ? "" : "_ru";
    return String.format("file:///%s/Documentation/", documentationLocation)
        + "%s"
        + String.format("%s.html", languagePostfix);
  }

  void open(@NotNull Warning warning, @NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin);
}
