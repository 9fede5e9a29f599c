/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a project's open editors, as tabs; the
 * selected tab's editor is the selected text editor.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileEditorManager {
    private static final Map<Project, FileEditorManager> INSTANCES = new WeakHashMap<>();

    @NotNull
    private final JTabbedPane mTabs = new JTabbedPane();
    @NotNull
    private final Map<VirtualFile, Editor> mEditors = new LinkedHashMap<>();

    @NotNull
    public static synchronized FileEditorManager getInstance(@NotNull Project project) {
        return INSTANCES.computeIfAbsent(project, p -> {
            FileEditorManager manager = new FileEditorManager();
            manager.mTabs.putClientProperty(Project.class, p);
            return manager;
        });
    }

    /**
     * The tabs of the open editors, the part to put in a window.
     */
    @NotNull
    public JComponent getComponent() {
        return mTabs;
    }

    @Nullable
    public Editor getSelectedTextEditor() {
        return mEditors.values().stream()
                .filter(editor -> editor.getComponent() == mTabs.getSelectedComponent())
                .findFirst().orElse(null);
    }

    /**
     * Opens the file in its tab (made the first time), selects it and puts the caret at the
     * descriptor's line and column; null when the file has no document.
     */
    @Nullable
    public Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
        Document document = FileDocumentManager.getInstance().getDocument(descriptor.getFile());
        if (document == null)
            return null;
        Editor editor = mEditors.computeIfAbsent(descriptor.getFile(), file -> {
            Editor created = new Editor(document);
            mTabs.addTab(file.getName(), created.getComponent());
            return created;
        });
        mTabs.setSelectedComponent(editor.getComponent());
        if (descriptor.getOffset() >= 0)
            editor.moveCaretToOffset(descriptor.getOffset());
        else
            editor.moveCaretTo(descriptor.getLine(), descriptor.getColumn());
        if (focusEditor)
            editor.getContentComponent().requestFocusInWindow();
        return editor;
    }
}
