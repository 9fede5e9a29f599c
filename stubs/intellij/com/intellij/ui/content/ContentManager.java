/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the contents of a tool window; the one shown fills the
 * window.
 */
package com.intellij.ui.content;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ContentManager {
    @NotNull
    private final JPanel mPanel;
    @NotNull
    private final List<Content> mContents = new CopyOnWriteArrayList<>();

    public ContentManager(@NotNull JPanel panel) {
        mPanel = panel;
    }

    public void addContent(@NotNull Content content) {
        mContents.add(content);
        mPanel.removeAll();
        mPanel.add(content.getComponent(), BorderLayout.CENTER);
        mPanel.revalidate();
        mPanel.repaint();
    }

    @NotNull
    public Content[] getContents() {
        return mContents.toArray(new Content[0]);
    }
}
