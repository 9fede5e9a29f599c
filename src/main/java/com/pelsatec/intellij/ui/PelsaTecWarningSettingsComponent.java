/*
 * Builds a scrollable settings panel that lists analyzer warnings as a tree of nested Swing
 * panels: language, then warning group, then one row per warning. Each row has a checkbox and each
 * group has a status combo box. Both write directly into the shared WarningConfiguration. After
 * every change the affected parts re-read that configuration (syncUIFromConfiguration), so the
 * controls show what the configuration reports rather than the raw click. Descriptions whose code
 * is below 100 go into a separate fails group at the top. Reset and enable calls are passed down
 * the panel tree level by level.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.roots.ui.componentsList.components.ScrollablePanel;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ClickListener;
import com.intellij.ui.DoubleClickListener;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.PelsaTecWarnings;
import com.pelsatec.intellij.WarningConfiguration;
import com.pelsatec.intellij.WarningDescription;
import com.pelsatec.warnings.Warning;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

public class PelsaTecWarningSettingsComponent extends ScrollablePanel
                                               implements WarningComponentEnableableInterface,
                                                          WarningFailsComponentEnableableInterface {

  /**
   * Splits the descriptions into a fails list and per-language lists by parsed code, then adds the
   * fails panel first and one language panel per language below it. For example, code 42 goes to
   * fails, while code 501 is filed under its description's language.
   */
  public PelsaTecWarningSettingsComponent(@NotNull WarningConfiguration configuration) {
    super();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    @NotNull List<WarningDescription> fails = new ArrayList<>();
    Map<WarningLanguage, List<WarningDescription>> descriptionsByLanguage;
    List<WarningLanguage> sortedLanguages;
    Set<WarningDescription> warningDescriptions = configuration.getWarningsDescriptions();

    // With no descriptions at all, every supported language still gets a panel with an empty list.
    // The fails group is added with no rows, so the layout still shows the group skeleton.
    if (warningDescriptions.isEmpty()) {
      sortedLanguages = new ArrayList<>(configuration.getSupportedLanguages());
      // The dialog is queued with invokeLater so it appears after the settings UI finishes
      // building. It is shown only outside the development version.
      if (!PelsaTecPlugin.pluginInDevelopmentVersion()) {
        ApplicationManager.getApplication().invokeLater(() -> MessageWindow.showIDEWarningDialog(String.format("Before building the non-Development (%s) version of the IDE plugin, the %s file was not generated. " +
                                                                                                                    "Therefore, there are no warnings in groups in the plugin settings tab 'Tools -> PVS-Studio -> Warnings'.",
                                                                                                                PelsaTecPlugin.getPluginFullVersion(),
                                                                                                                PelsaTecWarnings.class.getName())));
      }
      // Each language maps to an empty list, so the lookup in the final loop returns a non-null
      // collection for every language.
      descriptionsByLanguage = sortedLanguages.stream().collect(Collectors.toMap(key -> key,
                                                                                 value -> Collections.emptyList()));
      add(new WarningGroupFailsComponent(configuration, Collections.emptyList()));
    } else {
      descriptionsByLanguage = new HashMap<>();

      for (WarningDescription warningDescription : warningDescriptions) {
        // A description whose name yields no code is dropped and appears in neither the fails
        // group nor any language group.
        Optional<Integer> warningsErrorCode = Warning.getCode(warningDescription.getName());
        if (warningsErrorCode.isEmpty()) {
          continue;
        }
        // The threshold is strict: code 99 goes to fails, while code 100 goes to its language
        // group.
        if (warningsErrorCode.get() < 100) {
          fails.add(warningDescription);
        } else {
          descriptionsByLanguage.computeIfAbsent(warningDescription.getLanguage(),
                                                 it -> new ArrayList<>()).add(warningDescription);
        }
      }
      // The fails panel is added before the language panels, so it sits at the top of the vertical
      // box.
      if (!fails.isEmpty()) {
        add(new WarningGroupFailsComponent(configuration, fails));
      }
      // In this branch only languages that have at least one non-fail description get a panel.
      sortedLanguages = new ArrayList<>(descriptionsByLanguage.keySet());
      // UNKNOWN is hidden outside the development version. The empty-descriptions branch above
      // skips this step and keeps whatever getSupportedLanguages returned.
      if (!PelsaTecPlugin.pluginInDevelopmentVersion()) {
        sortedLanguages.remove(WarningLanguage.UNKNOWN);
      }
    }

    // HashMap key order is unspecified, so sorting by ordinal gives a stable order that follows
    // the enum's declaration order.
    sortedLanguages.sort(Comparator.comparing(Enum::ordinal));
    for (WarningLanguage language : sortedLanguages) {
      add(new LanguageGroupComponent(configuration, language, descriptionsByLanguage.get(language)));
    }
  }

  /**
   * Casts every child to the reset interface. This holds for the children the constructor adds
   * (the fails group and the language groups), but adding a child of another type here would throw
   * ClassCastException.
   */
  public void reset(@NotNull WarningConfiguration defaultWarningConfiguration) {
    for (Component component : getComponents()) {
      ((WarningComponentResetInterface) component).reset(defaultWarningConfiguration);
    }
  }

  @Override
  public void setEnableForEditableUiElements(boolean value) {
    // Only language panels are touched, so the fails group's editability is controlled separately
    // through setEnableForFailsGroupEditableUiElements.
    for (LanguageGroupComponent languageGroupComponent : getLanguageGroupComponents()) {
      languageGroupComponent.setEnableForEditableUiElements(value);
    }
  }

  @Override
  public void setEnableForFailsGroupEditableUiElements(boolean value) {
    // Lets the fails group be enabled or disabled independently of the language groups.
    Arrays.stream(getComponents()).filter(WarningGroupFailsComponent.class::isInstance)
          .map(WarningGroupFailsComponent.class::cast)
          .forEach((WarningGroupFailsComponent component) -> component.setEnableForFailsGroupEditableUiElements(value));
  }

  @NotNull
  private List<LanguageGroupComponent> getLanguageGroupComponents() {
    return Arrays.stream(getComponents())
                 .filter(LanguageGroupComponent.class::isInstance)
                 .map(LanguageGroupComponent.class::cast)
                 .collect(Collectors.toList());
  }

  /**
   * Common hook used by the panel tree to push default settings down from the top-level reset.
   */
  private interface WarningComponentResetInterface {
    void reset(@NotNull WarningConfiguration defaultWarningConfiguration);
  }

  /**
   * One warning row: the name on the left, the wrapped description in the centre and the enable
   * checkbox on the right. The row keeps no selection state of its own.
   */
  private static class WarningComponent extends JPanel
                                        implements WarningComponentResetInterface,
                                                   WarningComponentEnableableInterface {

    public WarningComponent(@NotNull WarningGroupComponent warningGroupComponent,
                            @NotNull WarningConfiguration configuration,
                            @NotNull WarningDescription description) {
      super();
      this.configuration = configuration;
      this.description = description;
      setLayout(new BorderLayout());
      setBorder(JBUI.Borders.empty(5, 0));

      final JLabel name = new JLabel(description.getName());
      name.setVerticalAlignment(SwingConstants.TOP);
      add(name, BorderLayout.LINE_START);

      // A read-only, transparent JTextArea in the label's font looks like a label but wraps long
      // descriptions at word boundaries.
      JTextArea descriptionView = new JTextArea(description.getDescription());
      descriptionView.setBorder(JBUI.Borders.empty(0, 10));
      Font font = name.getFont();
      descriptionView.setFont(font);
      descriptionView.setLineWrap(true);
      descriptionView.setWrapStyleWord(true);
      descriptionView.setOpaque(false);
      descriptionView.setEditable(false);
      add(descriptionView, BorderLayout.CENTER);

      checkbox = new JCheckBox();
      checkbox.setVerticalAlignment(SwingConstants.TOP);
      add(checkbox, BorderLayout.LINE_END);

      // The checkbox's initial state comes from configuration.shouldExecuteRule for this
      // description.
      syncUIFromConfiguration();

      // After the configuration is written, the owning group re-syncs first and then this row
      // re-reads its own state. The checkbox ends up showing what shouldExecuteRule reports after
      // the change.
      checkbox.addActionListener(e -> {
        configuration.setWarningEnabled(description, checkbox.isSelected());
        warningGroupComponent.syncUIFromConfiguration();
        syncUIFromConfiguration();
      });
    }

    public boolean isSelected() {
      return checkbox.isSelected();
    }

    public void syncUIFromConfiguration() {
      checkbox.setSelected(configuration.shouldExecuteRule(description));
    }

    /**
     * Rows have nothing of their own to restore, because the checkbox is re-read from the
     * configuration on the next sync.
     */
    @Override
    public void reset(@NotNull WarningConfiguration defaultWarningConfiguration) { }

    @Override
    public void setEnableForEditableUiElements(boolean value) {
      checkbox.setEnabled(value);
    }

    @NotNull
    private final WarningConfiguration configuration;

    @NotNull
    private final WarningDescription description;

    @NotNull
    private final JCheckBox checkbox;
  }

  /**
   * A collapsible group panel. Its header holds an arrow icon, the group name and a status combo
   * box, and its body holds the warning rows. The combo writes the group status into the
   * configuration, and collapse state is kept locally in showBody.
   */
  private static class WarningGroupComponent extends JPanel
                                             implements WarningComponentResetInterface,
                                                        WarningComponentEnableableInterface {
    public WarningGroupComponent(@NotNull WarningConfiguration configuration,
                                 @NotNull WarningLanguage language,
                                 @NotNull WarningGroup group,
                                 @NotNull Collection<WarningDescription> warningsDescriptions) {
      super();
      this.configuration = configuration;
      this.language = language;
      this.group = group;
      this.setLayout(new BorderLayout());

      JPanel header = new JPanel(new BorderLayout());

      groupIcon = new JLabel();
      groupIcon.setBorder(JBUI.Borders.empty(0, 5));
      header.add(groupIcon, BorderLayout.LINE_START);
      nameView = new JLabel();
      nameView.setBorder(JBUI.Borders.empty(5, 0));
      // GROUP_NAMES has no UNKNOWN entry, so that group falls back to its own groupText. A
      // language suffix such as " (languageText)" is added only when more than one language is
      // supported and the language is not UNKNOWN.
      String name = GROUP_NAMES.getOrDefault(group, group.groupText);
      if (configuration.getSupportedLanguages().size() > 1) {
        if (LANGUAGE_NAMES.containsKey(language)) {
          name += " (" + LANGUAGE_NAMES.getOrDefault(language, language.languageText) + ")";
        }
      }
      nameView.setText(name);
      header.add(nameView, BorderLayout.CENTER);
      // The combo offers every GroupStatus value, and STATUS_RENDERER supplies the text for each
      // one.
      statusView = new ComboBox<>(WarningConfiguration.GroupStatus.values());
      statusView.setRenderer(STATUS_RENDERER);
      header.add(statusView, BorderLayout.LINE_END);

      List<WarningDescription> sortedDescriptions = new ArrayList<>(warningsDescriptions);
      // Rows are ordered by numeric code, and names without a parsable code sort as 0, ahead of
      // the rest.
      sortedDescriptions.sort(Comparator.comparing(it -> Warning.getCode(it.getName()).orElse(0)));

      body = new JPanel();
      body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
      body.setBorder(JBUI.Borders.emptyLeft(20));
      for (WarningDescription warning : sortedDescriptions) {
        body.add(new WarningComponent(this, configuration, warning));
      }

      // The initial sync runs before any listener is attached, so setting the combo's starting
      // selection is not written back into the configuration.
      syncUIFromConfiguration();

      statusView.addActionListener(e -> {
        WarningConfiguration.GroupStatus groupStatus =
            (WarningConfiguration.GroupStatus) statusView.getSelectedItem();
        // A null selection (nothing chosen in the combo) is ignored rather than written to the
        // configuration.
        if (groupStatus != null) {
          setGroupStatusInConfigurationAndSyncUIFromConfiguration(groupStatus);
        }
      });

      // A single click on the arrow or a double click on the name toggles the body. The sync that
      // follows forces the group closed again if its status is DISABLED.
      new ClickListener() {
        @Override
        public boolean onClick(@NotNull MouseEvent e, int clickCount) {
          showBody = !showBody;
          syncUIFromConfiguration();
          return true;
        }
      }.installOn(groupIcon);

      new DoubleClickListener() {
        @Override
        protected boolean onDoubleClick(@NotNull MouseEvent event) {
          showBody = !showBody;
          syncUIFromConfiguration();
          return true;
        }
      }.installOn(nameView);

      add(header, BorderLayout.PAGE_START);
      add(body, BorderLayout.CENTER);
    }

    /**
     * A DISABLED group is collapsed and its arrow hidden. Otherwise the arrow shows the expanded
     * or collapsed state. Rows are re-synced only while visible, and expanding the group runs this
     * method again, so hidden rows catch up then.
     */
    private void syncUIFromConfiguration() {
      WarningConfiguration.GroupStatus groupStatus = configuration.getGroupStatus(language, group);
      Icon arrow;
      if (groupStatus == WarningConfiguration.GroupStatus.DISABLED) {
        showBody = false;
        arrow = null;
      } else {
        arrow = UIUtil.getTreeNodeIcon(showBody, false, false);
      }

      statusView.setSelectedItem(groupStatus);
      groupIcon.setIcon(arrow);
      body.setVisible(showBody);

      if (showBody) {
        for (WarningComponent component : getWarningsComponents()) {
          component.syncUIFromConfiguration();
        }
      }
    }

    /**
     * Writes the status for this language and group, then refreshes the header, the body
     * visibility and the visible rows from the configuration.
     */
    public void setGroupStatusInConfigurationAndSyncUIFromConfiguration(
        @NotNull WarningConfiguration.GroupStatus groupStatus
    ) {
      configuration.setGroupStatus(
          language,
          group,
          groupStatus
      );
      syncUIFromConfiguration();
    }

    /**
     * Collects the warning rows by filtering the body's children by type.
     */
    @NotNull
    private List<WarningComponent> getWarningsComponents() {
      return Arrays.stream(body.getComponents())
                   .filter(WarningComponent.class::isInstance)
                   .map(WarningComponent.class::cast)
                   .collect(Collectors.toList());
    }

    /**
     * Copies this language and group's status from the default configuration into the live one.
     * Individual warning checkboxes are not reset here.
     */
    @Override
    public void reset(@NotNull WarningConfiguration defaultWarningConfiguration) {
      setGroupStatusInConfigurationAndSyncUIFromConfiguration(
          defaultWarningConfiguration.getGroupStatus(language, group)
      );
    }


    /**
     * Applies the enabled flag to the status combo and to each row's checkbox.
     */
    @Override
    public void setEnableForEditableUiElements(boolean value) {
      for (WarningComponent warningsComponent : getWarningsComponents()) {
        statusView.setEnabled(value);
        warningsComponent.setEnableForEditableUiElements(value);
      }
    }

    /**
     * Display names for every group except UNKNOWN. Missing keys fall back to the group's own text
     * in the constructor.
     */
    @NotNull
    private final static Map<WarningGroup, String> GROUP_NAMES =
        Collections.unmodifiableMap(
            Arrays.stream(WarningGroup.values())
                  .filter(e -> e != WarningGroup.UNKNOWN)
                  .map(e -> Pair.of(e, e.groupText))
                  .collect(Collectors.toMap(Pair::getKey, Pair::getValue))
        );

    /**
     * Its key set decides whether a language gets a suffix in the group title, so UNKNOWN never
     * gets one.
     */
    @NotNull
    private final static Map<WarningLanguage, String> LANGUAGE_NAMES =
        Collections.unmodifiableMap(
            Arrays.stream(WarningLanguage.values())
                  .filter(e -> e != WarningLanguage.UNKNOWN)
                  .map(e -> Pair.of(e, e.languageText))
                  .collect(Collectors.toMap(Pair::getKey, Pair::getValue))
        );

    /**
     * Text for every GroupStatus value, read by STATUS_RENDERER.
     */
    @NotNull
    private final static Map<WarningConfiguration.GroupStatus, String> STATUS_NAMES =
        Collections.unmodifiableMap(
            Arrays.stream(WarningConfiguration.GroupStatus.values())
                  .map(e -> Pair.of(e, e.statusText))
                  .collect(Collectors.toMap(Pair::getKey, Pair::getValue))
        );

    /**
     * Renders each combo entry as its status text. Any value that is not a GroupStatus, such as
     * null when nothing is selected, shows as an empty string.
     */
    @NotNull
    private static final ListCellRenderer<Object> STATUS_RENDERER = new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(
          JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus
      ) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (component instanceof JLabel) {
          JLabel label = (JLabel) component;
          String text = "";
          if (value instanceof WarningConfiguration.GroupStatus) {
            text = STATUS_NAMES.getOrDefault(value, "");
          }
          label.setText(text);
        }
        return component;
      }
    };

    @NotNull
    private final WarningConfiguration configuration;

    @NotNull
    private final WarningLanguage language;

    @NotNull
    private final WarningGroup group;

    @NotNull
    private final JComponent body;

    @NotNull
    private final JLabel groupIcon;

    @NotNull
    protected JLabel nameView;

    @NotNull
    protected JComboBox<WarningConfiguration.GroupStatus> statusView;

    /**
     * Groups start collapsed. This flag changes only through the click handlers and is forced to
     * false whenever the group is DISABLED.
     */
    private boolean showBody = false;
  }

  /**
   * Splits one language's descriptions into group panels ordered by the group enum's ordinal.
   */
  private static class LanguageGroupComponent extends JPanel
                                              implements WarningComponentResetInterface,
                                                         WarningComponentEnableableInterface {
    public LanguageGroupComponent(@NotNull WarningConfiguration configuration,
                                  @NotNull WarningLanguage language,
                                  @NotNull Collection<WarningDescription> warningDescriptions) {
      super();
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      Map<WarningGroup, List<WarningDescription>> descriptionsByGroup;
      List<WarningGroup> sortedGroups;
      // With no descriptions, every supported group gets an empty panel, so its header and status
      // combo are still shown.
      if (warningDescriptions.isEmpty()) {
        descriptionsByGroup = configuration.getSupportedGroups().stream().collect(Collectors.toMap(key -> key,
                                                                                                   value -> Collections.emptyList()));
        sortedGroups = new ArrayList<>(descriptionsByGroup.keySet());
      } else {
        // groupingBy creates only groups that actually occur in the descriptions, so each list is
        // non-empty.
        descriptionsByGroup = warningDescriptions.stream().collect(Collectors.groupingBy(WarningDescription::getGroup));
        sortedGroups = new ArrayList<>(descriptionsByGroup.keySet());
        // UNKNOWN is hidden outside the development version. The empty branch above keeps all
        // supported groups.
        if (!PelsaTecPlugin.pluginInDevelopmentVersion()) {
          sortedGroups.remove(WarningGroup.UNKNOWN);
        }
      }
      sortedGroups.sort(Comparator.comparing(Enum::ordinal));
      for (WarningGroup group : sortedGroups) {
        add(new WarningGroupComponent(configuration, language, group, descriptionsByGroup.get(group)));
      }
    }

    @Override
    public void reset(@NotNull WarningConfiguration defaultWarningConfiguration) {
      // Uses the same cast rule as the top-level reset. All children here are
      // WarningGroupComponent instances.
      for (Component component : getComponents()) {
        ((WarningComponentResetInterface) component).reset(defaultWarningConfiguration);
      }
    }

    @Override
    public void setEnableForEditableUiElements(boolean value) {
      // Passes the flag down to every group panel of this language.
      for (WarningGroupComponent warningsGroupComponent : getWarningsGroupComponents()) {
        warningsGroupComponent.setEnableForEditableUiElements(value);
      }
    }

    @NotNull
    private List<WarningGroupComponent> getWarningsGroupComponents() {
      return Arrays.stream(getComponents())
                   .filter(WarningGroupComponent.class::isInstance)
                   .map(WarningGroupComponent.class::cast)
                   .collect(Collectors.toList());
    }
  }

  /**
   * The fails group always uses the UNKNOWN language and the FAILS group. Its status combo is
   * hidden, so its group status cannot be changed from this panel.
   */
  private static class WarningGroupFailsComponent extends WarningGroupComponent
                                                  implements WarningComponentResetInterface,
                                                             WarningFailsComponentEnableableInterface {
    public WarningGroupFailsComponent(@NotNull WarningConfiguration configuration,
                                      @NotNull Collection<WarningDescription> warnings) {
      super(configuration, WarningLanguage.UNKNOWN, WarningGroup.FAILS, warnings);
      statusView.setVisible(false);
    }

    @Override
    public void reset(@NotNull WarningConfiguration defaultWarningConfiguration) {}

    @Override
    public void setEnableForFailsGroupEditableUiElements(boolean value) {
      // Routes the fails-specific toggle to the inherited group enable logic, which covers the
      // checkboxes and the hidden combo.
      setEnableForEditableUiElements(value);
    }
  }
}
