/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one subscriber's
 * connection to a message bus.
 */
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

/**
 * No disconnect here, unlike the platform's connection.
 */
public class MessageBusConnection {
    @NotNull
    private final MessageBus mBus;

    MessageBusConnection(@NotNull MessageBus bus) {
        mBus = bus;
    }

    public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
        mBus.subscribe(topic, handler);
    }
}
