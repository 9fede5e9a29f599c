/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the text a component shows while it is empty.
 */
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

public class StatusText {
    @NotNull
    private String mText = "";

    @NotNull
    public StatusText setText(@NotNull String text) {
        mText = text;
        return this;
    }

    @NotNull
    public String getText() {
        return mText;
    }
}
