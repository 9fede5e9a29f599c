/*
 * Single-column table model over a list of strings that it owns, copying the list in on
 * construction and in fillModelFrom and handing it out only as a read-only view.
 */
package com.pelsatec.intellij.ui.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

public class ExcludesModel extends AbstractTableModel {

    @NotNull
    private final List<String> elements = new ArrayList<>();

    public ExcludesModel(@NotNull final List<String> elements) {
        this.elements.addAll(elements);
    }

    @Override
    public int getRowCount() {
        return elements.size();
    }

    /**
     * The column index is ignored since there is one column; a row index out of range makes the
     * list throw IndexOutOfBoundsException.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        return elements.get(rowIndex);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    /**
     * Stores the value's toString form, replacing the row at rowIndex.
     */
    @Override
    public void setValueAt(@NotNull final Object aValue, final int rowIndex, final int columnIndex) {
        elements.set(rowIndex, aValue.toString());
    }

    public void addElement(@NotNull final String element) {
        elements.add(element);
    }

    public void setElement(final int index, @NotNull final String element) {
        elements.set(index, element);
    }

    public @NotNull String getElement(final int index) {
        return elements.get(index);
    }

    /**
     * Removing a row shifts every later row down by one index.
     */
    public void removeElement(final int index) {
        elements.remove(index);
    }

    public @NotNull List<String> getElements() {
        return Collections.unmodifiableList(elements);
    }

    public void fillModelFrom(@NotNull final List<String> elements) {
        this.elements.clear();
        this.elements.addAll(elements);
    }
}
