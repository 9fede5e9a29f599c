/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): an action of plugin.xml until it is first asked for:
 * its id, class, texts and shortcuts.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.PluginManager;

import org.jetbrains.annotations.NotNull;

public final class ActionStub extends AnAction implements ActionStubBase {
    @NotNull
    private final String mId;
    @NotNull
    private final String mClassName;

    ActionStub(@NotNull String id, @NotNull String className) {
        mId = id;
        mClassName = className;
    }

    @NotNull
    @Override
    public String getId() {
        return mId;
    }

    /**
     * Creates the action and hands it the texts and shortcuts of its registration.
     */
    @NotNull
    AnAction create() {
        AnAction action = PluginManager.create(mClassName, AnAction.class);
        Presentation registered = getTemplatePresentation();
        if (registered.getText() != null)
            action.getTemplatePresentation().setText(registered.getText());
        if (registered.getDescription() != null)
            action.getTemplatePresentation().setDescription(registered.getDescription());
        action.setShortcutSet(getShortcutSet());
        return action;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        throw new UnsupportedOperationException("Stub of " + mId + " is performed through its action");
    }
}
