/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a message bus;
 * a publisher calls every handler subscribed to its topic, on the publishing thread.
 */
package com.intellij.util.messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class MessageBus {
    @NotNull
    private final Map<Topic<?>, List<Object>> mHandlers = new ConcurrentHashMap<>();

    @NotNull
    public MessageBusConnection connect() {
        return new MessageBusConnection(this);
    }

    void subscribe(@NotNull Topic<?> topic, @NotNull Object handler) {
        mHandlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
    }

    @NotNull
    public <L> L syncPublisher(@NotNull Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.invoke(this, args);
            for (Object handler : mHandlers.getOrDefault(topic, List.of())) {
                try {
                    method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    // The first handler that throws ends delivery here, whereas IntelliJ's bus
                    // still calls the remaining handlers before reporting the failure.
                    throw e.getCause();
                }
            }
            return null;
        }));
    }
}
