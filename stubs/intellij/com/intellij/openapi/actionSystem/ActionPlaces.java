/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the places an action is shown in.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class ActionPlaces {
    public static final String MAIN_MENU = "MainMenu";
    public static final String EDITOR_POPUP = "EditorPopup";
    public static final String EDITOR_TAB_POPUP = "EditorTabPopup";
    public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";

    private ActionPlaces() {
    }

    /**
     * The place of a popup menu built from the group with this id.
     */
    @NotNull
    public static String getActionGroupPopupPlace(@NotNull String actionId) {
        return "popup@" + actionId;
    }
}
