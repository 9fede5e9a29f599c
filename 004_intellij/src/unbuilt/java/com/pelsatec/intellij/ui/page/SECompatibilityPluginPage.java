/*
 * Builds a settings tab for the V6078 rule. It has a Boolean combo that turns the rule on or off,
 * two combos for the source and target Java SE versions, and a free-text list of packages to
 * exclude. Each control's listener writes straight into the shared PvsJavaPluginConfig from
 * getPelsaTec().getConfig() and calls savePvsPluginSettings at once. Because of this,
 * preparePluginSettingsForSave and reset have nothing to do. The enable combo's listener is added
 * last, once the dependent controls exist, and it toggles whether they are enabled.
 */
package com.pelsatec.intellij.ui.page;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.intellij.ui.util.SimpleDocumentListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

public class SECompatibilityPluginPage extends AbstractPluginPage {

    /**
     * Assigned only in draw, so updateExcludePackages relies on draw having run first.
     */
    private JTextField excludePackages;

    public SECompatibilityPluginPage(@NotNull Project project) {
        super(project, new GridBagLayout());
    }

    @Override
    public void draw() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        // A wide span lets the long header sit across the row without setting the width of column
        // 0.
        gbc.gridwidth = 10;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new JBInsets(5, 10, 10, 0);
        getPanel().add(new JLabel(
                "Configuration of the V6078 diagnostic rule, that detects potential API compatibility issues " +
                        "between the chosen Java SE versions."), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.005;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.LINE_START;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        getPanel().add(new JLabel("Enable Rule:"), gbc);


        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.005;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        // The items are ordered FALSE then TRUE, and the initial selection mirrors the stored
        // compatibility flag.
        ComboBox<Boolean> javaCompatibility = new ComboBox<>(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
        javaCompatibility.setSelectedItem(((PvsJavaPluginConfig) getPelsaTec().getConfig()).compatibility ? Boolean.TRUE : Boolean.FALSE);
        getPanel().add(javaCompatibility, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.LINE_START;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        getPanel().add(new JLabel("Source Java SE:"), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0.05;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        // Both version combos use the same array. If a stored version is not in this list,
        // setSelectedItem on a non-editable combo leaves its first item, 8, selected, while the
        // config keeps the stored value until a listener copies the shown one.
        Integer[] items = new Integer[]{8, 9, 10, 11, 12, 13, 14};
        ComboBox<Integer> mSourceJava = new ComboBox<>(items);
        mSourceJava.setSelectedItem(((PvsJavaPluginConfig) getPelsaTec().getConfig()).sourceJava);
        // Reads the combo's own state rather than the config, which matches the value it was just
        // given.
        mSourceJava.setEnabled(javaCompatibility.getSelectedItem() == Boolean.TRUE);
        // The listener is added after setSelectedItem, so filling in the initial value neither
        // writes the config nor saves.
        mSourceJava.addActionListener(e -> {
            Integer selectedItemFrom = (Integer) mSourceJava.getSelectedItem();
            if (selectedItemFrom != null) {
                ((PvsJavaPluginConfig) this.getPelsaTec().getConfig()).sourceJava = selectedItemFrom;
                this.getPelsaTec().savePvsPluginSettings();
            }
        });
        getPanel().add(mSourceJava, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 3 is skipped. GridBagLayout gives an empty row no height, so target sits directly
        // under source.
        gbc.gridy = 4;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.LINE_START;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        getPanel().add(new JLabel("Target Java SE:"), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 0.05;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        ComboBox<Integer> targetJava = new ComboBox<>(items);
        targetJava.setEnabled(javaCompatibility.getSelectedItem() == Boolean.TRUE);
        targetJava.setSelectedItem(((PvsJavaPluginConfig) getPelsaTec().getConfig()).targetJava);
        targetJava.addActionListener(e -> {
            Integer selectedItem = (Integer) targetJava.getSelectedItem();
            if (selectedItem != null) {
                ((PvsJavaPluginConfig) this.getPelsaTec().getConfig()).targetJava = selectedItem;
                this.getPelsaTec().savePvsPluginSettings();
            }
        });
        getPanel().add(targetJava, gbc);

        JLabel excludedPackagesLabel = new JLabel("Exclude packages:");
        gbc = new GridBagConstraints();
        // The exclusion label and field share row 2 with the source version, in columns 2 and 3.
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0.2;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.LINE_START;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        getPanel().add(excludedPackagesLabel, gbc);

        excludePackages = new JTextField(10);
        excludePackages.setHorizontalAlignment(SwingConstants.LEADING);
        excludePackages.setToolTipText("Packages to be excluded from compatibility analysis (comma-separated list)");
        excludePackages.setEnabled(javaCompatibility.getSelectedItem() == Boolean.TRUE);
        // Joining with " , " still round-trips, because updateExcludePackages splits on the comma
        // and trims. For example, ["a","b"] becomes "a , b", then "a " and " b", then ["a","b"].
        excludePackages.setText(
                ((PvsJavaPluginConfig) getPelsaTec().getConfig()).excludePackages != null
                        ? String.join(" , ", ((PvsJavaPluginConfig) getPelsaTec().getConfig()).excludePackages)
                        : "");
        // Registered after setText, so the initial fill does not trigger a save. After that, every
        // edit rewrites the list.
        excludePackages.getDocument().addDocumentListener(new SimpleDocumentListener(this::updateExcludePackages));

        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.weightx = 8;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        getPanel().add(excludePackages, gbc);

        // On every toggle it also copies the combos' current selections into the config, so
        // versions that are shown but were never stored, such as the fallback 8, are persisted
        // along with the flag.
        javaCompatibility.addActionListener(e -> {
            Boolean isCompatibility = (Boolean) javaCompatibility.getSelectedItem();
            if (isCompatibility == null) return;
            ((PvsJavaPluginConfig) this.getPelsaTec().getConfig()).compatibility = isCompatibility;
            mSourceJava.setEnabled(isCompatibility);
            Integer selectedItem = (Integer) mSourceJava.getSelectedItem();
            if (selectedItem != null) ((PvsJavaPluginConfig) this.getPelsaTec().getConfig()).sourceJava = selectedItem;
            targetJava.setEnabled(isCompatibility);
            selectedItem = (Integer) targetJava.getSelectedItem();
            if (selectedItem != null) ((PvsJavaPluginConfig) this.getPelsaTec().getConfig()).targetJava = selectedItem;
            excludePackages.setEnabled(isCompatibility);
            this.getPelsaTec().savePvsPluginSettings();
        });

        // The spacer takes all extra vertical space, keeping the rows packed at the top of the
        // tab.
        JPanel spacer = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.VERTICAL;
        getPanel().add(spacer, gbc);
    }

    @Override
    public @NotNull String getTabName() {
        return "API Compatibility Issue Detection";
    }

    /**
     * Empty because every control already saves when it changes.
     */
    @Override
    public void preparePluginSettingsForSave() {

    }

    /**
     * Left empty. The controls read the config only when draw builds them.
     */
    @Override
    public void reset() {

    }

    /**
     * Rebuilds the exclusion list in place from the field text. For example, "a, ,b" splits into
     * "a", " ", "b", and trimming and dropping blanks leaves ["a","b"]. Blank text splits to a
     * single empty string, which is filtered out and leaves an empty list. The list object itself
     * is kept, so other holders of the reference see the new contents.
     */
    private void updateExcludePackages() {
        AnalyzerConfig config = getPelsaTec().getConfig();
        String text = excludePackages.getText();
        config.excludePackages.clear();

        config.excludePackages.addAll(
                Arrays.stream(text.split(","))
                        .map(String::trim)
                        .filter(arg -> !arg.isEmpty())
                        .collect(Collectors.toList())
        );

        // Runs on every document change, so each keystroke saves the settings.
        getPelsaTec().savePvsPluginSettings();
    }
}
