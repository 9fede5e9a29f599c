/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a message bus
 * topic, named by its listener interface.
 */
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
    @NotNull
    private final String mDisplayName;
    @NotNull
    private final Class<L> mListenerClass;

    public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
        mDisplayName = displayName;
        mListenerClass = listenerClass;
    }

    @NotNull
    public Class<L> getListenerClass() {
        return mListenerClass;
    }

    @Override
    public String toString() {
        return mDisplayName;
    }
}
