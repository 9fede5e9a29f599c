/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): an action registered but not created yet.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public interface ActionStubBase {
    @NotNull
    String getId();
}
