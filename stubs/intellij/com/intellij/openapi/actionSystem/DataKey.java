/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a typed key of a data context.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataKey<T> {
    @NotNull
    private final String mName;

    private DataKey(@NotNull String name) {
        mName = name;
    }

    @NotNull
    public static <T> DataKey<T> create(@NotNull String name) {
        // Each call makes a new key here, unlike IntelliJ, which gives one shared key per name.
        return new DataKey<>(name);
    }

    @NotNull
    public String getName() {
        return mName;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getData(@NotNull DataContext dataContext) {
        return (T) dataContext.getData(mName);
    }
}
