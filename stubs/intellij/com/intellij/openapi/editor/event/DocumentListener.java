/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a listener of document changes.
 */
package com.intellij.openapi.editor.event;

import org.jetbrains.annotations.NotNull;

public interface DocumentListener {
    default void beforeDocumentChange(@NotNull DocumentEvent event) {
    }
}
