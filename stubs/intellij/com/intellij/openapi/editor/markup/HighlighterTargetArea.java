/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): what a highlighter covers.
 */
package com.intellij.openapi.editor.markup;

public enum HighlighterTargetArea {
    EXACT_RANGE
}
