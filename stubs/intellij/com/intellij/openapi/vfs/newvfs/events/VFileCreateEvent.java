/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a file that was created.
 */
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class VFileCreateEvent extends VFileEvent {
    public VFileCreateEvent(@NotNull VirtualFile file) {
        super(file);
    }
}
