/*
 * Builds the plugin's "Settings" tab as a column of titled subpanels: source tree root, analysis
 * options, false alarms and interface options. draw() reads current values into Swing controls.
 * Their listeners write each change straight into the TOML-backed config or the plugin's saved
 * grid state. reset() puts the controls back to a snapshot plus the values captured in draw(), and
 * preparePluginSettingsForSave() commits only the source tree root text. A value already set at
 * project level shows an information icon naming its TOML key, and its editor is disabled.
 */
package com.pelsatec.intellij.ui.page;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.intellij.PluginSettingsWithToml;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.toml.format.BaseTomlSettings;
import com.pelsatec.intellij.toml.format.SettingsProjectLevel;
import com.pelsatec.intellij.ui.EditOrSelectPathTextBox;
import com.pelsatec.intellij.ui.GridState;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.SourceTreeRootInputValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingsPluginPage extends AbstractPluginPage<PluginSettingsWithToml> {
   /**
    * Obtained from the factory in the constructor and may be null, so every use is guarded.
    */
   @Nullable
   private final
   PelsaTecWarningsForm warningsForm;

   private ComboBox<PluginSettingsWithToml.IntegratedHelpLanguage> integratedHelpLanguage;
   private EditOrSelectPathTextBox sourceTreeRoot;

   /**
    * Last real path seen in the source tree root box, never the project-directory placeholder
    * text. It is restored when "use project directory" is unchecked.
    */
   @NotNull
   private String prevSourceTreeRoot = "";

   private JSpinner threadsNum;
   private JBCheckBox showFalseAlarms;
   private JBCheckBox keepIntermediateFiles;
   private JSpinner analysisTimeout;
   private JBCheckBox useProjectDirAsSourceTreeRoot;
   private JBCheckBox showBestWarnings;

   /**
    * Snapshots taken in draw(). These two flags are saved the moment they are toggled and are not
    * in the settings object that reset() receives, so reset() needs them to undo a toggle. The
    * defaults apply only until draw() runs.
    */
   private boolean showFalseAlarmsValueBeforePageOpened = GridState.SHOW_FALSE_ALARMS_DEFAULT_VALUE;
   private boolean showBestWarningsButtonValueBeforePageOpened = GridState.SHOW_BEST_WARNINGS_BUTTON_DEFAULT_VALUE;
   /**
    * Last selection state the use-project-dir listener acted on. A button's ChangeListener also
    * fires on rollover, press and arm, so the listener compares against this to react only to real
    * selection changes.
    */
   private boolean useProjectDirAsSourceTreeRootIsSelected;

   /**
    * Pairs a component with the tooltip that JComponentWithAdditionalIconOnLeft assigns to it.
    */
   private static abstract class JComponentWithToolTipText<T extends JComponent> {
      @NotNull
      public final T component;
      @NotNull
      public final String tooltipText;

      protected JComponentWithToolTipText(@NotNull T component, @NotNull String tooltipText) {
         this.component = component;
         this.tooltipText = tooltipText;
      }
   }

   private static class JLabelWithToolTipText extends JComponentWithToolTipText<JLabel> {

      protected JLabelWithToolTipText(@NotNull JLabel label, @NotNull String tooltipText) {
         super(label, tooltipText);
      }

   }

   private static class JCheckBoxWithToolTipText extends JComponentWithToolTipText<JCheckBox> {

      protected JCheckBoxWithToolTipText(@NotNull JCheckBox checkBox, @NotNull String tooltipText) {
         super(checkBox, tooltipText);
      }

   }

   /**
    * Row panel holding an information icon followed by a label or check box. The icon is hidden
    * unless the setting is fixed at project level.
    */
   protected static class JComponentWithAdditionalIconOnLeft<T extends JComponent> extends JPanel {
      /**
       * Adds icon then component to the panel's default FlowLayout. A hidden icon takes no space
       * there, so the label sits at the left edge. The visibility and tooltip of the icon, and the
       * enabled state of componentForDisable, are all decided here from the first flag.
       */
      private JComponentWithAdditionalIconOnLeft(
         boolean showIconVisibleAndDisableEditableComponent,
         @NotNull BaseTomlSettings.TomlKeyProvider settingsAdapter,
         @NotNull JComponentWithToolTipText<T> labelOrCheckBoxOnRightAfterIcon,
         @Nullable JComponent componentForDisable
     ) {
         JLabel labelIcon = new JLabel(AllIcons.General.Information);
         add(labelIcon);
         add(labelOrCheckBoxOnRightAfterIcon.component);
         labelOrCheckBoxOnRightAfterIcon.component.setToolTipText(labelOrCheckBoxOnRightAfterIcon.tooltipText);

         // Both branches set the enabled state explicitly, so building the wrapper overrides any
         // earlier enabled state of componentForDisable. The source tree root row passes null for
         // exactly this reason: draw() decides that box's enabled state itself.
         if (showIconVisibleAndDisableEditableComponent) {
            labelIcon.setVisible(true);
            labelIcon.setToolTipText(getIconToolTip(settingsAdapter));
            if (componentForDisable != null) componentForDisable.setEnabled(false);
         } else {
            labelIcon.setVisible(false);
            labelIcon.setToolTipText(null);
            if (componentForDisable != null) componentForDisable.setEnabled(true);
         }
      }

      /**
       * Fills the bundle message's format slot with the TOML keys joined by " or ", after
       * getMergedKeysParts has collapsed a pair of keys into one.
       */
      @NotNull
      public static String getIconToolTip(@NotNull BaseTomlSettings.TomlKeyProvider... settingsAdapters) {
         return String.format(
             UIBundle.message("toml.settings.page.settings.single.setting.disabled.in.ui"),
             String.join(" or ", getMergedKeysParts(settingsAdapters))
         );
      }

      /**
       * Turns each adapter's TOML key into a string. With exactly two adapters, the list is
       * replaced by the single merged form from mergeKeysParts. With one, three or more adapters,
       * the keys are returned unchanged.
       */
      @NotNull
      public static List<String> getMergedKeysParts(@NotNull BaseTomlSettings.TomlKeyProvider... settingsAdapters) {
         List<String> settingsTomlKeysParts =
             Arrays.stream(settingsAdapters).
                 map(ad -> ad.tomlKey().toString())
                 .collect(Collectors.toList());

         if ((settingsAdapters.length == 2) && (settingsTomlKeysParts.size() == 2)) {
            // Keys are split on literal dots, so "a.b.c" becomes the parts [a, b, c].
            List<String> leftParts = Arrays.asList(settingsTomlKeysParts.get(0).split("\\."));
            List<String> rightParts = Arrays.asList(settingsTomlKeysParts.get(1).split("\\."));
            settingsTomlKeysParts.clear();
            settingsTomlKeysParts.add(mergeKeysParts(leftParts, rightParts));
         }
         return settingsTomlKeysParts;
      }

      /**
       * Merges two dotted keys part by part when they have the same number of parts. Matching
       * parts are kept and differing ones become "[left|right]", so "a.b.c" and "a.x.c" give
       * "a.[b|x].c". With unequal counts, the two part lists are printed side by side instead: [a,
       * b] and [a, b, c] give "[a, b]([a, b, c])".
       */
      private static String mergeKeysParts(
          @NotNull Collection<String> specificFullKeyParts,
          @NotNull Collection<String> allFullKeyParts
      ) {
        if (specificFullKeyParts.size() == allFullKeyParts.size()) {
           List<String> specificFullKeyPartsList = new ArrayList<>(specificFullKeyParts);
           List<String> allFullKeyPartsList = new ArrayList<>(allFullKeyParts);
           List<String> mergedKeyParts = new ArrayList<>();
           for (int i = 0; i < specificFullKeyPartsList.size(); i++) {
              String specificKeyPart = specificFullKeyPartsList.get(i);
              String allKeyPart = allFullKeyPartsList.get(i);
              if (specificKeyPart.equals(allKeyPart)) {
                 mergedKeyParts.add(specificKeyPart);
              } else {
                 mergedKeyParts.add(String.format("[%s|%s]", specificKeyPart, allKeyPart));
              }
           }
           return String.join(".", mergedKeyParts);
        } else {
           return String.format("%s(%s)", specificFullKeyParts, allFullKeyParts);
        }
      }
   }

   public SettingsPluginPage(@NotNull Project project) {
      super(project, new GridBagLayout());

      warningsForm = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(project);
   }

   /**
    * Creates and initializes plugin UI settings controls
    */
   @Override
   public void draw() {
      // Rows inside each subpanel are placed with GridBagConstraints. Column 0 holds the
      // icon-prefixed label and column 1 holds the editor. Check boxes span both columns.
      String sourceTreeRoot = getPelsaTec().getSourceTreeRoot();
      prevSourceTreeRoot = sourceTreeRoot;

      // The local copies shadow the fields only for readability; each field gets the value read
      // from the plugin.
      boolean showFalseAlarmsValueBeforePageOpened = getPelsaTec().getShowFalseAlarms();
      this.showFalseAlarmsValueBeforePageOpened = showFalseAlarmsValueBeforePageOpened;

      boolean showBestWarningsButtonValueBeforePageOpened = getPelsaTec().getShowBestWarningsButton();
      this.showBestWarningsButtonValueBeforePageOpened = showBestWarningsButtonValueBeforePageOpened;

      // Add setting results subpanel
      final JPanel analyzerReportSubPanel = new JPanel(new GridBagLayout());
      analyzerReportSubPanel.setBorder(IdeBorderFactory.createTitledBorder(UIBundle.message("settings.save_load")));
      GridBagConstraints c;
      {
         // Seeded with the current source tree root. The placeholder text passed last is what the
         // box shows when the project directory is used instead.
         this.sourceTreeRoot = new EditOrSelectPathTextBox(getProject(), new SourceTreeRootInputValidator(), sourceTreeRoot, false, true, UIBundle.message("settings.use_project_dir_as_source_tree_root.path"));
         this.sourceTreeRoot.setOnUpdateValidText(newSourceTreeRootText -> {
            // Empty text, the placeholder and an unchanged value are skipped, so
            // prevSourceTreeRoot keeps the last real path typed or picked.
            if (
                !newSourceTreeRootText.isEmpty() &&
                !newSourceTreeRootText.equals(UIBundle.message("settings.use_project_dir_as_source_tree_root.path")) &&
                !prevSourceTreeRoot.equals(newSourceTreeRootText)
            ) {
                prevSourceTreeRoot = newSourceTreeRootText;
            }
         });

         // Read once and captured by the checkbox listener below, so the enabled state that
         // unchecking restores is the project-level status as it was when the page was drawn.
         final boolean hasSourceTreeRootValueOnProjectLevel = getPelsaTec().getConfig().hasSourceTreeRootValueOnProjectLevel();
         final boolean useSolutionDirAsSourceTreeRoot = getPelsaTec().getConfig().getUseProjectDirAsSourceTreeRoot();
         // When the project directory is used, the box shows the placeholder and is locked.
         // Otherwise it is editable only if the project level does not already fix the path.
         if (useSolutionDirAsSourceTreeRoot) {
            this.sourceTreeRoot.setText(UIBundle.message("settings.use_project_dir_as_source_tree_root.path"));
            this.sourceTreeRoot.setEnabled(false);
         } else {
            this.sourceTreeRoot.setEnabled(!hasSourceTreeRootValueOnProjectLevel);
         }

         c = new GridBagConstraints();
         // A negative left inset offsets the 5-pixel horizontal gap that a JPanel's default
         // FlowLayout puts before the first child in the wrapper row.
         c.gridx = 0; c.gridy = 0; c.weightx = 0; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(0, -5, 0, 0);
         analyzerReportSubPanel.add(
            new JComponentWithAdditionalIconOnLeft(
                getPelsaTec().getConfig().hasSourceTreeRootValueOnProjectLevel(),
                SettingsProjectLevel.SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_PATH_ADAPTER,
                new JLabelWithToolTipText(
                    new JLabel(UIBundle.message("settings.sourcetreeroot")), UIBundle.message("settings.sourcetreeroot.description")
                ), null
            ), c
          );

         c = new GridBagConstraints();
         c.gridx = 1; c.gridy = 0; c.weightx = 1; c.anchor = GridBagConstraints.WEST; c.fill = GridBagConstraints.BOTH; c.gridwidth = GridBagConstraints.REMAINDER; c.insets = JBInsets.create(-5, 10, 0, 0);
         analyzerReportSubPanel.add(this.sourceTreeRoot, c);

         useProjectDirAsSourceTreeRoot = new JBCheckBox(UIBundle.message("settings.use_solution_dir_as_source_tree_root_clion"));
         // Selected before the listener is attached, so this initial value does not run the
         // listener.
         useProjectDirAsSourceTreeRoot.setSelected(useSolutionDirAsSourceTreeRoot);
         useProjectDirAsSourceTreeRoot.addChangeListener(e -> {
             boolean isSelected = useProjectDirAsSourceTreeRoot.isSelected();

             // Only an actual selection flip updates the config. Checking shows the placeholder
             // and locks the box; unchecking restores prevSourceTreeRoot and the enabled state
             // computed at draw time.
             if (useProjectDirAsSourceTreeRootIsSelected != isSelected) {
                 getPelsaTec().getConfig().setUseProjectDirAsSourceTreeRoot(isSelected);
                 if (isSelected) {
                     this.sourceTreeRoot.setText(UIBundle.message("settings.use_project_dir_as_source_tree_root.path"));
                     this.sourceTreeRoot.setEnabled(false);
                 } else {
                     this.sourceTreeRoot.setText(prevSourceTreeRoot);
                     this.sourceTreeRoot.setEnabled(!hasSourceTreeRootValueOnProjectLevel);
                 }
                 useProjectDirAsSourceTreeRootIsSelected = isSelected;
             }
         });
         // Aligns the guard with the initial selection so that the first real toggle is detected
         // as a change.
         useProjectDirAsSourceTreeRootIsSelected = useSolutionDirAsSourceTreeRoot;

         c = new GridBagConstraints();
         c.gridx = 0; c.gridy = 1; c.weightx = 1; c.gridwidth = 2; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(0, -7, 0, 0);
         analyzerReportSubPanel.add(
            new JComponentWithAdditionalIconOnLeft(
                getPelsaTec().getConfig().hasUseProjectDirAsSourceTreeRootValueOnProjectLevel(),
                SettingsProjectLevel.SPECIFIC_ANALYZER_SOURCE_TREE_ROOT_USE_PROJECT_DIRECTORY_ADAPTER,
                new JCheckBoxWithToolTipText(
                    useProjectDirAsSourceTreeRoot, UIBundle.message("settings.use_solution_dir_as_source_tree_root_clion.description")
                ),
                useProjectDirAsSourceTreeRoot
            ), c
         );
      }

      c = new GridBagConstraints();
      c.gridx = 0; c.gridy = 0; c.weightx = 1; c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.HORIZONTAL;
      JPanel settingsPanel = getRootPanel().settingsPanel;
      settingsPanel.add(analyzerReportSubPanel, c);

      // Add analysis settings subpanel
      final JPanel analysisSubPanel = new JPanel(new GridBagLayout());
      analysisSubPanel.setBorder(IdeBorderFactory.createTitledBorder(UIBundle.message("settings.analysis")));
      {
         // Row counter for the analysis subpanel. Every row below uses it, so rows stay contiguous
         // whether or not the optional Node.js and timeout rows are present.
         int analysisSubPanelUIElementIndexY = 0;

         @Nullable final JPanel nodeJsInterpreterField = getNodeJsInterpreterField();
         if (nodeJsInterpreterField != null) {
            c = new GridBagConstraints();
            c.gridx = 0; c.gridy = analysisSubPanelUIElementIndexY; c.weightx = 1; c.gridwidth = 2; c.anchor = GridBagConstraints.WEST; c.fill = GridBagConstraints.HORIZONTAL;
            analysisSubPanel.add(nodeJsInterpreterField, c);
            ++analysisSubPanelUIElementIndexY;
         }

         // Thread count runs from 1 to 64 in steps of 1. The initial 1 is replaced at once by the
         // configured value.
         threadsNum = new JSpinner(new SpinnerNumberModel(1, 1, 64, 1));
         final JComponent editor = threadsNum.getEditor();
         if (editor instanceof JSpinner.DefaultEditor) {
            ((JSpinner.DefaultEditor) editor).getTextField().setHorizontalAlignment(JTextField.LEFT);
            ((JSpinner.DefaultEditor) editor).getTextField().setDisabledTextColor(JBColor.GRAY); // for ui elements disabled in configs
         }
         threadsNum.setValue(getPelsaTec().getConfig().getThreadCount());
         // Each spinner change is written to the config immediately; the cast expects the model to
         // hold an Integer.
         threadsNum.addChangeListener(changeEvent -> getPelsaTec().getConfig().setThreadCount((Integer) threadsNum.getValue()));

         c = new GridBagConstraints();
         c.gridx = 0; c.gridy = analysisSubPanelUIElementIndexY; c.weightx = 0; c.anchor = GridBagConstraints.WEST; c.insets.set(5, -5, 0, 0);
         analysisSubPanel.add(
            new JComponentWithAdditionalIconOnLeft(
                getPelsaTec().getConfig().hasThreadCountOnProjectLevel(),
                SettingsProjectLevel.SPECIFIC_ANALYZER_ANALYSIS_THREADS_ADAPTER,
                new JLabelWithToolTipText(
                    new JLabel(UIBundle.message("settings.threads")), UIBundle.message("settings.threads.description")
                ),
                threadsNum
            ), c
         );

         c = new GridBagConstraints();
         c.gridx = 1; c.gridy = analysisSubPanelUIElementIndexY; c.weightx = 1; c.anchor = GridBagConstraints.WEST; c.insets.set(5, 10, 0, 0);
         analysisSubPanel.add(threadsNum, c);
         ++analysisSubPanelUIElementIndexY;

         // 60 * 24 - 1 = 1439 minutes, which is the largest timeout the spinner allows.
         int twentyThreeHoursAndFiftyNineMinutes = 60 * 24 - 1;
         analysisTimeout = new JSpinner(new SpinnerNumberModel(1, 1, twentyThreeHoursAndFiftyNineMinutes, 1));
         final JComponent analysisTimeoutEditor = analysisTimeout.getEditor();
         if (analysisTimeoutEditor instanceof JSpinner.DefaultEditor) {
            ((JSpinner.DefaultEditor) analysisTimeoutEditor).getTextField().setHorizontalAlignment(JTextField.LEFT);
            ((JSpinner.DefaultEditor) analysisTimeoutEditor).getTextField().setDisabledTextColor(JBColor.GRAY); // for ui elements disabled in configs
         }
         // The spinner and its listener are set up even when the timeout row is not shown, so
         // reset() can still assign its value.
         analysisTimeout.setValue(getPelsaTec().getConfig().getAnalysisTimeoutInMinutes());
         analysisTimeout.addChangeListener(changeEvent -> getPelsaTec().getConfig().setAnalysisTimeoutInMinutes((Integer) analysisTimeout.getValue()));

         if (getPelsaTec().needShowFileAnalysisTimeoutUIElement()) {
            c = new GridBagConstraints();
            c.gridx = 0; c.gridy = analysisSubPanelUIElementIndexY; c.weightx = 0; c.anchor = GridBagConstraints.WEST; c.insets.set(5, -5, 0, 0);
            analysisSubPanel.add(
               new JComponentWithAdditionalIconOnLeft(
                   getPelsaTec().getConfig().hasAnalysisTimeOutInMinutesValueOnProjectLevel(),
                   SettingsProjectLevel.SPECIFIC_ANALYZER_FILE_ANALYSIS_TIMEOUT_ADAPTER,
                   new JLabelWithToolTipText(
                     new JLabel(UIBundle.message("settings.analysis_timeout_minutes")), UIBundle.message("settings.analysis_timeout.description")
                   ), analysisTimeout
               ), c
            );

            c = new GridBagConstraints();
            c.gridx = 1; c.gridy = analysisSubPanelUIElementIndexY; c.weightx = 1; c.anchor = GridBagConstraints.WEST; c.insets.set(5, 10, 0, 0);
            analysisSubPanel.add(analysisTimeout, c);
            ++analysisSubPanelUIElementIndexY;
         }

         keepIntermediateFiles = new JBCheckBox(UIBundle.message("toml.settings.page.settings.keep-intermediate-files"));
         keepIntermediateFiles.setSelected(getPelsaTec().getConfig().getKeepIntermediateFiles());
         // As a ChangeListener, this also runs on rollover and press. It rewrites the same
         // selection value in those cases.
         keepIntermediateFiles.addChangeListener(e -> getPelsaTec().getConfig().setKeepIntermediateFiles(keepIntermediateFiles.isSelected()));
         c = new GridBagConstraints();
         c.gridx = 0; c.gridy = analysisSubPanelUIElementIndexY; c.weightx = 1; c.gridwidth = 2; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(0, -7, 0, 0);
         analysisSubPanel.add(
            new JComponentWithAdditionalIconOnLeft(
                getPelsaTec().getConfig().hasKeepIntermediateFilesValueOnProjectLevel(),
                SettingsProjectLevel.KEEP_INTERMEDIATE_FILES_ADAPTER,
                new JCheckBoxWithToolTipText(
                    keepIntermediateFiles, UIBundle.message("toml.settings.page.settings.keep-intermediate-files.description")
                ),
                keepIntermediateFiles
            ), c
         );
      }

      c = new GridBagConstraints();
      c.gridx = 0; c.gridy = 1; c.weightx = 1; c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.HORIZONTAL;
      settingsPanel.add(analysisSubPanel, c);

      // Add false alarms settings subpanel
      final JPanel falseAlarmsSubPanel = new JPanel(new GridBagLayout());
      falseAlarmsSubPanel.setBorder(IdeBorderFactory.createTitledBorder(UIBundle.message("settings.false_alarms")));
      {
         showFalseAlarms = new JBCheckBox(UIBundle.message("settings.show_false_alarms"));
         showFalseAlarms.setToolTipText(UIBundle.message("settings.show_false_alarms.description"));
         showFalseAlarms.setSelected(showFalseAlarmsValueBeforePageOpened);
         // Unlike the config-backed controls, this flag lives in the plugin's grid state. It is
         // saved at once and the level and group buttons are refreshed, which is why reset()
         // restores it from the draw-time snapshot.
         showFalseAlarms.addChangeListener(e -> {
            getPelsaTec().setShowFalseAlarms(showFalseAlarms.isSelected());
            getPelsaTec().getOrLoadGridState().save(getPelsaTec());
            getPelsaTec().updateUILevelAndGroupButtons();
         });

         c = new GridBagConstraints();
         c.gridx = 0; c.gridy = 0; c.weightx = 1; c.gridwidth = 2; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(0, -3, 0, 0);
         falseAlarmsSubPanel.add(showFalseAlarms, c);
      }

      c = new GridBagConstraints();
      c.gridx = 0; c.gridy = 2; c.weightx = 1; c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.HORIZONTAL;
      settingsPanel.add(falseAlarmsSubPanel, c);

      // Add interface settings subpanel
      final JPanel interfaceSubPanel = new JPanel(new GridBagLayout());
      interfaceSubPanel.setBorder(IdeBorderFactory.createTitledBorder(UIBundle.message("settings.interface")));
      {
         integratedHelpLanguage = new ComboBox<>(PluginSettingsWithToml.IntegratedHelpLanguage.values());
         integratedHelpLanguage.setSelectedItem(getPelsaTec().getConfig().getHelpLanguage());
         // A combo box fires a DESELECTED event carrying the old item and then a SELECTED event
         // carrying the new one. The config is therefore set twice per change and ends on the new
         // language.
         integratedHelpLanguage.addItemListener(e -> getPelsaTec().getConfig().setHelpLanguage((PluginSettingsWithToml.IntegratedHelpLanguage) e.getItem()));

         c = new GridBagConstraints();
         c.gridx = 0; c.gridy = 0; c.weightx = 0; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(5, -5, 0, 0);
         interfaceSubPanel.add(
            new JComponentWithAdditionalIconOnLeft(
                getPelsaTec().getConfig().hasHelpLanguageValueOnProjectLevel(),
                SettingsProjectLevel.SPECIFIC_PLUGIN_HELP_LANGUAGE_ADAPTER,
                new JLabelWithToolTipText(
                    new JLabel(UIBundle.message("settings.integrated_help_language")), UIBundle.message("settings.integrated_help_language.description")
                ),
                integratedHelpLanguage
            ), c
         );

         c = new GridBagConstraints();
         c.gridx = 1; c.gridy = 0; c.weightx = 1; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(5, 10, 0, 0);
         interfaceSubPanel.add(integratedHelpLanguage, c);

         // Add "Show 'Show best warnings' button" element
         showBestWarnings = new JBCheckBox(UIBundle.message("settings.show_best_warning"));
         showBestWarnings.setSelected(showBestWarningsButtonValueBeforePageOpened);
         showBestWarnings.addChangeListener(event -> {
             boolean showBestWarningsIsSelected = showBestWarnings.isSelected();
             // This is applied and saved at once, like the false-alarms flag. Undo is done by
             // reset() using the value captured in draw(). A messages window not made yet (never
             // shown) reads the saved value when it is made.
             getPelsaTec().setShowBestWarningsButton(showBestWarningsIsSelected);
             getPelsaTec().getOrLoadGridState().save(getPelsaTec());
             // With no warnings form, only the saved value changes.
             if (warningsForm != null)
                warningsForm.showBestWarningsButton(showBestWarningsIsSelected);
         });

         c = new GridBagConstraints();
         c.gridx = 0; c.gridy = 1; c.weightx = 1; c.gridwidth = 2; c.anchor = GridBagConstraints.WEST; c.insets = JBInsets.create(0, -3, 0, 0);
         interfaceSubPanel.add(showBestWarnings, c);
      }

      c = new GridBagConstraints();
      // Subpanels occupy grid rows 0, 1, 2 and 4 of the shared settings panel; GridBagLayout gives
      // the unused row no height.
      c.gridx = 0; c.gridy = 4; c.weightx = 1; c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.HORIZONTAL;
      settingsPanel.add(interfaceSubPanel, c);

      final JPanel spacer = new JPanel();
      c = new GridBagConstraints();
      // The empty spacer in the last row takes the vertical slack, which keeps the subpanels
      // packed at the top.
      c.gridx = 0; c.gridy = 5; c.weighty = 10; c.fill = GridBagConstraints.VERTICAL;
      settingsPanel.add(spacer, c);

      // Keeps the check box in step when the false-alarms flag is changed elsewhere. Setting it
      // runs the change listener above, which writes and saves the same value back, so it is only
      // set when the two differ.
      getPelsaTec().addUILevelAndGroupButtonsListener(
         () -> {
            if (showFalseAlarms.isSelected() != getPelsaTec().getShowFalseAlarms()) {
               showFalseAlarms.setSelected(getPelsaTec().getShowFalseAlarms());
            }
         }
      );
   }

   @Override
   public void reset(@NotNull PluginSettingsWithToml settingsBeforeOpenPluginSettingsPanelInUI) {
      // Setting these runs their change listeners, so the restored values are also saved to the
      // grid state and pushed to the UI.
      showFalseAlarms.setSelected(showFalseAlarmsValueBeforePageOpened);
      showBestWarnings.setSelected(showBestWarningsButtonValueBeforePageOpened);

      // These setters fire the control listeners, which write the snapshot values back into the
      // live config.
      threadsNum.setValue(settingsBeforeOpenPluginSettingsPanelInUI.getThreadCount());
      analysisTimeout.setValue(settingsBeforeOpenPluginSettingsPanelInUI.getAnalysisTimeoutInMinutes());
      // The guard is still the old value while setSelected runs, so a real flip lets the listener
      // update the config and the source tree root box. The guard is aligned right after.
      useProjectDirAsSourceTreeRoot.setSelected(settingsBeforeOpenPluginSettingsPanelInUI.getUseProjectDirAsSourceTreeRoot());
      useProjectDirAsSourceTreeRootIsSelected = settingsBeforeOpenPluginSettingsPanelInUI.getUseProjectDirAsSourceTreeRoot();
      keepIntermediateFiles.setSelected(settingsBeforeOpenPluginSettingsPanelInUI.getKeepIntermediateFiles());
      integratedHelpLanguage.setSelectedItem(settingsBeforeOpenPluginSettingsPanelInUI.getHelpLanguage());
      // Taken from the plugin's current value rather than from the snapshot, and set after the
      // checkbox so it is the last text written.
      sourceTreeRoot.setText(getPelsaTec().getSourceTreeRoot());
   }

   @Override
   public void preparePluginSettingsForSave() {
      // Any text containing the placeholder is not stored, so the previous source tree root is
      // kept while the project directory is in use.
      if (!sourceTreeRoot.getText().contains(UIBundle.message("settings.use_project_dir_as_source_tree_root.path"))) {
         if (sourceTreeRoot.isHaveIncorrectCharacters()) {
            // Invalid text is rejected with a warning dialog owned by the window holding this
            // page, and the stored value stays as it was.
            JOptionPane.showMessageDialog(
                SwingUtilities.getWindowAncestor(getRootPanel()),
                String.format("The '%s' value will not be saved because it contains an invalid character or an invalid sequence of characters.", UIBundle.message("settings.sourcetreeroot")),
                PelsaTecPlugin.EXTENSION_ID,
                JOptionPane.WARNING_MESSAGE
            );
          } else {
            getPelsaTec().setSourceTreeRoot(sourceTreeRoot.getText());
          }
       }
   }

   @NotNull
   @Override
   public String getTabName() {
      return "Settings";
   }

   @Nullable
   @Override
   protected JPanel getSettingsInUIDisabledMessagePanel(@NotNull PluginPageRootPanel pluginPageRootPanel) {
      // When any setting on this page is fixed at project level, a banner naming the TOML file
      // replaces the default message panel from the superclass.
      if (getPelsaTec().getConfig().hasAnyProjectLevelSettingForSettingsPluginPage(getPelsaTec())) {
         return getPanelWithInformationIconLabelAndTextAfterIcon(
             String.format(UIBundle.message("toml.settings.page.settings.disabled.in.ui"), "pvs-settings.toml")
         );
      }
      return super.getSettingsInUIDisabledMessagePanel(pluginPageRootPanel);
   }

   /**
    * Override in the heirs to add Node.js interpreter setting UI element to the plugin settings form
    */
   @Nullable
   protected JPanel getNodeJsInterpreterField() {
      // By default there is no Node.js row, so the thread count row starts at row 0 of the
      // analysis subpanel.
      return null;
   }
}
