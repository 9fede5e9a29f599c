/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a group with a fixed list of children; children
 * registered in plugin.xml stand as stubs until the action manager creates them.
 */
package com.intellij.openapi.actionSystem;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultActionGroup extends ActionGroup {
    @NotNull
    private final List<AnAction> mChildren = new CopyOnWriteArrayList<>();

    public void add(@NotNull AnAction action) {
        // An action added twice is kept twice here, unlike IntelliJ, which refuses it.
        mChildren.add(action);
    }

    @NotNull
    public AnAction[] getChildActionsOrStubs() {
        return mChildren.toArray(AnAction.EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
        return Arrays.stream(getChildActionsOrStubs())
                .map(child -> child instanceof ActionStubBase stub ? ActionManager.getInstance().getAction(stub.getId()) : child)
                .toArray(AnAction[]::new);
    }
}
