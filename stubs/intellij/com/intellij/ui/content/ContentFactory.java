/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): makes tool window contents.
 */
package com.intellij.ui.content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class ContentFactory {
    public static final Service SERVICE = new Service();

    private static final ContentFactory INSTANCE = new ContentFactory();

    public static final class Service {
        private Service() {
        }

        @NotNull
        public ContentFactory getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A tool window here shows its content without a tab, which can't be closed, so the display
     * name and isLockable change nothing.
     */
    @NotNull
    public Content createContent(@NotNull JComponent component, @NotNull String displayName, boolean isLockable) {
        return new Content(component);
    }
}
