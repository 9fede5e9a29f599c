/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a table with a toolbar of add, remove, edit and move
 * buttons above it. Remove and edit need a selected row (edit exactly one), move up and down a
 * selection that can move; each button's updater may disable it further.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolbarDecorator {
    private enum Kind { ADD, REMOVE, EDIT, UP, DOWN }

    @NotNull
    private final JTable mTable;
    @NotNull
    private final AnActionButtonRunnable[] mActions = new AnActionButtonRunnable[Kind.values().length];
    @NotNull
    private final AnActionButtonUpdater[] mUpdaters = new AnActionButtonUpdater[Kind.values().length];
    @Nullable
    private Dimension mPreferredSize;
    @Nullable
    private CommonActionsPanel mActionsPanel;

    private ToolbarDecorator(@NotNull JTable table) {
        mTable = table;
    }

    @NotNull
    public static ToolbarDecorator createDecorator(@NotNull JTable table) {
        return new ToolbarDecorator(table);
    }

    @NotNull
    private ToolbarDecorator set(@NotNull Kind kind, @Nullable AnActionButtonRunnable action, @Nullable AnActionButtonUpdater updater) {
        if (action != null)
            mActions[kind.ordinal()] = action;
        if (updater != null)
            mUpdaters[kind.ordinal()] = updater;
        return this;
    }

    @NotNull
    public ToolbarDecorator setAddAction(@NotNull AnActionButtonRunnable action) {
        return set(Kind.ADD, action, null);
    }

    @NotNull
    public ToolbarDecorator setAddActionUpdater(@NotNull AnActionButtonUpdater updater) {
        return set(Kind.ADD, null, updater);
    }

    @NotNull
    public ToolbarDecorator setRemoveAction(@NotNull AnActionButtonRunnable action) {
        return set(Kind.REMOVE, action, null);
    }

    @NotNull
    public ToolbarDecorator setRemoveActionUpdater(@NotNull AnActionButtonUpdater updater) {
        return set(Kind.REMOVE, null, updater);
    }

    @NotNull
    public ToolbarDecorator setEditAction(@NotNull AnActionButtonRunnable action) {
        return set(Kind.EDIT, action, null);
    }

    @NotNull
    public ToolbarDecorator setEditActionUpdater(@NotNull AnActionButtonUpdater updater) {
        return set(Kind.EDIT, null, updater);
    }

    @NotNull
    public ToolbarDecorator setMoveUpAction(@NotNull AnActionButtonRunnable action) {
        return set(Kind.UP, action, null);
    }

    @NotNull
    public ToolbarDecorator setMoveUpActionUpdater(@NotNull AnActionButtonUpdater updater) {
        return set(Kind.UP, null, updater);
    }

    @NotNull
    public ToolbarDecorator setMoveDownAction(@NotNull AnActionButtonRunnable action) {
        return set(Kind.DOWN, action, null);
    }

    @NotNull
    public ToolbarDecorator setMoveDownActionUpdater(@NotNull AnActionButtonUpdater updater) {
        return set(Kind.DOWN, null, updater);
    }

    @NotNull
    public ToolbarDecorator setPreferredSize(@NotNull Dimension size) {
        mPreferredSize = size;
        return this;
    }

    /**
     * The toolbar's panel, there once createPanel has run.
     */
    @Nullable
    public CommonActionsPanel getActionsPanel() {
        return mActionsPanel;
    }

    @NotNull
    public JPanel createPanel() {
        List<AnActionButton> buttons = new ArrayList<>();
        add(buttons, Kind.ADD, "Add", () -> true);
        add(buttons, Kind.REMOVE, "Remove", () -> mTable.getSelectedRowCount() > 0);
        add(buttons, Kind.EDIT, "Edit", () -> mTable.getSelectedRowCount() == 1);
        add(buttons, Kind.UP, "Move Up", () -> mTable.getSelectedRowCount() > 0 && mTable.getSelectionModel().getMinSelectionIndex() > 0);
        add(buttons, Kind.DOWN, "Move Down", () -> mTable.getSelectedRowCount() > 0
                && mTable.getSelectionModel().getMaxSelectionIndex() < mTable.getRowCount() - 1);
        ActionToolbar toolbar = new ActionToolbar("ToolbarDecorator", buttons);
        mActionsPanel = new CommonActionsPanel(toolbar);
        mTable.getSelectionModel().addListSelectionListener(e -> toolbar.updateActionsImmediately());
        mTable.getModel().addTableModelListener(e -> toolbar.updateActionsImmediately());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbar.getComponent(), BorderLayout.NORTH);
        panel.add(new JScrollPane(mTable), BorderLayout.CENTER);
        if (mPreferredSize != null)
            panel.setPreferredSize(mPreferredSize);
        return panel;
    }

    private void add(@NotNull List<AnActionButton> buttons, @NotNull Kind kind, @NotNull String text, @NotNull BooleanSupplier applies) {
        AnActionButtonRunnable action = mActions[kind.ordinal()];
        AnActionButtonUpdater updater = mUpdaters[kind.ordinal()];
        // A kind with no action set gets no button here, whereas IntelliJ's decorator also
        // installs default add, remove and move actions when the table model is an EditableModel.
        if (action == null)
            return;
        buttons.add(new AnActionButton(text) {
            @Override
            public void update(@NotNull AnActionEvent e) {
                e.getPresentation().setEnabled(applies.getAsBoolean() && (updater == null || updater.isEnabled(e)));
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                action.run(this);
            }
        });
    }
}
