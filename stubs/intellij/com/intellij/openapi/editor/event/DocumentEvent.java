/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a coming change of a document.
 */
package com.intellij.openapi.editor.event;

public class DocumentEvent {
}
