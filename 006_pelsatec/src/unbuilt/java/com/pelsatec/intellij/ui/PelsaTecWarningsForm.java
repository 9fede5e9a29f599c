/*
 * Builds and runs the warnings tool-window panel: a toolbar of level and group filter toggles,
 * navigation arrows and extra-action buttons, a collapsible row of text filters, and a sortable,
 * filterable table over the plugin's warnings model. The constructor wires every piece and
 * restores persisted layout and toggles through loadGridState, then builds the visible columns and
 * applies the filters. mLoaded stays false until setup ends, so the many listeners that call
 * saveGridState during construction do not overwrite the stored state. Filter changes go through
 * updateFilters, which refreshes group button availability, persists state, re-sorts through the
 * row sorter that carries mFilterModel, and recounts per-level totals. Navigation keeps mLastRow
 * as a model index and converts it to and from view indices on every move.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.JBUI;
import com.pelsatec.WarningGroup;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningConfiguration;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.actions.gridpopup.AddSelectedMessagesToSuppressionFile;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PelsaTecWarningsForm {

    // Root panel laid out as a four-row, one-column grid with no insets or gaps; the form's
    // constructor fills the rows with the toolbar, the extra actions, the text filters and the
    // table. It keeps a public back-reference so code that holds only the component can reach the
    // form. The constructor is private, so only the enclosing form creates it.
    public static class PvsPanel extends JPanel {
        public final PelsaTecWarningsForm pelsaTecWarningsForm;

        private PvsPanel(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm) {
            super(new GridLayoutManager(4, 1, JBUI.insets(0), 0, 0));
            this.pelsaTecWarningsForm = pelsaTecWarningsForm;
        }
    }

    // The same value is used in light and dark themes; it draws the border of selected filter
    // buttons and the suppress-all blink highlight.
    private static final Color PRIMARY_COLOR = new JBColor(0x1E90FF, 0x1E90FF);
    private static final Border LINE_BORDER = BorderFactory.createLineBorder(PRIMARY_COLOR, 1);
    // Fully transparent border of the same one-pixel width, so toggling a filter swaps borders
    // without changing the label's size or shifting the toolbar layout.
    private static final Border LINE_NO_BORDER = BorderFactory.createLineBorder(new Color(0, 0, 0, 0), 1);

    // Localized labels for the group filter buttons; a group with no entry here falls back to its
    // enum toString when its button is built.
    private static final Map<WarningGroup,String> GROUP_NAMES;

    static {
        Map<WarningGroup, String> groupNames = new HashMap<>();
        groupNames.put(WarningGroup.GA, UIBundle.message("grid.general"));
        groupNames.put(WarningGroup.OPTIMIZATION, UIBundle.message("grid.optimization"));
        groupNames.put(WarningGroup.VIVA64, UIBundle.message("grid.viva64"));
        groupNames.put(WarningGroup.CUSTOMER_SPECIFIC, UIBundle.message("grid.customer_specific"));
        groupNames.put(WarningGroup.MISRA, UIBundle.message("grid.misra"));
        groupNames.put(WarningGroup.OWASP, UIBundle.message("grid.owasp"));
        groupNames.put(WarningGroup.AUTOSAR, UIBundle.message("grid.autosar"));
        GROUP_NAMES = Collections.unmodifiableMap(groupNames);
    }

    private final JButton filterButton;
    private final JPanel filterPanel;
    private final JPanel groupFilterPanel;

    private PvsPanel mPanel;

    private JTable mTable;
    private ModelFilter mFilterModel;

    // Shown after arrow navigation through showIfNeeded and also handed to GridMouseListener, so
    // both paths share one instance.
    private PelsaTecTipAllSuppressForm tipAllSuppressForm = new PelsaTecTipAllSuppressForm();

    // Carries mFilterModel as its row filter, so every view/model index conversion in this form
    // depends on both the current sort and the current filter.
    private TableRowSorter<WarningsModel> mSorter;
    private WarningsModel mModel;
    private PelsaTecPlugin mPelsaTec;
    // One TableColumn per WarningsModel.Column, indexed by ordinal and kept even while hidden, so
    // width and renderers survive being removed from and re-added to the table.
    private TableColumn[] mColumns;
    // Visibility flag per column ordinal: starts from each column's default, is overridden by
    // saved state, and is the only input updateColumns uses to decide which columns to show.
    private Boolean[] mColumnsVisible;

    // Assigned in the constructor because it closes over local buttons and the blink timer;
    // blinkingButtonSuppressAll runs it.
    private Runnable mSuppressAllBlinker;
    // Flipped by the search button together with the filter panel's visibility; it starts true
    // because the panel starts hidden.
    private boolean filterPanelIsHide = true;

    // Returns a new instance on each call because a Swing component can have only one parent.
    private static JSeparator panelSeparator() {
        JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(5, 32));
        return separator;
    }

    // Modal OK/Cancel confirmation with no parent component; it yields JOptionPane's result code,
    // OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed without a choice.
    public final static Supplier<Integer> BEFORE_SUPPRESS_ALL_DIALOG = () -> {
        return JOptionPane.showConfirmDialog(
                null,
                "Are you sure you want to suppress all of the analyzer messages that were generated?\n" +
                        "This also includes all the messages that are currently invisible in the " +
                        "PVS-Studio Tool Window\n" +
                        "because of the active filters or selected levels.",
                "PVS-Studio",
                JOptionPane.OK_CANCEL_OPTION
        );
    };

    // Filled by the FilterButton constructors, which store themselves at their level's ordinal;
    // saveGridState and loadGridState read slots 0 to 3 as fails, high, medium and low.
    private final FilterButton[] mLevelFilters = new FilterButton[WarningLevel.values().length];
    // Only groups the configuration supports get a button, so the other slots stay null; every
    // reader here either checks for null or treats null as active.
    private final FilterButton[] mGroupFilters = new FilterButton[WarningGroup.values().length];
    // Each FilterEdit adds itself here from its constructor; the clear button and getFieldFilters
    // work from this list.
    private final List<FilterEdit> mFieldFilters = new ArrayList<>();

    // Model index, not view index, of the row last navigated to; up and down convert it to a view
    // row before stepping.
    private int mLastRow;
    // Guard for saveGridState: false through construction so that events fired while restoring
    // state and wiring listeners do not persist half-built state.
    private boolean mLoaded;

    private GridState mGridState = new GridState();

    // Callers must pass a model row index, matching what navigate stores.
    public void setLastRow(int lastRow) {
        mLastRow = lastRow;
    }

    public GridState getGridState() {
        return mGridState;
    }

    // Order matters here: the buttons must exist before loadGridState restores their selection,
    // the sorter must have its comparators before saved sort keys are applied, and mLoaded is set
    // only after columns and filters are in place.
    public PelsaTecWarningsForm(@NotNull Project project) {
        mPelsaTec = project.getComponent(PelsaTecPlugin.class);

        // Plugin-side filter changes rerun updateFilters, so button state, sorting and counts
        // follow them.
        mPelsaTec.addFiltersListener(this::updateFilters);

        mFilterModel = new ModelFilter(this);

        mModel = mPelsaTec.getModel();
        // Every model change recounts the per-level totals shown on the level buttons.
        mModel.addTableModelListener((e) -> updateWarningsCount());

        mTable = new JBTable(mModel);

        mModel.setParentTableModel(mTable);

        JTableHeader header = mTable.getTableHeader();
        // With reordering off, the view column order always equals the order updateColumns adds
        // columns in, which is the ordinal order of the visible ones.
        header.setReorderingAllowed(false);

        mTable.setFillsViewportHeight(true);
        // One pixel between columns and none between rows, so vertical grid lines show while rows
        // stay flush.
        mTable.setIntercellSpacing(new Dimension(1, 0));
        mTable.setShowHorizontalLines(true);
        mTable.setShowVerticalLines(true);

        // Width, add, remove and move events all call saveGridState; they are ignored until
        // mLoaded becomes true.
        mTable.getColumnModel().addColumnModelListener(new GridColumnListener());

        JScrollPane scrollPane1 = new JBScrollPane();
        scrollPane1.setViewportView(mTable);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));

        AbstractButton additionalButton = new JButton();
        additionalButton.setIcon(new ImageIcon(getClass().getResource("/icons/icoAdditionalActions.png")));
        additionalButton.setPreferredSize(new Dimension(32, 32));
        additionalButton.setToolTipText("Additional Actions");
        buttonsPanel.add(additionalButton);

        // Hidden until the additional-actions button toggles it or the suppress-all blinker forces
        // it open.
        JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
        additionalPanel.setVisible(false);

        additionalButton.addActionListener((a) -> additionalPanel.setVisible(!additionalPanel.isVisible()));

        ObserverButton settingButton = new ObserverButton();
        settingButton.setIcon(new ImageIcon(getClass().getResource("/icons/icoSettings.png")));
        settingButton.setPreferredSize(new Dimension(24, 24));
        settingButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The enabled check keeps a click from opening settings while analysis is running.
                if (settingButton.isEnabled()) {
                    mPelsaTec.openSettings();
                }
            }
        });

        // Maps a set of plugin property names to the action run when any of them is notified; here
        // the settings button is disabled while analysis is in progress.
        Map<Set<String>, Runnable> settingsProps = new HashMap<>();
        HashSet<String> settingsKeys = new HashSet<>();
        settingsKeys.add("analysisInProgress");
        settingsProps.put(settingsKeys, () -> settingButton.setEnabled(!mPelsaTec.isAnalysisInProgress()));
        settingButton.addProperties(settingsProps);
        // Registering with the plugin is what routes its notifications to ObserverButton.update.
        mPelsaTec.addObserver(settingButton);

        additionalPanel.add(settingButton);

        ObserverButton suppressAllButton = new ObserverButton();
        suppressAllButton.setText(UIBundle.message("grid.additional.suppress_all"));
        suppressAllButton.setIcon(new ImageIcon(getClass().getResource("/icons/icoSuppression.png")));
        suppressAllButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (suppressAllButton.isEnabled()) {
                    AddSelectedMessagesToSuppressionFile.trySuppressAllWarnings(project);
                }
            }
        });

        // Both names trigger the same action, which reads only the analysis flag: a
        // "lastTargetPath" or "analysisInProgress" notification re-enables the button unless
        // analysis is running.
        Map<Set<String>, Runnable> suppressAllProps = new HashMap<>();
        HashSet<String> suppressAllKeys = new HashSet<>();
        suppressAllKeys.add("analysisInProgress");
        suppressAllKeys.add("lastTargetPath");
        suppressAllProps.put(suppressAllKeys, () -> suppressAllButton.setEnabled(!mPelsaTec.isAnalysisInProgress()));
        suppressAllButton.addProperties(suppressAllProps);
        mPelsaTec.addObserver(suppressAllButton);

        additionalPanel.add(suppressAllButton);

        // Builds a throwaway button on every call to read the current default button background
        // rather than caching one colour.
        final Supplier<Color> defaultBackgroundProvider = () ->
        {
            JButton temp = new JButton();
            return temp.getBackground();
        };

        // One-second tick with no listener yet; each blinker run adds its own listener with a
        // fresh counter.
        final Timer suppressAllBlinkingTimer = new Timer(1_000, null) {
            @Override
            public void stop() {
                // Clearing all listeners on stop means a later blink run starts with only its own
                // listener, and the button returns to the default background whether blinking
                // ended by count, by a click or by a restart.
                for (ActionListener action : getActionListeners()) {
                    removeActionListener(action);
                }
                suppressAllButton.setBackground(defaultBackgroundProvider.get());
                super.stop();
            }
        };

        // Stops any earlier run first, which also resets the button, then reveals the
        // extra-actions row and enables the button so the highlight is visible and clickable.
        mSuppressAllBlinker = () -> {
            suppressAllBlinkingTimer.stop();

            additionalPanel.setVisible(true);
            suppressAllButton.setEnabled(true);

            suppressAllBlinkingTimer.addActionListener(new ActionListener() {
                private final static int MAX_COUNT = 10;

                private int count = 0;
                private boolean on = true;

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Worked run: on starts true, so ticks 1 to 10 alternate highlight and
                    // default, ending on default after tick 10, and tick 11 stops the timer; the
                    // blink therefore lasts about eleven seconds.
                    if (count >= MAX_COUNT) {
                        suppressAllBlinkingTimer.stop();
                    } else {
                        suppressAllButton.setBackground(on ? PRIMARY_COLOR : defaultBackgroundProvider.get());
                        on = !on;
                        count++;
                    }
                }
            });

            suppressAllBlinkingTimer.start();
        };

        // Clicking on the suppress-all button stops the blinking
        suppressAllButton.addActionListener((e) -> {
            suppressAllBlinkingTimer.stop();
        });

        buttonsPanel.add(panelSeparator());

        // The LEVEL_0 toggle sits apart from the other levels, left of the navigation arrows.
        buttonsPanel.add(new FilterButton(WarningLevel.LEVEL_0, Color.BLACK));

        buttonsPanel.add(panelSeparator());

        AbstractButton prev = new JButton(new ImageIcon(getClass().getResource("/icons/icoArrowUp.png")));
        prev.setPreferredSize(new Dimension(32, 32));
        prev.addActionListener((ae) -> up());
        String prevButtonTooltipMessage = UIBundle.message("grid.buttons.prev.tooltip");
        // The tooltip appends the first shortcut bound to the matching registered action, giving
        // "<message> (<shortcut text>)"; with no such action or binding it shows the plain
        // message.
        Shortcut firstPreviousActionShortcut = getFirstShortcut("PVS-Studio.NavigateToPreviousMessage");
        if (null == firstPreviousActionShortcut) {
            prev.setToolTipText(prevButtonTooltipMessage);
        } else {
            prev.setToolTipText(String.format(
                    prevButtonTooltipMessage + " (%s)",
                    KeymapUtil.getShortcutText(firstPreviousActionShortcut)
            ));
        }
        buttonsPanel.add(prev);

        AbstractButton next = new JButton(new ImageIcon(getClass().getResource("/icons/icoArrowDown.png")));
        next.setPreferredSize(new Dimension(32, 32));
        next.addActionListener((ae) -> down());
        String nextButtonTooltipMessage = UIBundle.message("grid.buttons.next.tooltip");
        Shortcut firstNextActionShortcut = getFirstShortcut("PVS-Studio.NavigateToNextMessage");
        if (null == firstNextActionShortcut) {
            next.setToolTipText(nextButtonTooltipMessage);
        } else {
            next.setToolTipText(String.format(
                    nextButtonTooltipMessage + " (%s)",
                    KeymapUtil.getShortcutText(firstNextActionShortcut)
            ));
        }
        buttonsPanel.add(next);

        buttonsPanel.add(panelSeparator());

        buttonsPanel.add(new FilterButton(WarningLevel.LEVEL_1, Color.RED));
        buttonsPanel.add(new FilterButton(WarningLevel.LEVEL_2, Color.ORANGE));
        buttonsPanel.add(new FilterButton(WarningLevel.LEVEL_3, Color.YELLOW));
        buttonsPanel.add(panelSeparator());

        final WarningConfiguration warningConfiguration = mPelsaTec.getWarningConfiguration();

        groupFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

        // Only supported groups get a button, ordered by enum declaration order regardless of how
        // the returned collection iterates.
        warningConfiguration.getSupportedGroups()
            .stream()
            .sorted(Comparator.comparing(Enum::ordinal))
            .forEach(it -> {
                final String name = GROUP_NAMES.getOrDefault(it, it.toString());

                groupFilterPanel.add(new FilterButton(it, name));
            });

        groupFilterPanel.add(panelSeparator());

        buttonsPanel.add(groupFilterPanel);

        filterButton = new JButton();
        filterButton.setIcon(new ImageIcon(getClass().getResource("/icons/icoSearch.png")));
        filterButton.setPreferredSize(new Dimension(32, 32));
        buttonsPanel.add(filterButton);

        // Starts hidden; the search button toggles it.
        filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, -1));
        filterPanel.setVisible(false);

        filterButton.addActionListener((a) -> {
            filterPanelIsHide = !filterPanelIsHide;
            filterPanel.setVisible(!filterPanel.isVisible());
        });

        JButton clearButton = new JButton();
        clearButton.setText(UIBundle.message("grid.filter.clear"));
        // Clears every text filter, then reapplies the filters once instead of once per field.
        clearButton.addActionListener((al) -> {
            mFieldFilters.forEach(PromptTextField::clear);
            updateFilters();
        });

        // Each FilterEdit registers itself in mFieldFilters and is bound to the model column whose
        // values it filters.
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.codes"), WarningsModel.Column.CODE));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.cwe"), WarningsModel.Column.CWE));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.sast_id"), WarningsModel.Column.SAST_ID));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.messages"), WarningsModel.Column.MESSAGE));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.files"), WarningsModel.Column.POSITION));
        filterPanel.add(clearButton);

        mPanel = new PvsPanel(this);
        // Rows 0 to 2 use a vertical size policy of 0, so the toolbar, extra actions and text
        // filters stay at their preferred height.
        mPanel.add(
            buttonsPanel,
            new GridConstraints(
                0,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                0,
                null,
                null,
                null
            )
        );
        mPanel.add(
            additionalPanel,
            new GridConstraints(
                1,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                0,
                null,
                null,
                null
            )
        );
        mPanel.add(
            filterPanel,
            new GridConstraints(
                2,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                0,
                null,
                null,
                null
            )
        );
        // Only the table row wants to grow in both directions, so it takes all remaining space in
        // the panel.
        mPanel.add(
            scrollPane1,
            new GridConstraints(
                3,
                0,
                1,
                1,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
                null,
                null,
                null
            )
        );

        mSorter = new TableRowSorter<>(mModel);
        mSorter.setComparator(WarningsModel.Column.POSITION.ordinal(), (o1, o2) -> {
            List<WarningPosition> positions1 = (List<WarningPosition>)o1;
            List<WarningPosition> positions2 = (List<WarningPosition>)o2;
            if (positions1.isEmpty() || positions1.get(0).file == null) {
                return (positions2.isEmpty() || positions2.get(0).file == null) ? 0 : 1;
            }
            if (positions2.isEmpty() || positions2.get(0).file == null) {
                return -1;
            }

            String filename1 = new File(positions1.get(0).file).getName();
            String filename2 = new File(positions2.get(0).file).getName();

            int filesCompareResult = filename1.compareTo(filename2);
            if (filesCompareResult != 0) {
                return filesCompareResult;
            }

            return positions1.get(0).line - positions2.get(0).line;
        });
        // Orders codes by the number Warning.getCode parses from them, so a code carrying 12 sorts
        // before one carrying 105, unlike plain string order; a code without a parsable number
        // sorts after one with.
        mSorter.setComparator(WarningsModel.Column.CODE.ordinal(), (o1, o2) -> {
            Optional<Integer> code1 = Warning.getCode((String)o1);
            Optional<Integer> code2 = Warning.getCode((String)o2);
            if (! code1.isPresent()) {
                return 1;
            }
            if (! code2.isPresent()) {
                return -1;
            }
            return code1.get() - code2.get();
        });

        // Model index equals ordinal for every column (see createTableColumn), which later lets
        // saveGridState map sort key indices straight back to enum constants.
        mColumns =
                Stream.of(WarningsModel.Column.values())
                        .map(this::createTableColumn).toArray(TableColumn[]::new);

        mColumnsVisible = Stream.of(WarningsModel.Column.values())
                .map(WarningsModel.Column::isVisibleByDefault)
                .toArray(Boolean[]::new);

        // Must run after mColumns, mColumnsVisible and all filter buttons exist, because it writes
        // widths, visibility flags and selections; its own saveGridState calls return early since
        // mLoaded is still false.
        loadGridState();

        // The sorter is attached only after loadGridState has set its saved keys.
        mTable.setRowSorter(mSorter);

        mSorter.setRowFilter(mFilterModel);
        // Sort and filter passes also persist state, and through saveGridState they refresh the
        // empty-table message.
        mSorter.addRowSorterListener((e) -> saveGridState());

        // Renderers are set on the stored TableColumn objects, so they stay attached when a column
        // is hidden and shown again.
        mColumns[WarningsModel.Column.LEVEL.ordinal()].setCellRenderer(new LevelCellRenderer());
        mColumns[WarningsModel.Column.CODE.ordinal()].setCellRenderer(new CodeCellRenderer());
        mColumns[WarningsModel.Column.FAVORITE.ordinal()].setHeaderRenderer(new ComponentCellRenderer());
        mColumns[WarningsModel.Column.FAVORITE.ordinal()].setCellRenderer(new ComponentCellRenderer());
        mColumns[WarningsModel.Column.FALSE_ALARM.ordinal()].setHeaderRenderer(new ComponentCellRenderer());
        mColumns[WarningsModel.Column.FALSE_ALARM.ordinal()].setCellRenderer(new ComponentCellRenderer());
        mColumns[WarningsModel.Column.POSITION.ordinal()].setCellRenderer(new PositionCellRenderer(mPelsaTec));
        mColumns[WarningsModel.Column.PROJECTS.ordinal()].setCellRenderer(new ProjectsCellRenderer());

        mTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // JBTable created default columns from the model; removing them leaves an empty column
        // model for updateColumns to fill with the mColumns instances.
        while(mTable.getColumnModel().getColumnCount() > 0) {
            mTable.getColumnModel().removeColumn(mTable.getColumnModel().getColumn(0));
        }

        mTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // The right button opens the context popup at the click point; other clicks are
                // left to GridMouseListener.
                if (event.getButton() == MouseEvent.BUTTON3) {
                    new PvsGridPopup(mPelsaTec.getProject(), getTable(), event).show(new RelativePoint(event));
                }
            }
        });

        mTable.addMouseListener(new GridMouseListener(this, tipAllSuppressForm));
        mTable.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {

            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // Shows a hand cursor over any cell of the Code column and the default cursor
                // everywhere else, including below the last row.
                int row = mTable.rowAtPoint(e.getPoint());

                if (row >= 0) {
                    int column = mTable.columnAtPoint(e.getPoint());

                    // Compared as a model index because hidden columns shift view indices.
                    if (column >= 0 && mTable.convertColumnIndexToModel(column) == WarningsModel.Column.CODE.ordinal()) {
                        mTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
                        return;
                    }
                }

                mTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        // Adds a press listener that reapplies filters to every level and group button; the null
        // filter skips group slots that have no button. Each FilterButton also listens to itself
        // to toggle its state.
        StreamEx.of(mLevelFilters)
                .append(mGroupFilters)
                .filter(Objects::nonNull)
                .forEach((FilterButton c) -> c.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        updateFilters();
                    }
                }));

        // From here on saveGridState persists, so the calls below store the fully built layout.
        mLoaded = true;
        updateColumns();
        updateFilters();
        updateWarningsCount();
        // Selects the first visible row and records its model index, so the first arrow press
        // steps from there; with no rows the last row falls back to model index 0.
        if (mTable.getRowCount() > 0) {
            mLastRow = mTable.convertRowIndexToModel(0);
            mTable.setRowSelectionInterval(0, 0);
        } else {
            mLastRow = 0;
        }
        // Refresh the grid with the current model contents
        mModel.fireTableDataChanged();

        /*
          Notify toolbar buttons about the
          current mode.
         */
        mPelsaTec.setChanged();
        mPelsaTec.notifyObservers("lastTargetPath");
        mPelsaTec.notifyObservers("analysisInProgress");
    }

    // Returns the first shortcut of the registered action, or null when the action is not
    // registered or has no shortcut bound.
    @Nullable
    private static Shortcut getFirstShortcut(
        @NotNull final String actionId
    )
    {
        final AnAction action = ActionManager.getInstance().getAction(actionId);
        if (null == action) {
            return null;
        }

        final Shortcut[] shortcuts = action.getShortcutSet().getShortcuts();
        if (0 == shortcuts.length) {
            return null;
        }

        return shortcuts[0];
    }

    // Selected view rows are converted to model rows before lookup, because sorting and filtering
    // reorder the view.
    public List<Warning> getSelectedWarnings() {
        return Arrays.stream(
                getTable().getSelectedRows()
            )
            .map(
                getTable()::convertRowIndexToModel
            )
            .mapToObj(
                getModel()::getWarningAtRow
            )
            .collect(
                Collectors.toList()
            );
    }

    public void copySelectedWarningsToClipboard() {
        // Each column's current view index is resolved from its stored TableColumn; a hidden
        // column resolves to -1, and the projects column then contributes an empty string.
        final int codeColumn = mTable.convertColumnIndexToView(mColumns[WarningsModel.Column.CODE.ordinal()].getModelIndex());
        final int messageColumn = mTable.convertColumnIndexToView(mColumns[WarningsModel.Column.MESSAGE.ordinal()].getModelIndex());
        final int positionColumn = mTable.convertColumnIndexToView(mColumns[WarningsModel.Column.POSITION.ordinal()].getModelIndex());
        final int projectsColumn = mTable.convertColumnIndexToView(mColumns[WarningsModel.Column.PROJECTS.ordinal()].getModelIndex());

        final List<String> list = new ArrayList<>();
        for (final int row : mTable.getSelectedRows()) {
            final String code = mTable.getValueAt(row, codeColumn).toString();
            final String message = mTable.getValueAt(row, messageColumn).toString();
            @SuppressWarnings("unchecked")
            final String position = Warning.getPositionsString((List<WarningPosition>) mTable.getValueAt(row, positionColumn));
            final String projects = projectsColumn != -1 ? ProjectsCellRenderer.projectsToString((List<String>) mTable.getValueAt(row, projectsColumn)) : "";
            // Each selected row becomes "code message position projects" separated by single
            // spaces, in view order.
            list.add(String.format("%s %s %s %s", code, message, position, projects));
        }
        if (! list.isEmpty()) {
            // Rows are joined by newlines and trim strips leading and trailing whitespace of the
            // whole text; nothing reaches the clipboard when no row is selected.
            final StringSelection selection = new StringSelection(String.join("\n", list).trim());
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(selection, selection);
        }
    }

    // Text field that filters one model column; it reapplies filters when it fires an action event
    // and registers itself in mFieldFilters during construction.
    public class FilterEdit extends PromptTextField {
        public final WarningsModel.Column column;

        public FilterEdit(@NotNull String prompt, WarningsModel.Column column) {
            super(prompt);

            addActionListener((al) -> updateFilters());

            this.column = column;

            mFieldFilters.add(this);

            setColumns(10);
        }
    }

    // Label whose preferred height is fixed and whose width gets a gap added on each side.
    // Example: text 40 wide with hgap 2 and height 28 gives a preferred size of 44 by 28.
    private static class FixedHeightLabel extends JLabel {
        private final int mHeight;
        private final int mHorizontalGap;

        public FixedHeightLabel(int height, int hgap) {
            super();

            mHeight = height;
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.mHorizontalGap = hgap;
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension res = super.getPreferredSize();
            res.height = mHeight;
            res.width += mHorizontalGap * 2;
            return res;
        }
    }

    // Button that reacts to plugin notifications: each String the plugin notifies runs every
    // registered action whose key set contains it.
    public class ObserverButton extends JButton implements Observer {
        private final Map<Set<String>, Runnable> observableProperties = new HashMap<>();

        void addProperties(Map<Set<String>, Runnable> properties){
            observableProperties.putAll(properties);
        }

        @Override
        public void update(Observable o, Object arg) {
            // Notifications from any other Observable, and any non-String argument, are ignored.
            if ((o != null) && (arg instanceof String) && (o == mPelsaTec)) {
                for (Set<String> keySet : observableProperties.keySet()) {
                    if (keySet.contains(arg)) {
                        observableProperties.get(keySet).run();
                    }
                }
            }
        }
    }

    // Clickable toggle built from a bordered label and an optional colour strip; it starts
    // selected and registers itself in the level or group array through its typed constructors.
    public class FilterButton extends JPanel implements MouseListener {
        private boolean mSelected = true;

        private final JLabel mLabel;

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            syncLayout();
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
            syncLayout();
        }

        public void setText(String text) {
            mLabel.setText(text);
        }

        public boolean isSelected() {
            return mSelected;
        }

        @Override public void mouseClicked(MouseEvent e) { }
        @Override public void mouseEntered(MouseEvent e) { }
        @Override public void mouseExited(MouseEvent e) { }
        @Override public void mouseReleased(MouseEvent e) { }

        @Override
        public void mousePressed(MouseEvent e) {
            // A disabled button ignores presses, so a group disabled in the configuration cannot
            // be toggled.
            if (isEnabled()) {
                setSelected(!mSelected);

                updateFilters();
            }
        }

        /**
         * The highlight border shows only when the button is both selected and enabled; a disabled
         * button gets the group-disabled tooltip.
         */
        private void syncLayout() {
            mLabel.setBorder(mSelected && isEnabled() ? LINE_BORDER : LINE_NO_BORDER);
            mLabel.setEnabled(isEnabled());
            if (isEnabled()) {
                mLabel.setToolTipText(null);
            } else {
                mLabel.setToolTipText(UIBundle.message("tooltip.group.disabled"));
            }
        }

        public FilterButton(Color color) {
            super(new FlowLayout(FlowLayout.LEFT, 1, 0));

            // The panel, the label and the colour strip all listen, so a press anywhere on the
            // button toggles it.
            this.addMouseListener(this);

            mLabel = new FixedHeightLabel(28, 2);
            mLabel.addMouseListener(this);
            mLabel.setBorder(LINE_NO_BORDER);
            if (color != null) {
                JLabel l = new JLabel();
                l.setBackground(color);
                l.setOpaque(true);
                // Three-pixel strip at the label's fixed height of 28.
                l.setPreferredSize(new Dimension(3, 28));
                l.addMouseListener(this);
                add(l);
            }
            add(mLabel);

            syncLayout();
        }

        public FilterButton(WarningLevel level, Color color) {
            this(color);

            // Registers at the level's ordinal; saveGridState and loadGridState rely on slots 0 to
            // 3 being filled this way.
            mLevelFilters[level.ordinal()] = this;
        }

        public FilterButton(WarningGroup group, String text) {
            // The cast picks the Color constructor, and null means no colour strip.
            this((Color)null);

            mGroupFilters[group.ordinal()] = this;
            mLabel.setText(text);
        }
    }

    // Persists layout on add, remove, move and width changes; selection changes are not persisted.
    private class GridColumnListener implements TableColumnModelListener {
        @Override
        public void columnAdded(TableColumnModelEvent e) {
            saveGridState();
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
            saveGridState();
        }

        @Override
        public void columnMoved(TableColumnModelEvent e) {
            saveGridState();
        }

        @Override
        public void columnMarginChanged(ChangeEvent e) {
            saveGridState();
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent e) {

        }
    }

    private void saveGridState() {
        // Returns early during construction, which also defers the empty-table text until setup is
        // finished.
        if (! mLoaded) return;

        // Snapshot of width and visibility for every column keyed by enum name, whether or not the
        // column is currently shown.
        Map<String, GridState.Column> columns = new HashMap<>();
        for (WarningsModel.Column column : WarningsModel.Column.values()) {
            columns.put(column.name(), new GridState.Column(mColumns[column.ordinal()].getWidth(), mColumnsVisible[column.ordinal()]));
        }
        if (!columns.equals(mGridState.columns))
            mGridState.columns = columns;

        List<GridState.SortKey> sortKeys = new ArrayList<>();

        // Only active sort keys are stored, as column name plus an ascending flag; values()[index]
        // works because each model index equals the column ordinal.
        mTable.getRowSorter().getSortKeys()
                .stream()
                .filter(k -> k.getSortOrder() != SortOrder.UNSORTED)
                .map(k -> new GridState.SortKey(WarningsModel.Column.values()[k.getColumn()].name(), k.getSortOrder() == SortOrder.ASCENDING))
                .forEachOrdered(sortKeys::add);
        // The empty text tells two cases apart: the model holds no warnings at all, or the model
        // has warnings but the filters hide them all.
        if (mTable.getRowCount() == 0) {
            ((JBTable)mTable).getEmptyText().setText(
                    mModel.getRowCount() == 0
                            ? "No analyzer messages."
                            : "All analyzer messages were filtered out. Use filter buttons or 'Excludes' setting to enable message display."
            );
        }
        if (!mGridState.sort.equals(sortKeys))
            mGridState.sort = sortKeys;

        mGridState.showFalseAlarms = mPelsaTec.getShowFalseAlarms();

        // Slots 0 to 3 map to the fails, high, medium and low flags, matching loadGridState.
        mGridState.showFails = mLevelFilters[0].isSelected();
        mGridState.showHigh = mLevelFilters[1].isSelected();
        mGridState.showMedium = mLevelFilters[2].isSelected();
        mGridState.showLow = mLevelFilters[3].isSelected();

        // A group without a button keeps the flag already in mGridState, so its stored choice
        // survives until its button appears.
        if (mGroupFilters[WarningGroup.GA.ordinal()] != null)
            mGridState.showGeneral = mGroupFilters[WarningGroup.GA.ordinal()].isSelected();
        if (mGroupFilters[WarningGroup.OWASP.ordinal()] != null)
            mGridState.showOwasp = mGroupFilters[WarningGroup.OWASP.ordinal()].isSelected();
        if (mGroupFilters[WarningGroup.AUTOSAR.ordinal()] != null)
            mGridState.showAutosar = mGroupFilters[WarningGroup.AUTOSAR.ordinal()].isSelected();
        if (mGroupFilters[WarningGroup.OPTIMIZATION.ordinal()] != null)
            mGridState.showOptimizations = mGroupFilters[WarningGroup.OPTIMIZATION.ordinal()].isSelected();
        if (mGroupFilters[WarningGroup.VIVA64.ordinal()] != null)
            mGridState.showViva64 = mGroupFilters[WarningGroup.VIVA64.ordinal()].isSelected();
        if (mGroupFilters[WarningGroup.CUSTOMER_SPECIFIC.ordinal()] != null)
            mGridState.showCustomerSpecific = mGroupFilters[WarningGroup.CUSTOMER_SPECIFIC.ordinal()].isSelected();
        if (mGroupFilters[WarningGroup.MISRA.ordinal()] != null)
            mGridState.showMisra = mGroupFilters[WarningGroup.MISRA.ordinal()].isSelected();

        mGridState.save();
    }

    // Takes a model row, selects and scrolls to its view row, then opens it in the editor;
    // mLastRow is updated first so arrow navigation continues from here.
    public void navigate(int row, boolean allowPositions) {
        mLastRow = row;

        int viewRow = mTable.convertRowIndexToView(row);

        mTable.setRowSelectionInterval(viewRow, viewRow);

        mTable.scrollRectToVisible(mTable.getCellRect(viewRow, 0, true));

        mPelsaTec.openInEditor(row, allowPositions);
    }

    public void up() {
        // With no visible rows there is nothing to step to, so the call does nothing.
        if (mTable.getRowCount() == 0) return;

        int row = mTable.convertRowIndexToView(mLastRow);
        row--;
        // Wraps to the last row. Example: with 5 visible rows and the last row at view 0, the step
        // gives -1, which becomes 4.
        if (row < 0) {
            row = mTable.getRowCount() - 1;
        }
        navigate(mTable.convertRowIndexToModel(row), false);
        tipAllSuppressForm.showIfNeeded(this);
    }

    public void down() {
        if (mTable.getRowCount() == 0) return;

        int row = mTable.convertRowIndexToView(mLastRow);
        row++;
        // Wraps to the first row. Example: with 5 visible rows and the last row at view 4, the
        // step gives 5, which is not below 5 and becomes 0.
        if (row >= mTable.getRowCount()) {
            row = 0;
        }
        navigate(mTable.convertRowIndexToModel(row), false);
        tipAllSuppressForm.showIfNeeded(this);
    }

    private void loadGridState() {
        // Replaces the default GridState created at field initialization with the persisted one.
        mGridState = GridState.load();
        for (Map.Entry<String, GridState.Column> entry : mGridState.columns.entrySet()) {
            try {
                // valueOf throws for a stored name that no longer matches a column, and the catch
                // skips just that entry.
                WarningsModel.Column column = WarningsModel.Column.valueOf(entry.getKey());
                mColumns[column.ordinal()].setPreferredWidth(entry.getValue().width);
                // Required columns are forced visible even when stored as hidden.
                mColumnsVisible[column.ordinal()] = column.isRequired() || entry.getValue().visible;
            } catch (Exception ignored) {
            }
        }
        // All keys share one try: a single unknown column name discards every saved sort key, and
        // the sorter keeps no keys.
        try {
            List<RowSorter.SortKey> keys = new ArrayList<>(mGridState.sort.size());
            for (GridState.SortKey sortKey : mGridState.sort) {
                WarningsModel.Column column = WarningsModel.Column.valueOf(sortKey.id);
                keys.add(new RowSorter.SortKey(column.ordinal(), sortKey.ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING));
            }
            mSorter.setSortKeys(keys);
        } catch (Exception ignored) {
        }

        // Applies a stored flag only to groups that have a button; unsupported groups are skipped.
        BiConsumer<WarningGroup, Boolean> setGroup = (group, selected)
            -> Optional
            .ofNullable(mGroupFilters[group.ordinal()])
            .ifPresent(button -> button.setSelected(selected));
        // The plugin's current false-alarm setting overrides the stored one.
        mGridState.showFalseAlarms = mPelsaTec.getShowFalseAlarms();
        mLevelFilters[0].setSelected(mGridState.showFails);
        mLevelFilters[1].setSelected(mGridState.showHigh);
        mLevelFilters[2].setSelected(mGridState.showMedium);
        mLevelFilters[3].setSelected(mGridState.showLow);
        setGroup.accept(WarningGroup.GA, mGridState.showGeneral);
        setGroup.accept(WarningGroup.OWASP, mGridState.showOwasp);
        setGroup.accept(WarningGroup.AUTOSAR, mGridState.showAutosar);
        setGroup.accept(WarningGroup.OPTIMIZATION, mGridState.showOptimizations);
        setGroup.accept(WarningGroup.VIVA64, mGridState.showViva64);
        setGroup.accept(WarningGroup.CUSTOMER_SPECIFIC, mGridState.showCustomerSpecific);
        setGroup.accept(WarningGroup.MISRA, mGridState.showMisra);

        // Applies the restored toggles; its saveGridState call returns early because mLoaded is
        // still false.
        updateFilters();
    }

    @NotNull
    private TableColumn createTableColumn(WarningsModel.Column column) {
        // The model index is the ordinal, which ties this column to its enum constant. Example: a
        // non-resizable column with width 24 is pinned at minimum, maximum and preferred 24, while
        // width 0 keeps the TableColumn defaults.
        TableColumn res = new TableColumn(column.ordinal());

        res.setHeaderValue(column.headerTitle);
        res.setResizable(column.isResizable());
        if (column.width != 0) {
            if (!column.isResizable()) {
                res.setMinWidth(column.width);
                res.setMaxWidth(column.width);
            }
            res.setPreferredWidth(column.width);
            res.setWidth(column.width);
        }

        return res;
    }

    public void updateFilters() {
        // Keeps the false-alarm column's visibility in step with the plugin setting on every
        // filter pass.
        showFalseAlarmColumn(mPelsaTec.getShowFalseAlarms());

        final WarningConfiguration configuration = mPelsaTec.getWarningConfiguration();

        for (int i = 0; i < mGroupFilters.length; ++i) {
            final FilterButton button = mGroupFilters[i];
            if (button == null) {
                continue;
            }

            final WarningGroup group = WarningGroup.values()[i];

            // A group counts as enabled when at least one supported language does not report it
            // DISABLED; if every language disables it, the button is disabled.
            final boolean isEnabled =
                configuration
                    .getSupportedLanguages()
                    .stream()
                    .anyMatch(
                        it -> configuration.getGroupStatus(it, group) != WarningConfiguration.GroupStatus.DISABLED
                    );

            // The general group stays visible even when disabled, showing greyed out with its
            // tooltip; other groups are hidden instead.
            if (group != WarningGroup.GA) {
                button.setVisible(isEnabled);
            }

            button.setEnabled(isEnabled);
        }

        // State is saved before sort, which reapplies mFilterModel to every row, and counts are
        // refreshed after it.
        saveGridState();

        mSorter.sort();

        updateWarningsCount();
    }

    private void updateColumns() {
        // Removes every stored column, then adds back the visible ones in ordinal order; removing
        // a column that is not in the model leaves it unchanged.
        TableColumnModel columns = mTable.getColumnModel();
        Stream.of(mColumns).forEach(columns::removeColumn);
        IntStream.range(0, mColumns.length)
                .filter(i -> mColumnsVisible[i])
                .mapToObj(i -> mColumns[i])
                .forEachOrdered(columns::addColumn);
    }

    private void updateWarningsCount() {
        // One counter per level, indexed by ordinal like mLevelFilters.
        int[] count = new int[WarningLevel.values().length];
        // Holds the model's monitor while iterating its warnings collection directly.
        synchronized (mModel) {
            for (Warning w : mModel.getWarningsCollection()) {
                // Counts warnings that pass every filter except the level one, so each level label
                // shows what that level would show whatever its toggle is. Example: 3 high
                // warnings match the text filters, so the high label shows 3 even with high
                // switched off.
                if (mFilterModel.filterByAllButLevel(w)) {
                    count[w.level.ordinal()]++;
                }
            }
            Optional
                .of(mLevelFilters[0])
                .ifPresent(
                    filter -> filter.setText(String.format(UIBundle.message("grid.fails"), count[0]))
                );
            Optional
                .of(mLevelFilters[1])
                .ifPresent(
                    filter -> filter.setText(String.format(UIBundle.message("grid.high"), count[1]))
                );
            Optional
                .of(mLevelFilters[2])
                .ifPresent(
                    filter -> filter.setText(String.format(UIBundle.message("grid.medium"), count[2]))
                );
            Optional
                .of(mLevelFilters[3])
                .ifPresent(
                    filter -> filter.setText(String.format(UIBundle.message("grid.low"), count[3]))
                );
        }
    }

    // Hiding or showing the false-alarm column also changes the plugin setting, which keeps
    // updateFilters from undoing the change on its next pass.
    public void setColumnVisible(WarningsModel.Column column, boolean value) {
        showColumn(column, value);

        if (column == WarningsModel.Column.FALSE_ALARM)
            mPelsaTec.setShowFalseAlarms(value);
    }

    // Reports the stored flag, not whether the column is currently in the table's column model.
    public boolean isVisible(WarningsModel.Column column) {
        return mColumnsVisible[column.ordinal()];
    }

    private void showColumn(WarningsModel.Column column, boolean visible) {
        mColumnsVisible[column.ordinal()] = visible;
        updateColumns();
    }

    private void showFalseAlarmColumn(boolean visible) {
        showColumn(WarningsModel.Column.FALSE_ALARM, visible);
    }

    @NotNull
    public JTable getTable() {
        return mTable;
    }

    @NotNull
    public PelsaTecPlugin getPelsaTec() {
        return mPelsaTec;
    }

    @NotNull
    public WarningsModel getModel() {
        return mModel;
    }

    public @NotNull List<FilterEdit> getFieldFilters() {
        return mFieldFilters;
    }

    // A level with no button counts as active, so its warnings are never hidden by the level
    // toggles.
    public boolean isActive(
        @NotNull final WarningLevel level
    )
    {
        final FilterButton filter = mLevelFilters[level.ordinal()];
        return filter == null || filter.isSelected();
    }

    public boolean isActive(
        @NotNull final WarningGroup group
    )
    {
        final FilterButton filter = mGroupFilters[group.ordinal()];
        // A group without a button, meaning one the configuration does not support, counts as
        // active.
        return filter == null || filter.isSelected();
    }

    public PvsPanel getRootComponent() {
        return mPanel;
    }

    // Restarts the blink from the beginning when it is already running, and forces the
    // extra-actions row open.
    public void blinkingButtonSuppressAll() {
        mSuppressAllBlinker.run();
    }
}
