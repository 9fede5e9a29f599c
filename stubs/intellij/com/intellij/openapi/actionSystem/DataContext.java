/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the data an action event is asked for, by data id.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface DataContext {
    DataContext EMPTY = dataId -> null;

    @Nullable
    Object getData(@NotNull String dataId);
}
