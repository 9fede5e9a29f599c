/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a coming change of a document.
 */
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

public record DocumentEvent(@NotNull Document getDocument, int getOffset) {
}
