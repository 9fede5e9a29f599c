/*
 * Shows a settings tab where analysis include/exclude path masks are edited in a table backed by
 * an AnalysisPathsModel, which is filled from the config's merged analysis paths. draw builds the
 * table and wires a double-click to edit, the Delete key to remove, and a toolbar decorator to
 * add, remove, edit and move rows. Each action changes the model and then calls
 * updateUILevelAndGroupButtons, and a listener that draw registers repaints the table on those
 * updates. preparePluginSettingsForSave writes the model's elements back to the config, and reset
 * swaps in a model built from the earlier settings snapshot. draw must run first, because every
 * other method reads the table field it assigns.
 */
package com.pelsatec.intellij.ui.page;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.table.JBTable;
import com.pelsatec.intellij.PluginSettingsWithToml;
import com.pelsatec.intellij.toml.format.SettingsProjectLevel;
import com.pelsatec.intellij.ui.GridMouseListener;
import com.pelsatec.intellij.ui.PvsInputDialog;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.ui.util.AnalysisPathsMasksValidator;
import com.pelsatec.intellij.ui.util.AnalysisPathsModel;
import com.pelsatec.intellij.ui.util.TableColumnConfiguration;
import com.pelsatec.toml.format.parsers.AnalysisPathType;
import com.pelsatec.toml.format.parsers.AnalysisPathsParser;
import com.pelsatec.toml.format.parsers.ExcludePath;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalysisPathsPluginPage extends AbstractPluginPage<PluginSettingsWithToml>
{
	/**
	 * Assigned only in draw and replaced wholesale only through its model, so it is null until
	 * draw runs.
	 */
	private PluginJBTable analysisPathsMasksTable;

	/**
	 * JBTable that reapplies per-column configuration whenever its model is set, so column index
	 * always equals the AnalysisPathsModel.Column ordinal.
	 */
	private static class PluginJBTable extends JBTable
	{
		private void configureColumns()
		{
			Arrays.stream(AnalysisPathsModel.Column.values())
					.forEach(column -> TableColumnConfiguration.configureTableColumn(
							getColumnModel().getColumn(column.ordinal()), column));
		}

		public PluginJBTable(@NotNull AnalysisPathsModel model)
		{
			super(model);
			configureColumns();
		}

		/**
		 * Used by reset; a new model makes Swing recreate the columns by default, which would lose
		 * the widths and renderers set by configureColumns.
		 */
		public void setModel(@NotNull AnalysisPathsModel model)
		{
			super.setModel(model);
			configureColumns();
		}

		/**
		 * The cast relies on the model having come through the constructor or the typed setModel
		 * overload.
		 */
		@NotNull
		@Override
		public AnalysisPathsModel getModel()
		{
			return (AnalysisPathsModel) super.getModel();
		}
	}

	public AnalysisPathsPluginPage(@NotNull Project project)
	{
		super(project, null);
	}

	@Override
	public void draw()
	{
		analysisPathsMasksTable = new PluginJBTable(new AnalysisPathsModel(getPelsaTec().getConfig().getMergedAnalysisPathsNewArrayList()));
		analysisPathsMasksTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		analysisPathsMasksTable.setIntercellSpacing(new Dimension(0, 1));
		analysisPathsMasksTable.setShowHorizontalLines(true);
		analysisPathsMasksTable.setShowVerticalLines(true);
		// With no row sorter, view row indices equal model indices, which every action below
		// passes straight to getElement and fillModelFrom.
		analysisPathsMasksTable.setAutoCreateRowSorter(false);
		analysisPathsMasksTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(@NotNull MouseEvent e)
			{
				if (GridMouseListener.isDoubleClick(e))
				{
					editAction(analysisPathsMasksTable);
				}
			}
		});
		analysisPathsMasksTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				// Matched on the released key's char rather than its key code.
				if (e.getKeyChar() == KeyEvent.VK_DELETE)
				{
					removeAction(analysisPathsMasksTable);
				}
			}
		});

		JPanel analysisPathsMasksTablePanel = createDecoratorForTable(analysisPathsMasksTable, this::addAction, this::removeAction,
				this::editAction, this::moveUpAction, this::moveDownAction);

		JPanel settingsPanel = getRootPanel().settingsPanel;
		settingsPanel.add(analysisPathsMasksTablePanel);

		// When project-level TOML settings define analysis paths, both the panel and the table are
		// disabled, and each action returns early on a disabled table.
		analysisPathsMasksTablePanel.setEnabled(!getPelsaTec().getConfig().hasAnyProjectLevelSettingForAnalysisPathsPluginPage());
		analysisPathsMasksTable.setEnabled(analysisPathsMasksTablePanel.isEnabled());

		// Every action ends with updateUILevelAndGroupButtons, which makes this listener refresh
		// the rendered rows.
		getPelsaTec().addUILevelAndGroupButtonsListener(() -> analysisPathsMasksTable.getModel().fireTableDataChanged());
	}

	@Override
	@NotNull
	public String getTabName()
	{
		return "Analysis Paths";
	}

	@Override
	public void preparePluginSettingsForSave()
	{
		// Copies the edited rows into the config only here; edits in the table do not touch the
		// config until save.
		getPelsaTec().getConfig().setAnalysisPaths(analysisPathsMasksTable.getModel().getElements());
	}

	@Override
	public void reset(@NotNull PluginSettingsWithToml settingsBeforeOpenPluginSettingsPanelInUI)
	{
		// Discards all unsaved table edits by building a fresh model from the snapshot taken when
		// the settings panel opened.
		analysisPathsMasksTable.setModel(new AnalysisPathsModel(settingsBeforeOpenPluginSettingsPanelInUI.getMergedAnalysisPathsNewArrayList()));
	}

	@Nullable
	@Override
	protected JPanel getSettingsInUIDisabledMessagePanel(@NotNull PluginPageRootPanel pluginPageRootPanel)
	{
		// The message fills in the TOML file name and the override and append keys joined with "
		// or ".
		if (getPelsaTec().getConfig().hasAnyProjectLevelSettingForAnalysisPathsPluginPage())
		{
			return getPanelWithInformationIconLabelAndTextAfterIcon(String.format(
					UIBundle.message("toml.settings.page.analysispaths.disabled.in.ui"), "pvs-settings.toml",
					String.join(" or ", SettingsPluginPage.JComponentWithAdditionalIconOnLeft.getMergedKeysParts(
							SettingsProjectLevel.SPECIFIC_ANALYZER_ANALYSIS_PATHS_OVERRIDE_ADAPTER,
							SettingsProjectLevel.SPECIFIC_ANALYZER_ANALYSIS_PATHS_APPEND_ADAPTER))));
		}
		else
		{
			return super.getSettingsInUIDisabledMessagePanel(pluginPageRootPanel);
		}
	}

	private void addAction(@NotNull JTable table)
	{
		if (!table.isEnabled())
		{
			return;
		}
		// The dialog's starting value is built from an empty path with EXCLUDE type; a cancelled
		// dialog or an empty entered path adds nothing.
		Optional<DialogResult> dialogResult = showPathMasksDialog(new DialogResult("").getValidAnalysisPath());
		if (dialogResult.isPresent() && !dialogResult.get().path.isEmpty())
		{
			AnalysisPathsModel model = (AnalysisPathsModel) table.getModel();
			DialogResult dialogResultValue = dialogResult.get();
			ValidAnalysisPath validAnalysisPath = dialogResultValue.getValidAnalysisPath();

			int[] selectedRows = table.getSelectedRows();
			// With rows 1 and 3 selected in a five-row table, the new path goes to index 4 and the
			// old row 4 moves to index 5; with no selection it is appended at the end.
			if (dialogResultValue.addAfterLastSelected && (selectedRows.length > 0))
			{
				int lastSelectedRowIndex = selectedRows[selectedRows.length - 1];

				List<ValidAnalysisPath> allRowsBeforeAdd = IntStream.range(0, model.getRowCount())
						.mapToObj(model::getElement)
						.collect(Collectors.toList());

				allRowsBeforeAdd.add(lastSelectedRowIndex + 1, validAnalysisPath);

				model.fillModelFrom(allRowsBeforeAdd);
			}
			else
			{
				model.addElement(validAnalysisPath);
			}

			getPelsaTec().updateUILevelAndGroupButtons();
		}
	}

	private void removeAction(@NotNull JTable table)
	{
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length < 1 || !table.isEnabled())
		{
			return;
		}

		AnalysisPathsModel model = (AnalysisPathsModel) table.getModel();
		// Keeps unselected rows in their order, for example selecting 1 and 3 of rows 0 to 4
		// leaves rows 0, 2 and 4.
		List<ValidAnalysisPath> notRemovedRows = IntStream.range(0, model.getRowCount())
				.filter(i -> !ArrayUtils.contains(selectedRows, i))
				.mapToObj(model::getElement)
				.collect(Collectors.toList());

		model.fillModelFrom(notRemovedRows);

		getPelsaTec().updateUILevelAndGroupButtons();
	}

	private void editAction(@NotNull JTable table)
	{
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length < 1 || !table.isEnabled())
		{
			return;
		}

		// Only the first selected row is edited, even when several are selected.
		int selectedRow = selectedRows[0];
		AnalysisPathsModel model = (AnalysisPathsModel) table.getModel();
		ValidAnalysisPath oldValidAnalysisPath = model.getElement(selectedRow);

		Optional<DialogResult> dialogResult = showPathMasksDialog(oldValidAnalysisPath);
		if (dialogResult.isPresent() && !dialogResult.get().path.isEmpty())
		{
			model.setElement(selectedRow, dialogResult.get().getValidAnalysisPath());
			getPelsaTec().updateUILevelAndGroupButtons();
		}
	}

	private void moveUpAction(@NotNull JTable table)
	{
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length < 1 || !table.isEnabled())
		{
			return;
		}

		int topSelectedRowIndex = selectedRows[0];
		if (topSelectedRowIndex <= 0)
		{
			return;
		}

		AnalysisPathsModel model = (AnalysisPathsModel) table.getModel();

		List<ValidAnalysisPath> allRows = IntStream.range(0, model.getRowCount())
				.mapToObj(model::getElement)
				.collect(Collectors.toList());

		int bottomSelectedRowIndex = selectedRows[selectedRows.length - 1];
		// Everything from the top to the bottom selected row moves up as one block, unselected
		// rows in between included. For rows A B C D with B and C selected, the swaps give B A C D
		// and then B C A D, so the row above the block lands below it.
		for (int i = topSelectedRowIndex; i <= bottomSelectedRowIndex; i++)
		{
			Collections.swap(allRows, i - 1, i);
		}

		model.fillModelFrom(allRows);

		getPelsaTec().updateUILevelAndGroupButtons();
		// Deferred to the UI thread so the reselection runs after the model refill, keeping the
		// moved block selected one row higher.
		getPelsaTec().invokeLaterInUIThread(() -> table.setRowSelectionInterval(topSelectedRowIndex - 1, bottomSelectedRowIndex - 1));
	}

	private void moveDownAction(@NotNull JTable table)
	{
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length < 1 || !table.isEnabled())
		{
			return;
		}

		int bottomSelectedRowIndex = selectedRows[selectedRows.length - 1];
		AnalysisPathsModel model = (AnalysisPathsModel) table.getModel();
		// A block that already ends on the last row cannot move down.
		if (bottomSelectedRowIndex >= (model.getRowCount() - 1))
		{
			return;
		}

		List<ValidAnalysisPath> allRows = IntStream.range(0, model.getRowCount())
				.mapToObj(model::getElement)
				.collect(Collectors.toList());

		int topSelectedRowIndex = selectedRows[0];

		// Swaps run from bottom to top. For A B C D with B and C selected, the swaps give A B D C
		// and then A D B C, so the row below the block lands above it.
		for (int i = bottomSelectedRowIndex; i >= topSelectedRowIndex; i--)
		{
			Collections.swap(allRows, i + 1, i);
		}

		model.fillModelFrom(allRows);

		getPelsaTec().updateUILevelAndGroupButtons();
		getPelsaTec().invokeLaterInUIThread(() -> table.setRowSelectionInterval(topSelectedRowIndex + 1, bottomSelectedRowIndex + 1));
	}

	/**
	 * Returns an empty Optional when the input dialog yields no result; otherwise it pairs the
	 * entered path with the type chosen in the combo box.
	 */
	private Optional<DialogResult> showPathMasksDialog(@NotNull ValidAnalysisPath defaultValue)
	{
		JPanel additionalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		additionalPanel.add(new JLabel("Analysis path type:"));

		ComboBox<AnalysisPathType> analysisPathTypeComboBox = new ComboBox<>(AnalysisPathType.values());
		// The combo box starts on EXCLUDE only when the default value is an ExcludePath, so
		// editing an include row keeps INCLUDE preselected.
		analysisPathTypeComboBox.setSelectedIndex((defaultValue instanceof ExcludePath) 
				? AnalysisPathType.EXCLUDE.ordinal() 
				: AnalysisPathType.INCLUDE.ordinal());
		
		additionalPanel.add(analysisPathTypeComboBox);

		Optional<String> path = new PvsInputDialog(
				getPelsaTec().getProject(),
				new AnalysisPathsMasksValidator(),
				"Exclude/include path from analysis",
				defaultValue.getAnalysisPath(),
				true,
				true,
				Map.entry(additionalPanel, 30)
		).getResult();

		// addAfterLastSelected reflects the table selection when the dialog closes; editAction
		// ignores it.
		return path.map(analysisPath -> 
				new DialogResult(
						(AnalysisPathType) Objects.requireNonNull(analysisPathTypeComboBox.getSelectedItem()),
						analysisPath, 
						analysisPathsMasksTable.getSelectedRows().length > 0));
	}

	/**
	 * Carries the user's dialog choices; getValidAnalysisPath turns them into a model element by
	 * formatting a TOML string and parsing it back.
	 */
	private record DialogResult(@NotNull AnalysisPathType analysisPathType, @NotNull String path,
								boolean addAfterLastSelected)
	{
		private DialogResult(@NotNull String path) {
			this(AnalysisPathType.EXCLUDE, path, false);
		}

		@NotNull
		public ValidAnalysisPath getValidAnalysisPath()
		{
			String pathStr = ValidAnalysisPath.createTomlString(analysisPathType, this.path);

			// Optional.of throws if parse returns null, and the cast throws if the parsed value is
			// not a ValidAnalysisPath, so the path must parse to a valid entry.
			return Optional.of(AnalysisPathsParser.INSTANCE.parse(pathStr))
					.map(ValidAnalysisPath.class::cast)
					.get();
		}
	}
}
