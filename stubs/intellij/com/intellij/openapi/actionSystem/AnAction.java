/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): an action: a menu item, button or shortcut. The IDE
 * updates a copy of its template presentation before showing it, then performs it.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public abstract class AnAction {
    public static final AnAction[] EMPTY_ARRAY = new AnAction[0];

    @NotNull
    private final Presentation mTemplatePresentation = new Presentation();
    @NotNull
    private ShortcutSet mShortcutSet = CustomShortcutSet.EMPTY;

    protected AnAction() {
    }

    protected AnAction(@NotNull String text) {
        mTemplatePresentation.setText(text);
    }

    @NotNull
    public final Presentation getTemplatePresentation() {
        return mTemplatePresentation;
    }

    @NotNull
    public ShortcutSet getShortcutSet() {
        return mShortcutSet;
    }

    public final void setShortcutSet(@NotNull ShortcutSet shortcutSet) {
        mShortcutSet = shortcutSet;
    }

    public void update(@NotNull AnActionEvent e) {
    }

    public abstract void actionPerformed(@NotNull AnActionEvent e);

    @NotNull
    public ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }
}
