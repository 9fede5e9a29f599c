/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a toolbar of action buttons, updated on request.
 */
package com.intellij.openapi.actionSystem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike IntelliJ, where ActionToolbar is an interface made by ActionManager.createActionToolbar
 * that refreshes itself, this class updates its buttons only when built and on
 * updateActionsImmediately.
 */
public class ActionToolbar {
    @NotNull
    private final String mPlace;
    @NotNull
    private final JToolBar mComponent = new JToolBar();
    @NotNull
    private final Map<AnAction, JButton> mButtons = new LinkedHashMap<>();

    public ActionToolbar(@NotNull String place, @NotNull List<? extends AnAction> actions) {
        mPlace = place;
        mComponent.setFloatable(false);
        for (AnAction action : actions) {
            JButton button = new JButton();
            button.addActionListener(e -> action.actionPerformed(event(action)));
            mButtons.put(action, button);
            mComponent.add(button);
        }
        updateActionsImmediately();
    }

    @NotNull
    public JComponent getComponent() {
        return mComponent;
    }

    @NotNull
    private AnActionEvent event(@NotNull AnAction action) {
        Presentation presentation = action.getTemplatePresentation().clone();
        // Empty data context, so getData gives null here.
        return new AnActionEvent(ActionMenus.projectOf(mComponent), mPlace, presentation, DataContext.EMPTY);
    }

    public void updateActionsImmediately() {
        mButtons.forEach((action, button) -> {
            AnActionEvent event = event(action);
            action.update(event);
            Presentation presentation = event.getPresentation();
            button.setText(presentation.getIcon() == null ? presentation.getText() : null);
            button.setIcon(presentation.getIcon());
            button.setToolTipText(presentation.getDescription() == null ? presentation.getText() : presentation.getDescription());
            button.setEnabled(presentation.isEnabled());
            button.setVisible(presentation.isVisible());
        });
    }
}
