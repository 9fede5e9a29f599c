/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a message bus
 * topic, named by its listener interface.
 */
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
    @NotNull
    private final Class<L> mListenerClass;

    /**
     * The display name is dropped, unlike the platform's Topic.
     */
    public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
        mListenerClass = listenerClass;
    }

    @NotNull
    public Class<L> getListenerClass() {
        return mListenerClass;
    }
}
