/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): finds the plugins
 * on the class path by their META-INF/plugin.xml.
 */
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginManager {
    private static final String DESCRIPTOR = "META-INF/plugin.xml";

    @Nullable
    private static List<IdeaPluginDescriptor> sPlugins;

    private PluginManager() {
    }

    /**
     * Reads every plugin.xml on the class path once; a descriptor that can't be read stops the
     * start, as a broken plugin would in the IDE.
     */
    @NotNull
    public static synchronized List<IdeaPluginDescriptor> getPlugins() {
        if (sPlugins == null) {
            List<IdeaPluginDescriptor> plugins = new ArrayList<>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                Enumeration<URL> urls = PluginManager.class.getClassLoader().getResources(DESCRIPTOR);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (InputStream in = url.openStream()) {
                        plugins.add(new IdeaPluginDescriptor(
                                factory.newDocumentBuilder().parse(in).getDocumentElement(), url));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Can't read " + DESCRIPTOR, e);
            }
            sPlugins = Collections.unmodifiableList(plugins);
        }
        return sPlugins;
    }

    /**
     * The plugin whose plugin.xml lies in the same class-path entry as the class, or null.
     */
    @Nullable
    public static PluginId getPluginByClassName(@NotNull String className) {
        try {
            CodeSource source = Class.forName(className).getProtectionDomain().getCodeSource();
            if (source == null)
                return null;
            String location = source.getLocation().toString();
            for (IdeaPluginDescriptor plugin : getPlugins()) {
                String descriptor = plugin.getLocation().toString();
                if (descriptor.endsWith(DESCRIPTOR)
                        && descriptor.substring(0, descriptor.length() - DESCRIPTOR.length())
                                     .replaceFirst("^jar:(.*)!/$", "$1").equals(location))
                    return plugin.getPluginId();
            }
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    @Nullable
    public static IdeaPluginDescriptor getPlugin(@Nullable PluginId id) {
        for (IdeaPluginDescriptor plugin : getPlugins()) {
            if (plugin.getPluginId().equals(id))
                return plugin;
        }
        return null;
    }

    /**
     * A new object of a class plugin.xml names, made with its constructor that takes these
     * arguments (a project, or none); what the constructor throws is thrown here.
     */
    @NotNull
    public static <T> T create(@NotNull String className, @NotNull Class<T> type, @NotNull Object... args) {
        try {
            return type.cast(Class.forName(className)
                    .getConstructor(Arrays.stream(args).map(Object::getClass).toArray(Class<?>[]::new)).newInstance(args));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + className, e);
        }
    }
}
