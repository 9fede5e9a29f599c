/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a plugin's id.
 */
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public record PluginId(@NotNull String idString) {
    @NotNull
    public static PluginId getId(@NotNull String idString) {
        return new PluginId(idString);
    }
}
