/*
 * Defines the table model for analyzer warnings, with static helpers and a column enum that turns
 * each Warning into a cell value. Each Column constant holds a value getter, a header (text or an
 * icon label), a width and a default-visibility flag, and a width of 0 marks the column as
 * resizable. The static helpers check whether warnings carry one of a set of diagnostic codes, and
 * that set is rebuilt on each call. The icons and labels are created once, when the interface is
 * initialized.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.ui.util.TableColumnConfiguration;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WarningsModel extends TableModel {

    /**
     * Builds a new mutable list on every call through an anonymous ArrayList subclass, so a caller
     * that changes it does not affect later calls; it currently holds a single code.
     */
    static java.util.List<String> getSpecialDiagnosticWithoutPositionsErrorCodes() {
        return new ArrayList<String>() {{
            add("V5625");
        }};
    }

    /**
     * True as soon as one warning's code is in the special list; an empty list gives false, and
     * the code list is rebuilt for each element checked.
     */
    public static boolean hasAnySpecialDiagnosticWithoutPositionsErrorCodes(final @NotNull List<Warning> warnings) {
        return warnings.stream().anyMatch(WarningsModel::isSpecialDiagnosticWithoutPositionsErrorCodes);
    }

    public static boolean isSpecialDiagnosticWithoutPositionsErrorCodes(final @NotNull Warning warning) {
        // Matching is exact string equality through List.contains, so a code differing only in
        // case or spacing does not match.
        return getSpecialDiagnosticWithoutPositionsErrorCodes().contains(warning.code);
    }

    @NotNull List<Warning> getWarnings();

    void clearWarningsWhere(@NotNull Predicate<Warning> predicate);

    void clearAllWarnings();

    void fireTableDataChanged();

    @NotNull Warning getWarningAtRow(int row);

    int findLine(@NotNull WarningPosition position);

    @NotNull String getLine(@NotNull Document document, int position);

    int getLineHash(@NotNull Document document, int position);

    void addAllToModelList(@NotNull List<Warning> warnings);

    void addCanceledWarning(@NotNull Warning warning);

    void add_NO_ISSUES_NotificationAndWarningIfNeed();

    void add_ANALYZER_PROCESS_WAS_NOT_LAUNCHED();

    void fireTableCellUpdated(int rowIndex, int columnIndex);

    @Nullable Document getDocument(@NotNull WarningPosition position, final boolean logWarnings);

    @Nullable VirtualFile getVirtualFile(@NotNull WarningPosition position);

    void add(@NotNull Warning warning);

    void setParentTableModel(@NotNull JTable parentTable);

    int getCountVisibleWarnings();

    /**
     * Resources are resolved from the classpath root because the paths start with a slash.
     */
    public static final ImageIcon favoriteCheckedIcon = new ImageIcon(Column.class.getResource("/icons/icoFavoriteChecked.png"));
    public static final ImageIcon favoriteUncheckedIcon = new ImageIcon(Column.class.getResource("/icons/icoFavoriteUnchecked.png"));
    public static final ImageIcon falseAlarmIcon = new ImageIcon(Column.class.getResource("/icons/icoFalseAlarm.png"));
    public static final ImageIcon emptyIcon = new ImageIcon();

    /**
     * These labels are used as the header titles of FAVORITE and FALSE_ALARM, so the same instance
     * is shared by every use of each header.
     */
    static final JLabel favoriteCheckedLabel = new JLabel(favoriteCheckedIcon);
    static final JLabel falseAlarmLabel = new JLabel(falseAlarmIcon);

    /**
     * Being non-zero, this width also makes LEVEL non-resizable.
     */
    static final int LEVEL_COLUMN_WIDTH = 3;

    public static enum Column implements TableColumnConfiguration {
        /**
         * The menu title is "Level" but the header text is empty.
         */
        LEVEL("Level", "", w -> w.level, LEVEL_COLUMN_WIDTH),

        FAVORITE("Favorite", favoriteCheckedLabel,
                 w -> w.favorite ? favoriteCheckedIcon : favoriteUncheckedIcon, 25),

        CODE("Code", w -> w.code, 80),
        /**
         * A CWE of 0 means none and shows an empty cell; otherwise, for example, cwe 79 yields
         * "<html><u>CWE-79</u></html>", rendered underlined.
         */
        CWE ("CWE", w -> w.cwe == 0 ? "" : "<html><u>CWE-" + w.cwe + "</u></html>", 75, false),
        SAST_ID ("SAST", w -> w.sastId, 100, false),
        /**
         * MESSAGE and POSITION get width 0 and are therefore resizable; POSITION returns the
         * positions object unformatted.
         */
        MESSAGE("Message", w -> w.message),
        POSITION("Position", w -> w.positions),

        /**
         * Width 0 makes PROJECTS resizable; it is neither required nor visible by default.
         */
        PROJECTS("Projects", w -> w.projects, 0),

        FALSE_ALARM("False Alarm", falseAlarmLabel,
                w -> w.falseAlarm ? falseAlarmIcon : emptyIcon, 25);

        @NotNull public final String menuTitle;
        @NotNull private final Object headerTitle;
        private final int width;
        @NotNull public final Function<Warning, Object> getter;
        private final boolean isVisibleByDefault;

        /**
         * The shorter constructors reuse the title as both menu and header title, and any
         * constructor without a visibility argument passes false.
         */
        Column(final @NotNull String title, final @NotNull Function<Warning, Object> getter) {
            this(title, title, getter, 0);
        }

        Column(final @NotNull String title, final @NotNull Function<Warning, Object> getter,final int width) {
            this(title, title, getter, width);
        }

        Column(final @NotNull String title, final @NotNull Function<Warning, Object> getter,
                final int width, final boolean isVisibleByDefault) {
            this(title, title, getter, width, isVisibleByDefault);
        }

        Column(final @NotNull String menuTitle, @NotNull final Object headerTitle,
               final @NotNull Function<Warning, Object> getter, final int width) {
            this(menuTitle, headerTitle, getter, width, false);
        }

        Column(final @NotNull String menuTitle, @NotNull final Object headerTitle,
               final @NotNull Function<Warning, Object> getter, final int width, final boolean isVisibleByDefault) {
            this.menuTitle = menuTitle;
            this.headerTitle = headerTitle;
            this.getter = getter;
            this.width = width;
            this.isVisibleByDefault = isVisibleByDefault;
        }

        @Nullable
        public Object get(final @NotNull Warning warning) {
            return getter.apply(warning);
        }

        /**
         * These five columns always count as visible by default, through isVisibleByDefault.
         */
        public boolean isRequired() {
            switch (this) {
                case LEVEL:
                case FAVORITE:
                case CODE:
                case MESSAGE:
                case POSITION:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public boolean isResizable() {
            // A width of 0 doubles as no fixed width: such columns can be resized, and every
            // non-zero width is fixed.
            return width == 0;
        }

        @Override
        @NotNull
        public Object getHeaderTitle() {
            return headerTitle;
        }

        @Override
        @Nullable
        public TableCellEditor getTableCellEditor() {
            // No column supplies its own editor; every constant returns null here.
            return null;
        }

        public boolean isVisibleByDefault() {
            // No constant passes true for the flag, so with the shown constants exactly the five
            // required columns are visible by default, while CWE, SAST_ID, PROJECTS and
            // FALSE_ALARM start hidden.
            return isRequired() || this == FAVORITE || isVisibleByDefault;
        }
    }
}
