package com.pelsatec.intellij.ui.page;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.AbstractConfig;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecPluginImpl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for one settings tab; S is the config type that reset() restores from. The root panel is
 * built in the constructor, so subclasses get it before their own fields are set.
 */
public abstract class AbstractPluginPage<S extends AbstractConfig> {

    @NotNull
    private final PelsaTecPluginImpl pelsaTec;
    @NotNull
    private final Project project;
    @NotNull
    private final PluginPageRootPanel rootPanel;

    AbstractPluginPage(@NotNull Project project, @Nullable LayoutManager layoutForSettingsPanel) {
        this.project = project;
        // The cast fails with ClassCastException if the project component is any other
        // PelsaTecPlugin implementation.
        pelsaTec = (PelsaTecPluginImpl) this.project.getComponent(PelsaTecPlugin.class);
        JPanel settingsPanel;
        if (layoutForSettingsPanel == null) {
            // no layout given: lay the settings out horizontally
            settingsPanel = new JPanel(null);
            // BoxLayout needs its target container at creation, so the panel is made with a null
            // layout first and the layout is set afterwards.
            BoxLayout boxLayout = new BoxLayout(settingsPanel, BoxLayout.X_AXIS);
            settingsPanel.setLayout(boxLayout);
        } else
            settingsPanel = new JPanel(layoutForSettingsPanel);
        // The root panel calls getSettingsInUIDisabledMessagePanel during construction, so an
        // override runs before subclass fields are initialised and must not rely on them.
        rootPanel = new PluginPageRootPanel(settingsPanel, this);
    }

    /**
     * to be overridden by implementing classes if it makes sense
     *
     * @param pluginPageRootPanel the root panel of this page
     * @return panel with an explanation to the user that he will not be able to change the settings of anything on this panel, just overview the chosen settings
     */
    @Nullable
    protected JPanel getSettingsInUIDisabledMessagePanel(@NotNull PluginPageRootPanel pluginPageRootPanel) {
        // Returning null makes the root panel stack only the settings panel vertically, with no
        // message row above it.
        return null;
    }

    /**
     * should draw the GUI components and add it to {@link PluginPageRootPanel#settingsPanel}
     */
    public abstract void draw();

    /**
     * @return the tab name to display
     */
    @NotNull
    public abstract String getTabName();

    /**
     * perform here all that you need to prepare the settings of current UI page that the user applied to be performed immediately
     */
    public abstract void preparePluginSettingsForSave();

    /**
     * reset the plugin settings of current UI page to what is provided in the provided param
     *
     * @param savedStateContainer the saved settings to reset to
     */
    public abstract void reset(@NotNull S savedStateContainer);

    @NotNull
    public PluginPageRootPanel getRootPanel() {
        return rootPanel;
    }

    @NotNull
    public PelsaTecPluginImpl getPelsaTec() {
        return pelsaTec;
    }

    @NotNull
    public Project getProject() {
        return project;
    }

    /**
     * creates the table decorator without move up / move down actions
     */
    @NotNull
    protected static JPanel createDecoratorForTable(@NotNull JTable table,
                                                    @NotNull Consumer<JTable> addAction,
                                                    @NotNull Consumer<JTable> removeAction,
                                                    @NotNull Consumer<JTable> editAction) {
        return createDecoratorForTable(table, addAction, removeAction, editAction, null, null);
    }

    @NotNull
    protected static JPanel createDecoratorForTable(@NotNull JTable table,
                                                    @NotNull Consumer<JTable> addAction,
                                                    @NotNull Consumer<JTable> removeAction,
                                                    @NotNull Consumer<JTable> editAction,
                                                    @Nullable Consumer<JTable> moveUpAction,
                                                    @Nullable Consumer<JTable> moveDownAction) {
        // Every action is greyed out while a cell is being edited, so an add, remove or move
        // cannot act on a row mid-edit. An empty preferred size lets the enclosing layout decide
        // the panel size.
        final ToolbarDecorator decorator = ToolbarDecorator.createDecorator(table)
                .setAddAction(button -> addAction.accept(table)).setAddActionUpdater(anActionEvent -> !table.isEditing())
                .setRemoveAction(button -> removeAction.accept(table)).setRemoveActionUpdater(anActionEvent -> !table.isEditing())
                .setEditAction(button -> editAction.accept(table)).setEditActionUpdater(anActionEvent -> !table.isEditing())
                .setPreferredSize(new Dimension());
        ListSelectionModel tableSelectionModel = table.getSelectionModel();
        if (moveUpAction != null) {
            // Move up and move down act on one contiguous block of rows, so either move action
            // limits selection to a single interval. Without a move action the table keeps its
            // current selection mode.
            tableSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            decorator.setMoveUpAction(button -> moveUpAction.accept(table));
            decorator.setMoveUpActionUpdater(anActionEvent -> !table.isEditing());
        }
        if (moveDownAction != null) {
            tableSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            decorator.setMoveDownAction(button -> moveDownAction.accept(table));
            decorator.setMoveDownActionUpdater(anActionEvent -> !table.isEditing());
        }
        // The enabled-state updaters only check isEditing; refreshing the toolbar when the cell
        // editor changes makes the buttons react at once when editing starts or stops.
        table.addPropertyChangeListener("tableCellEditor", evt -> decorator.getActionsPanel().getToolbar().updateActionsImmediately());
        return decorator.createPanel();
    }

    /**
     * <p>the result panel has the given text after the information Icon</p>
     * <p>the result panel has gridbag layout</p>
     *
     * @param text to be shown on the desired panel as the information text to the user
     * @return panel with the information Icon and desired label at the side of it
     */
    protected static JPanel getPanelWithInformationIconLabelAndTextAfterIcon(@NotNull String text) {
        final JPanel resultPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new JBInsets(5, 5, 0, 0);
        resultPanel.add(new JLabel(AllIcons.General.Information), gbc);
        // A read-only, unfocusable, transparent, borderless text area with the label font looks
        // like a label but wraps long text at word boundaries; two rows is the preferred height.
        JTextArea textArea = new JTextArea(text);
        textArea.setRows(2);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setFocusable(false);
        textArea.setOpaque(false);
        textArea.setBorder(BorderFactory.createEmptyBorder());
        textArea.setFont(UIManager.getDefaults().getFont("Label.font"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Only the text column takes extra width, so the icon stays at its natural size at the
        // left.
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new JBInsets(5, 5, 0, 0);
        resultPanel.add(textArea, gbc);
        return resultPanel;
    }

    /**
     * Inner class so the constructor can call the enclosing page's
     * getSettingsInUIDisabledMessagePanel.
     */
    public class PluginPageRootPanel extends JPanel {

        @NotNull
        public final JPanel settingsPanel;
        @NotNull
        public final AbstractPluginPage<S> pluginPage;

        private PluginPageRootPanel(@NotNull JPanel settingsPanel, @NotNull AbstractPluginPage<S> pluginPage) {
            super();
            this.settingsPanel = settingsPanel;
            this.pluginPage = pluginPage;
            JPanel illustrationForDisabledUIPanel;
            // With a message panel, row 0 holds the message at full width and row 1 holds the
            // settings. Only the settings row has vertical weight, so it takes all extra height,
            // 10 pixels below the message.
            if ((illustrationForDisabledUIPanel = getSettingsInUIDisabledMessagePanel(this)) != null) {
                this.setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.weightx = 1;
                this.add(illustrationForDisabledUIPanel, gbc);
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.weightx = 1;
                gbc.weighty = 1;
                gbc.insets = new JBInsets(10, 0, 0, 0);
                this.add(settingsPanel, gbc);
            } else {
                this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
                this.add(settingsPanel);
            }
        }
    }
}
