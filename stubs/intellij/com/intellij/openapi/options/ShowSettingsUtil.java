/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the settings dialog: finds the project configurable
 * of plugin.xml with the asked display name and hosts it, with OK, Cancel and Apply.
 */
package com.intellij.openapi.options;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

public class ShowSettingsUtil {
    private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

    @NotNull
    public static ShowSettingsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the page in a modal dialog: the page is reset when opened, applied (when modified) on
     * OK and Apply, cancelled on Cancel or close, and disposed when the dialog closes.
     */
    public void showSettingsDialog(@NotNull Project project, @NotNull String nameToSelect) {
        // Unlike IntelliJ, whose call opens the whole Settings dialog with this page selected in
        // its tree, this stub shows only the one matching page in a dialog of its own.
        Configurable configurable = find(project, nameToSelect);
        JComponent component = configurable.createComponent();
        configurable.reset();
        JDialog dialog = new JDialog((JDialog) null, "Settings: " + configurable.getDisplayName(), true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        boolean[] accepted = {false};
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (configurable.isModified())
                configurable.apply();
            accepted[0] = true;
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> {
            if (configurable.isModified())
                configurable.apply();
        });
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (!accepted[0])
                    configurable.cancel();
                configurable.disposeUIResources();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(apply);
        dialog.getContentPane().setLayout(new BorderLayout());
        if (component != null)
            dialog.getContentPane().add(component, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.setSize(800, 600);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    @NotNull
    private static Configurable find(@NotNull Project project, @NotNull String displayName) {
        for (IdeaPluginDescriptor plugin : PluginManager.getPlugins()) {
            for (Element registered : plugin.getElements("extensions", "projectConfigurable")) {
                Configurable configurable = PluginManager.create(registered.getAttribute("instance"), Configurable.class, project);
                if (displayName.equals(configurable.getDisplayName()))
                    return configurable;
            }
        }
        throw new IllegalArgumentException("No settings page " + displayName);
    }
}
