/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one subscriber's
 * connection to a message bus.
 */
package com.intellij.util.messages;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class MessageBusConnection {
    @NotNull
    private final MessageBus mBus;
    @NotNull
    private final List<Object> mHandlers = new CopyOnWriteArrayList<>();

    MessageBusConnection(@NotNull MessageBus bus) {
        mBus = bus;
    }

    public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
        mHandlers.add(handler);
        mBus.subscribe(topic, handler);
    }

    public void disconnect() {
        mHandlers.forEach(mBus::unsubscribe);
        mHandlers.clear();
    }
}
