/*
 * Builds and runs the warnings tool-window panel: a toolbar of level, group, navigation and text
 * filter controls above a sortable, filterable JBTable bound to the plugin's WarningsModel. The
 * constructor wires things in a fixed order. It first restores column widths, visibility, sort
 * keys and filter selections from the plugin's GridState, then sets mLoaded so that later column,
 * sort and filter changes are written back by saveGridState. Filter buttons and text fields call
 * updateFilters, which refreshes the group buttons and runs updateGrid to re-sort, recount the
 * per-level totals and add or remove the all-filtered placeholder row. Up and down navigation
 * remember the last visited row as a model index. A best-warnings mode swaps the model contents
 * for a short list, saving the filter state and restoring it when the mode ends.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ColorIcon;
import com.intellij.util.ui.JBUI;
import com.pelsatec.WarningGroup;
import com.pelsatec.intellij.BestWarningsManager;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningConfiguration;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.WarningsModel.Column;
import com.pelsatec.intellij.WarningsModelImpl;
import com.pelsatec.intellij.actions.SuppressAllMessagesAction;
import com.pelsatec.intellij.ui.GridState.SortKey;
import com.pelsatec.intellij.ui.util.TableColumnConfiguration;
import com.pelsatec.intellij.utils.PlatformUtils;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.pelsatec.Utils.absolutePath;
import static com.pelsatec.intellij.ApplicationSettings.PVS_LOCATION;
import static com.pelsatec.intellij.PelsaTecPlugin.ANALYSIS_IN_PROGRESS;
import static com.pelsatec.intellij.PelsaTecPlugin.EXTENSION_ID;
import static com.pelsatec.intellij.PelsaTecPlugin.LAST_TARGET_PATH;
import static com.pelsatec.intellij.WarningsModelImpl.ALL_FILTERED;
import static com.pelsatec.intellij.WarningsModelImpl.NO_BEST;
import static java.lang.String.format;
import static java.util.Optional.ofNullable;

public class PelsaTecWarningsForm {

    /**
     * Root component of the form: a four-row, one-column grid that keeps a reference to the form
     * that built it, so code that holds only the component can still reach the form.
     */
    public static class PvsPanel extends JPanel{
        public final PelsaTecWarningsForm pelsaTecWarningsForm;

        private PvsPanel(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm) {
            super(new GridLayoutManager(4, 1, JBUI.emptyInsets(), 0, 0));
            this.pelsaTecWarningsForm = pelsaTecWarningsForm;
        }
    }

    private final static Color PRIMARY_COLOR = new JBColor(0x1E90FF, 0x1E90FF);
    private final static Border LINE_BORDER = BorderFactory.createLineBorder(PRIMARY_COLOR, 1);
    /**
     * The transparent one-pixel border keeps an unselected filter label the same size as a
     * selected one drawn with LINE_BORDER, so toggling selection does not shift the toolbar
     * layout.
     */
    private final static Border LINE_NO_BORDER = BorderFactory.createLineBorder(new JBColor(new Color(0,  0, 0, 0), new Color(0, 0, 0, 0)), 1);
    

    
    /**
     * Asks for confirmation before suppressing every message, including ones hidden by filters or
     * levels, and returns the JOptionPane option chosen: OK_OPTION, CANCEL_OPTION, or
     * CLOSED_OPTION when the dialog is dismissed.
     */
    public final static Supplier<Integer> BEFORE_SUPPRESS_ALL_DIALOG = () -> JOptionPane.showConfirmDialog(null,
            "Are you sure you want to suppress all of the analyzer messages that were generated?\n" +
                    "This also includes all the messages that are currently invisible in the PVS-Studio Tool Window\n" +
                    "because of the active filters or selected levels.", EXTENSION_ID, JOptionPane.OK_CANCEL_OPTION);

    /**
     * Maps the four listed warning levels to the colour strip drawn on their filter buttons. Any
     * other level gets null, and FilterButton then draws no strip.
     */
    @Nullable
    public static Color getColorBy(@NotNull WarningLevel warningLevel) {
        switch (warningLevel) {
            case LEVEL_0:
                return Color.BLACK;
            case LEVEL_1:
                return Color.RED;
            case LEVEL_2:
                return Color.ORANGE;
            case LEVEL_3:
                return Color.YELLOW;
        }
        return null;
    }

    private final JButton filterButton;
    private final JPanel filterPanel;
    private final JPanel groupFilterPanel;
    @NotNull
    private final PvsPanel mPanel;
    private final JBTable mTable;
    private final ModelFilter mFilterModel;
    private final PelsaTecTipAllSuppressForm tipAllSuppressForm;
    private final TableRowSorter<WarningsModel> mSorter;
    private final WarningsModel mModel;
    private final PelsaTecPlugin<?, ?> mPelsaTec;
    /**
     * One TableColumn per Column, indexed by ordinal, and each one's model index equals that
     * ordinal. The array index, the Column ordinal and the model column number therefore always
     * agree.
     */
    private final TableColumn[] mColumns;
    /**
     * Indexed by Column ordinal like mColumns. updateColumns adds only the columns whose flag is
     * true, and saveGridState persists these flags.
     */
    private final Boolean[] mColumnsVisible;
    /**
     * Runs the blinking sequence built in the constructor; blinkingButtonSuppressAll triggers it.
     */
    private final Runnable mSuppressAllBlinker;
    private final JPanel buttonsPanel;
    private final ObserverButton suppressAllButton;

    /**
     * Read through formTableMouseListenersIsEnabled. It is cleared when the best-warnings view
     * holds only the NO_BEST placeholder, and set again when leaving that view and at the end of
     * the constructor. Being volatile, a read from another thread sees the latest write.
     */
    private volatile boolean tableMouseListenersIsEnabled;

    /**
     * Each slot is filled by the LevelFilterButton or GroupFilterButton constructor for that
     * ordinal. Group slots stay null for groups the configuration does not support, so code that
     * indexes mGroupFilters checks for null.
     */
    private final LevelFilterButton[] mLevelFilters = new LevelFilterButton[WarningLevel.values().length];
    private final GroupFilterButton[] mGroupFilters = new GroupFilterButton[WarningGroup.values().length];
    public final BestWarningsButton bestWarningsButton;

    /**
     * Filled by each FilterEdit constructor in creation order. BestWarningsButton saves and
     * restores the texts by this index.
     */
    private final List<FilterEdit> mFieldFilters = new ArrayList<>();
    /**
     * Last navigated row as a model index, so it still names the same warning after re-sorting or
     * filtering; up and down convert it to a view index each time. A value of -1, or any index
     * outside the model, makes the next navigation restart from model row 0.
     */
    private int mLastModelRowIndex;
    /**
     * False while the constructor restores state, which makes saveGridState return early. It is
     * set just before the first updateColumns.
     */
    private final boolean mLoaded;

    public void setLastModelRowIndex(int lastModelRowIndex) {
        mLastModelRowIndex = lastModelRowIndex;
    }

    /**
     * Vertical separator, 5 pixels wide and 32 high, placed between toolbar groups. It counts as
     * one component when showBestWarningsButton inserts by index.
     */
    private static JSeparator panelSeparator() {
        JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(5,32));
        return separator;
    }

    /**
     * The best-warnings button is created first because updateFilters, reached from
     * initFromGridState, reads its selection state.
     */
    public PelsaTecWarningsForm(@NotNull com.intellij.openapi.project.Project project) {
        tableMouseListenersIsEnabled = false;
        bestWarningsButton = new BestWarningsButton(new JBColor(new Color(0,178,148), new Color(0,178,148)),
                    new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/bestWarning20x20.png"))));
        tipAllSuppressForm = new PelsaTecTipAllSuppressForm(project);

        // The plugin is the project component; its model, settings and observer notifications are
        // shared by every control below.
        mPelsaTec = (PelsaTecPlugin<?, ?>) project.getComponent(PelsaTecPlugin.class);
        // Registers updateFilters as the plugin's callback for level and group button updates,
        // such as the one setColumnVisible requests.
        getPelsaTec().addUILevelAndGroupButtonsListener(this::updateFilters);
        mFilterModel = new ModelFilter(this);
        mModel = getPelsaTec().getModel();
        // Any model change refreshes the per-level counts shown on the level buttons.
        mModel.addTableModelListener(e -> updateWarningsCount());
        mTable = new JBTable(mModel);
        mModel.setParentTableModel(mTable);
        // Columns cannot be dragged, so their order comes only from Column order in updateColumns.
        mTable.getTableHeader().setReorderingAllowed(false);
        mTable.setFillsViewportHeight(true);
        mTable.setIntercellSpacing(new Dimension(1, 0));
        mTable.setShowHorizontalLines(true);
        mTable.setShowVerticalLines(true);
        // Column additions, removals, moves and width changes are passed to saveGridState, which
        // ignores them until mLoaded is set.
        mTable.getColumnModel().addColumnModelListener(new GridColumnListener());
        JScrollPane scrollPane = new JBScrollPane();
        scrollPane.setViewportView(mTable);

        buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        AbstractButton additionalButton = new JButton();
        additionalButton.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/icoAdditionalActions.png"))));
        additionalButton.setPreferredSize(new Dimension(32, 32));
        additionalButton.setToolTipText("Additional Actions");
        buttonsPanel.add(additionalButton);

        JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
        additionalPanel.setVisible(false);

        // The additional-actions button shows and hides the row of extra actions, which starts
        // hidden.
        additionalButton.addActionListener(e -> additionalPanel.setVisible(!additionalPanel.isVisible()));

        final PelsaTecWarningsForm.ObserverButton settingButton = new PelsaTecWarningsForm.ObserverButton();
        settingButton.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/icoSettings.png"))));
        settingButton.setPreferredSize(new Dimension(24, 24));
        settingButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // mouseClicked also fires on a disabled JButton, so the click is ignored unless
                // the button is enabled.
                if(settingButton.isEnabled()) getPelsaTec().openSettings();
            }
        });
        // Each entry maps a set of observed property keys to the handler that
        // ObserverButton.update runs when the plugin notifies with any key in that set. Here the
        // settings button is disabled while an analysis runs.
        Map<Set<String>, Runnable> settingsProps = new HashMap<>();
        HashSet<String> settingsKeys = new HashSet<>();
        settingsKeys.add(ANALYSIS_IN_PROGRESS);
        settingsProps.put(settingsKeys, () -> settingButton.setEnabled(!getPelsaTec().isAnalysisInProgress()));
        settingButton.addProperties(settingsProps);
        getPelsaTec().addObserver(settingButton);
        additionalPanel.add(settingButton);

        suppressAllButton = new PelsaTecWarningsForm.ObserverButton();
        suppressAllButton.setText(UIBundle.message("grid.additional.suppress_all"));
        suppressAllButton.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/icoSuppression.png"))));
        suppressAllButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (suppressAllButton.isEnabled()) {
                    SuppressAllMessagesAction.trySuppressAllWarnings(project);
                }
            }
        });
        Map<Set<String>, Runnable> suppressAllProps = new HashMap<>();
        HashSet<String> suppressAllKeys = new HashSet<>();
        suppressAllKeys.add(ANALYSIS_IN_PROGRESS);
        suppressAllKeys.add(LAST_TARGET_PATH);
        // Suppress-all reacts to both the analysis state and the last target path. It is enabled
        // only when no analysis runs, and it is hidden altogether when the plugin reports no
        // support for it.
        suppressAllProps.put(suppressAllKeys, () ->
        {
            if (getPelsaTec().pluginsSupportSuppressAllButton()) {
                suppressAllButton.setEnabled(!getPelsaTec().isAnalysisInProgress());
            } else {
                suppressAllButton.setVisible(false);
            }
        });
        suppressAllButton.addProperties(suppressAllProps);
        getPelsaTec().addObserver(suppressAllButton);
        additionalPanel.add(suppressAllButton);

        // A fresh JButton supplies the current default background, which is used to undo the blink
        // colour.
        Supplier<Color> defaultBackgroundProvider = () -> new JButton().getBackground();
        // The timer fires every 1000 ms. Overriding stop removes every listener and resets the
        // background, so each blink run starts with only its own listener and never leaves the
        // button highlighted.
        Timer suppressAllBlinkingTimer = new Timer(1_000, null) {
            @Override
            public void stop() {
                for (ActionListener listener : getActionListeners()) {
                    removeActionListener(listener);
                }
                suppressAllButton.setBackground(defaultBackgroundProvider.get());
                super.stop();
            }
        };

        // Stops any earlier blink first, then shows the extra-actions row and enables the button.
        // The listener switches colour for ten ticks: ticks 1, 3, 5, 7 and 9 set PRIMARY_COLOR,
        // and ticks 2, 4, 6, 8 and 10 restore the default. The eleventh tick, about 11 seconds in,
        // calls stop.
        mSuppressAllBlinker = () -> {
            suppressAllBlinkingTimer.stop();
            additionalPanel.setVisible(true);
            suppressAllButton.setEnabled(true);
            suppressAllBlinkingTimer.addActionListener(new ActionListener() {
                private static final int MAX_COUNT = 10;
                private int count = 0;
                private boolean on = true;

                @Override
                public void actionPerformed(ActionEvent e) {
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
        // Clicking the button ends the blinking at once.
        suppressAllButton.addActionListener(e -> suppressAllBlinkingTimer.stop());

        buttonsPanel.add(panelSeparator());
        // The order of toolbar components matters: showBestWarningsButton inserts at index 7, the
        // slot after the separator that follows the navigation arrows.
        buttonsPanel.add(new LevelFilterButton(WarningLevel.LEVEL_0));
        buttonsPanel.add(panelSeparator());

        AbstractButton prev = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/icoArrowUp.png"))));
        prev.setPreferredSize(new Dimension(32, 32));
        prev.addActionListener(e -> up());
        String prevButtonTooltipMessage = UIBundle.message("grid.buttons.prev.tooltip");
        // When the navigation action has a keyboard shortcut, the tooltip shows its text in
        // parentheses after the message. With no action or no shortcut, the plain message is used.
        Shortcut firstPreviousActionShortcut = getFirstShortcut("PVS-Studio.NavigateToPreviousMessage");
        if (firstPreviousActionShortcut == null) {
            prev.setToolTipText(prevButtonTooltipMessage);
        } else {
            prev.setToolTipText(String.format(prevButtonTooltipMessage + " (%s)", KeymapUtil.getShortcutText(firstPreviousActionShortcut)));
        }
        buttonsPanel.add(prev);

        AbstractButton next = new JButton(new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/icoArrowDown.png"))));
        next.setPreferredSize(new Dimension(32, 32));
        next.addActionListener(e -> down());
        String nextButtonTooltipMessage = UIBundle.message("grid.buttons.next.tooltip");
        Shortcut firstNextActionShortcut = getFirstShortcut("PVS-Studio.NavigateToNextMessage");
        if (firstNextActionShortcut == null) {
            next.setToolTipText(nextButtonTooltipMessage);
        } else {
            next.setToolTipText(String.format(nextButtonTooltipMessage + " (%s)", KeymapUtil.getShortcutText(firstNextActionShortcut)));
        }
        buttonsPanel.add(next);

        buttonsPanel.add(panelSeparator());

        // At this point the panel holds exactly seven components: the extra-actions button, a
        // separator, the level-0 button, a separator, previous, next and a separator. The
        // best-warnings button therefore lands just before the LEVEL_1 button.
        showBestWarningsButton(mPelsaTec.getShowBestWarningsButton());

        buttonsPanel.add(new LevelFilterButton(WarningLevel.LEVEL_1));

        buttonsPanel.add(new LevelFilterButton(WarningLevel.LEVEL_2));

        buttonsPanel.add(new LevelFilterButton(WarningLevel.LEVEL_3));

        buttonsPanel.add(panelSeparator());

        groupFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Creates one button per group the configuration supports, in enum declaration order. A
        // group missing from GROUP_NAMES is labelled by its toString, and unsupported groups get
        // no button.
        getPelsaTec()
                .getWarningConfiguration()
                .getSupportedGroups()
                .stream()
                .sorted(Comparator.comparing(Enum::ordinal))
                .forEach(it -> {
                    String name = GROUP_NAMES.getOrDefault(it, it.toString());
                    groupFilterPanel.add(new GroupFilterButton(it, name));
                });

        groupFilterPanel.add(panelSeparator());

        buttonsPanel.add(groupFilterPanel);


        filterButton = new JButton();
        filterButton.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/icons/icoSearch.png"))));
        filterButton.setPreferredSize(new Dimension(32, 32));

        buttonsPanel.add(filterButton);

        // The text filter row stays hidden until the search button toggles it.
        filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, -1));
        filterPanel.setVisible(false);

        filterButton.addActionListener(e -> filterPanel.setVisible(!filterPanel.isVisible()));

        JButton clearButton = new JButton();
        clearButton.setText(UIBundle.message("grid.filter.clear"));
        // Clearing empties every field and reapplies the filters once, rather than once per field.
        clearButton.addActionListener(e -> {
            mFieldFilters.forEach(PromptTextField::clear);
            updateFilters();
        });

        // Each FilterEdit adds itself to mFieldFilters, so this order is the index order used when
        // best-warnings mode saves and restores texts.
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.codes"), Column.CODE));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.cwe"), Column.CWE));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.sast_id"), Column.SAST_ID));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.messages"), Column.MESSAGE));
        filterPanel.add(new FilterEdit(UIBundle.message("grid.filter.files"), Column.POSITION));
        filterPanel.add(clearButton);

        mFieldFilters.forEach(f -> f.setToolTipText(f.getText() + "\n" + UIBundle.message("grid.filter.toolTip")));

        mPanel = new PvsPanel(this);
        // Rows 0 to 2 hold the toolbar, the extra actions and the text filters at fixed height;
        // only row 3, the table, grows in both directions.
        mPanel.add(buttonsPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        mPanel.add(additionalPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        mPanel.add(filterPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        mPanel.add(scrollPane, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));


        mSorter = new TableRowSorter<>(mModel);
        mSorter.setComparator(Column.POSITION.ordinal(), (first, second) -> {
            List<WarningPosition> positions1 = (List<WarningPosition>) first;
            List<WarningPosition> positions2 = (List<WarningPosition>) second;
            // A position list that is empty or has no file sorts after one that has a file. When
            // both lack a file they compare as equal.
            if (positions1.isEmpty() || positions1.get(0).file == null) {
                return (positions2.isEmpty() || positions2.get(0).file == null) ? 0 : 1;
            }
            if (positions2.isEmpty() || positions2.get(0).file == null) {
                return -1;
            }
            String filename1 = new File(Objects.requireNonNull(positions1.get(0).file)).getName();
            String filename2 = new File(Objects.requireNonNull(positions2.get(0).file)).getName();
            int filesCompareResult = filename1.compareTo(filename2);
            if (filesCompareResult != 0) {
                return filesCompareResult;
            }
            return positions1.get(0).line - positions2.get(0).line;
        });

        // Codes are compared by the number Warning.getCode extracts. When the first value yields a
        // number and the second does not, the first sorts earlier; when the first yields no
        // number, the comparator returns 1.
        mSorter.setComparator(Column.CODE.ordinal(), (first, second) -> {
            Optional<Integer> code1 = Warning.getCode((String) first);
            Optional<Integer> code2 = Warning.getCode((String) second);
            return code1.map(val -> code2.map(value -> val - value).orElse(-1)).orElse(1);
        });

        // Every Column gets its TableColumn and default visibility here; initFromGridState then
        // overrides widths and visibility from saved state.
        mColumns = Stream.of(Column.values()).map(this::createTableColumn).toArray(TableColumn[]::new);
        mColumnsVisible = Stream.of(Column.values()).map(Column::isVisibleByDefault).toArray(Boolean[]::new);

        // Must run after the columns and all filter buttons exist and before mLoaded is set, so
        // that restoring state does not immediately write it back.
        initFromGridState();

        // The sort keys restored by initFromGridState are already on mSorter. The save listener is
        // attached only now, so restoring does not trigger saves.
        mTable.setRowSorter(mSorter);
        mSorter.setRowFilter(mFilterModel);
        mSorter.addRowSorterListener(event -> saveGridState());

        // Renderers are held by the TableColumn objects, so they survive the removal and re-adding
        // of columns in updateColumns.
        mColumns[Column.LEVEL.ordinal()].setCellRenderer(new LevelCellRenderer());
        mColumns[Column.CODE.ordinal()].setCellRenderer(new CodeCellRenderer());

        mColumns[Column.FAVORITE.ordinal()].setHeaderRenderer(new ComponentCellRenderer());
        mColumns[Column.FAVORITE.ordinal()].setCellRenderer(new ComponentCellRenderer());
        mColumns[Column.FALSE_ALARM.ordinal()].setHeaderRenderer(new ComponentCellRenderer());
        mColumns[Column.FALSE_ALARM.ordinal()].setCellRenderer(new ComponentCellRenderer());
        mColumns[Column.POSITION.ordinal()].setCellRenderer(new PositionCellRenderer(getPelsaTec()));
        mColumns[Column.PROJECTS.ordinal()].setCellRenderer(new ProjectsCellRenderer());

        mTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The JBTable created its own columns from the model. Removing them leaves updateColumns
        // as the only source of columns, using mColumns with their restored widths and renderers.
        while (mTable.getColumnModel().getColumnCount() > 0) {
            mTable.getColumnModel().removeColumn(mTable.getColumnModel().getColumn(0));
        }
        mTable.addMouseListener(new GridMouseListener(this, tipAllSuppressForm));

        // Disable the table's default copy action and its key bindings
        final String copyActionKey = "copy";

        // Both the modern and the legacy Ctrl modifier forms of the keystroke are removed, from
        // the table's own maps and from their parents.
        KeyStroke copyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
        KeyStroke copyStrokeLegacy = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);

        ActionMap actionMap = mTable.getActionMap();
        ActionMap actionMapParent = actionMap.getParent();
        if (actionMapParent != null) {
            actionMapParent.remove(copyActionKey);
        }
        actionMap.remove(copyActionKey);

        InputMap inputMap = mTable.getInputMap();
        InputMap inputMapParent = inputMap.getParent();
        if (inputMapParent != null) {
            inputMapParent.remove(copyStroke);
            inputMapParent.remove(copyStrokeLegacy);
        }
        inputMap.remove(copyStroke);
        inputMap.remove(copyStrokeLegacy);

        mTable.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
            }

            @Override
            public void mouseMoved(MouseEvent mouseEvent) {
                // Shows a hand cursor over CODE and CWE cells and the default cursor everywhere
                // else, including outside any row or column.
                if (mTable.rowAtPoint(mouseEvent.getPoint()) >= 0) {
                    int column = mTable.columnAtPoint(mouseEvent.getPoint());

                    if (column >= 0) {
                        // The view column is converted to a model index because hidden columns
                        // shift the view positions.
                        if (mTable.convertColumnIndexToModel(column) == Column.CODE.ordinal()) {
                            mTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
                        } else if (mTable.convertColumnIndexToModel(column) == Column.CWE.ordinal()) {
                            mTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
                        } else {
                            mTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    } else {
                        mTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                } else {
                    mTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        // Level and group buttons also reapply filters on a press through this extra listener, but
        // only while enabled.
        Stream.concat(Arrays.stream(mLevelFilters), Arrays.stream(mGroupFilters))
                .filter(Objects::nonNull)
                .forEach(button -> {
                    button.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mousePressed(MouseEvent e) {
                            if (button.isEnabled()) {
                                updateFilters();
                            }
                        }
                    });
                });

        // Setting mLoaded first lets the column additions made by updateColumns reach
        // saveGridState, so the restored state is saved right away.
        mLoaded = true;
        updateColumns();
        updateFilters();
        updateWarningsCount();

        // Selects the first visible row and remembers its model index. With an empty view,
        // navigation starts from model row 0.
        if (mTable.getRowCount() > 0) {
            mLastModelRowIndex = mTable.convertRowIndexToModel(0);
            mTable.setRowSelectionInterval(0, 0);
        } else {
            mLastModelRowIndex = 0;
        }

        mModel.fireTableDataChanged();
        // Sends the two property keys that the settings and suppress-all buttons watch, so their
        // handlers can set their initial enabled or visible state.
        getPelsaTec().setChanged();
        getPelsaTec().notifyObservers(LAST_TARGET_PATH);
        getPelsaTec().notifyObservers(ANALYSIS_IN_PROGRESS);
        enableFormTableMouseListeners();
    }

    @Nullable
    private static Shortcut getFirstShortcut(@NotNull String actionId) {
        AnAction action = ActionManager.getInstance().getAction(actionId);
        if (action == null) {
            return null;
        }
        final Shortcut[] shortcuts = action.getShortcutSet().getShortcuts();
        if (shortcuts.length == 0) {
            return null;
        }
        return shortcuts[0];
    }

    /**
     * Converts each selected view row to its model row before reading the warning, so the result
     * follows sorting and filtering. An empty selection gives an empty list.
     */
    public List<Warning> getSelectedWarnings() {
        return Arrays.stream(getTable().getSelectedRows())
                .map(getTable()::convertRowIndexToModel)
                .mapToObj(getModel()::getWarningAtRow)
                .collect(Collectors.toList());
    }

    public void copySelectedWarningsToClipboard() {
        // View indexes are found from each column's model index. A hidden column yields -1, which
        // is why CWE, SAST ID and projects are read only when visible.
        int codeColumn = mTable.convertColumnIndexToView(mColumns[Column.CODE.ordinal()].getModelIndex());
        int cweColumn = mTable.convertColumnIndexToView(mColumns[Column.CWE.ordinal()].getModelIndex());
        int sastColumn = mTable.convertColumnIndexToView(mColumns[Column.SAST_ID.ordinal()].getModelIndex());
        int messageColumn = mTable.convertColumnIndexToView(mColumns[Column.MESSAGE.ordinal()].getModelIndex());
        int positionColumn = mTable.convertColumnIndexToView(mColumns[Column.POSITION.ordinal()].getModelIndex());
        int projectsColumn = mTable.convertColumnIndexToView(mColumns[Column.PROJECTS.ordinal()].getModelIndex());
        final String cwePrefix = "CWE-";
        List<String> copiedRowsAsStrings = new ArrayList<>();
        for (int row : mTable.getSelectedRows()) {
            String code = mTable.getValueAt(row, codeColumn).toString();
            List<String> mappingData = new ArrayList<>();
            if (this.isVisible(Column.CWE)) {
                String htmlCweStr = mTable.getValueAt(row, cweColumn).toString();
                // The CWE cell holds HTML. Only the digits right after the first "CWE-" are kept,
                // and a cell without that prefix adds nothing.
                int cweValueStartIndex = htmlCweStr.indexOf(cwePrefix);
                if (cweValueStartIndex != -1) {
                    String cweDigit = htmlCweStr.substring(cweValueStartIndex + cwePrefix.length())
                            .chars()
                            .takeWhile(Character::isDigit)
                            .mapToObj(e -> (char) e)
                            .collect(Collector.of(StringBuilder::new, StringBuilder::append, StringBuilder::append, StringBuilder::toString));
                    mappingData.add(cwePrefix + cweDigit);
                }
            }
            if (this.isVisible(Column.SAST_ID)) {
                Object sastIDCellValue = mTable.getValueAt(row, sastColumn);
                if (sastIDCellValue != null) {
                    mappingData.add(sastIDCellValue.toString());
                }

            }
            String mappingsStr = mappingData.isEmpty() ? "" : "[" + String.join(", ", mappingData) + "]";
            String message = mTable.getValueAt(row, messageColumn).toString();
            String firstProjectName = "";
            if (projectsColumn != -1 && this.isVisible(Column.PROJECTS)) {
                List<String> projectsNames = (List<String>) mTable.getValueAt(row, projectsColumn);
                if (!projectsNames.isEmpty()) {
                    firstProjectName = projectsNames.get(0);
                }
            }
            String firstPositionFileNameWithLine = getFirstPositionFileNameWithLine((List<WarningPosition>) mTable.getValueAt(row, positionColumn));

            StringBuilder copiedRowAsString = new StringBuilder();
            // Every part is followed by a space; the final trim removes the trailing one.
            if (!code.isEmpty()) {
                copiedRowAsString.append(code);
                copiedRowAsString.append(" ");
            }
            if (!mappingsStr.isEmpty()) {
                copiedRowAsString.append(mappingsStr);
                copiedRowAsString.append(" ");
            }
            if (!message.isEmpty()) {
                copiedRowAsString.append(message);
                copiedRowAsString.append(" ");
            }
            if (!firstProjectName.isEmpty()) {
                copiedRowAsString.append(firstProjectName);
                copiedRowAsString.append(" ");
            }
            if (!firstPositionFileNameWithLine.isEmpty()) {
                copiedRowAsString.append(firstPositionFileNameWithLine);
                copiedRowAsString.append(" ");
            }
            copiedRowsAsStrings.add(copiedRowAsString.toString().trim());
        }
        if (!copiedRowsAsStrings.isEmpty()) {
            StringSelection selection = new StringSelection(String.join("\n", copiedRowsAsStrings).trim());
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(selection, selection);
        }
    }

    @NotNull
    private static String getFirstPositionFileNameWithLine(@NotNull List<WarningPosition> positions) {
        String firstPositionWithLineStr;
        firstPositionWithLineStr = "";
        if (!positions.isEmpty()) {
            WarningPosition firstPosition = positions.get(0);
            String firstPositionFile = firstPosition.file != null ? firstPosition.file : "";
            firstPositionWithLineStr = new File(firstPositionFile).getName() + " " + firstPosition.line;
        }
        String result = firstPositionWithLineStr;
        return result;
    }

    /**
     * Text field holding one column's filter; its action event reapplies all filters. Each
     * instance registers itself in mFieldFilters, so any new instance also takes part in clearing
     * and in best-mode saving.
     */
    public class FilterEdit
            extends PromptTextField {
        public final Column column;

        public FilterEdit(@NotNull String prompt, Column col) {
            super(prompt);
            addActionListener(e -> updateFilters());
            column = col;
            mFieldFilters.add(this);
            setColumns(12);
        }
    }

    /**
     * Label with a fixed preferred height, whose width is padded by the gap on both sides. With
     * the values 28 and 2 used by FilterButton, a label 40 pixels wide becomes 44 by 28.
     */
    private static class FixedHeightLabel
            extends JLabel {
        private final int mHeight;
        private final int mHorizontalGap;

        public FixedHeightLabel(int height, int hgap) {
            super();
            mHeight = height;
            setHorizontalAlignment(CENTER);
            mHorizontalGap = hgap;
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension res = super.getPreferredSize();
            res.height = mHeight;
            res.width += mHorizontalGap * 2;
            return res;
        }
    }

    /**
     * Button that reacts to plugin notifications. update runs every registered handler whose key
     * set contains the notified string, and ignores notifications from any other Observable or
     * with a non-string argument.
     */
    public class ObserverButton extends JButton implements Observer {
        private final Map<Set<String>, Runnable> observableProperties = new HashMap<>();

        void addProperties(Map<Set<String>, Runnable> properties) {
            observableProperties.putAll(properties);
        }

        @Override
        public void update(Observable o, Object arg) {
            if (o != null && arg instanceof String && o == getPelsaTec()) {
                for (Set<String> keySet : observableProperties.keySet()) {
                    if (keySet.contains(arg)) {
                        observableProperties.get(keySet).run();
                    }
                }
            }
        }
    }

    /**
     * Registers itself in the form's group slot for its ordinal and shows the given name; no
     * colour strip is drawn.
     */
    public class GroupFilterButton
            extends FilterButton {
        public GroupFilterButton(@NotNull WarningGroup group, @NotNull String text) {
            super(null);
            PelsaTecWarningsForm.this.mGroupFilters[group.ordinal()] = this;
            mLabel.setText(text);
        }
    }

    /**
     * Registers itself in the form's level slot for its ordinal, with the colour strip from
     * getColorBy.
     */
    public class LevelFilterButton
            extends FilterButton {
        public LevelFilterButton(@NotNull WarningLevel level) {
            super(getColorBy(level));
            PelsaTecWarningsForm.this.mLevelFilters[level.ordinal()] = this;
        }
    }

    /**
     * Toolbar toggle made from a panel with an optional colour strip and a bordered label. The
     * panel, label and strip all send their mouse events here, so a press anywhere on it toggles
     * the button. It starts selected.
     */
    public class FilterButton
            extends JPanel
            implements MouseListener {
        protected boolean mSelected = true;
        protected final JLabel mLabel;

        @Override
        public void setEnabled(boolean enabled) {
            // Enabling or disabling resyncs the label so that its border, look and tooltip follow
            // the new state.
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

        @Override
        public void mouseExited(MouseEvent sourceEvent) {
        }

        @Override
        public void mouseReleased(MouseEvent sourceEvent) {
        }

        @Override
        public void mouseClicked(MouseEvent sourceEvent) {
        }

        @Override
        public void mouseEntered(MouseEvent sourceEvent) {
        }

        @Override
        public void mousePressed(MouseEvent sourceEvent) {
            // A press on an enabled button flips its selection and reapplies filters. A press on a
            // disabled button while best-warnings mode is on makes that button blink, showing
            // which mode is locking the filters.
            if (isEnabled()) {
                setSelected(!mSelected);
                updateFilters();
            } else if (bestWarningsButton.isSelected()) {
                bestWarningsButton.blink(6);
            }
        }

        protected void syncLayout() {
            // The highlight border appears only when the button is both selected and enabled, so a
            // disabled button never looks active; the tooltip explaining the disabled state is
            // shown only while disabled.
            mLabel.setBorder((isSelected() && isEnabled()) ? LINE_BORDER : LINE_NO_BORDER);
            mLabel.setEnabled(isEnabled());
            if (isEnabled()) {
                mLabel.setToolTipText(null);
            } else {
                mLabel.setToolTipText(UIBundle.message("tooltip.group.disabled"));
            }
        }

        public FilterButton(@Nullable Color color) {
            super(new FlowLayout(FlowLayout.LEFT, 1, 0));
            addMouseListener(this);
            mLabel = new FixedHeightLabel(28, 2);
            mLabel.addMouseListener(this);
            mLabel.setBorder(LINE_NO_BORDER);

            if (color != null) {
                // The colour strip is 3 by 28 pixels to match the label height. The final
                // syncLayout draws the initial selected state.
                ColorIcon image = new ColorIcon(3, 28, 3, 28, color, false);
                JLabel colorLabel = new JLabel(image);
                colorLabel.setBackground(color);
                colorLabel.setOpaque(true);
                colorLabel.setPreferredSize(new Dimension(3, 28));
                colorLabel.addMouseListener(this);
                add(colorLabel);
            }

            add(mLabel);
            syncLayout();
        }
    }

    /**
     * Saves the grid state when a column is added, removed, moved or resized; selection changes
     * are ignored.
     */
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

    /**
     * Writes the current widths, visibility, sort keys and filter selections into the plugin's
     * GridState and saves it, and does nothing before mLoaded. Column and sort fields are replaced
     * only when they differ. A group flag is written only when that group has a button, so the
     * flags of unsupported groups keep their saved values.
     */
    private void saveGridState() {
        if (!mLoaded)
            return;

        Map<String, GridState.Column> columns = new HashMap<>();

        for (Column column : Column.values()) {
            columns.put(column.name(), new GridState.Column(mColumns[column.ordinal()].getWidth(), mColumnsVisible[column.ordinal()]));
        }

        GridState gridState = getPelsaTec().getOrLoadGridState();
        if (!columns.equals(gridState.columns))
            gridState.columns = columns;

        List<SortKey> sortKeys = new ArrayList<>();
        // Unsorted keys are dropped. Sort key columns are model indexes equal to Column ordinals,
        // so they map to names through Column.values().
        mTable.getRowSorter()
                .getSortKeys()
                .stream()
                .filter(k -> k.getSortOrder() != SortOrder.UNSORTED)
                .map(k -> new SortKey(Column.values()[k.getColumn()].name(), k.getSortOrder() == SortOrder.ASCENDING))
                .forEachOrdered(sortKeys::add);

        // A table with no visible rows also gets its empty-table message here.
        if (mTable.getRowCount() == 0)
            mTable.getEmptyText().setText(UIBundle.message("grid.empty.message"));

        if (!gridState.sort.equals(sortKeys))
            gridState.sort = sortKeys;

        // Slots 0 to 3 are the buttons for LEVEL_0 to LEVEL_3, stored as fails, high, medium and
        // low.
        gridState.showFails = mLevelFilters[0].isSelected();
        gridState.showHigh = mLevelFilters[1].isSelected();
        gridState.showMedium = mLevelFilters[2].isSelected();
        gridState.showLow = mLevelFilters[3].isSelected();
        GroupFilterButton gaFilterButton = mGroupFilters[WarningGroup.GA.ordinal()];
        if (gaFilterButton != null) {
            gridState.showGeneral = gaFilterButton.isSelected();
        }
        GroupFilterButton owaspFilterButton = mGroupFilters[WarningGroup.OWASP.ordinal()];
        if (owaspFilterButton != null) {
            gridState.showOwasp = owaspFilterButton.isSelected();
        }
        GroupFilterButton autosarFilterButton = mGroupFilters[WarningGroup.AUTOSAR.ordinal()];
        if (autosarFilterButton != null) {
            gridState.showAutosar = autosarFilterButton.isSelected();
        }
        GroupFilterButton optimizarionFilterButton = mGroupFilters[WarningGroup.OPTIMIZATION.ordinal()];
        if (optimizarionFilterButton != null) {
            gridState.showOptimizations = optimizarionFilterButton.isSelected();
        }
        GroupFilterButton viva64bitFilterButton = mGroupFilters[WarningGroup.VIVA64.ordinal()];
        if (viva64bitFilterButton != null) {
            gridState.showViva64 = viva64bitFilterButton.isSelected();
        }
        GroupFilterButton customerSpecififcFilterButton = mGroupFilters[WarningGroup.CUSTOMER_SPECIFIC.ordinal()];
        if (customerSpecififcFilterButton != null) {
            gridState.showCustomerSpecific = customerSpecififcFilterButton.isSelected();
        }
        GroupFilterButton misraFilterButton = mGroupFilters[WarningGroup.MISRA.ordinal()];
        if (misraFilterButton != null) {
            gridState.showMisra = misraFilterButton.isSelected();
        }

        gridState.save(getPelsaTec());
    }

    /**
     * Records the model row, selects it and scrolls to its view row, then asks the plugin to open
     * it in the editor. The row must be visible, since convertRowIndexToView gives -1 otherwise.
     * Ends with the best-warnings first-usage reminder.
     */
    public void navigate(int modelRowIndex, boolean allowPositions) {
        mLastModelRowIndex = modelRowIndex;
        int viewRowIndex = mTable.convertRowIndexToView(modelRowIndex);
        mTable.setRowSelectionInterval(viewRowIndex, viewRowIndex);
        mTable.scrollRectToVisible(mTable.getCellRect(viewRowIndex, 0, true));
        getPelsaTec().openInEditor(modelRowIndex, allowPositions);
        bestWarningsButton.firsUsageReminder();
    }

    /**
     * Moves to the previous visible row, wrapping from the first row to the last. A remembered
     * model row outside the model is reset to 0, and a row that is not visible sends navigation to
     * the first view row. Example: with 5 visible rows, view 0 goes to view 4 and view 3 goes to
     * view 2. Does nothing when the view is empty.
     */
    public void up() {
        int viewRowsCount = mTable.getRowCount();
        if (viewRowsCount == 0) {
            return;
        }
        int firstViewRowIndex = 0;
        int lastViewRowIndex = viewRowsCount - 1;
        int firstModelRowIndex = 0;
        int lastModelRowIndex = mTable.getModel().getRowCount() - 1;
        if (mLastModelRowIndex < 0 || mLastModelRowIndex > lastModelRowIndex) {
            mLastModelRowIndex = 0;
        }
        final int mLastViewRowIndex = mTable.convertRowIndexToView(mLastModelRowIndex);
        int viewRowIndexForCurrentNavigation;
        if (mLastViewRowIndex <= -1) {
            viewRowIndexForCurrentNavigation = firstViewRowIndex;
        } else if (mLastViewRowIndex == firstViewRowIndex) {
            viewRowIndexForCurrentNavigation = lastViewRowIndex;
        } else if (mLastViewRowIndex > lastViewRowIndex) {
            return;
        } else {
            viewRowIndexForCurrentNavigation = mLastViewRowIndex - 1;
        }
        navigate(mTable.convertRowIndexToModel(viewRowIndexForCurrentNavigation), false);
        tipAllSuppressForm.showIfNeeded(this);
    }

    /**
     * Mirror of up: moves to the next visible row, wrapping from the last row to the first.
     * Example: with 5 visible rows, view 4 goes to view 0 and view 1 goes to view 2.
     */
    public void down() {
        int viewRowsCount = mTable.getRowCount();
        if (viewRowsCount == 0) {
            return;
        }
        int firstViewRowIndex = 0;
        int lastViewRowIndex = viewRowsCount - 1;
        int firstModelRowIndex = 0;
        int lastModelRowIndex = mTable.getModel().getRowCount() - 1;
        if (mLastModelRowIndex < 0 || mLastModelRowIndex > lastModelRowIndex) {
            mLastModelRowIndex = 0;
        }
        final int mLastViewRowIndex = mTable.convertRowIndexToView(mLastModelRowIndex);
        int viewRowIndexForCurrentNavigation;
        if (mLastViewRowIndex <= -1) {
            viewRowIndexForCurrentNavigation = firstViewRowIndex;
        } else if (mLastViewRowIndex == lastViewRowIndex) {
            viewRowIndexForCurrentNavigation = firstViewRowIndex;
        } else if (mLastViewRowIndex >= lastViewRowIndex) {
            return;
        } else {
            viewRowIndexForCurrentNavigation = mLastViewRowIndex + 1;
        }
        navigate(mTable.convertRowIndexToModel(viewRowIndexForCurrentNavigation), false);
        tipAllSuppressForm.showIfNeeded(this);
    }

    /**
     * Applies the saved GridState to the columns, sorter and filter buttons, then reapplies
     * filters. An unknown column name throws from valueOf and is reported to the plugin, while the
     * other columns still load. Required columns stay visible whatever was saved.
     */
    private void initFromGridState() {
        GridState gridState = getPelsaTec().getOrLoadGridState();

        for (Map.Entry<String, GridState.Column> entry : gridState.columns.entrySet()) {
            try {
                Column column = Column.valueOf(entry.getKey());
                mColumns[column.ordinal()].setPreferredWidth(entry.getValue().width);
                mColumnsVisible[column.ordinal()] = column.isRequired() || entry.getValue().visible;
            } catch (Exception e) {
                getPelsaTec().addPluginFailToTable(e);
            }
        }

        // One bad key aborts the whole list and leaves the sorter unsorted.
        try {
            List<RowSorter.SortKey> keys = new ArrayList<>(gridState.sort.size());

            for (SortKey sortKey : gridState.sort) {
                Column column = Column.valueOf(sortKey.id);
                keys.add(new RowSorter.SortKey(column.ordinal(), sortKey.ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING));
            }

            mSorter.setSortKeys(keys);
        } catch (Exception ignore) {
            // invalid saved sort keys are ignored
        }

        // Groups without a button are skipped, since their slot is null.
        BiConsumer<WarningGroup, Boolean> setGroup = (group, selected) -> ofNullable(mGroupFilters[group.ordinal()]).ifPresent(c -> c.setSelected(selected));

        mLevelFilters[0].setSelected(gridState.showFails);
        mLevelFilters[1].setSelected(gridState.showHigh);
        mLevelFilters[2].setSelected(gridState.showMedium);
        mLevelFilters[3].setSelected(gridState.showLow);
        // Best-warnings mode always starts off.
        bestWarningsButton.setSelected(false);
        setGroup.accept(WarningGroup.GA, gridState.showGeneral);
        setGroup.accept(WarningGroup.OWASP, gridState.showOwasp);
        setGroup.accept(WarningGroup.AUTOSAR, gridState.showAutosar);
        setGroup.accept(WarningGroup.OPTIMIZATION, gridState.showOptimizations);
        setGroup.accept(WarningGroup.VIVA64, gridState.showViva64);
        setGroup.accept(WarningGroup.CUSTOMER_SPECIFIC, gridState.showCustomerSpecific);
        setGroup.accept(WarningGroup.MISRA, gridState.showMisra);

        updateFilters();
    }

    @NotNull
    private TableColumn createTableColumn(Column column) {
        TableColumn tableColumn = new TableColumn(column.ordinal());
        TableColumnConfiguration.configureTableColumn(tableColumn, column);
        return tableColumn;
    }

    public void disableFormTableMouseListeners() {
        tableMouseListenersIsEnabled = false;
    }

    protected boolean formTableMouseListenersIsEnabled() {
        return tableMouseListenersIsEnabled;
    }

    public void enableFormTableMouseListeners() {
        tableMouseListenersIsEnabled = true;
    }

    /**
     * Syncs the false-alarm column with the plugin setting. For each group button, it then checks
     * whether any supported language leaves the group not DISABLED. Non-GA buttons hide when the
     * group is disabled everywhere and are reselected when they reappear, so a returning group is
     * not silently filtered out; the GA button stays visible. Enabled state is left alone in
     * best-warnings mode, which manages it itself.
     */
    public void updateFilters() {
        showFalseAlarmColumn(getPelsaTec().getShowFalseAlarms());
        WarningConfiguration configuration = getPelsaTec().getWarningConfiguration();
        for (int i = 0; i < mGroupFilters.length; i++) {
            GroupFilterButton groupFilterButton = mGroupFilters[i];
            if (groupFilterButton == null) {
                continue;
            }
            WarningGroup group = WarningGroup.values()[i];
            boolean notDisabled = configuration.getSupportedLanguages().stream()
                    .anyMatch(it -> configuration.getGroupStatus(it, group) != WarningConfiguration.GroupStatus.DISABLED);
            if (group != WarningGroup.GA) {
                boolean buttonVisibleBefore = groupFilterButton.isVisible();
                groupFilterButton.setVisible(notDisabled);
                if (!buttonVisibleBefore && groupFilterButton.isVisible()) {
                    groupFilterButton.setSelected(true);
                }
            }
            if (!bestWarningsButton.isSelected()) {
                groupFilterButton.setEnabled(notDisabled);
            }
        }

        updateGrid();
    }

    private void updateGrid() {
        // Re-sorts and refilters under the model lock. In best-warnings mode, the model is
        // refilled with the best 10 from the backup list through BestWarningsManager. Counts and
        // the placeholder row are refreshed afterwards.
        synchronized (mModel) {
            mSorter.sort();
            if (bestWarningsButton.isSelected()) {
                mModel.clearAllWarnings();
                mModel.addAllToModelList(new BestWarningsManager(bestWarningsButton.warningsModelBackup).getBestWarnings(10));
            }
        }
        updateWarningsCount();
        updateDisplayV015();
    }

    // Shows a placeholder row while every warning is filtered out and removes it otherwise
    private void updateDisplayV015() {
        synchronized (mModel) {
            // A placeholder present while more than one row shows means real rows are visible
            // again, so it is removed. A placeholder absent while the model has rows but none pass
            // the filter is added. Either change calls updateGrid again, which re-sorts and runs
            // this check once more on the new contents.
            if (mModel.getWarnings().contains(ALL_FILTERED)) {
                if (mTable.getRowCount() > 1) {
                    mModel.getWarnings().remove(ALL_FILTERED);
                    mTable.clearSelection();
                    updateGrid();
                }
            } else {
                if (mTable.getRowCount() == 0 && mModel.getRowCount() != 0) {
                    mModel.getWarnings().add(ALL_FILTERED);
                    mTable.clearSelection();
                    updateGrid();
                }
            }
        }
    }

    /**
     * Removes all form columns and re-adds the visible ones in Column order, so the view order
     * always matches the enum no matter when each column was shown.
     */
    private void updateColumns() {
        TableColumnModel columns = mTable.getColumnModel();

        Stream.of(mColumns).forEach(columns::removeColumn);

        IntStream.range(0, mColumns.length)
                .filter(i -> mColumnsVisible[i])
                .mapToObj(i -> mColumns[i])
                .forEachOrdered(columns::addColumn);
    }

    /**
     * Display names for the group buttons, read when the constructor builds them.
     */
    private static final Map<WarningGroup, String> GROUP_NAMES;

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

    /**
     * Counts, for each level, the warnings that pass every filter except the level filter,
     * skipping the NO_BEST placeholder; each level button then shows how many rows it stands for.
     * Example: 3 LEVEL_1 warnings passing the text and group filters put 3 into the high button's
     * formatted text. The best button's text is reset as well.
     */
    private void updateWarningsCount() {
        int[] count = new int[WarningLevel.values().length];
        synchronized (mModel) {
            for (Warning w : mModel.getWarnings()) {
                if (w != WarningsModelImpl.NO_BEST && mFilterModel.filterByAllButLevel(w)) {
                    ++count[w.level.ordinal()];
                }
            }
            Optional.of(mLevelFilters[0]).ifPresent(filter -> filter.setText(format(UIBundle.message("grid.fails"), count[0])));
            Optional.of(mLevelFilters[1]).ifPresent(filter -> filter.setText(format(UIBundle.message("grid.high"), count[1])));
            Optional.of(mLevelFilters[2]).ifPresent(filter -> filter.setText(format(UIBundle.message("grid.medium"), count[2])));
            Optional.of(mLevelFilters[3]).ifPresent(filter -> filter.setText(format(UIBundle.message("grid.low"), count[3])));
            Optional.of(bestWarningsButton).ifPresent(filter -> filter.setText(UIBundle.message("grid.best")));
        }
    }

    /**
     * For FALSE_ALARM, the choice is also stored in the plugin, because updateFilters resets that
     * column from the plugin setting. The settings are saved by one of two paths chosen by
     * PlatformUtils, and the plugin then refreshes the level and group buttons.
     */
    public void setColumnVisible(Column column, boolean visible) {
        showColumn(column, visible);

        if (column == Column.FALSE_ALARM) {
            getPelsaTec().setShowFalseAlarms(visible);
            if (!PlatformUtils.isCLion() && !PlatformUtils.isRider()) {
                getPelsaTec().getOrLoadGridState().save(getPelsaTec());
            } else {
                getPelsaTec().savePvsPluginSettings();
            }

            getPelsaTec().updateUILevelAndGroupButtons();
        }
    }

    public boolean isVisible(Column column) {
        return mColumnsVisible[column.ordinal()];
    }

    private void showColumn(Column column, boolean show) {
        mColumnsVisible[column.ordinal()] = show;
        updateColumns();
    }

    private void showFalseAlarmColumn(boolean show) {
        showColumn(Column.FALSE_ALARM, show);
    }

    @NotNull
    public JBTable getTable() {
        return mTable;
    }

    @NotNull
    public PelsaTecPlugin<?, ?> getPelsaTec() {
        return mPelsaTec;
    }

    @NotNull
    public WarningsModel getModel() {
        return mModel;
    }

    @NotNull
    public List<FilterEdit> getFieldFilters() {
        return mFieldFilters;
    }

    /**
     * A level without a button counts as active, so it is never filtered out.
     */
    public boolean isActive(@NotNull WarningLevel level) {
        LevelFilterButton filter = mLevelFilters[level.ordinal()];
        return filter == null || filter.isSelected();
    }

    /**
     * A group without a button, which is an unsupported group, also counts as active.
     */
    public boolean isActive(@NotNull WarningGroup group) {
        GroupFilterButton filter = mGroupFilters[group.ordinal()];
        return filter == null || filter.isSelected();
    }

    @NotNull
    public PvsPanel getRootComponent() {
        return mPanel;
    }

    /**
     * Blinks only when the plugin supports suppress-all.
     */
    public void blinkingButtonSuppressAll() {
        if (getPelsaTec().pluginsSupportSuppressAllButton()) mSuppressAllBlinker.run();
    }

    /**
     * Toggle that swaps the table for a short list of best warnings. Entering the mode saves the
     * filter buttons, text filters and all model warnings, opens every filter and disables the
     * filter controls; leaving restores all of that. The same colour is used for its strip and for
     * the balloon border.
     */
    public class BestWarningsButton extends FilterButton {
        /**
         * Saved states written by prepareButtonsState and read back by resetButtonsState; they
         * stay null until best mode is first entered.
         */
        private boolean[] levelState;
        private boolean[] groupEnabledState;
        private boolean[] groupSelectedState;
        private final int levelsButtonsCount = mLevelFilters.length;
        private final int groupsButtonsCount = mGroupFilters.length;
        private String[] textFiltersContent;
        private boolean filterPanelVisibility;
        private boolean filterButtonEnableState;
        /**
         * Full model contents saved on entering best mode. updateGrid recomputes the best list
         * from it, and leaving the mode puts it back into the model.
         */
        public final List<Warning> warningsModelBackup = new ArrayList<>();
        /**
         * The reminder file path is the MD5 hex of the button's UI class ID under PVS_LOCATION.
         * Once the file exists, the first-usage balloon is no longer shown, in later sessions too.
         */
        private final String bestWarningReminderPath = absolutePath(PVS_LOCATION, DigestUtils.md5Hex(this.getUIClassID()));
        private final File bestWarningReminder = new File(bestWarningReminderPath);
        private final Color mColor;

        public BestWarningsButton(Color color, ImageIcon icon) {
            super(color);
            mColor = color;

            mLabel.setIcon(icon);
            mLabel.setToolTipText(UIBundle.message("tooltip.bestwarnings"));
        }

        /**
         * While saving, every level button is selected and enabled, every existing group button is
         * selected, and every text filter is cleared, so no filter hides entries from the best
         * list.
         */
        private void prepareButtonsState() {
            this.levelState = new boolean[levelsButtonsCount];
            this.groupEnabledState = new boolean[groupsButtonsCount];
            this.groupSelectedState = new boolean[groupsButtonsCount];
            this.textFiltersContent = new String[mFieldFilters.size()];

            for (int i = 0; i < levelsButtonsCount; ++i) {
                levelState[i] = mLevelFilters[i].isSelected();
                mLevelFilters[i].setSelected(true);
                mLevelFilters[i].setEnabled(true);
            }
            for (int i = 0; i < groupsButtonsCount; ++i) {
                if (mGroupFilters[i] != null) {
                    groupSelectedState[i] = mGroupFilters[i].isSelected();
                    groupEnabledState[i] = mGroupFilters[i].isEnabled();
                    mGroupFilters[i].setSelected(true);
                }
            }

            this.filterPanelVisibility = filterPanel.isVisible();
            this.filterButtonEnableState = filterButton.isEnabled();
            for (int i = 0; i < mFieldFilters.size(); ++i) {
                FilterEdit filterEdit = mFieldFilters.get(i);
                this.textFiltersContent[i] = filterEdit.getText();
                filterEdit.clear();
            }
        }

        @Override
        public void mouseExited(MouseEvent sourceEvent) {
            super.mouseExited(sourceEvent);
            // Leaving the button also closes any balloon it is showing.
            closeBalloonTip();
        }

        /**
         * Hides the text filter row and disables its toggle. Group buttons keep their visibility;
         * only their enabled state changes.
         */
        private void disableButtons() {
            for (int i = 0; i < levelsButtonsCount; ++i) {
                mLevelFilters[i].setEnabled(false);
            }
            for (int i = 0; i < groupsButtonsCount; ++i) {
                if (mGroupFilters[i] != null) {
                    mGroupFilters[i].setEnabled(false);
                }
            }

            filterPanel.setVisible(false);
            filterButton.setEnabled(false);
        }

        /**
         * Requires prepareButtonsState to have run. Restores each button's enabled and selected
         * state, the filter row and the field texts by index.
         */
        private void resetButtonsState() {
            for (int i = 0; i < levelsButtonsCount; ++i) {
                mLevelFilters[i].setEnabled(true);
                mLevelFilters[i].setSelected(levelState[i]);
            }
            for (int i = 0; i < groupsButtonsCount; ++i) {
                if (mGroupFilters[i] != null) {
                    mGroupFilters[i].setEnabled(groupEnabledState[i]);
                    mGroupFilters[i].setSelected(groupSelectedState[i]);
                }
            }

            filterPanel.setVisible(this.filterPanelVisibility);
            filterButton.setEnabled(this.filterButtonEnableState);
            for (int i = 0; i < mFieldFilters.size(); ++i) {
                mFieldFilters.get(i).setText(this.textFiltersContent[i]);
            }
        }

        /**
         * Leaving the mode deselects the button, restores the filters and re-enables table mouse
         * handling. It then refills the model from the backup after dropping warnings the suppress
         * base now marks as suppressed, unless PlatformUtils.isRider is true. Entering is refused
         * with a 5-second balloon when the model is empty or an analysis runs. Otherwise it backs
         * up and replaces the model, adds the NO_BEST placeholder and blocks table mouse handling
         * when nothing is visible, and disables the filters. Both paths set the last row index to
         * -1.
         */
        private void performBestWarningsFilter() {
            if (this.isSelected()) {
                this.setSelected(false);
                resetButtonsState();

                enableFormTableMouseListeners();
                mModel.clearAllWarnings();
                if (!PlatformUtils.isRider())
                    warningsModelBackup.removeIf(w -> getPelsaTec().getSuppressBase().isSuppressed(w));
                mModel.addAllToModelList(warningsModelBackup);
                updateFilters();
            } else {
                if (getModel().getWarnings().isEmpty() || getPelsaTec().isAnalysisInProgress()) {
                    showBalloonTip(UIBundle.message("tooltip.bestwarningsbutton.disabled"), 5000);
                    return;
                }

                this.setSelected(true);
                // On first entry, the hint balloon is closed and the reminder file is created, so
                // the hint stops appearing.
                if (isFirstUsage) {
                    closeBalloonTip();
                    checkReminderFile();
                }
                prepareButtonsState();
                this.warningsModelBackup.clear();
                this.warningsModelBackup.addAll(mModel.getWarnings());
                if (!this.warningsModelBackup.isEmpty()) {
                    mModel.clearAllWarnings();
                    mModel.addAllToModelList(new BestWarningsManager(this.warningsModelBackup).getBestWarnings(10));
                }

                if (mModel.getCountVisibleWarnings() <= 0) {
                    mModel.add(NO_BEST);
                    disableFormTableMouseListeners();
                }

                disableButtons();
            }

            setLastModelRowIndex(-1);

        }

        @Override
        public void mousePressed(MouseEvent sourceEvent) {
            performBestWarningsFilter();
        }

        /**
         * Switches a half-transparent highlight every 250 ms for timerCount ticks, starting with
         * the cleared background, then clears it and stops. Example: blink(6) gives three flashes
         * and stops on the seventh tick, about 1.75 seconds after starting.
         */
        public void blink(int timerCount) {
            this.setOpaque(true);
            final Color blinkColor = new JBColor(new Color(0, 178, 148, 128), new Color(0, 178, 148, 128));
            Timer blinkTimer = new Timer(250, new ActionListener() {
                private int count = 0;
                private final int maxCount = timerCount;
                private boolean on = false;

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (count >= maxCount) {
                        setBackground(null);
                        ((Timer) e.getSource()).stop();
                    } else {
                        setBackground(on ? blinkColor : null);
                        on = !on;
                        count++;
                    }
                }
            });
            blinkTimer.start();
        }

        private boolean isFirstUsage = true;
        private int clickCount = 0;
        private BalloonTip balloonTip;

        /**
         * Called on each navigation. While the button is enabled, the reminder file is absent and
         * first usage is still pending, it shows an 8-second hint on the first three calls and
         * creates the reminder file on the fourth.
         */
        public void firsUsageReminder() {
            if ((!this.isEnabled()) || (this.bestWarningReminder.exists() && this.bestWarningReminder.isFile())) {return;}
            if (this.isFirstUsage && clickCount < 3) {
                showBalloonTip(UIBundle.message("tooltip.bestwarningsbutton.first"), 8000);
                ++clickCount;
            } else if (this.isFirstUsage) {
                checkReminderFile();
            }
        }

        /**
         * Shows at most one balloon at a time; when one is already visible, it returns null
         * without showing another.
         */
        private BalloonTip showBalloonTip(String message, int time) {
            if (balloonTip != null && balloonTip.isVisible()) {
                return null;
            }
            final BalloonTipStyle roundStyle = new RoundedBalloonStyle(8, 8, this.getBackground(), mColor);
            BalloonTip tooltipBalloon = new BalloonTip(bestWarningsButton,
                    message, roundStyle, false);
            TimingUtils.showTimedBalloon(tooltipBalloon, time);
            tooltipBalloon.setVisible(true);
            this.balloonTip = tooltipBalloon;
            return tooltipBalloon;
        }

        public void closeBalloonTip() {
            if (balloonTip != null) {
                balloonTip.closeBalloon();
                balloonTip = null;
            }
        }

        /**
         * Creates the reminder file if it is missing. Only a successful creation flips
         * isFirstUsage, so it changes from true to false once. Failures are ignored and retried on
         * later calls.
         */
        public void checkReminderFile() {
            if (!this.bestWarningReminder.exists() || !this.bestWarningReminder.isFile()) {
                try {
                    if (this.bestWarningReminder.createNewFile()) {
                        this.isFirstUsage = !this.isFirstUsage;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void syncLayout() {
            mLabel.setBorder(isSelected() ? LINE_BORDER : LINE_NO_BORDER);
        }
    }

    /**
     * Does nothing unless best mode is on. With the backup emptied first, the restore step leaves
     * the model empty while the filters and buttons are still restored.
     */
    public void uncheckBestWarningButton() {
        if (bestWarningsButton.isSelected()) {
            bestWarningsButton.warningsModelBackup.clear(); // so that performBestWarningsFilter() does not restore the backed-up warnings
            bestWarningsButton.performBestWarningsFilter();
            bestWarningsButton.setSelected(false);
        }
    }

    /**
     * Hiding ends best mode first if it is active, then removes the button. Showing inserts it at
     * index 7, right after the separator that follows the navigation arrows. The revalidate and
     * repaint calls apply the change to the layout.
     */
    public void showBestWarningsButton(boolean visible) {
        if (!visible) {
            Component[] componentList = buttonsPanel.getComponents();
            for ( Component component : componentList ) {
                if (component instanceof BestWarningsButton) {
                    BestWarningsButton button = (BestWarningsButton) component;
                    if (button.isSelected())
                        button.performBestWarningsFilter();
                    buttonsPanel.remove(component);
                }
            }
        } else buttonsPanel.add(bestWarningsButton, 7);

        buttonsPanel.revalidate();
        buttonsPanel.repaint();
    }
}
