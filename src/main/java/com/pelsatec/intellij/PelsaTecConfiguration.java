/*
 * Settings page that builds the plugin's form lazily from the project's plugin component, saves it
 * on apply, reloads settings from files on cancel and asks before resetting the form. It also
 * offers a static connectivity check.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.pelsatec.AbstractConfig;
import com.pelsatec.intellij.ui.PelsaTecSettingsForm;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class PelsaTecConfiguration implements com.intellij.openapi.options.Configurable
{
    private PelsaTecSettingsForm mForm = null;
    private final Project mProject;
    /**
     * Set by createComponent so that the next reset call is skipped once instead of showing a
     * confirmation dialog.
     */
    private boolean mEnteredCreateComponent;

    public PelsaTecConfiguration(Project aProject)
    {
        mProject = aProject;
    }

    private PelsaTecPlugin<?, ? extends AbstractConfig> getPlugin()
    {
        return mProject.getComponent(PelsaTecPlugin.class);
    }

    @Nls
    public String getDisplayName()
    {
        return PelsaTecPlugin.EXTENSION_ID;
    }

    @Nullable
    public JComponent createComponent()
    {
        if (mForm == null) {
            // Without the plugin component no panel is built and mForm stays null, so later reset
            // and apply calls do nothing.
            if (getPlugin() == null) {
                return null;
            }

            // Called only when a new form is built, not on later calls that reuse the existing
            // form.
            getPlugin().beforePluginSettingsPanelOpened();
            mForm = new PelsaTecSettingsForm(mProject, getPlugin().getPluginSettingsPages());
        }

        mEnteredCreateComponent = true;
        return mForm.getPanel();
    }

    public void reset()
    {
        if (mEnteredCreateComponent) {
            mEnteredCreateComponent = false;
            return;
        }

        if (mForm != null) {
            int result = Messages.showYesNoDialog(SwingUtilities.getWindowAncestor(mForm.getPanel()), getPlugin().getResetSettingsInUiMessageBoxMessage(), "Confirmation", Messages.getWarningIcon());
            // Any answer other than Yes leaves the form unchanged.
            if (result == Messages.YES) {
                mForm.reset();
            }
        }
    }

    public void disposeUIResources()
    {
        if (mForm != null) {
            mForm.stopRegistrationStatusTimer();
            // Dropping the form makes the next createComponent build a new one and call
            // beforePluginSettingsPanelOpened again.
            mForm = null;
        }
    }

    @Override
    public boolean isModified() {
        return getPlugin().enableApplyAndOkAndResetButtonsWorkInPluginConfiguration();
    }

    public void apply() {
        if (mForm != null) {
            mForm.save();
            return;
        }
    }

    public void cancel() {
        getPlugin().loadPluginSettingsFromFiles();
        return;
    }

    /**
     * Returns true when connecting or reading fails with IOException; this performs blocking
     * network I/O.
     */
    public static boolean isOffline() {
        try {
            URL url = new URL("http://www.pvs-studio.com/docs");
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.getInputStream().close();
            return false;
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            return true;
        }
    }
}
