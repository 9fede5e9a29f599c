/*
 * Builds the settings tab that shows and edits the list of excluded paths and files for analysis.
 * The table model starts from a copy of the plugin config's exclude list. Every add, edit or
 * remove changes the model first, then writes all model elements back into the config and saves
 * the settings at once. Double-click edits a row, the DEL key and the toolbar remove rows, and a
 * click in column 1 deletes one row. A listener on the plugin refreshes the table when the level
 * and group buttons update.
 */
package com.pelsatec.intellij.ui.page;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.JBTable;
import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.Utils;
import com.pelsatec.intellij.ui.GridMouseListener;
import com.pelsatec.intellij.ui.PvsInputDialog;
import com.pelsatec.intellij.ui.util.ExcludesModelIDEA;
import com.pelsatec.intellij.utils.IDEAPathValidator;
import com.pelsatec.util.exclude.ExcludeResolver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;

public class ExcludesPluginPage extends AbstractPluginPage {

    /**
     * Created in draw, so the action methods may only run after draw has been called.
     */
    private JTable excludes;

    public ExcludesPluginPage(@NotNull Project project) {
        super(project, new BorderLayout());
    }

    @Override
    public void draw() {
        final JScrollPane excludesScroller = new JBScrollPane();
        excludesScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        excludesScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        excludes = new JBTable();
        excludes.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        excludes.setIntercellSpacing(new Dimension(0, 1));
        excludes.setShowHorizontalLines(false);
        excludes.setShowVerticalLines(false);
        excludesScroller.setViewportView(excludes);

        // The model works on a copy of the config list. The config only changes when the model
        // elements are written back in
        // updateExcludesAndSavePluginConfigToFileAndUpdateUILevelAndGroupButtons.
        final ExcludesModelIDEA dataModel = new ExcludesModelIDEA(
                new ArrayList<>(((PvsJavaPluginConfig) getPelsaTec().getConfig()).exclude), getPelsaTec());
        excludes.setModel(dataModel);
        excludes.setTableHeader(null);
        excludes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(@NotNull final MouseEvent e) {
                if (GridMouseListener.isDoubleClick(e)) {
                    editAction();
                }
            }
        });
        excludes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent e) {
                // Key char 127 is the Delete character. It removes every selected row, just like
                // the toolbar remove button.
                if (e.getKeyChar() == 127) { // DEL
                    removeAction();
                }
            }
        });

        final JPanel tablePanel = ToolbarDecorator.createDecorator(excludes)
                .setAddAction(button -> addAction())
                .setRemoveAction(button -> removeAction())
                .setEditAction(button -> editAction())
                .createPanel();
        // This second mouse listener runs alongside the double-click one, so a double-click in
        // column 1 can both delete a row and open an edit.
        excludes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent event) {
                final int row = excludes.rowAtPoint(event.getPoint());
                // rowAtPoint gives -1 outside the rows, and the last row never reacts. For
                // example, with 4 elements, clicks in column 1 on rows 0 to 2 delete that row,
                // while row 3 is ignored.
                if (row >= 0 && excludes.columnAtPoint(event.getPoint()) == 1 && row != dataModel.getElements().size() - 1) {
                    final int modelRow = excludes.convertRowIndexToModel(row);
                    dataModel.removeElement(modelRow);
                    updateExcludesAndSavePluginConfigToFileAndUpdateUILevelAndGroupButtons(dataModel);
                }
            }
        });
        getPanel().add(tablePanel);

        // The model only fires a data change here, so the table redraws whenever the plugin
        // updates its level and group buttons.
        getPelsaTec().addUILevelAndGroupButtonsListener(dataModel::fireTableDataChanged);
    }

    @Override
    @NotNull
    public String getTabName() {
        return "Excludes";
    }

    @Override
    public void reset() {
        // Do nothing in the IntelliJ IDEA implementation
    }

    @Override
    public void preparePluginSettingsForSave() {
        // Do nothing in the IntelliJ IDEA implementation,
        // as it saves immediately on the screen
    }

    private void addAction() {
        // The dialog starts empty. A cancelled or empty answer adds nothing and saves nothing.
        final Optional<String> res = showPathDialog("");

        if (res.isPresent() && !res.get().isEmpty()) {
            // The entered path is resolved against the project path before it is stored, so
            // relative input becomes an absolute entry.
            final String normPath = Utils.absolutePath(getPelsaTec().getProjectPath(), new String[]{res.get()});
            final ExcludesModelIDEA excludesModel = (ExcludesModelIDEA) excludes.getModel();
            excludesModel.addElement(normPath);
            updateExcludesAndSavePluginConfigToFileAndUpdateUILevelAndGroupButtons(excludesModel);
        }
    }

    private void removeAction() {
        final int[] selectedRows = excludes.getSelectedRows();
        if (selectedRows.length < 1) {
            return;
        }

        final ExcludesModelIDEA excludesModel = (ExcludesModelIDEA) excludes.getModel();
        // The model is rebuilt from the rows that are not selected. For example, with rows 0 to 3
        // and rows 1 and 3 selected, only elements 0 and 2 remain.
        final List<String> notRemovedRows = IntStream.range(0, excludesModel.getRowCount())
                .filter(i -> !ArrayUtils.contains(selectedRows, i))
                .mapToObj(excludesModel::getElement)
                .collect(Collectors.toList());
        excludesModel.fillModelFrom(notRemovedRows);

        updateExcludesAndSavePluginConfigToFileAndUpdateUILevelAndGroupButtons(excludesModel);
    }

    private void editAction() {
        final int[] selectedRows = excludes.getSelectedRows();
        if (selectedRows.length < 1) {
            return;
        }

        // Only the first selected row is edited when several are selected.
        final int selectedRow = selectedRows[0];

        final ExcludesModelIDEA excludesModel = (ExcludesModelIDEA) excludes.getModel();
        final String oldText = excludesModel.getElement(selectedRow);

        final ExcludeResolver excludeResolver = new ExcludeResolver(getPelsaTec().getConfig());
        // The dialog shows the stored path relative to the project. The answer is turned back into
        // an absolute path before it replaces the old element.
        final Optional<String> res = showPathDialog(excludeResolver.getProjectRelativePath(oldText));
        if (res.isPresent() && !res.get().isEmpty()) {
            final String normPath = Utils.absolutePath(getPelsaTec().getProjectPath(), new String[]{res.get()});
            excludesModel.setElement(selectedRow, normPath);
            updateExcludesAndSavePluginConfigToFileAndUpdateUILevelAndGroupButtons(excludesModel);
        }
    }

    /**
     * Replaces the config's exclude list with a fresh copy of the model elements, then saves the
     * settings and updates the level and group buttons. Each action calls this right after
     * changing the model.
     */
    private void updateExcludesAndSavePluginConfigToFileAndUpdateUILevelAndGroupButtons(@NotNull final ExcludesModelIDEA excludesModel) {
        ((PvsJavaPluginConfig) getPelsaTec().getConfig()).exclude = new ArrayList<>(excludesModel.getElements());
        getPelsaTec().savePvsPluginSettingsAndUpdateUILevelAndGroupButtons();
    }

    /**
     * Opens the path input dialog with IDEAPathValidator and the given starting text. An empty
     * Optional means the dialog gave no result.
     */
    private Optional<String> showPathDialog(final String defaultValue) {
        return new PvsInputDialog(
                getPelsaTec().getProject(),
                new IDEAPathValidator(),
                "Exclude path or file from analysis",
                defaultValue,
                true,
                true)
                .getResult();
    }

    /**
     * Opens the IDE file chooser for one file or folder. It returns the canonical path, or an
     * empty Optional when nothing is chosen.
     */
    private Optional<String> getFileOrDir(final Project project) {
        return Optional.ofNullable(
                FileChooser.chooseFile(
                        new FileChooserDescriptor(
                                true,
                                true,
                                false,
                                false,
                                false,
                                false),
                        project,
                        null))
                .map(VirtualFile::getCanonicalPath);
    }
}
