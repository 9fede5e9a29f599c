package com.pelsatec.intellij.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.MnemonicNavigationFilter;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.SpeedSearchFilter;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.popup.PopupFactoryImpl;
import com.intellij.ui.popup.WizardPopup;
import com.pelsatec.intellij.actions.gridpopup.ExcludeFromAnalysisActionGroup;
import com.pelsatec.intellij.actions.gridpopup.MarkOrUnMarkSelectedMessagesAsImportant;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the grid context menu through reflection, because the ActionGroupPopup constructor and
 * createActionsStep signatures differ between IDE versions.
 */
class PvsGridPopup {

  // Parsed IDE version components; empty when the version could not be read
  private static int[] INTELLIJ_VERSION = new int[0];

  private PopupFactoryImpl.ActionGroupPopup actionGroupPopup = null;
  private static final String GRID_POPUP_ACTION_GROUP_ID = "PVS-Studio.GridPopup";

  static {
    try {
      // The strict version is split on dots and each part parsed with NumberUtils.toInt, so a
      // non-numeric part becomes 0. Any failure leaves the array empty.
      INTELLIJ_VERSION =
          Arrays.stream(ApplicationInfo.getInstance().getStrictVersion().split("\\."))
              .mapToInt(NumberUtils::toInt)
              .toArray();
    } catch (Throwable ignored) {
    }
  }

  /**
   * True only for 2021.3 and later, e.g. 2021.3 or 2022.1. False for 2021.2, for earlier years and
   * when fewer than two components were parsed.
   */
  private static boolean isModifiedIntellijPopupApi() {
    if (INTELLIJ_VERSION.length < 2) {
      return false;
    }

    if (INTELLIJ_VERSION[0] >= 2021) {
      if (INTELLIJ_VERSION[0] == 2021 && INTELLIJ_VERSION[1] < 3) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  @Nullable
  private PopupFactoryImpl.ActionGroupPopup getActionGroupPopup(
      @NotNull Project project, @NotNull JTable table, @NotNull MouseEvent mouseEvent) {
    try {
      // From 2021.3 on, the constructor has no String parameter before the int. Older versions
      // take the action group id in that slot.
      if (isModifiedIntellijPopupApi()) {
        @SuppressWarnings("ConstantConditions")
        Constructor<PopupFactoryImpl.ActionGroupPopup> ctr =
            PopupFactoryImpl.ActionGroupPopup.class.getDeclaredConstructor(
                WizardPopup.class, ListPopupStep.class, Runnable.class, DataContext.class, int.class);
        // The constructor is looked up with getDeclaredConstructor and may not be public, so
        // access has to be enabled before newInstance.
        ctr.setAccessible(true);
        // The parent popup and the disposeCallback are null, so this is a top-level popup. The
        // trailing -1 is passed as the int argument.
        return ctr.newInstance(
            null,
            getListPopupStep(
                project,
                table,
                mouseEvent,
                (ActionGroup)
                    ActionManager.getInstance().getAction(GRID_POPUP_ACTION_GROUP_ID)),
            null,
            DataManager.getInstance().getDataContext(table),
            -1);
      } else {
        Constructor<PopupFactoryImpl.ActionGroupPopup> ctr =
            PopupFactoryImpl.ActionGroupPopup.class.getDeclaredConstructor(
                WizardPopup.class,
                ListPopupStep.class,
                Runnable.class,
                DataContext.class,
                String.class,
                int.class);
        ctr.setAccessible(true);
        return ctr.newInstance(
            null,
            getListPopupStep(
                project,
                table,
                mouseEvent,
                (ActionGroup)
                    ActionManager.getInstance().getAction(GRID_POPUP_ACTION_GROUP_ID)),
            null,
            DataManager.getInstance().getDataContext(table),
            GRID_POPUP_ACTION_GROUP_ID,
            -1);
      }
    } catch (NoSuchMethodException
        | InvocationTargetException
        | InstantiationException
        | IllegalAccessException ignored) {
    }

    // Any reflection failure ends here, and the constructor then leaves actionGroupPopup null, so
    // show() does nothing.
    return null;
  }

  /**
   * Does nothing when the popup could not be built for this IDE version.
   */
  public void show(@NotNull RelativePoint aPoint) {
    if (actionGroupPopup != null) {
      actionGroupPopup.show(aPoint);
    }
  }

  /**
   * Refreshes the mark/unmark item's text for the current selection so the menu shows the right
   * label. This assumes the action is registered, because a null result would throw.
   */
  private static void updateImportantMenuItemTextBeforeShowGridPopup(@NotNull Project project) {
    MarkOrUnMarkSelectedMessagesAsImportant messagesAsImportantItem =
        (MarkOrUnMarkSelectedMessagesAsImportant)
            ActionManager.getInstance().getAction("PVS-Studio.MarkOrUnMarkSelectedMessagesAsImportant");
    messagesAsImportantItem.updateMenuItemText(project);
  }

  /**
   * Wraps a step and passes every call through, except that mnemonic navigation and speed search
   * are always off. Substeps returned by onChosen are wrapped the same way, so nested menus keep
   * these rules.
   */
  private static ListPopupStep<PopupFactoryImpl.ActionItem> getPvsListPopupStepWrapper(
      @NotNull final ListPopupStep<PopupFactoryImpl.ActionItem> listPopupStep) {
    return new ListPopupStep<PopupFactoryImpl.ActionItem>() {
      @NotNull
      @Override
      public List<PopupFactoryImpl.ActionItem> getValues() {
        final List<PopupFactoryImpl.ActionItem> values = listPopupStep.getValues();
        return values;
      }

      @Override
      public boolean isSelectable(PopupFactoryImpl.ActionItem value) {
        return listPopupStep.isSelectable(value);
      }

      @Nullable
      @Override
      public Icon getIconFor(PopupFactoryImpl.ActionItem aValue) {
        return listPopupStep.getIconFor(aValue);
      }

      @NotNull
      @Override
      public String getTextFor(PopupFactoryImpl.ActionItem value) {
        final String textFor = listPopupStep.getTextFor(value);
        return textFor;
      }

      @Nullable
      @Override
      public ListSeparator getSeparatorAbove(PopupFactoryImpl.ActionItem value) {
        return listPopupStep.getSeparatorAbove(value);
      }

      @Override
      public int getDefaultOptionIndex() {
        return listPopupStep.getDefaultOptionIndex();
      }

      @Nullable
      @Override
      public String getTitle() {
        return listPopupStep.getTitle();
      }

      @Nullable
      @Override
      public PopupStep<PopupFactoryImpl.ActionItem> onChosen(
          PopupFactoryImpl.ActionItem actionChoice, boolean finalChoice) {
        // This cast assumes every non-null substep is a ListPopupStep of ActionItem. Any other
        // step type would throw ClassCastException here.
        final ListPopupStep<PopupFactoryImpl.ActionItem> temp =
            (ListPopupStep<PopupFactoryImpl.ActionItem>)
                listPopupStep.onChosen(actionChoice, finalChoice);

        if (temp == null) {
          return null;
        } else {
          return getPvsListPopupStepWrapper(temp);
        }
      }

      @Override
      public boolean hasSubstep(PopupFactoryImpl.ActionItem selectedValue) {
        return listPopupStep.hasSubstep(selectedValue);
      }

      @Override
      public void canceled() {
        listPopupStep.canceled();
      }

      @Override
      public boolean isMnemonicsNavigationEnabled() {
        return false;
      }

      @Nullable
      @Override
      public MnemonicNavigationFilter<PopupFactoryImpl.ActionItem> getMnemonicNavigationFilter() {
        return null;
      }

      @Override
      public boolean isSpeedSearchEnabled() {
        return false;
      }

      @Nullable
      @Override
      public SpeedSearchFilter<PopupFactoryImpl.ActionItem> getSpeedSearchFilter() {
        return null;
      }

      @Override
      public boolean isAutoSelectionEnabled() {
        return listPopupStep.isAutoSelectionEnabled();
      }

      @Nullable
      @Override
      public Runnable getFinalRunnable() {
        return listPopupStep.getFinalRunnable();
      }
    };
  }

  /**
   * Must run before the step is created, so the exclude action knows where the click happened and
   * its enabled state is current when the menu items are built.
   */
  private static void updateGridPopupActions(
      @NotNull Project project, @NotNull MouseEvent mouseEvent) {

    ExcludeFromAnalysisActionGroup excludeAction =
        (ExcludeFromAnalysisActionGroup) ActionManager.getInstance().getAction("PVS-Studio.ExcludeFromAnalysis");
    if (excludeAction != null) {
      excludeAction.setGridPopupCoordinates(mouseEvent);
      excludeAction.updateEnabled(project);
    }
    updateImportantMenuItemTextBeforeShowGridPopup(project);
  }

  @Nullable
  private static ListPopupStep<PopupFactoryImpl.ActionItem> getListPopupStep(
      @NotNull Project project,
      @NotNull JTable table,
      @NotNull MouseEvent mouseEvent,
      @NotNull ActionGroup actionGroup) {
    // update menu items text, enable state and so on before showing grid popup
    updateGridPopupActions(project, mouseEvent);

    ListPopupStep<PopupFactoryImpl.ActionItem> temp;

    try {
      // In 2021.3 and later, createActionsStep takes an extra String parameter after DataContext,
      // which is passed as null. The argument lists must match the looked-up signature exactly, or
      // invoke throws IllegalArgumentException.
      if (isModifiedIntellijPopupApi()) {
        Method method =
            JBPopupFactory.class.getMethod(
                "createActionsStep",
                ActionGroup.class,
                DataContext.class,
                String.class,
                boolean.class,
                boolean.class,
                String.class,
                Component.class,
                boolean.class,
                int.class,
                boolean.class);
        temp =
            (ListPopupStep<PopupFactoryImpl.ActionItem>)
                method.invoke(
                    JBPopupFactory.getInstance(),
                    actionGroup,
                    DataManager.getInstance().getDataContext(table),
                    null,
                    false,
                    false,
                    null,
                    table,
                    false,
                    0,
                    false);
      } else {
        Method method =
            JBPopupFactory.class.getMethod(
                "createActionsStep",
                ActionGroup.class,
                DataContext.class,
                boolean.class,
                boolean.class,
                String.class,
                Component.class,
                boolean.class,
                int.class,
                boolean.class);
        temp =
            (ListPopupStep<PopupFactoryImpl.ActionItem>)
                method.invoke(
                    JBPopupFactory.getInstance(),
                    actionGroup,
                    DataManager.getInstance().getDataContext(table),
                    false,
                    false,
                    null,
                    table,
                    false,
                    0,
                    false);
      }
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      // On failure this returns null, and the null step is handed to the popup constructor.
      return null;
    }

    return getPvsListPopupStepWrapper(temp);
  }

  protected PvsGridPopup(
      @NotNull Project project, @NotNull JTable table, @NotNull MouseEvent mouseEvent) {

    // Stays null on unsupported IDE versions, so no selection listener is added.
    this.actionGroupPopup = getActionGroupPopup(project, table, mouseEvent);

    if (this.actionGroupPopup == null) {
      return;
    }

    this.actionGroupPopup
        .getList()
        .getSelectionModel()
        .addListSelectionListener(
            e -> {
              Object selectedItem = this.actionGroupPopup.getList().getSelectedValue();
              if (selectedItem == null) {
                return;
              }
              final PopupFactoryImpl.ActionItem actionItem =
                  (PopupFactoryImpl.ActionItem) selectedItem;
              // Leaving a group entry closes any open submenu. Selecting a group opens its
              // submenu.
              boolean isActionGroup = (Object) actionItem.getAction() instanceof ActionGroup;
              if (!isActionGroup)
              {
                this.actionGroupPopup.disposeChildren();
              }
              this.actionGroupPopup.handleSelect(isActionGroup);
            });
  }
}
