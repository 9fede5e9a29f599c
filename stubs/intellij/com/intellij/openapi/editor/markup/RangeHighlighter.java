/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one highlighted range of an editor.
 */
package com.intellij.openapi.editor.markup;

import org.jetbrains.annotations.NotNull;

public class RangeHighlighter {
    @NotNull
    private final Object mTag;
    private final int mStartOffset;
    private final int mEndOffset;

    RangeHighlighter(@NotNull Object tag, int startOffset, int endOffset) {
        mTag = tag;
        mStartOffset = startOffset;
        mEndOffset = endOffset;
    }

    @NotNull
    Object getTag() {
        return mTag;
    }

    public int getStartOffset() {
        return mStartOffset;
    }

    public int getEndOffset() {
        return mEndOffset;
    }
}
