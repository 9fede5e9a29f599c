/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): an open project,
 * a folder with its message bus and the project components the plugins register.
 */
package com.intellij.openapi.project;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.util.messages.MessageBus;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;

public class Project {
    @NotNull
    private final Path mBasePath;
    @NotNull
    private final MessageBus mMessageBus = new MessageBus();
    @NotNull
    private final Map<String, Object> mComponents = new ConcurrentHashMap<>();

    Project(@NotNull Path basePath) {
        mBasePath = basePath;
    }

    /**
     * Creates each registered project component, in plugin.xml order, as the IDE does when it
     * opens a project: the implementation class with its (Project) constructor.
     */
    void createComponents() {
        for (IdeaPluginDescriptor plugin : PluginManager.getPlugins()) {
            for (Element component : plugin.getElements("project-components", "component")) {
                mComponents.put(IdeaPluginDescriptor.childText(component, "interface-class"),
                        PluginManager.create(IdeaPluginDescriptor.childText(component, "implementation-class"), Object.class, this));
            }
        }
    }

    @NotNull
    public String getBasePath() {
        // Path.toString uses the system separator, so backslashes on Windows; IntelliJ gives this
        // path with forward slashes.
        return mBasePath.toString();
    }

    @NotNull
    public String getName() {
        return mBasePath.getFileName() == null ? mBasePath.toString() : mBasePath.getFileName().toString();
    }

    @NotNull
    public MessageBus getMessageBus() {
        return mMessageBus;
    }

    /**
     * The component registered under this interface, or null when none is (or while it is still
     * being created).
     */
    @Nullable
    public <T> T getComponent(@NotNull Class<T> type) {
        return type.cast(mComponents.get(type.getName()));
    }
}
