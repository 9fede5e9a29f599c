/*
 * Table model that shows analysis paths as rows with two columns, the include/exclude mode and the
 * path or mask. Each column is described by a Column constant that supplies its header, width,
 * cell getter and optional editor. Reads go through the column's getter, and editing the mode
 * column replaces the row with a freshly parsed path object of the matching kind. The model owns
 * its list and hands it out only as a read-only view.
 */
package com.pelsatec.intellij.ui.util;

import com.intellij.openapi.ui.ComboBox;
import com.pelsatec.toml.format.parsers.AnalysisPathType;
import com.pelsatec.toml.format.parsers.AnalysisPathsParser;
import com.pelsatec.toml.format.parsers.ExcludePath;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalysisPathsModel extends AbstractTableModel {

    @NotNull
    private final List<ValidAnalysisPath> validAnalysisPaths;

    /**
     * Copies the given elements so later changes to the caller's list do not reach the table.
     */
    public AnalysisPathsModel(@NotNull final List<ValidAnalysisPath> elements) {
        this.validAnalysisPaths = new ArrayList<>();
        this.validAnalysisPaths.addAll(elements);
    }

    @Override
    public int getRowCount() {
        return validAnalysisPaths.size();
    }

    /**
     * The column index is the Column ordinal, and indices outside the rows or columns yield null
     * instead of throwing; for an ExcludePath row, column 0 yields EXCLUDE.
     */
    @Override
    public @Nullable Object getValueAt(final int rowIndex, final int columnIndex) {
        final List<ValidAnalysisPath> validAnalysisPathsCopy = validAnalysisPaths;
        return 0 <= rowIndex && rowIndex < validAnalysisPathsCopy.size() &&
                0 <= columnIndex && columnIndex < Column.values().length
                ?
                Column.values()[columnIndex].getter.apply(validAnalysisPathsCopy.get(rowIndex))
                :
                null;
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Only the mode column is editable, because AbstractTableModel reports every other cell as
        // not editable.
        if (columnIndex == Column.ANALYSIS_PATH_TYPE.ordinal()) {
            return true;
        } else {
            return super.isCellEditable(rowIndex, columnIndex);
        }
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    /**
     * Writes outside the valid range and writes to the path column are ignored.
     */
    @Override
    public void setValueAt(final @NotNull Object aValue, final int rowIndex, final int columnIndex) {
        if (0 <= rowIndex && rowIndex < validAnalysisPaths.size() &&
                0 <= columnIndex && columnIndex < Column.values().length
        ) {
            switch (columnIndex) {
                case 0 -> {
                    // The mode is derived from the object's class, so changing it means building a
                    // TOML string from the new type and the unchanged path, then parsing it back
                    // into an instance of the right kind that replaces the old row at the same
                    // index.
                    final AnalysisPathType analysisPathType = (AnalysisPathType) aValue;
                    final String tomlStringNewValidAnalysisPath = ValidAnalysisPath.createTomlString(analysisPathType, validAnalysisPaths.get(rowIndex).getAnalysisPath());
                    validAnalysisPaths.remove(rowIndex);
                    validAnalysisPaths.add(rowIndex, (ValidAnalysisPath) AnalysisPathsParser.INSTANCE.parse(tomlStringNewValidAnalysisPath));
                }
            }
        }

    }

    /**
     * Appends without firing a table-model event, as do setElement and fillModelFrom.
     */
    public void addElement(@NotNull final ValidAnalysisPath validAnalysisPath) {
        validAnalysisPaths.add(validAnalysisPath);
    }

    public void setElement(final int index, @NotNull final ValidAnalysisPath validAnalysisPath) {
        validAnalysisPaths.set(index, validAnalysisPath);
    }

    public @NotNull ValidAnalysisPath getElement(final int index) {
        return validAnalysisPaths.get(index);
    }

    /**
     * Read-only view backed by the live list, so it reflects later edits.
     */
    public @NotNull List<ValidAnalysisPath> getElements() {
        return Collections.unmodifiableList(validAnalysisPaths);
    }

    public void fillModelFrom(@NotNull final List<ValidAnalysisPath> validAnalysisPaths) {
        this.validAnalysisPaths.clear();
        this.validAnalysisPaths.addAll(validAnalysisPaths);
    }

    public enum Column implements TableColumnConfiguration {
        /**
         * Mode column: fixed at 125 pixels, shows EXCLUDE for ExcludePath rows and INCLUDE for any
         * other, and edits through a combo box of all AnalysisPathType values.
         */
        ANALYSIS_PATH_TYPE(
                "Analysis Mode",
                125,
                ap -> ap instanceof ExcludePath ? AnalysisPathType.EXCLUDE : AnalysisPathType.INCLUDE,
                new DefaultCellEditor(new ComboBox<>(AnalysisPathType.values())) {{
                    // Requires a double click before the combo box editor opens.
                    this.setClickCountToStart(2);
                }}),
        /**
         * Width 0 makes this column resizable; it has no editor and is not editable.
         */
        PATH_OR_PATH_MASK(
                "Path",
                0,
                o -> o.getAnalysisPath(),
                null);

        private final int width;
        private final boolean resizable;
        @NotNull
        private final String headerTitle;
        @NotNull
        private final Function<ValidAnalysisPath, Object> getter;
        @Nullable
        private final TableCellEditor tableCellEditor;

        Column(
                @NotNull final String headerTitle,
                final int width,
                @NotNull final Function<ValidAnalysisPath, Object> getter,
                @Nullable final TableCellEditor tableCellEditor
        ) {
            this.headerTitle = headerTitle;
            this.width = width;
            // Columns without a fixed width are resizable
            this.resizable = width == 0;
            this.getter = getter;
            this.tableCellEditor = tableCellEditor;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public boolean isResizable() {
            return resizable;
        }

        @Override
        public @NotNull Object getHeaderTitle() {
            return headerTitle;
        }

        @Override
        public @Nullable TableCellEditor getTableCellEditor() {
            return tableCellEditor;
        }
    }
}
