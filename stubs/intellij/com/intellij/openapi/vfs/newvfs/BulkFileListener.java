/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a listener of file changes, told in batches.
 */
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BulkFileListener {
    default void after(@NotNull List<? extends @NotNull VFileEvent> events) {
    }
}
