/*
 * Supplies the plugin's settings page to the IDE settings dialog. The form is built on the first
 * createComponent call and reused until disposeUIResources drops it. apply writes the form back,
 * and cancel reloads the plugin's stored settings for the project.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformUtils;
import com.pelsatec.intellij.ui.PelsaTecSettingsForm;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class PelsaTecConfiguration implements Configurable {

    private AbstractPelsaTecSettingsForm mForm = null;
    private final Project mProject;

    public PelsaTecConfiguration(Project project) {
        mProject = project;
    }

    private PelsaTecPlugin getPlugin() {
        return mProject.getComponent(PelsaTecPlugin.class);
    }

    @Nls
    @Override
    public String getDisplayName() {
        return "PVS-Studio";
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        // Returns null when the project has no plugin component, so no panel is shown. Otherwise
        // the form is created once and later calls reuse it.
        if (mForm == null) {
            if (getPlugin() == null) {
                return null;
            } else {
                mForm = new PelsaTecSettingsForm(mProject);
            }
        }
        return mForm.getPanel();
    }

    @Override
    public void disposeUIResources() {
        if (mForm != null) {
            // Stops the form's timer before dropping the form so it does not keep running after
            // the page closes; the next createComponent builds a fresh form.
            mForm.stopRegistrationStatusTimer();
            mForm = null;
        }
    }

    @Override
    public boolean isModified() {
        // Reports unsaved changes on the two IDE builds PlatformUtils checks here, which keeps
        // Apply enabled there; on every other build it is false.
        return PlatformUtils.isRider() || PlatformUtils.isCLion();
    }

    @Override
    public void cancel() {
        getPlugin().loadSettings(mProject);
    }

    @Override
    public void apply() {
        if (mForm != null) {
            mForm.save();
        }
    }
}
