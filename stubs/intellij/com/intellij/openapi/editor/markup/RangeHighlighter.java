/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one highlighted range of an editor.
 */
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.NotNull;

public class RangeHighlighter {
    @NotNull
    private final Object mTag;

    RangeHighlighter(@NotNull Object tag) {
        mTag = tag;
    }

    @NotNull
    Object getTag() {
        return mTag;
    }
}
