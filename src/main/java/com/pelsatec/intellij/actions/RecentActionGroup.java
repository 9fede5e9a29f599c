/*
 * Builds the recent reports submenu on each request by reading the list that OpenAction writes. It
 * creates one OpenRecentAction per path that still exists on disk.
 */
package com.pelsatec.intellij.actions;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecentActionGroup extends IntellijActionGroup {
  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent anActionEvent) {
    Deque<String> recent = new ArrayDeque<>();
    // A missing file throws FileNotFoundException, an IOException. Both that and malformed JSON
    // are swallowed, so the menu is simply empty.
    try (JsonReader reader = new JsonReader(new FileReader(PelsaTecPlugin.RESENT_OPENED_ANALYZER_REPORTS_FILE))) {
      recent = new GsonBuilder().setLenient().create().fromJson(reader, Deque.class);
    } catch (JsonParseException | IOException e) {
      // Swallow exceptions
    }
    // An empty file yields null
    if (recent == null)
      recent = new ArrayDeque<>();

    // Entries whose files are gone are dropped only from this menu; the stored file is left
    // unchanged.
    recent.removeIf(path -> !new File(path).exists());

    // Stream order keeps the file's order, so the most recently opened report is listed first.
    return recent.stream().map(OpenRecentAction::new).toArray(AnAction[]::new);
  }
}
