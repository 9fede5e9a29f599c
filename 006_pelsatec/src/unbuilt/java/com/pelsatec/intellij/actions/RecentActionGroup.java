/*
 * Rebuilds the recent-logs submenu from the JSON history each time its children are requested,
 * making one OpenRecentAction per path in the stored newest-first order.
 */
package com.pelsatec.intellij.actions;

import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.actionSystem.ActionGroup;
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

public class RecentActionGroup extends ActionGroup {
  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent anActionEvent) {
    Deque<String> recent = new ArrayDeque<>();
    // A missing or unreadable history file leaves the list empty, so the submenu shows nothing
    // instead of failing.
    try (JsonReader reader = new JsonReader(new FileReader(OpenRecentAction.RECENT_FILE))) {
      recent = new GsonBuilder().setLenient().create().fromJson(reader, Deque.class);
    } catch (IOException ignored) { }
    // An empty file yields null.
    if (recent == null) {
      recent = new ArrayDeque<>();
    }
    // Paths whose files no longer exist are hidden here, but the history file itself is not
    // rewritten.
    recent.removeIf(s -> !(new File(s)).exists());
    return recent.stream().map(OpenRecentAction::new).toArray(AnAction[]::new);
  }

  @Override
  public void update(@NotNull AnActionEvent e){
    // PelsaTecPlugin decides whether the group is enabled.
    PelsaTecPlugin.updatePvsActionsEnable(e);
  }
}
