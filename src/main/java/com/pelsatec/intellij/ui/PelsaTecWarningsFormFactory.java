/*
 * Fills the tool window with a new warnings form for the project, using the "grid.title" message
 * as both the window title and the stripe title. The static helpers find that tool window by the
 * same message and recover the form from its content. The lookup therefore works only while that
 * message matches the tool window's id and the content component is a PvsPanel.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PelsaTecWarningsFormFactory implements ToolWindowFactory {
  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    PelsaTecWarningsForm pelsaTecWarningsForm = new PelsaTecWarningsForm(project);
    toolWindow.setTitle(UIBundle.message("grid.title"));
    toolWindow.setStripeTitle(UIBundle.message("grid.title"));
    ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
    // Added as a single content with an empty display name, and the false argument makes the tab
    // not lockable.
    Content content = contentFactory.createContent(pelsaTecWarningsForm.getRootComponent(), "", false);
    toolWindow.getContentManager().addContent(content);
  }

  @Nullable
  public static ToolWindow getPelsaTecToolWindow(@NotNull Project project) {
    // The localized title string is used as the tool window id here, so the two must stay the
    // same.
    return ToolWindowManager.getInstance(project).getToolWindow(UIBundle.message("grid.title"));
  }

  @Nullable
  public static PelsaTecWarningsForm getPelsaTecWarningsForm(@Nullable Project project) {
    if (project == null) {
      return null;
    }

    final ToolWindow toolWindow = getPelsaTecToolWindow(project);
    if (toolWindow == null) return null;
    for (Content c : toolWindow.getContentManager().getContents()) {
      if (c.getComponent() instanceof PelsaTecWarningsForm.PvsPanel) {
        return ((PelsaTecWarningsForm.PvsPanel)c.getComponent()).pelsaTecWarningsForm;
      }
    }
    return null;
  }
}
