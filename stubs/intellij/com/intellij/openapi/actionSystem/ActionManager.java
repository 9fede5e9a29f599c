/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the action registry, built from the <actions> of
 * every plugin.xml: actions, groups with their children and separators, keyboard shortcuts (of one
 * keystroke) and add-to-group entries (added last, as plugin.xml anchors them). A group an entry adds to that no plugin defines is one of the IDE's own
 * menus (such as ToolsMenu or EditorPopupMenu); it is made as an empty group for the IDE's window
 * to show.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;

public class ActionManager {
    @Nullable
    private static ActionManager sInstance;

    @NotNull
    private final Map<String, AnAction> mActions = new ConcurrentHashMap<>();

    @NotNull
    public static synchronized ActionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActionManager();
            List<Runnable> additions = new ArrayList<>();
            for (IdeaPluginDescriptor plugin : PluginManager.getPlugins()) {
                for (Element element : plugin.getElements("actions", null))
                    sInstance.define(element, null, additions);
            }
            additions.forEach(Runnable::run);
        }
        return sInstance;
    }

    /**
     * The action with this id, created from its registration the first time; null when no such
     * id is registered.
     */
    @Nullable
    public synchronized AnAction getAction(@NotNull String id) {
        AnAction action = mActions.get(id);
        if (action instanceof ActionStub stub) {
            action = stub.create();
            mActions.put(id, action);
        }
        return action;
    }

    public void registerAction(@NotNull String id, @NotNull AnAction action) {
        if (mActions.putIfAbsent(id, action) != null)
            throw new IllegalStateException("Duplicate action id " + id);
    }

    @Nullable
    private AnAction define(@NotNull Element element, @Nullable DefaultActionGroup parent, @NotNull List<Runnable> additions) {
        String id = element.getAttribute("id");
        AnAction defined;
        switch (element.getTagName()) {
            case "action" -> {
                defined = new ActionStub(id, element.getAttribute("class"));
                present(defined, element);
                // Only first-keystroke is read; the IDE also uses second-keystroke.
                defined.setShortcutSet(new CustomShortcutSet(IdeaPluginDescriptor.children(element, "keyboard-shortcut").stream()
                        .map(shortcut -> new KeyboardShortcut(KeyStroke.getKeyStroke(shortcut.getAttribute("first-keystroke"))))
                        .toArray(Shortcut[]::new)));
                registerAction(id, defined);
            }
            case "group" -> {
                ActionGroup group = element.getAttribute("class").isEmpty() ? new DefaultActionGroup()
                        : PluginManager.create(element.getAttribute("class"), ActionGroup.class);
                present(group, element);
                group.setPopup(Boolean.parseBoolean(element.getAttribute("popup")));
                registerAction(id, group);
                for (Element child : IdeaPluginDescriptor.children(element, null))
                    define(child, group instanceof DefaultActionGroup children ? children : null, additions);
                defined = group;
            }
            case "separator" -> defined = Separator.getInstance();
            // Other tags, such as reference, are skipped, where the IDE adds the referenced action
            // to the group.
            default -> {
                return null;
            }
        }
        if (parent != null)
            parent.add(defined);
        for (Element addTo : IdeaPluginDescriptor.children(element, "add-to-group")) {
            String groupId = addTo.getAttribute("group-id");
            // Anchors are ignored and the child goes last; the IDE honors first, before and after.
            additions.add(() -> {
                mActions.computeIfAbsent(groupId, g -> new DefaultActionGroup());
                ((DefaultActionGroup) mActions.get(groupId)).add(defined);
            });
        }
        return defined;
    }

    private static void present(@NotNull AnAction action, @NotNull Element element) {
        if (!element.getAttribute("text").isEmpty())
            action.getTemplatePresentation().setText(element.getAttribute("text"));
        if (!element.getAttribute("description").isEmpty())
            action.getTemplatePresentation().setDescription(element.getAttribute("description"));
    }
}
