/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a tool window of a project: a panel holding its
 * contents, filled by its registered factory the first time it is shown.
 */
package com.intellij.openapi.wm;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolWindow {
    @NotNull
    private final Project mProject;
    @NotNull
    private final String mFactoryClass;
    @NotNull
    private final JPanel mComponent = new JPanel(new BorderLayout());
    @NotNull
    private final ContentManager mContentManager = new ContentManager(mComponent);
    @NotNull
    private String mStripeTitle;
    private boolean mVisible;
    private boolean mFilled;

    ToolWindow(@NotNull Project project, @NotNull String id, @NotNull String factoryClass) {
        mProject = project;
        mFactoryClass = factoryClass;
        mStripeTitle = id;
        mComponent.putClientProperty(Project.class, project);
        mComponent.setVisible(false);
    }

    @NotNull
    public ContentManager getContentManager() {
        return mContentManager;
    }

    /**
     * The panel of the contents, the part to put in a window.
     */
    @NotNull
    public JComponent getComponent() {
        return mComponent;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Makes the window visible, filling it first if it never was; runs runnable after. Without a
     * screen (headless) the IDE shows no windows, so the window is never filled.
     */
    public void show(@Nullable Runnable runnable) {
        if (!mFilled && !GraphicsEnvironment.isHeadless()) {
            mFilled = true;
            PluginManager.create(mFactoryClass, ToolWindowFactory.class).createToolWindowContent(mProject, this);
        }
        mVisible = true;
        mComponent.setVisible(true);
        if (runnable != null)
            runnable.run();
    }

    /**
     * The window here has no title bar; its stripe button shows the stripe title.
     */
    public void setTitle(@NotNull String title) {
    }

    @NotNull
    public String getStripeTitle() {
        return mStripeTitle;
    }

    public void setStripeTitle(@NotNull String stripeTitle) {
        mStripeTitle = stripeTitle;
    }
}
