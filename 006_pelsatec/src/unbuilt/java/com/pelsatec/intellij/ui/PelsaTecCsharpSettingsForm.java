/*
 * Builds the C# analyzer's settings panel and binds its controls to the configuration object of
 * the project's PelsaTecPlugin component. The constructor first seeds the registration fields from
 * the license file, or from the global Settings.xml on Windows. It then either shows only a lock
 * message while an analysis runs, or builds four tabs. Exclude masks are edited in ExcludesModel
 * lists that are copies of the config lists; save() copies them back, writes the controls that
 * have no listeners, persists and refreshes filters. License state comes from LicenseCheckWorker,
 * run once at start and again from a 500 ms timer whenever the credentials differ from the static
 * last-checked pair.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.JBColor;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.License;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.mutable.MutableObject;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

/**
 * Settings page for the C# analyzer: Settings, Warnings, Excludes and Registration tabs. Most
 * controls write to mPelsaTec.getConfig() as soon as they change, so the config can already
 * differ from disk before save() runs.
 */
public class PelsaTecCsharpSettingsForm {
    private JLabel integratedHelpLanguageLabel;

    private ComboBox<ApplicationSettings.IntegratedHelpLanguage> integratedHelpLanguage;

    /**
     * Root component returned by getPanel(); it holds either the whole tabbed form or, while an
     * analysis is in progress, a single lock label.
     */
    private JPanel mPanel;
    private JTextField mSourceTreeRoot;
    private JLabel mThreadsNumLabel;
    private JSpinner mThreadsNum;
    /**
     * Both mask tables use an ExcludesModel over a private copy of the config list, so edits here
     * do not reach the config's FileMasks or PathMasks until save() copies them back.
     */
    private JTable mFileMasksTable;
    private JTable mPathMasksTable;
    private JCheckBox mShowFalseAlarms;
    /**
     * Plugin component for the project; every listener in this form writes into the config object
     * that its getConfig() returns.
     */
    private PelsaTecPluginImpl mPelsaTec;
    private JTextField mUserName;
    private JTextField mSerialNumber;
    private JLabel mRegistrationStatus;
    /**
     * Started at the end of the constructor; a Swing Timer keeps firing every 500 ms until
     * stopped, so the owner must call stopRegistrationStatusTimer when the form goes away.
     */
    private Timer mRegistrationStatusTimer;
    /**
     * Static, so every instance of the form shares this last-checked username and serial pair. A
     * later form starts from whatever an earlier one left, unless the license source read in the
     * constructor overwrites it.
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
    private ComboBox<ApplicationSettings.AnalysisTimeoutEnum> analysisTimeout;
    private JLabel sourceTreeRootLabel;
    private JButton sourceTreeRootChoose;
    private JLabel useSolutionDirAsSourceTreeRootLabel;
    private JBCheckBox useSolutionDirAsSourceTreeRoot;
    private JLabel saveAfterEachMarkAsFalseAlarmLabel;
    private JBCheckBox saveAfterEachMarkAsFalseAlarm;
    private JLabel mAutoLoadUnrealEngineLogLabel;
    private JBCheckBox mAutoLoadUnrealEngineLog;

    private Project mProject;

    /**
     * Holds the last non-empty text typed into the source tree root field, starting from the
     * config value; updateSourceTreeRoot keeps it current.
     */
    private String prevSourceTreeRoot = "";
    /**
     * Last seen selection of the solution-dir checkbox, kept so that its change listener reacts
     * only to real selection changes.
     */
    private boolean useSolutionDirAsSourceTreeRootIsSelected;

    /**
     * The null check matters because the timer is created only when the full form is built; when
     * the constructor returns early with the lock label, this field stays null.
     */
    public void stopRegistrationStatusTimer() {
        if (mRegistrationStatusTimer != null) {
            mRegistrationStatusTimer.stop();
        }
    }

    /**
     * Single-column table model that shows a list of mask strings. It reads and writes the list it
     * was given directly, and the constructor always passes a fresh copy.
     */
    public class ExcludesModel extends AbstractTableModel {
        /**
         * addAction, removeAction and editAction change this list directly, bypassing setValueAt,
         * and the model fires no change event for those edits.
         */
        private List<String> mElements;

        ExcludesModel(List<String> elements) {
            mElements = elements;
        }

        public int getRowCount() {
            return mElements.size();
        }

        /**
         * The column index is ignored because there is only one column; row N shows list element
         * N.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return mElements.get(rowIndex);
        }


        public int getColumnCount() {
            return 1;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Replaces the element with the value's string form. Since isCellEditable always
            // returns false, the table never calls this itself.
            mElements.set(rowIndex, aValue.toString());
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // In-place editing is off, so every change goes through the path dialog opened by the
            // toolbar buttons or a double-click.
            return false;
        }
    }

    /**
     * Opens a PvsInputDialog prefilled with defaultValue, with a browse button when
     * haveBrowseExplorer is true, and returns the Optional from its getResult(). Callers treat an
     * absent or empty string as no change.
     */
    private Optional<String> showPathDialog(String defaultValue, boolean haveBrowseExplorer) {
        MutableObject<String> newValue = new MutableObject<>();
        PvsInputDialog dialog = new PvsInputDialog(mProject, defaultValue, haveBrowseExplorer);
        return dialog.getResult();
    }


    /**
     * Adds the dialog's text as a new last row of the table that was passed in. File masks get a
     * dialog without a browse button and path masks get one with it. Empty or absent input adds
     * nothing and does not call updateFilters.
     */
    private void addAction(JTable table) {
        if (table == mFileMasksTable) {
            Optional<String> res = showPathDialog("", false);
            if (res.isPresent() && !res.get().isEmpty()) {
                ExcludesModel model = ((ExcludesModel) mFileMasksTable.getModel());
                // Only the local copy grows here; the config list is replaced later in save().
                model.mElements.add(res.get());
                mPelsaTec.updateFilters();
            }
        }
        else if (table == mPathMasksTable) {
            Optional<String> res = showPathDialog("", true);
            if (res.isPresent() && !res.get().isEmpty()) {
                ExcludesModel model = ((ExcludesModel) mPathMasksTable.getModel());
                model.mElements.add(res.get());
                mPelsaTec.updateFilters();
            }
        }
    }

    /**
     * Deletes a row from whichever mask table was passed in, then calls updateFilters.
     */
    private void removeAction(JTable table) {
        if (table == mFileMasksTable) {
            int[] selectedRows = mFileMasksTable.getSelectedRows();
            ExcludesModel model = ((ExcludesModel) mFileMasksTable.getModel());
            // Only the first selected index is used, so with rows 2 and 5 selected only row 2 is
            // removed.
            model.mElements.remove(selectedRows[0]);
            mPelsaTec.updateFilters();
        }
        else if (table ==  mPathMasksTable) {
            int[] selectedRows = mPathMasksTable.getSelectedRows();
            ExcludesModel model = ((ExcludesModel) mPathMasksTable.getModel());
            model.mElements.remove(selectedRows[0]);
            mPelsaTec.updateFilters();
        }
    }

    /**
     * Opens the path dialog prefilled with the first selected mask and replaces that row with the
     * result. An empty or absent result leaves the row unchanged, and with no selection it returns
     * before any dialog opens. The double-click handlers and the toolbar edit button both lead
     * here.
     */
    private void editAction(JTable table) {
        if (table == mFileMasksTable) {
            int[] selectedRows = mFileMasksTable.getSelectedRows();
            // getSelectedRows() returns an empty array when nothing is selected, so this guard
            // keeps selectedRows[0] from throwing.
            if (selectedRows.length < 1)
                return;
            int selectedRow = selectedRows[0];

            ExcludesModel model = ((ExcludesModel) mFileMasksTable.getModel());
            String oldText = model.mElements.get(selectedRow);
            Optional<String> res = showPathDialog(oldText, false);
            if (res.isPresent() && !res.get().isEmpty()) {
                model.mElements.set(selectedRow, res.get());
                mPelsaTec.updateFilters();
            }
        }
        else if (table ==  mPathMasksTable) {
            int[] selectedRows = mPathMasksTable.getSelectedRows();
            if (selectedRows.length < 1) {
                return;
            }
            int selectedRow = selectedRows[0];

            ExcludesModel model = ((ExcludesModel) mPathMasksTable.getModel());
            String oldText = model.mElements.get(selectedRow);
            Optional<String> res = showPathDialog(oldText, true);
            if (res.isPresent() && !res.get().isEmpty()) {
                model.mElements.set(selectedRow,  res.get());
                mPelsaTec.updateFilters();
            }
        }
    }

    /**
     * Copies the form into the plugin config, persists it with saveSettings, then applies the
     * false-alarm visibility and refreshes filters. It reads every control, so it needs the full
     * form built by the constructor rather than the lock-only panel.
     */
    public void save() {
        mPelsaTec.getConfig().UserName = mUserName.getText();
        mPelsaTec.getConfig().SerialNumber = mSerialNumber.getText();
        boolean selected = mShowFalseAlarms.isSelected();
        mPelsaTec.getConfig().FalseAlarmsEnabled = selected;
        // This checkbox, the false-alarm checkbox and the source tree root field have no change
        // listeners, so this method is the only place their values reach the config.
        mPelsaTec.getConfig().SaveAfterEachMarkAsFalseAlarm = saveAfterEachMarkAsFalseAlarm.isSelected();
        // The text is stored even while the field is disabled because the solution directory is
        // used as the root.
        mPelsaTec.getConfig().SourceTreeRoot = mSourceTreeRoot.getText();
        // Fresh copies are stored, so later table edits do not change the saved config until
        // save() runs again.
        mPelsaTec.getConfig().FileMasks.string = new ArrayList<>(((ExcludesModel) mFileMasksTable.getModel()).mElements);
        mPelsaTec.getConfig().PathMasks.string = new ArrayList<>(((ExcludesModel) mPathMasksTable.getModel()).mElements);
        // The config must be fully filled in before saveSettings so that the persisted settings
        // include every value above.
        mPelsaTec.saveSettings();
        mPelsaTec.setShowFalseAlarms(selected);
        mPelsaTec.updateFilters();
    }

    /**
     * Builds the whole form and wires listeners that update the config live. It also starts a
     * license check and a polling timer, and registers a filters listener on the plugin. This
     * listener is never removed in the code shown.
     */
    public PelsaTecCsharpSettingsForm(Project project) {
        mProject = project;

        // The component is cast to the implementation class because the form uses methods such as
        // getConfig, updateFilters and addPluginFailToTable through it.
        mPelsaTec = (PelsaTecPluginImpl) project.getComponent(PelsaTecPlugin.class);

        // Credentials come from a plain-text license file on non-Windows systems and from the
        // global Settings.xml on Windows; either way they only seed the two text fields and the
        // static last-checked pair.
        if (!PvsUtils.isWindows()) {
            try (Scanner scanner = new Scanner(new FileReader(new java.io.File(ApplicationSettings.LICENSE_FILE)))) {
                // Line one of the file is the username and line two the serial number; a missing
                // line gives an empty string. For a one-line file, the username is set and the
                // serial is empty.
                mPrevUsername = scanner.hasNextLine() ? scanner.nextLine() : "";
                mPrevSerialNumber = scanner.hasNextLine() ? scanner.nextLine() : "";

            } catch (FileNotFoundException e)
            {
                // A missing file is reported through the plugin's failure table. The static
                // credential fields then keep whatever an earlier instance left.
                mPelsaTec.addPluginFailToTable(e,  String.format("Can't find default license file, path: %s", ApplicationSettings.LICENSE_FILE));
            }
        } else {
            String licenseInfo;

            try {
                licenseInfo = PvsUtils.getLicenseInfoFromSettingsXml(ApplicationSettings.GLOBAL_SETTINGS_FILE);
                // The helper's result is split on the platform line separator, which on Windows is
                // CR LF, so "name\r\nserial" yields two parts.
                String[] split = licenseInfo.split(System.lineSeparator());

                // Only exactly two parts are accepted. With one part, or three or more, the
                // previous static values are kept with no message.
                if (split.length == 2) {
                    mPrevUsername = split[0] != null ? split[0] : "";

                    mPrevSerialNumber = split[1] != null ? split[1] : "";
                }
            } catch (ParserConfigurationException | IOException | SAXException e) {
                mPelsaTec.addPluginFailToTable(e,  String.format("Can't get license info from default Settings.xml file, path: %s", ApplicationSettings.GLOBAL_SETTINGS_FILE));
            }
        }

        // Taken from the config before the field exists, so the tracked root starts as the stored
        // value, which may be null.
        prevSourceTreeRoot = mPelsaTec.getConfig().SourceTreeRoot;

        // The credential fields are created before the lock check, so they exist even when the
        // form shows only the lock label.
        mUserName = new JTextField(mPrevUsername);
        mSerialNumber = new JTextField(mPrevSerialNumber);

        mPanel = new JPanel(new GridBagLayout());

        // While an analysis runs, the panel shows only a lock message. No tabs, listeners or
        // license timer are set up in that case.
        if (mPelsaTec.isAnalysisInProgress()) {
            mPanel.add(new JLabel(UIBundle.message("settings.lock_settings")));
            return;
        }
        JPanel analyzerSettings = new JPanel(new GridBagLayout());
        JPanel warningsPanel = new JPanel(new BorderLayout());
        JPanel excludesPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(excludesPanel, BoxLayout.X_AXIS);
        excludesPanel.setLayout(boxLayout);
        JPanel registrationPanel = new JPanel(new GridBagLayout());


        // The four tab panels are created empty above and filled in below; the Settings tab stacks
        // its titled groups in GridBag rows 0 to 4.
        JTabbedPane tabbedPane = new JBTabbedPane();

        tabbedPane.addTab("Settings", analyzerSettings);
        tabbedPane.addTab("Warnings", warningsPanel);
        tabbedPane.addTab("Excludes", excludesPanel);
        tabbedPane.addTab("Registration", registrationPanel);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // Weights of 1.0 with BOTH fill let the tabbed pane take all of the root panel's space.
        mPanel.add(tabbedPane, gbc);

        //MISC panel
        JPanel misc = new JPanel(new GridBagLayout());

        removeIntermediateFilesLabel = new JLabel(UIBundle.message("settings.remove_intermediate_files_rider"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        removeIntermediateFilesLabel.setToolTipText(UIBundle.message("settings.remove_intermediate_files_rider.description"));
        misc.add(removeIntermediateFilesLabel, gbc);

        removeIntermediateFiles = new JBCheckBox();
        // Initial values are set before listeners are attached throughout this constructor, so
        // loading the form does not write back into the config.
        removeIntermediateFiles.setSelected(mPelsaTec.getConfig().RemoveIntermediateFiles);
        // A checkbox ChangeListener also fires on rollover and press, not only on a selection
        // change, so this may write the same value several times; that does no harm here.
        removeIntermediateFiles.addChangeListener(event -> mPelsaTec.getConfig().RemoveIntermediateFiles = removeIntermediateFiles.isSelected());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        misc.add(removeIntermediateFiles, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        mThreadsNumLabel = new JLabel(UIBundle.message("settings.threads"));
        mThreadsNumLabel.setToolTipText(UIBundle.message("settings.threads.description"));
        misc.add(mThreadsNumLabel, gbc);

        // Thread count runs from 1 to 64 in steps of 1, starting at 1 before the config value
        // replaces it.
        mThreadsNum = new JSpinner(new SpinnerNumberModel(1, 1, 64, 1));
        JComponent editor = mThreadsNum.getEditor();
        // Only the standard spinner editor exposes a text field, so the left alignment is applied
        // just in that case.
        if (editor instanceof JSpinner.DefaultEditor) {
            JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) editor;
            spinnerEditor.getTextField().setHorizontalAlignment(SwingConstants.LEFT);
        }

        mThreadsNum.setValue(mPelsaTec.getConfig().ThreadCount);
        // The model was built from int arguments, so its values are Integers and this cast matches
        // them.
        mThreadsNum.addChangeListener(event -> mPelsaTec.getConfig().ThreadCount = (Integer) mThreadsNum.getValue());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        misc.add(mThreadsNum, gbc);
        misc.setBorder(new TitledBorder(UIBundle.message("settings.misc")));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        analyzerSettings.add(misc, gbc);

        //ANALYSIS panel
        JPanel analysis = new JPanel(new GridBagLayout());

        analysisTimeoutLabel = new JLabel(UIBundle.message("settings.analysis_timeout"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        analysisTimeoutLabel.setToolTipText(UIBundle.message("settings.analysis_timeout.description"));
        analysis.add(analysisTimeoutLabel, gbc);

        analysisTimeout = new ComboBox<>(ApplicationSettings.AnalysisTimeoutEnum.values());
        // The combo is filled from values() in declaration order, so a constant's ordinal is also
        // its row index. A null config value selects row 0, the first constant.
        analysisTimeout.setSelectedIndex(mPelsaTec.getConfig().AnalysisTimeout != null ? mPelsaTec.getConfig().AnalysisTimeout.ordinal() : 0);
        // A selection change fires DESELECTED for the old item and then SELECTED for the new one;
        // the handler ignores the state change, so the config briefly gets the old item and ends
        // with the new one.
        analysisTimeout.addItemListener(event ->  { mPelsaTec.getConfig().AnalysisTimeout = (ApplicationSettings.AnalysisTimeoutEnum) event.getItem(); });

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        analysis.add(analysisTimeout, gbc);

        analysis.setBorder(new TitledBorder(UIBundle.message("settings.analysis")));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        analyzerSettings.add(analysis, gbc);

        //LOAD and SAVE panel

        JPanel saveLoad = new JPanel(new GridBagLayout());

        sourceTreeRootLabel = new JLabel(UIBundle.message("settings.sourcetreeroot"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        sourceTreeRootLabel.setToolTipText(UIBundle.message("settings.sourcetreeroot.description"));
        saveLoad.add(sourceTreeRootLabel, gbc);

        JPanel inner = new JPanel(new GridBagLayout());
        // The field is 25 columns wide and shows the stored root when there is one; otherwise it
        // starts empty.
        mSourceTreeRoot = new JTextField(25);
        mSourceTreeRoot.setMinimumSize(new Dimension(150, mSourceTreeRoot.getSize().height));
        mSourceTreeRoot.setHorizontalAlignment(SwingConstants.LEADING);
        if (mPelsaTec.getConfig().SourceTreeRoot != null) {
            mSourceTreeRoot.setText(mPelsaTec.getConfig().SourceTreeRoot);
        }
        // Each insert or remove in the field calls updateSourceTreeRoot. This field's text itself
        // reaches the config only in save().
        mSourceTreeRoot.getDocument().addDocumentListener(new SimpleDocumentListener(this::updateSourceTreeRoot));


        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        inner.add(mSourceTreeRoot, gbc);

        sourceTreeRootChoose = new JButton(UIBundle.message("settings.browse"));
        sourceTreeRootChoose.setHorizontalAlignment(SwingConstants.CENTER);
        // The handler is tied to a mouse click rather than an action listener, so only a mouse
        // click opens the folder chooser. Setting the chosen path fires the document listener
        // above.
        sourceTreeRootChoose.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // With file false and directory true, chooseFile lets the user pick folders only;
                // a cancelled dialog returns null and leaves the text unchanged.
                String folder = chooseFile(project, false, true);
                if (folder != null) {
                    mSourceTreeRoot.setText(folder);
                }
            }
        });

        // When the solution directory is used as the root, the field and its browse button start
        // disabled so a manual path cannot be edited.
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

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        saveLoad.add(inner, gbc);

        useSolutionDirAsSourceTreeRootLabel = new JLabel(UIBundle.message("settings.use_solution_dir_as_source_tree_root"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        useSolutionDirAsSourceTreeRootLabel.setToolTipText(UIBundle.message("settings.use_solution_dir_as_source_tree_root.description"));
        saveLoad.add(useSolutionDirAsSourceTreeRootLabel, gbc);

        useSolutionDirAsSourceTreeRoot = new JBCheckBox();
        useSolutionDirAsSourceTreeRoot.setSelected(mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot);

        // Seeded from the config so that the first ChangeEvent without a real toggle changes
        // nothing.
        useSolutionDirAsSourceTreeRootIsSelected = mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot;
        // Rollover and press events also reach this listener. Comparing with the stored state
        // means the config write and the enable toggling happen only when the selection really
        // flips, for example from false to true.
        useSolutionDirAsSourceTreeRoot.addChangeListener(event -> {if (useSolutionDirAsSourceTreeRootIsSelected != useSolutionDirAsSourceTreeRoot.isSelected()) {
            mPelsaTec.getConfig().UseSolutionDirAsSourceTreeRoot = useSolutionDirAsSourceTreeRoot.isSelected();
            // Selecting the option disables manual entry and clearing it enables it again; the
            // text already in the field is kept either way.
            if (useSolutionDirAsSourceTreeRoot.isSelected()) {
                mSourceTreeRoot.setEnabled(false);
                sourceTreeRootChoose.setEnabled(false);
            } else {
                mSourceTreeRoot.setEnabled(true);
                sourceTreeRootChoose.setEnabled(true);
            }
            useSolutionDirAsSourceTreeRootIsSelected = useSolutionDirAsSourceTreeRoot.isSelected();
        }});
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 10);
        saveLoad.add(useSolutionDirAsSourceTreeRoot, gbc);

        mAutoLoadUnrealEngineLogLabel = new JLabel(UIBundle.message("settings.autoload_ue_log"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        mAutoLoadUnrealEngineLogLabel.setToolTipText(UIBundle.message("settings.autoload_ue_log.description"));
        saveLoad.add(mAutoLoadUnrealEngineLogLabel, gbc);

        mAutoLoadUnrealEngineLog = new JBCheckBox();
        mAutoLoadUnrealEngineLog.setSelected(mPelsaTec.getConfig().AutoloadUnrealEngineLog);
        // Written to the config on every change event, including rollover, with the current
        // selection.
        mAutoLoadUnrealEngineLog.addChangeListener(event -> mPelsaTec.getConfig().AutoloadUnrealEngineLog = mAutoLoadUnrealEngineLog.isSelected());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 10);
        saveLoad.add(mAutoLoadUnrealEngineLog, gbc);

        saveLoad.setBorder(new TitledBorder(UIBundle.message("settings.save_load")));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        analyzerSettings.add(saveLoad, gbc);

        //FALSE ALARMS panel

        JPanel falseAlarms = new JPanel(new GridBagLayout());

        saveAfterEachMarkAsFalseAlarmLabel = new JLabel(UIBundle.message("settings.save_file_after_false_alarm_mark"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        saveAfterEachMarkAsFalseAlarmLabel.setToolTipText(UIBundle.message("settings.save_file_after_false_alarm_mark.description"));
        falseAlarms.add(saveAfterEachMarkAsFalseAlarmLabel, gbc);

        saveAfterEachMarkAsFalseAlarm = new JBCheckBox();
        // There is no listener here; the config gets this checkbox's value only when save() runs.
        saveAfterEachMarkAsFalseAlarm.setSelected(mPelsaTec.getConfig().SaveAfterEachMarkAsFalseAlarm);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 10);
        falseAlarms.add(saveAfterEachMarkAsFalseAlarm, gbc);


        showFalseAlarmLabel = new JLabel(UIBundle.message("settings.show_false_alarms"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        showFalseAlarmLabel.setToolTipText(UIBundle.message("settings.show_false_alarms.description"));
        falseAlarms.add(showFalseAlarmLabel, gbc);

        mShowFalseAlarms = new JBCheckBox();
        // The starting state comes from the plugin's current show-false-alarms state rather than
        // from a config field, and save() passes the choice back through setShowFalseAlarms.
        mShowFalseAlarms.setSelected(mPelsaTec.getShowFalseAlarms());
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        // The gridwidth of 3 lets the checkbox span three grid cells in this group.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.set(5, 10, 0, 0);
        falseAlarms.add(mShowFalseAlarms, gbc);

        falseAlarms.setBorder(new TitledBorder(UIBundle.message("settings.false_alarms")));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        analyzerSettings.add(falseAlarms, gbc);

        //HELP UI
        JPanel helpUi = new JPanel(new GridBagLayout());

        integratedHelpLanguageLabel = new JLabel(UIBundle.message("settings.integrated_help_language"));
        integratedHelpLanguageLabel.setToolTipText(UIBundle.message("settings.integrated_help_language.description"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        helpUi.add(integratedHelpLanguageLabel, gbc);

        integratedHelpLanguage = new ComboBox(ApplicationSettings.IntegratedHelpLanguage.values());
        // The stored language is selected directly by item rather than by index.
        integratedHelpLanguage.setSelectedItem(mPelsaTec.getConfig().HelpLanguage);
        // Same DESELECTED then SELECTED sequence as the timeout combo, so the newly chosen
        // language is what stays in the config.
        integratedHelpLanguage.addItemListener(event ->  { mPelsaTec.getConfig().HelpLanguage = (ApplicationSettings.IntegratedHelpLanguage) event.getItem(); });

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        helpUi.add(integratedHelpLanguage, gbc);

        helpUi.setBorder(new TitledBorder(UIBundle.message("settings.interface")));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        analyzerSettings.add(helpUi, gbc);

        // An empty filler in row 5 with weight 10 takes the spare vertical space, which keeps the
        // five groups packed at the top of the tab.
        JPanel spacer5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weighty = 10d;
        gbc.fill = GridBagConstraints.VERTICAL;
        analyzerSettings.add(spacer5, gbc);

        // Warnings panel

        Collection<WarningDescription> descriptions = new ArrayList<>();
        // Every nested class of PelsaTecWarnings that has a static "description" field becomes a
        // row, named by its simple class name. Classes without the field, or where the field
        // cannot be accessed, are skipped without any message. Rows follow getDeclaredClasses()
        // order, which is not guaranteed.
        for (Class<?> warning: PelsaTecWarnings.class.getDeclaredClasses()) {
            String name = warning.getSimpleName();
            try {
                String description = (String) warning.getDeclaredField("description").get(null);
                descriptions.add(new WarningDescription(name, description));
            } catch (NoSuchFieldException | IllegalAccessException ignored) {}
        }

        // The warnings tab shows the plugin's warning configuration together with the descriptions
        // gathered by reflection above.
        JScrollPane warningScroller =  new JBScrollPane(new PelsaTecWarningSettingsComponent(mPelsaTec.getWarningConfiguration(), descriptions));
        warningScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        warningScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // A zero preferred size keeps the long warnings list from inflating the dialog; the
        // BorderLayout centre still stretches the scroll pane to fill the tab, with a vertical
        // scroll bar always shown and no horizontal one.
        warningScroller.setPreferredSize(new Dimension(0,0));
        warningsPanel.add(warningScroller);


        // Excludes panel
        mFileMasksTable = new JBTable();
        mFileMasksTable.setAutoResizeMode(JBTable.AUTO_RESIZE_ALL_COLUMNS);
        mFileMasksTable.setIntercellSpacing(new Dimension(0, 1));
        mFileMasksTable.setShowHorizontalLines(false);
        mFileMasksTable.setShowVerticalLines(false);
        // The model works on a copy of the config list, so add, edit and remove only reach the
        // config through save().
        ExcludesModel fileMasksModel = new ExcludesModel(new ArrayList<>(mPelsaTec.getConfig().FileMasks.string));
        mFileMasksTable.setModel(fileMasksModel);
        mFileMasksTable.getColumnModel().getColumn(0).setHeaderValue(UIBundle.message("settings.file_masks"));
        mFileMasksTable.getTableHeader().setToolTipText(UIBundle.message("settings.file_masks.description"));
        // A double-click anywhere on the table edits the first selected row, the same as the
        // toolbar edit button.
        mFileMasksTable.addMouseListener(new MouseAdapter() {
           @Override
           public void mouseClicked(MouseEvent me) {
               if (me.getClickCount() == 2) {
                   editAction(mFileMasksTable);
               }
           }
        });
        // The decorator adds the add, remove and edit toolbar buttons, each calling the matching
        // action with this table. A zero preferred size leaves the sizing to the BoxLayout of the
        // tab.
        JPanel tablePanel = ToolbarDecorator.createDecorator(mFileMasksTable).setAddAction(button -> addAction(mFileMasksTable)).setRemoveAction(button -> removeAction(mFileMasksTable)).setEditAction(button -> editAction(mFileMasksTable))
                .setPreferredSize(new  Dimension())
                .createPanel();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The excludes tab uses a horizontal BoxLayout, so this panel and the path-mask panel
        // below sit side by side; the panels are added without constraints.
        excludesPanel.add(tablePanel);

        mPathMasksTable = new JBTable();
        mPathMasksTable.setAutoResizeMode(JBTable.AUTO_RESIZE_ALL_COLUMNS);
        mPathMasksTable.setIntercellSpacing(new Dimension(0, 1));
        mPathMasksTable.setShowHorizontalLines(false);
        mPathMasksTable.setShowVerticalLines(false);
        // Path masks get their own copied list, just like file masks.
        ExcludesModel pathMasksModel = new ExcludesModel(new ArrayList<>(mPelsaTec.getConfig().PathMasks.string));
        mPathMasksTable.setModel(pathMasksModel);
        mPathMasksTable.getColumnModel().getColumn(0).setHeaderValue(UIBundle.message("settings.path_masks"));
        mPathMasksTable.getTableHeader().setToolTipText(UIBundle.message("settings.path_masks.description"));
        mPathMasksTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 2) {
                    editAction(mPathMasksTable);
                }
            }
        });
        JPanel pathMasksPanel = ToolbarDecorator.createDecorator(mPathMasksTable).setAddAction(button -> addAction(mPathMasksTable)).setRemoveAction(button -> removeAction(mPathMasksTable)).setEditAction(button -> editAction(mPathMasksTable))
                .setPreferredSize(new Dimension())
                .createPanel();

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        excludesPanel.add(pathMasksPanel);

        //REGISTRATION panel
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        registrationPanel.add(new JLabel(UIBundle.message("settings.username")), gbc);
        // Every keystroke copies the username into the config, so the config follows the field
        // even before save().
        mUserName.getDocument().addDocumentListener(new SimpleDocumentListener(() -> { mPelsaTec.getConfig().UserName = mUserName.getText(); }));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10,0, 0);
        registrationPanel.add(mUserName, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10,0, 0);
        registrationPanel.add(new JLabel(UIBundle.message("settings.serial_number")), gbc);
        // Every keystroke copies the serial number into the config, just as for the username.
        mSerialNumber.getDocument().addDocumentListener(new SimpleDocumentListener(() -> { mPelsaTec.getConfig().SerialNumber = mSerialNumber.getText(); }));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        registrationPanel.add(mSerialNumber, gbc);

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
        // License type and expiry are read-only and are filled only by LicenseCheckWorker.done().
        licenseType.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);
        registrationPanel.add(licenseType, gbc);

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

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new JBInsets(5, 10, 0, 0);

        // Starts empty; the worker sets its text and colour once a check finishes.
        mRegistrationStatus = new JLabel("");
        registrationPanel.add(mRegistrationStatus, gbc);

        JPanel spacer4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weighty = 10d;
        gbc.fill = GridBagConstraints.VERTICAL;
        registrationPanel.add(spacer4, gbc);


        // The first check uses the credentials already in the fields, so status is shown without
        // waiting for a timer tick.
        new LicenseCheckWorker().execute();
        // Re-check the license whenever the entered credentials change
        mRegistrationStatusTimer = new Timer(500, unused -> {
            String username = mUserName.getText();
            String serialNumber = mSerialNumber.getText();
            // A check starts only when the text differs from the last-checked pair. If "abc" is
            // typed within one 500 ms interval, the next tick starts a single worker for "abc" and
            // none for "a" or "ab". When several workers overlap, the last one to finish sets the
            // displayed status.
            if (!username.equals(mPrevUsername) || !serialNumber.equals(mPrevSerialNumber)) {
                LicenseCheckWorker licenseCheckWorker = new LicenseCheckWorker();
                licenseCheckWorker.execute();
                mPrevUsername = username;
                mPrevSerialNumber = serialNumber;
            }
        });
        // The timer starts only after the whole form, including the status fields that its workers
        // update, has been built.
        mRegistrationStatusTimer.start();

        // Called by the plugin on filter changes. It repaints both mask tables, whose lists are
        // mutated without events, and matches the false-alarm checkbox to the plugin state.
        mPelsaTec.addFiltersListener(() -> {
            fileMasksModel.fireTableDataChanged();
            pathMasksModel.fireTableDataChanged();
            // Comparing first avoids calling setSelected when the checkbox already shows the
            // plugin's state.
            if (mShowFalseAlarms.isSelected() != mPelsaTec.getShowFalseAlarms()) {
                mShowFalseAlarms.setSelected(mPelsaTec.getShowFalseAlarms());
            }
        });
    }

    @Nullable
    public static String chooseFile(Project project, boolean file, boolean directory) {
        // The file flag sets the files, jars and jars-as-files options, and directory sets
        // folders; jar contents and multiple selection are always off.
        final FileChooserDescriptor descriptor = new FileChooserDescriptor(file, directory, file, file, false, false);
        // This forces the IDE's own chooser dialog rather than the native one.
        descriptor.setForcedToUseIdeaFileChooser(true);
        final VirtualFile log = FileChooser.chooseFile(descriptor, project, null);
        // Returns the canonical path of the chosen file, or null when the chooser returns nothing.
        return log != null ? log.getCanonicalPath() : null;
    }

    private void updateSourceTreeRoot() {
        // Keeps the last non-empty value. If the root is "C:\src" and the user clears the field,
        // it stays "C:\src"; typing "D:\x" updates it. When it starts as null, it is never
        // updated.
        if (prevSourceTreeRoot != null && !prevSourceTreeRoot.equals(mSourceTreeRoot.getText()) && !mSourceTreeRoot.getText().isEmpty()) {
            prevSourceTreeRoot = mSourceTreeRoot.getText();
        }
    }

    /**
     * Adapts a single Runnable to DocumentListener by running it for insert, remove and attribute
     * change alike, so callers only re-read the current text.
     */
    public static class SimpleDocumentListener implements DocumentListener {
        private final Runnable mRunnable;
        public SimpleDocumentListener(Runnable runnable) {
            mRunnable = runnable;
        }

         @Override
        public void insertUpdate(DocumentEvent e) {
            mRunnable.run();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            mRunnable.run();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            mRunnable.run();
        }
    }

    /**
     * Checks the license off the event thread and shows the result in the registration tab. One
     * worker is created for the first check and one for each credential change the timer sees.
     */
    private class LicenseCheckWorker extends SwingWorker<License , Object> {
        @Nullable
        @Override
        public License doInBackground() {
            // Runs on a worker thread and passes the current field texts to PvsUtils.getLicense.
            // The result may be null.
            return PvsUtils.getLicense(mUserName.getText(), mSerialNumber.getText());
        }

        @Override
        protected void done() {
            try {
                // done() runs on the event thread after doInBackground finishes, so get() returns
                // at once. Exceptions thrown by getLicense arrive here wrapped in
                // ExecutionException.
                License license = get();
                // The plugin gets the result before the null check, so a null license is passed on
                // too, and then the three status fields are cleared.
                mPelsaTec.setLicense(license);
                if (license == null) {
                    mRegistrationStatus.setText("");
                    licenseType.setText("");
                    licenseExpiredDate.setText("");
                    return;
                }
                licenseType.setText(license.type);
                // Timeout, Invalid and Trial statuses are shown in red with no expiry date. Any
                // other status counts as valid and shows the expiry date.
                if (license.getStatus() == License.Status.Timeout) {
                    mRegistrationStatus.setForeground(JBColor.RED);
                    mRegistrationStatus.setText("Expired License");
                    licenseExpiredDate.setText("");
                } else if (license.getStatus() == License.Status.Invalid) {
                    mRegistrationStatus.setForeground(JBColor.RED);
                    mRegistrationStatus.setText("Invalid License");
                    licenseExpiredDate.setText("");
                } else if (license.getStatus() == License.Status.Trial) {
                    mRegistrationStatus.setForeground(JBColor.RED);
                    mRegistrationStatus.setText("Trial License");
                    licenseExpiredDate.setText("");
                } else {
                    // The same green is used for both the light and the dark theme.
                    mRegistrationStatus.setForeground(new JBColor(0x00aa00, 0x00aa00));
                    mRegistrationStatus.setText("Valid License");
                    // license.timeout is in seconds; multiplying by the long 1000L gives
                    // milliseconds in long arithmetic. For example, 3,000,000 seconds becomes
                    // 3,000,000,000 ms, which is past the int range. The date is formatted in the
                    // JVM's default time zone.
                    licenseExpiredDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(license.timeout * 1000L)));
                }
            } catch (InterruptedException | ExecutionException e) {
                // A failed check is reported through the plugin's failure table; the status fields
                // keep their previous text.
                mPelsaTec.addPluginFailToTable(e);
            }
        }

    }

    /**
     * Returns the tabbed form, or only the lock label when the constructor found an analysis in
     * progress.
     */
    public JPanel getPanel() {
        return mPanel;
    }
}
