/*
 * Builds the project settings page as four tabs (analyzer settings, per-warning toggles, exclusion
 * masks and registration) on the panel handed to the base class, or shows only a lock notice while
 * an analysis runs. Most controls write straight into the config object of mPelsaTec as the user
 * changes them. save() copies the remaining fields and both mask lists into that config and
 * persists it. The two mask tables are backed by ExcludesModel lists copied from the config, and
 * the add, edit and remove handlers change those lists and then ask the plugin to update its
 * filters. License checks run in LicenseCheckWorker off the event thread. A check starts when the
 * registration tab is shown, and a half-second timer starts another whenever the name or serial
 * text differs from the last checked pair, which is held in static fields.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBColor;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.License;
import com.pelsatec.intellij.AbstractPelsaTecSettingsForm;
import com.pelsatec.intellij.ApplicationSettings;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecPluginImpl;
import com.pelsatec.intellij.PelsaTecWarnings;
import com.pelsatec.intellij.WarningDescription;
import com.pelsatec.intellij.utils.PvsUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

public class PelsaTecSettingsForm extends AbstractPelsaTecSettingsForm
{
  private JLabel integratedHelpLanguageLabel;
  private ComboBox<ApplicationSettings.IntegratedHelpLanguage> integratedHelpLanguage;
  private JTextField mSourceTreeRoot;
  private JLabel mThreadsNumLabel;
  private JSpinner mThreadsNum;
  private JTable mFileMasksTable;
  private JTable mPathMasksTable;
  private JCheckBox mShowFalseAlarms;
  /**
   * Plugin component of the project, cast to the implementation class; the form's listeners read
   * and write its config through this field.
   */
  private PelsaTecPluginImpl mPelsaTec;
  private JTextField mUserName;
  private JTextField mSerialNumber;
  private JLabel mRegistrationStatus;

  /**
   * Static, so every instance of this form shares these values and they survive between openings.
   * They hold the last user name and serial number either loaded from disk or sent to a license
   * check, and the timer compares the text fields against them to avoid repeating a check.
   */
  private static String mPrevUsername = "";
  private static String mPrevSerialNumber = "";

  private JLabel licenseTypeLabel;
  private JTextField licenseType;
  private JLabel licenseExpiredDateLabel;
  private JTextField licenseExpiredDate;

  private JLabel showFalseAlarmLabel;
  private JLabel removeIntermediateFilesLabel;
  private JBCheckBox removeIntermediateFiles;

  private JLabel analysisTimeoutLabel;
  private JLabel intermodularAnalysisLabel;
  private JBCheckBox intermodularAnalysis;
  private ComboBox<ApplicationSettings.AnalysisTimeoutEnum> analysisTimeout;

  private JLabel sourceTreeRootLabel;
  private JButton sourceTreeRootChoose;

  private JLabel useSolutionDirAsSourceTreeRootLabel;
  private JBCheckBox useSolutionDirAsSourceTreeRoot;

  private Project mProject;

  /**
   * Last non-empty source tree root text seen. It starts from the config value, and if that value
   * is null it stays null, because updateSourceTreeRoot only ever replaces a non-null value.
   */
  private String prevSourceTreeRoot = "";

  private JLabel saveAfterEachMarkAsFalseAlarmLabel;
  private JBCheckBox saveAfterEachMarkAsFalseAlarm;

  /**
   * Cached selection state of useSolutionDirAsSourceTreeRoot, so that its change listener can tell
   * a real toggle apart from the many other change events a checkbox fires.
   */
  private boolean useSolutionDirAsSourceTreeRootIsSelected;

  private JLabel mAutoLoadUnrealEngineLogLabel;
  private JBCheckBox mAutoLoadUnrealEngineLog;

  /**
   * Shows PvsInputDialog for the project with defaultValue prefilled and returns its result;
   * callers treat an empty Optional or an empty string as no input.
   */
  private Optional<String> showPathDialog(String defaultValue, boolean haveBrowseExplorer)
  {
    PvsInputDialog dialog = new PvsInputDialog(mProject, defaultValue, haveBrowseExplorer);
    return dialog.getResult();
  }

  /**
   * Appends a new mask to the list behind the given table; the file table asks without the browse
   * option, the path table with it. A cancelled or empty entry adds nothing. The table repaints
   * only when fireTableDataChanged runs on its model, which in this form happens in the listener
   * given to addFiltersListener.
   */
  private void addAction(JTable table)
  {
    if (table == mFileMasksTable)
    {
      Optional<String> res = showPathDialog("", false);
      if (res.isPresent() && !res.get().isEmpty())
      {
        ExcludesModel model = ((ExcludesModel)mFileMasksTable.getModel());
        model.mElements.add(res.get());
        mPelsaTec.updateFilters();
      }
    }
    else if (table == mPathMasksTable)
    {
      Optional<String> res = showPathDialog("", true);
      if (res.isPresent() && !res.get().isEmpty())
      {
        ExcludesModel model = ((ExcludesModel)mPathMasksTable.getModel());
        model.mElements.add(res.get());
        mPelsaTec.updateFilters();
      }
    }
  }

  /**
   * Removes the first selected row of the given table from its model list and refreshes the plugin
   * filters. With several rows selected only the lowest index goes, since getSelectedRows returns
   * indices in ascending order.
   */
  private void removeAction(JTable table)
  {
    if (table == mFileMasksTable)
    {
      int[] selectedRows = mFileMasksTable.getSelectedRows();
      ExcludesModel model = ((ExcludesModel)mFileMasksTable.getModel());
      model.mElements.remove(selectedRows[0]);
      mPelsaTec.updateFilters();
    }
    else if (table == mPathMasksTable)
    {
      int[] selectedRows = mPathMasksTable.getSelectedRows();
      ExcludesModel model = ((ExcludesModel)mPathMasksTable.getModel());
      model.mElements.remove(selectedRows[0]);
      mPelsaTec.updateFilters();
    }
  }

  /**
   * Replaces the first selected mask with the edited text and refreshes filters. With nothing
   * selected it returns at once, and a cancelled or empty result keeps the old entry. Example:
   * select row 2, edit its text and confirm, and mElements index 2 holds the new text.
   */
  private void editAction(JTable table)
  {
    if (table == mFileMasksTable)
    {
      int[] selectedRows = mFileMasksTable.getSelectedRows();
      if (selectedRows.length < 1)
        return;
      int selectedRow = selectedRows[0];
      ExcludesModel model = ((ExcludesModel)mFileMasksTable.getModel());
      String oldText = model.mElements.get(selectedRow);
      Optional<String> res = showPathDialog(oldText, false);
      if (res.isPresent() && !res.get().isEmpty())
      {
        model.mElements.set(selectedRow, res.get());
        mPelsaTec.updateFilters();
      }
    }
    else if (table == mPathMasksTable)
    {
      int[] selectedRows = mPathMasksTable.getSelectedRows();
      if (selectedRows.length < 1)
        return;
      int selectedRow = selectedRows[0];
      ExcludesModel model = ((ExcludesModel)mPathMasksTable.getModel());
      String oldText = model.mElements.get(selectedRow);
      Optional<String> res = showPathDialog(oldText, true);
      if (res.isPresent() && !res.get().isEmpty())
      {
        model.mElements.set(selectedRow, res.get());
        mPelsaTec.updateFilters();
      }
    }
  }

  @Override
  public void save()
  {
    // A form built while an analysis was running shows only the lock notice and has nothing to save.
    if (mShowFalseAlarms == null)
      return;
    // Name and serial are also pushed to the config by document listeners while the user types.
    // Writing them here covers the text placed in the fields before those listeners were attached.
    mPelsaTec.getConfig().UserName = mUserName.getText();
    mPelsaTec.getConfig().SerialNumber = mSerialNumber.getText();
    boolean selected = mShowFalseAlarms.isSelected();
    mPelsaTec.getConfig().FalseAlarmsEnabled = selected;
    // The save-after-mark and show-false-alarms boxes have no listeners, so this method is the
    // only place their state reaches the config.
    mPelsaTec.getConfig().SaveAfterEachMarkAsFalseAlarm = this.saveAfterEachMarkAsFalseAlarm.isSelected();
    mPelsaTec.getConfig().SourceTreeRoot = mSourceTreeRoot.getText();
    // Fresh copies keep the config and the table models from sharing one list, so later edits in
    // the tables stay out of the config until the next save.
    mPelsaTec.getConfig().FileMasks.string = new ArrayList<>(((ExcludesModel)mFileMasksTable.getModel()).mElements);
    mPelsaTec.getConfig().PathMasks.string = new ArrayList<>(((ExcludesModel)mPathMasksTable.getModel()).mElements);
    // Settings are persisted first; the show-false-alarms flag and the filter refresh are pushed
    // to the plugin afterwards.
    mPelsaTec.saveSettings();
    mPelsaTec.setShowFalseAlarms(selected);
    mPelsaTec.updateFilters();
  }

  /**
   * Fills the static previous user name and serial from disk. On Windows they come from the global
   * settings XML as one string of two lines. On other systems they are the first two lines of the
   * license file, with an empty string for a missing line. A missing file is ignored and leaves
   * the statics as they were.
   */
  private void tryLoadPelsaTecLicenseInfo() {
    try {
      String licenseInfo;
      if (PvsUtils.isWindows()) {
        licenseInfo = PvsUtils.getLicenseInfoFromSettingsXml(ApplicationSettings.GLOBAL_SETTINGS_FILE);
        // Example: a name, a line separator, then a serial splits into two parts and both are
        // taken; a string with one line or with three lines leaves the statics unchanged.
        final String[] split = licenseInfo.split(System.lineSeparator());
        if (split.length == 2) {
          mPrevUsername = split[0] != null ? split[0] : "";
          mPrevSerialNumber = split[1] != null ? split[1] : "";
        }
      } else {
        // try-with-resources closes the Scanner and, through it, the FileReader.
        try (Scanner scanner = new Scanner(new FileReader(new File(ApplicationSettings.LICENSE_FILE)))) {
          mPrevUsername = scanner.hasNextLine() ? scanner.nextLine() : "";
          mPrevSerialNumber = scanner.hasNextLine() ? scanner.nextLine() : "";
        }
      }
    }
    catch (FileNotFoundException e) {}
    catch (ParserConfigurationException | IOException | SAXException e) {
      // FileNotFoundException is a subclass of IOException and is caught separately above, so it
      // never reaches this report. Other read or XML parse failures are reported through
      // addPluginFailToTable.
      mPelsaTec.addPluginFailToTable(e, String.format("Can't get license info from default Settings.xml file, path: %s", ApplicationSettings.GLOBAL_SETTINGS_FILE));
    }
  }

  /**
   * Builds the whole page in one pass. It loads the license info and creates the name and serial
   * fields. It then either shows the lock notice, or lays out the four tabs and wires their
   * listeners, ending with the registration timer and the filters listener.
   */
  public PelsaTecSettingsForm(Project project)
  {
    super(new JPanel(new GridBagLayout()));
    mProject = project;
    mPelsaTec = (PelsaTecPluginImpl)project.getComponent(PelsaTecPlugin.class);
    tryLoadPelsaTecLicenseInfo();

    prevSourceTreeRoot = mPelsaTec.getConfig().SourceTreeRoot;

    // These fields are created before the analysis check, so they exist even on the lock-notice
    // path.
    mUserName = new JTextField(mPrevUsername);
    mSerialNumber = new JTextField(mPrevSerialNumber);

    // On this path no tabs, listeners or timer are created.
    if (mPelsaTec.isAnalysisInProgress()) {
      getPanel().add(new JLabel(UIBundle.message("settings.lock_settings")));
      return;
    }

    JPanel analyzerSettings = new JPanel(new GridBagLayout());
    JPanel warningsPanel = new JPanel(new BorderLayout());
    JPanel excludesPanel = new JPanel();
    BoxLayout boxLayout = new BoxLayout(excludesPanel, BoxLayout.X_AXIS);
    excludesPanel.setLayout(boxLayout);
    JPanel registrationPanel = new JPanel(new GridBagLayout());
    JTabbedPane tabbedPane = new JBTabbedPane();
    tabbedPane.addTab("Settings", analyzerSettings);
    tabbedPane.addTab("Warnings", warningsPanel);
    tabbedPane.addTab("Excludes", excludesPanel);
    tabbedPane.addTab("Registration", registrationPanel);
    // The same GridBagConstraints variable is reassigned or mutated for each cell below. A block
    // that only sets some fields inherits the rest from the previous cell, such as the checkbox
    // cells that reuse the label's constraints.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    // weightx and weighty of 1 with BOTH fill let the tabbed pane take all the space of the outer
    // panel.
    getPanel().add(tabbedPane, gbc);

    // --- Misc
    {
      JPanel misc = new JPanel(new GridBagLayout());
      {
        removeIntermediateFilesLabel = new JLabel(UIBundle.message("settings.remove_intermediate_files_rider"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        removeIntermediateFilesLabel.setToolTipText(UIBundle.message("settings.remove_intermediate_files_rider.description"));
        misc.add(removeIntermediateFilesLabel, gbc);
      }
      {
        removeIntermediateFiles = new JBCheckBox();
        removeIntermediateFiles.setSelected(mPelsaTec.getConfig().RemoveIntermediateFiles);
        // A change listener fires on hover and press as well as on selection; each event just
        // writes the current state again.
        removeIntermediateFiles.addChangeListener(e ->
          mPelsaTec.getConfig().RemoveIntermediateFiles = removeIntermediateFiles.isSelected());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        misc.add(removeIntermediateFiles, gbc);
      }
      {
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        mThreadsNumLabel = new JLabel(UIBundle.message("settings.threads"));
        mThreadsNumLabel.setToolTipText(UIBundle.message("settings.threads.description"));
        misc.add(mThreadsNumLabel, gbc);
      }
      {
        // Thread count is limited to 1 through 64 in steps of 1, starting at 1. The model holds
        // Integer values, which the listener's cast relies on.
        mThreadsNum = new JSpinner(new SpinnerNumberModel(1, 1, 64, 1));
        JComponent editor = mThreadsNum.getEditor();
        // Only the default spinner editor exposes a text field, so alignment is changed only when
        // that editor is in use.
        if (editor instanceof JSpinner.DefaultEditor) {
          JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)editor;
          spinnerEditor.getTextField().setHorizontalAlignment(JTextField.LEFT);
        }
        mThreadsNum.setValue(mPelsaTec.getConfig().ThreadCount);
        mThreadsNum.addChangeListener(al -> mPelsaTec.getConfig().ThreadCount = (Integer)mThreadsNum.getValue());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        misc.add(mThreadsNum, gbc);
      }
      misc.setBorder(new TitledBorder(UIBundle.message("settings.misc")));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      analyzerSettings.add(misc, gbc);
    }

    // --- Analysis
    {
      JPanel analysis = new JPanel(new GridBagLayout());
      {
        intermodularAnalysisLabel = new JLabel(UIBundle.message("settings.intermodular_analysis_rider"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        intermodularAnalysisLabel.setToolTipText(UIBundle.message("settings.intermodular_analysis_rider.description"));
        analysis.add(intermodularAnalysisLabel, gbc);
      }
      {
        intermodularAnalysis = new JBCheckBox();
        intermodularAnalysis.setSelected(mPelsaTec.getConfig().IntermodularAnalysisCpp);
        // An action listener fires once per toggle rather than on hover or press, so it writes
        // once per click.
        intermodularAnalysis.addActionListener(e ->
          mPelsaTec.getConfig().IntermodularAnalysisCpp = intermodularAnalysis.isSelected());
          intermodularAnalysis.setEnabled(isSettingsEnabled());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        analysis.add(intermodularAnalysis, gbc);
      }
      {
        analysisTimeoutLabel = new JLabel(UIBundle.message("settings.analysis_timeout"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        analysisTimeoutLabel.setToolTipText(UIBundle.message("settings.analysis_timeout.description"));
        analysis.add(analysisTimeoutLabel, gbc);
      }
      {
        analysisTimeout = new ComboBox<>(ApplicationSettings.AnalysisTimeoutEnum.values());
        // The combo items are values() in declaration order, so an enum constant's ordinal is its
        // index; a null timeout selects index 0, the first constant. The selection is set before
        // the item listener is added, so loading does not write back to the config.
        analysisTimeout.setSelectedIndex(mPelsaTec.getConfig().AnalysisTimeout != null ? mPelsaTec.getConfig().AnalysisTimeout.ordinal() : 0);
        // A selection change fires DESELECTED for the old item and then SELECTED for the new one.
        // The handler ignores the change type, so the config briefly holds the old item and then
        // ends on the new one.
        analysisTimeout.addItemListener(e -> {
          mPelsaTec.getConfig().AnalysisTimeout = (ApplicationSettings.AnalysisTimeoutEnum)e.getItem();
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        analysis.add(analysisTimeout, gbc);
      }
      analysis.setBorder(new TitledBorder(UIBundle.message("settings.analysis")));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      analyzerSettings.add(analysis, gbc);
    }

    // --- Save and Load
    {
      JPanel saveLoad = new JPanel(new GridBagLayout());
      {
        sourceTreeRootLabel = new JLabel(UIBundle.message("settings.sourcetreeroot"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        sourceTreeRootLabel.setToolTipText(UIBundle.message("settings.sourcetreeroot.description"));
        saveLoad.add(sourceTreeRootLabel, gbc);
      }
      // inner panel for source tree root
      {
        JPanel inner = new JPanel(new GridBagLayout());
        {
          // 25 columns sets the field's preferred width.
          mSourceTreeRoot = new JTextField(25);
          mSourceTreeRoot.setMinimumSize(new Dimension(150, mSourceTreeRoot.getSize().height));
          mSourceTreeRoot.setHorizontalAlignment(JTextField.LEADING);
          if (mPelsaTec.getConfig().SourceTreeRoot != null)
            mSourceTreeRoot.setText(mPelsaTec.getConfig().SourceTreeRoot);
          // Each insert, removal or attribute change of the text runs updateSourceTreeRoot; the
          // config's SourceTreeRoot itself is written only in save().
          mSourceTreeRoot.getDocument().addDocumentListener(new SimpleDocumentListener(this::updateSourceTreeRoot));
          gbc = new GridBagConstraints();
          gbc.gridx = 0;
          gbc.gridy = 0;
          gbc.weightx = 1.0;
          gbc.anchor = GridBagConstraints.WEST;
          gbc.insets = new JBInsets(5, 10, 0, 0);
          inner.add(mSourceTreeRoot, gbc);
        }
        {
          sourceTreeRootChoose = new JButton(UIBundle.message("settings.browse"));
          sourceTreeRootChoose.setHorizontalAlignment(SwingConstants.CENTER);
          // A click opens a folder-only chooser; cancelling yields null and keeps the current
          // text.
          sourceTreeRootChoose.addMouseListener(new MouseAdapter()
          {
            @Override
            public void mouseClicked(MouseEvent e) {
              String folder = chooseFile(project, false, true);
              if (folder != null) {
                mSourceTreeRoot.setText(folder);
              }
            }
          });
          // When the solution directory is used as root, the manual path field and its browse
          // button start disabled; from then on the checkbox listener below toggles both.
          if (mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot) {
            mSourceTreeRoot.setEnabled(false);
            sourceTreeRootChoose.setEnabled(false);
          }
          gbc.gridx = 1;
          gbc.gridy = 0;
          gbc.weightx = 0.0;
          gbc.anchor = GridBagConstraints.EAST;
          gbc.insets = new JBInsets(5, 10, 0, 10);
          inner.add(sourceTreeRootChoose, gbc);
        }
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        saveLoad.add(inner, gbc);
      }
      {
        useSolutionDirAsSourceTreeRootLabel = new JLabel(UIBundle.message("settings.use_solution_dir_as_source_tree_root"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        useSolutionDirAsSourceTreeRootLabel.setToolTipText(
          UIBundle.message("settings.use_solution_dir_as_source_tree_root.description")
        );
        saveLoad.add(useSolutionDirAsSourceTreeRootLabel, gbc);
      }
      {
        useSolutionDirAsSourceTreeRoot = new JBCheckBox();
        useSolutionDirAsSourceTreeRoot.setSelected(mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot);
        useSolutionDirAsSourceTreeRootIsSelected = mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot;
        // The comparison with the cached flag turns the checkbox's frequent change events into one
        // action per real toggle. On a toggle it stores the new value in the config, enables or
        // disables the path field and browse button, then updates the cache. Example: the cache is
        // false and the box is ticked, so the config becomes true, both controls are disabled and
        // the cache becomes true; a following hover event finds the two equal and does nothing.
        useSolutionDirAsSourceTreeRoot.addChangeListener(e -> {
          if (this.useSolutionDirAsSourceTreeRootIsSelected != this.useSolutionDirAsSourceTreeRoot.isSelected()) {
            mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot = this.useSolutionDirAsSourceTreeRoot.isSelected();
            if (this.useSolutionDirAsSourceTreeRoot.isSelected()) {
              mSourceTreeRoot.setEnabled(false);
              sourceTreeRootChoose.setEnabled(false);
            } else {
              mSourceTreeRoot.setEnabled(true);
              sourceTreeRootChoose.setEnabled(true);
            }
            this.useSolutionDirAsSourceTreeRootIsSelected = this.useSolutionDirAsSourceTreeRoot.isSelected();
          }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 10);
        saveLoad.add(useSolutionDirAsSourceTreeRoot, gbc);
      }
      /// -- >> Auto Load Unreal Engine Log
      {
        mAutoLoadUnrealEngineLogLabel = new JLabel(UIBundle.message("settings.autoload_ue_log"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        mAutoLoadUnrealEngineLogLabel.setToolTipText(
          UIBundle.message("settings.autoload_ue_log.description")
        );
        saveLoad.add(mAutoLoadUnrealEngineLogLabel, gbc);
      }
      {
        mAutoLoadUnrealEngineLog = new JBCheckBox();
        mAutoLoadUnrealEngineLog.setSelected(mPelsaTec.getConfig().AutoloadUnrealEngineLog);
        mAutoLoadUnrealEngineLog.addChangeListener(e -> {
          mPelsaTec.getConfig().AutoloadUnrealEngineLog = mAutoLoadUnrealEngineLog.isSelected();
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 10);
        saveLoad.add(mAutoLoadUnrealEngineLog, gbc);
      }
      /// << -- Auto Load Unreal Engine Log
      saveLoad.setBorder(new TitledBorder(UIBundle.message("settings.save_load")));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      analyzerSettings.add(saveLoad, gbc);
    }

    // --- False alarms
    {
      JPanel falseAlarms = new JPanel(new GridBagLayout());
      {
        saveAfterEachMarkAsFalseAlarmLabel = new JLabel(UIBundle.message("settings.save_file_after_false_alarm_mark"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        saveAfterEachMarkAsFalseAlarmLabel.setToolTipText(UIBundle.message("settings.save_file_after_false_alarm_mark.description"));
        falseAlarms.add(saveAfterEachMarkAsFalseAlarmLabel, gbc);
      }
      {
        saveAfterEachMarkAsFalseAlarm = new JBCheckBox();
        saveAfterEachMarkAsFalseAlarm.setSelected(mPelsaTec.getConfig().SaveAfterEachMarkAsFalseAlarm);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 10);
        falseAlarms.add(saveAfterEachMarkAsFalseAlarm, gbc);
      }
      {
        showFalseAlarmLabel = new JLabel(UIBundle.message("settings.show_false_alarms"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        showFalseAlarmLabel.setToolTipText(UIBundle.message("settings.show_false_alarms.description"));
        falseAlarms.add(showFalseAlarmLabel, gbc);
      }
      mShowFalseAlarms = new JBCheckBox();
      {
        // The box starts from the plugin's current flag, not from the config's FalseAlarmsEnabled
        // field.
        mShowFalseAlarms.setSelected(mPelsaTec.getShowFalseAlarms());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        // gridwidth 3 lets the box span three columns starting at the value column.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        falseAlarms.add(mShowFalseAlarms, gbc);
      }
      falseAlarms.setBorder(new TitledBorder(UIBundle.message("settings.false_alarms")));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      analyzerSettings.add(falseAlarms, gbc);
    }

    // --- Helping UI
    {
      JPanel helpUi = new JPanel(new GridBagLayout());
      {
        integratedHelpLanguageLabel = new JLabel(UIBundle.message("settings.integrated_help_language"));
        integratedHelpLanguageLabel.setToolTipText(
          UIBundle.message("settings.integrated_help_language.description")
        );
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        helpUi.add(integratedHelpLanguageLabel, gbc);
      }
      {
        integratedHelpLanguage = new ComboBox<>(ApplicationSettings.IntegratedHelpLanguage.values());
        // The selection is set before the item listener is added, so the initial value is not
        // written back. A value that is not among the items leaves the selection unchanged, since
        // the combo box is not editable.
        integratedHelpLanguage.setSelectedItem(mPelsaTec.getConfig().HelpLanguage);
        integratedHelpLanguage.addItemListener(e ->
          mPelsaTec.getConfig().HelpLanguage = (ApplicationSettings.IntegratedHelpLanguage)e.getItem()
        );
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        helpUi.add(integratedHelpLanguage, gbc);
      }
      helpUi.setBorder(new TitledBorder(UIBundle.message("settings.interface")));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      analyzerSettings.add(helpUi, gbc);
    }

    // Spacer here so everything not stretched anymore
    {
      JPanel spacer = new JPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 5;
      // With weighty 10 while the sections have none, this empty panel takes all spare height,
      // which keeps the sections packed at the top.
      gbc.weighty = 10.0;
      gbc.fill = GridBagConstraints.VERTICAL;
      analyzerSettings.add(spacer, gbc);
    }

    // Warnings table
    {
      Collection<WarningDescription> descriptions = new ArrayList<>();
      // Each nested class of PelsaTecWarnings that has a static description field becomes one
      // row; classes without that field are skipped.
      for (Class<?> warning : PelsaTecWarnings.class.getDeclaredClasses()) {
        String name = warning.getSimpleName();
        try
        {
          // getDeclaredField finds only a field declared on that class itself, not an inherited
          // one.
          Field field = warning.getDeclaredField("description");
          // get(null) reads a static field, and the cast assumes that field holds a String.
          String description = (String)field.get(null);
          descriptions.add(new WarningDescription(name, description));
        }
        catch (NoSuchFieldException | IllegalAccessException ignored) {}
      }
      JScrollPane warningScroller = new JBScrollPane(
          new PelsaTecWarningSettingsComponent(mPelsaTec.getWarningConfiguration(), descriptions)
      );
      warningScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      warningScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // A zero preferred size stops the long warnings list from setting the dialog's size. The
      // BorderLayout center stretches the scroller to fill the tab instead, and the vertical bar
      // is always shown.
      warningScroller.setPreferredSize(new Dimension(0, 0));
      warningsPanel.add(warningScroller);
    }

    // Exclusions
    // Folders/Files tables
    ExcludesModel dataModel;
    ExcludesModel pathDataModel;
    {
      mFileMasksTable = new JBTable();

      mFileMasksTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      mFileMasksTable.setIntercellSpacing(new Dimension(0, 1));
      mFileMasksTable.setShowHorizontalLines(false);
      mFileMasksTable.setShowVerticalLines(false);
      // The model wraps a copy, so add, edit and remove on this table leave the config's FileMasks
      // list untouched until save() copies it back.
      dataModel = new ExcludesModel(new ArrayList<>(mPelsaTec.getConfig().FileMasks.string));
      mFileMasksTable.setModel(dataModel);
      // Column 0 is the model's only column.
      mFileMasksTable.getColumnModel().getColumn(0).setHeaderValue(UIBundle.message("settings.file_masks"));
      mFileMasksTable.getTableHeader().setToolTipText(UIBundle.message("settings.file_masks.description"));

      // ToolbarDecorator supplies add, remove and edit buttons, all routed to the shared handlers,
      // which branch on the table they receive.
      JPanel tablePanel = ToolbarDecorator.createDecorator(mFileMasksTable)
          .setAddAction(b -> addAction(mFileMasksTable))
          .setRemoveAction(b -> removeAction(mFileMasksTable))
          .setEditAction(b -> editAction(mFileMasksTable))
          .setPreferredSize(new Dimension())
          .createPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      // The horizontal BoxLayout puts this file-mask panel on the left, and the path-mask panel
      // added below goes to its right.
      excludesPanel.add(tablePanel);

      mPathMasksTable = new JBTable();

      mPathMasksTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      mPathMasksTable.setIntercellSpacing(new Dimension(0, 1));
      mPathMasksTable.setShowHorizontalLines(false);
      mPathMasksTable.setShowVerticalLines(false);
      pathDataModel = new ExcludesModel(new ArrayList<>(mPelsaTec.getConfig().PathMasks.string));
      mPathMasksTable.setModel(pathDataModel);
      mPathMasksTable.getColumnModel().getColumn(0).setHeaderValue(UIBundle.message("settings.path_masks"));
      mPathMasksTable.getTableHeader().setToolTipText(UIBundle.message("settings.path_masks.description"));

      JPanel pathTablePanel = ToolbarDecorator.createDecorator(mPathMasksTable)
          .setAddAction(b -> addAction(mPathMasksTable))
          .setRemoveAction(b -> removeAction(mPathMasksTable))
          .setEditAction(b -> editAction(mPathMasksTable))
          .setPreferredSize(new Dimension())
          .createPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHEAST;
      excludesPanel.add(pathTablePanel);
    }

    // Registration
    {
      // Username
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(new JLabel(UIBundle.message("settings.username")), gbc);

      // Each keystroke writes the name to the config at once, without waiting for save().
      mUserName.getDocument().addDocumentListener(new SimpleDocumentListener(
          () -> mPelsaTec.getConfig().UserName = mUserName.getText()));
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(mUserName, gbc);

      // Serial number
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(new JLabel(UIBundle.message("settings.serial_number")), gbc);

      mSerialNumber.getDocument().addDocumentListener(new SimpleDocumentListener(
          () -> mPelsaTec.getConfig().SerialNumber = mSerialNumber.getText()));
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(mSerialNumber, gbc);

      // -- >> License type
      licenseTypeLabel = new JLabel(UIBundle.message("settings.license_type"));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(licenseTypeLabel, gbc);
      licenseType = new JTextField();
      // Read-only; it is filled by LicenseCheckWorker when a check completes.
      licenseType.setEditable(false);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(licenseType, gbc);
      // << -- License Type

      // -- >> License expired date
      licenseExpiredDateLabel = new JLabel(UIBundle.message("settings.license_expired"));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(licenseExpiredDateLabel, gbc);
      licenseExpiredDate = new JTextField();
      licenseExpiredDate.setEditable(false);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      registrationPanel.add(licenseExpiredDate, gbc);
      // << -- License expired date

      // Registration status
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.weightx = 0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new JBInsets(5, 10, 0, 0);
      // Empty until a license check finishes; its text and color come from
      // updateRegistrationPanel.
      mRegistrationStatus = new JLabel("");
      registrationPanel.add(mRegistrationStatus, gbc);


      // Spacer:
      JPanel spacer = new JPanel();
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 5;
      gbc.weighty = 10.0;
      gbc.fill = GridBagConstraints.VERTICAL;
      registrationPanel.add(spacer, gbc);

      registrationPanel.addComponentListener(new ComponentAdapter() {
        @Override
        public void componentHidden(ComponentEvent e) {
          registrationPanel.addComponentListener(this);
        }

        @Override
        public void componentShown(ComponentEvent e) {
          // When the registration panel is shown, this starts a license check with the current
          // text and removes the listener, so this path runs once per registration.
          new LicenseCheckWorker(mUserName.getText(), mSerialNumber.getText()).execute();
          registrationPanel.removeComponentListener(this);
        }
      });

      // Timer task to update status
      mRegistrationStatusTimer = new Timer(500, e -> {
        String userName = mUserName.getText();
        String serialNumber = mSerialNumber.getText();
        if (userName.equals(mPrevUsername) && serialNumber.equals(mPrevSerialNumber)) {
          return;
        }
        LicenseCheckWorker licenseCheckWorker = new LicenseCheckWorker(userName, serialNumber);
        licenseCheckWorker.execute();
        mPrevUsername = userName;
        mPrevSerialNumber = serialNumber;
      });
      mRegistrationStatusTimer.start();
    }

    // On each filters notification both tables reload from their lists, and the show-false-alarms
    // box is synced to the plugin's flag; the guard skips setting the box when it already matches.
    mPelsaTec.addFiltersListener(() -> {
      dataModel.fireTableDataChanged();
      pathDataModel.fireTableDataChanged();
      if (mShowFalseAlarms.isSelected() != mPelsaTec.getShowFalseAlarms())
        mShowFalseAlarms.setSelected(mPelsaTec.getShowFalseAlarms());
    });
  }

  /**
   * Read when the intermodular box is built; the result is not re-evaluated later.
   */
  private boolean isSettingsEnabled() {
    return !mPelsaTec.isAnalysisInProgress();
  }

  /**
   * Lets the user pick one folder (no files, no jars, single selection) and returns its canonical
   * path. Cancelling, or a choice without a canonical path, gives an empty Optional.
   */
  static Optional<String> getFileOrDir(Project project)
  {
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(false, true, false, false, false, false);
    final VirtualFile file = FileChooser.chooseFile(descriptor, project, null);
    if (file == null)
      return Optional.empty();
    return Optional.ofNullable(file.getCanonicalPath());
  }

  @Nullable
  public static String chooseFile(Project project,
                                  boolean file,
                                  boolean directory)
  {
    // The arguments map to files, folders, jars, jars as files, jar contents and multiple
    // selection, so file=true also allows jars. directory=true with file=false, as the browse
    // button passes, allows folders only.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(file, directory, file, file, false, false);
    // Forces the IntelliJ chooser instead of the system's native dialog.
    descriptor.setForcedToUseIdeaFileChooser(true);
    final VirtualFile log = FileChooser.chooseFile(descriptor, project, null);

    // Null when the user cancels or the chosen file has no canonical path.
    return log != null ? log.getCanonicalPath() : null;
  }

  /**
   * Keeps prevSourceTreeRoot at the latest non-empty text. Example: with prev at "src", the text
   * changes to "" and then to "lib"; the empty text is skipped and prev becomes "lib".
   */
  private void updateSourceTreeRoot() {
    if (prevSourceTreeRoot != null &&
        !prevSourceTreeRoot.equals(mSourceTreeRoot.getText()) &&
        !mSourceTreeRoot.getText().isEmpty()) {
      prevSourceTreeRoot = mSourceTreeRoot.getText();
    }
  }

  /**
   * Single-column table model over a mutable list of mask strings. The form's handlers change
   * mElements directly, so whoever changes it must fire a table change for the view to update.
   */
  public class ExcludesModel extends AbstractTableModel
  {
    private List<String> mElements;

    ExcludesModel(List<String> elements)
    {
      mElements = elements;
    }

    @Override
    public int getRowCount()
    {
      return mElements.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // columnIndex is ignored, since there is only one column.
      return mElements.get(rowIndex);
    }

    @Override
    public int getColumnCount()
    {
      return 1;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      // In-place cell edits store the value's text in the list; isCellEditable allows this for
      // every cell.
      mElements.set(rowIndex, aValue.toString());
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return true;
    }
  }

  /**
   * Adapts DocumentListener to a single Runnable that runs on inserts, removals and attribute
   * changes alike, so callers react to any edit without checking its kind.
   */
  public static class SimpleDocumentListener implements DocumentListener
  {
    private final Runnable mRunnable;

    public SimpleDocumentListener(Runnable runnable)
    {
      mRunnable = runnable;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
      mRunnable.run();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
      mRunnable.run();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
      mRunnable.run();
    }
  }

  /**
   * Checks a name and serial pair off the event thread. doInBackground calls PvsUtils.getLicense
   * on a worker thread, and done runs on the event thread to apply the result.
   */
  private class LicenseCheckWorker extends SwingWorker<License, Object>
  {
    private final String userName;
    private final String serialNumber;

    /**
     * The values are captured at creation, so later typing does not change what this worker
     * checks.
     */
    LicenseCheckWorker(final String userName, final String serialNumber)
    {
      this.userName = userName;
      this.serialNumber = serialNumber;
    }

    @Nullable
    @Override
    public License doInBackground()
    {
      return PvsUtils.getLicense(userName, serialNumber);
    }

    @Override
    protected void done() {
      try {
        // get() returns the background result, or throws if doInBackground failed or the wait was
        // interrupted; either failure is reported to the plugin and the panel is left as it was.
        License license = get();
        // The plugin receives the license, even when it is null, before the panel is updated;
        // updateRegistrationPanel ignores null.
        mPelsaTec.setLicense(license);
        updateRegistrationPanel(license);
        // This is an identity comparison with a fixed sentinel object; when that object is
        // returned, openPvsSiteToDownload is called with the core-not-found message.
        if (license == License.PVS_STUDIO_EXE_NOT_FOUND_LICENSE_OBJECT) {
          PvsUtils.openPvsSiteToDownload(UIBundle.message("coreNotFoundMessage"));
        }
      } catch (InterruptedException | ExecutionException e) {
        mPelsaTec.addPluginFailToTable(e);
      }
    }

    protected void updateRegistrationPanel(final License license) {
      if (license == null) {
        return;
      }
      License.Status status = license.getStatus();
      // Invalid and Timeout show in red; any other status uses the fixed color given for both
      // light and dark themes.
      JBColor color = status == License.Status.Invalid || status == License.Status.Timeout ?
        JBColor.RED : new JBColor(0x00AA00, 0x00AA00);
      PelsaTecSettingsForm.this.licenseType.setText(license.type);
      PelsaTecSettingsForm.this.mRegistrationStatus.setForeground(color);
      PelsaTecSettingsForm.this.mRegistrationStatus.setText(license.getStatusText());
      // 1000L makes the product a long, so large second counts do not overflow int while timeout
      // is turned from seconds since the epoch into milliseconds. Example: 86400 becomes 86400000
      // ms, one day after the epoch, formatted as day/month/year in the default time zone.
      PelsaTecSettingsForm.this.licenseExpiredDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(license.timeout * 1000L)));
    }
  }
}
