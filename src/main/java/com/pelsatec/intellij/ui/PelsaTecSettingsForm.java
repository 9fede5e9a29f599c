/*
 * Builds a settings panel that shows each plugin page as a tab, and passes save, reset and
 * timer-stop requests from the settings UI on to those pages and to the plugin component fetched
 * from the project. The page list given to the constructor is kept in the tabbed pane, and every
 * later call reads it from there. Saving asks each page to prepare its settings before the plugin
 * component persists them and refreshes its level and group buttons. Resetting fetches one config
 * object and hands that same object to every page.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBTabbedPane;
import com.pelsatec.AbstractConfig;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.page.AbstractPluginPage;
import com.pelsatec.intellij.ui.page.RegistrationStatusTimerStopper;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class PelsaTecSettingsForm {
    @NotNull
    private final PluginJBTabbedPane tabbedPluginPagesPane;
    @NotNull
    private final JPanel panel;
    @NotNull
    private final PelsaTecPlugin<?, ? super AbstractConfig> pelsaTec;

    private static class PluginJBTabbedPane extends JBTabbedPane {
        @NotNull
        public final List<AbstractPluginPage<? extends AbstractConfig>> pluginPages;
        private PluginJBTabbedPane(@NotNull List<AbstractPluginPage<? extends AbstractConfig>> pluginPages) {
            this.pluginPages = pluginPages;
            for(AbstractPluginPage<? extends AbstractConfig> pluginPage : this.pluginPages) {
                // Each page is drawn before its root panel is taken for the tab, so the tab gets
                // the panel as draw() built it; tabs follow the list order.
                pluginPage.draw();
                addTab(pluginPage.getTabName(), pluginPage.getRootPanel());
            }
        }
    }

    public PelsaTecSettingsForm(
            @NotNull Project project,
            @NotNull List<AbstractPluginPage<? extends AbstractConfig>> pluginPages) {
        panel = new JPanel(new BorderLayout());
        pelsaTec = project.getComponent(PelsaTecPlugin.class);
        tabbedPluginPagesPane = new PluginJBTabbedPane(pluginPages);
        getPanel().add(tabbedPluginPagesPane, BorderLayout.CENTER);
    }

    @NotNull
    public final JPanel getPanel() {
        return panel;
    }

    public void stopRegistrationStatusTimer() {
        // Only pages that also implement the timer-stopper interface are affected; other pages are
        // skipped.
        getPluginPages()
                .stream()
                .filter(RegistrationStatusTimerStopper.class::isInstance)
                .map(RegistrationStatusTimerStopper.class::cast)
                .forEach(RegistrationStatusTimerStopper::stopRegistrationStatusTimer);
    }

    public void save() {
        // Pages write their UI state into the settings first; this step has to come before the
        // plugin component persists the settings.
        getPluginPages().forEach(AbstractPluginPage::preparePluginSettingsForSave);
        pelsaTec.savePvsPluginSettings();
        pelsaTec.updateUILevelAndGroupButtons();
    }

    public void reset() {
        final AbstractConfig settingsForResetSettingsChangesInUI = pelsaTec.getSettingsForResetSettingsChangesInUI();
        getPluginPages().forEach(p -> p.reset(settingsForResetSettingsChangesInUI));
    }

    /**
     * Builds a new list on every call, casting each page so that reset can pass it the
     * AbstractConfig; the list held by the tabs is left unchanged.
     */
    @NotNull
    private List<AbstractPluginPage<? super AbstractConfig>> getPluginPages() {
        return tabbedPluginPagesPane
                .pluginPages
                .stream()
                .map(p -> (AbstractPluginPage<? super AbstractConfig>)p)
                .collect(Collectors.toList());
    }
}
