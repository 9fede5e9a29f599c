/*
 * Extends the Swing TableModel with the operations the plugin needs on its warning list: adding,
 * clearing by predicate, row lookup, and mapping positions to documents, lines and line hashes.
 * The Column enum describes each table column as a menu title, a header (text or icon label), a
 * value getter and a width, and it decides which columns are required and visible. Static helpers
 * recognize warning codes that have no positions and therefore cannot be suppressed. The icons and
 * labels are interface constants loaded from classpath resources.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WarningsModel extends TableModel {

    /**
     * Returns a fresh list on each call, so a caller that changes it does not affect later calls
     * or isSpecialDiagnosticWithoutPositionsErrorCodes.
     */
    static List<String> getSpecialDiagnosticWithoutPositionsErrorCodes() {
        return new ArrayList<String>() {{
            add("V5625");
        }};
    }

    static boolean hasAnySpecialDiagnosticWithoutPositionsErrorCodes(@NotNull List<Warning> warnings) {
        return warnings
                .stream()
                .anyMatch(WarningsModel::isSpecialDiagnosticWithoutPositionsErrorCodes);
    }

    static boolean isSpecialDiagnosticWithoutPositionsErrorCodes(@NotNull Warning warning) {
        return getSpecialDiagnosticWithoutPositionsErrorCodes().contains(warning.code);
    }

    Project getProject();

    void removeWarningsIfSuppressed(@NotNull WarningsSet ws);

    List<Warning> getWarnings();

    void clearWarningsWhere(@NotNull Predicate<Warning> predicate);

    void clearAllWarnings();

    void fireTableDataChanged();

    Collection<Warning> getWarningsCollection();

    Warning getWarningAtRow(int row);

    // find line number by warning position
    int findLine(@Nullable WarningPosition position);

    String getLine(Document document, int line);

    int getLineHash(Document document, int line);

    void add(@NotNull List<Warning> warnings);

    void loadWarnings(@NotNull WarningsSet ws);

    void fireTableCellUpdated(int row, int col);

    Document getDocument(@NotNull WarningPosition position);

    VirtualFile getVirtualFile(@NotNull WarningPosition position);

    void add(@NotNull Warning warning);

    void setParentTableModel(@NotNull JTable result);

    int getCountVisibleWarnings();

    enum Column {
        /**
         * A width of 0 marks a resizable column (see isResizable); MESSAGE, POSITION and PROJECTS
         * are resizable. FAVORITE and FALSE_ALARM use icon labels as headers and icons as cell
         * values.
         */
        LEVEL("Level", "", w -> w.level, 3),
        FAVORITE("Favorite", favoriteCheckedLabel,
                w -> w.favorite ? favoriteCheckedIcon : favoriteUncheckedIcon, 25),
        CODE("Code", w -> w.code, 80),
        /**
         * A CWE of 0 shows an empty cell. Any other value is rendered as underlined HTML text, for
         * example 476 becomes CWE-476.
         */
        CWE("CWE", w -> w.cwe == 0 ? "" : "<html><u>CWE-" + w.cwe + "</html></u>", 75),
        SAST_ID("SAST", w -> w.sastId, 100),
        MESSAGE("Message", w -> w.message),
        POSITION("Position", w -> w.positions),
        PROJECTS("Projects", w -> w.projects, 0),
        FALSE_ALARM("False Alarm", falseAlarmLabel,
                w -> w.falseAlarm ? falseAlarmIcon : emptyIcon, 25);

        @NotNull
        public final String menuTitle;
        @NotNull
        public final Object headerTitle;
        @NotNull
        public final Function<Warning, Object> getter;
        public final int width;

        Column(@NotNull String title, @NotNull Function<Warning, Object> valueGetter) {
            this(title, title, valueGetter, 0);
        }

        Column(@NotNull String title, @NotNull Function<Warning, Object> valueGetter, int width) {
            this(title, title, valueGetter, width);
        }

        /**
         * headerTitle is an Object so that a column header can be either a plain string or a
         * JLabel carrying an icon.
         */
        Column(@NotNull String title, @NotNull Object iconOrTitle, @NotNull Function<Warning, Object> valueGetter, int width) {
            menuTitle = title;
            headerTitle = iconOrTitle;
            getter = valueGetter;
            this.width = width;
        }

        public Object get(@NotNull Warning warning) {
            return getter.apply(warning);
        }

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

        public boolean isResizable() {
            return width == 0;
        }

        /**
         * FAVORITE is already required, so the default-visible columns are exactly the required
         * ones.
         */
        public boolean isVisibleByDefault() {
            return isRequired() || this == FAVORITE;
        }
    }

    @SuppressWarnings("NullableProblems")
    ImageIcon favoriteCheckedIcon = new ImageIcon(Column.class.getResource("/icons/icoFavoriteChecked.png"));
    @SuppressWarnings("NullableProblems")
    ImageIcon favoriteUncheckedIcon = new ImageIcon(Column.class.getResource("/icons/icoFavoriteUnchecked.png"));
    @SuppressWarnings("NullableProblems")
    ImageIcon falseAlarmIcon = new ImageIcon(Column.class.getResource("/icons/icoFalseAlarm.png"));

    /**
     * Used as the FALSE_ALARM cell value so unflagged rows show no icon.
     */
    ImageIcon emptyIcon = new ImageIcon();
    JLabel favoriteCheckedLabel = new JLabel(favoriteCheckedIcon) ;
    JLabel falseAlarmLabel = new JLabel(falseAlarmIcon);
}
