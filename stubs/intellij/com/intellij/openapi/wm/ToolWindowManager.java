/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the tool windows of a project, as plugin.xml registers them.
 */
package com.intellij.openapi.wm;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;

public class ToolWindowManager {
    private static final Map<Project, ToolWindowManager> INSTANCES = new WeakHashMap<>();

    @NotNull
    private final Map<String, ToolWindow> mToolWindows = new LinkedHashMap<>();

    private ToolWindowManager(@NotNull Project project) {
        for (IdeaPluginDescriptor plugin : PluginManager.getPlugins()) {
            for (Element registered : plugin.getElements("extensions", "toolWindow")) {
                String id = registered.getAttribute("id");
                // Every toolWindow entry is registered here, whereas IntelliJ first asks the
                // window's factory or condition class whether the window should be available.
                mToolWindows.put(id, new ToolWindow(project, id, registered.getAttribute("factoryClass")));
            }
        }
    }

    @NotNull
    public static synchronized ToolWindowManager getInstance(@NotNull Project project) {
        return INSTANCES.computeIfAbsent(project, ToolWindowManager::new);
    }

    @NotNull
    public String[] getToolWindowIds() {
        return mToolWindows.keySet().toArray(new String[0]);
    }

    @Nullable
    public ToolWindow getToolWindow(@NotNull String id) {
        return mToolWindows.get(id);
    }
}
