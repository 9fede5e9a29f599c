/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a notification of a registered group: logged,
 * and shown in a window that doesn't block when there is a screen.
 */
package com.intellij.notification;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Notification {
    private static final Logger LOG = LoggerFactory.getLogger(Notification.class);

    @NotNull
    private final String mGroupId;
    @NotNull
    private final String mTitle;
    @NotNull
    private final String mContent;
    @NotNull
    private final NotificationType mType;

    public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type) {
        mGroupId = groupId;
        mTitle = title;
        mContent = content;
        mType = type;
    }

    /**
     * Notifications here stay until they are closed, as important ones do in the IDE.
     */
    @NotNull
    public Notification setImportant(boolean important) {
        // The argument is ignored here; in the IDE it decides whether the notification stays until
        // closed.
        return this;
    }

    /**
     * A group no plugin registers is an error in the IDE; it is logged and the notification is
     * still shown.
     */
    public void notify(@Nullable Project project) {
        boolean registered = PluginManager.getPlugins().stream()
                .flatMap(plugin -> plugin.getElements("extensions", "notificationGroup").stream())
                .anyMatch(group -> mGroupId.equals(group.getAttribute("id")));
        if (!registered)
            LOG.error("Notification group '{}' is not registered", mGroupId);
        String text = mContent.replaceAll("<[^>]*>", "");
        if (mType == NotificationType.ERROR)
            LOG.error("{}", text);
        else
            LOG.info("{}", text);
        if (GraphicsEnvironment.isHeadless())
            return;
        SwingUtilities.invokeLater(() -> {
            JOptionPane pane = new JOptionPane("<html>" + mContent + "</html>",
                    mType == NotificationType.ERROR ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
            JDialog dialog = pane.createDialog(mTitle.replaceAll("<[^>]*>", ""));
            dialog.setModal(false);
            dialog.setVisible(true);
        });
    }
}
