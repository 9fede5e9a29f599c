/*
 * Table model for exclude entries that shows each stored entry as a project-relative path, and
 * writes every edit to both the model and the plugin configuration's exclude list before saving
 * the settings.
 */
package com.pelsatec.intellij.ui.util;

import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.intellij.PelsaTecPluginImpl;
import com.pelsatec.util.exclude.ExcludeResolver;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ExcludesModelIDEA extends ExcludesModel {

    @NotNull
    private final PelsaTecPluginImpl pelsaTec;

    public ExcludesModelIDEA(@NotNull ArrayList<String> elements, @NotNull PelsaTecPluginImpl pelsaTec) {
        super(elements);
        this.pelsaTec = pelsaTec;
    }

    @NotNull
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A new resolver is built from the current config on every read, so the displayed path
        // follows config changes without changing the stored entry.
        String projectRelativePath = new ExcludeResolver(pelsaTec.getConfig())
                .getProjectRelativePath((String) super.getValueAt(rowIndex, columnIndex));

        return projectRelativePath;
    }

    @Override
    public void setValueAt(@NotNull Object aValue, int rowIndex, int columnIndex) {

        super.setValueAt(aValue, rowIndex, columnIndex);
        ((PvsJavaPluginConfig) pelsaTec.getConfig()).exclude.set(rowIndex, aValue.toString());
        pelsaTec.savePvsPluginSettings();

    }

}
