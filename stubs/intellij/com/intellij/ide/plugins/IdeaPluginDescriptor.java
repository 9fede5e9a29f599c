/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a plugin's
 * META-INF/plugin.xml as the IDE reads it.
 */
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One plugin descriptor: its id and version, and the elements the IDE builds the plugin's parts
 * from (project components, extensions, actions).
 */
public class IdeaPluginDescriptor {
    @NotNull
    private final Element mRoot;
    @NotNull
    private final URL mLocation;

    IdeaPluginDescriptor(@NotNull Element root, @NotNull URL location) {
        mRoot = root;
        mLocation = location;
    }

    @NotNull
    public PluginId getPluginId() {
        // A plugin.xml with no id gives an empty id here; IntelliJ falls back to the plugin's
        // name.
        return PluginId.getId(childText(mRoot, "id"));
    }

    @NotNull
    public String getVersion() {
        return childText(mRoot, "version");
    }

    /**
     * Where plugin.xml was read from; the classes loaded from the same place belong to the plugin.
     */
    @NotNull
    URL getLocation() {
        return mLocation;
    }

    /**
     * The element children named tag of every top-level section named section, in file order;
     * for example ("extensions", "toolWindow") or ("actions", null) for all of them.
     */
    @NotNull
    public List<Element> getElements(@NotNull String section, @Nullable String tag) {
        List<Element> result = new ArrayList<>();
        for (Element s : children(mRoot, section))
            result.addAll(children(s, tag));
        return result;
    }

    @NotNull
    public static List<Element> children(@NotNull Element parent, @Nullable String tag) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (tag == null || e.getTagName().equals(tag)))
                result.add(e);
        }
        return result;
    }

    /**
     * The trimmed text of the first child named tag, or "" when there is none.
     */
    @NotNull
    public static String childText(@NotNull Element parent, @NotNull String tag) {
        List<Element> found = children(parent, tag);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }
}
