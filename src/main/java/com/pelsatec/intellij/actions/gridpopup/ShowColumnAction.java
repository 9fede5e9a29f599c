/*
 * Menu item that shows or hides one column of the warnings table, using a check icon on its
 * template presentation as the visibility state. The constructor takes the item's text from the
 * column's menu title. It reads the column's current visibility from the project's form to decide
 * whether the check starts present. Each click flips the icon and passes the new state to the
 * form.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformIcons;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.ui.PelsaTecWarningsForm;
import com.pelsatec.intellij.ui.PelsaTecWarningsFormFactory;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ShowColumnAction extends AnAction {
    @NotNull
    @Override
    public ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.EDT;
    }

    private final WarningsModel.Column column;
    /**
     * This icon on the template presentation means the column is visible; no icon means it is
     * hidden.
     */
    private final Icon COLUMN_IS_VISIBLE_ICON = PlatformIcons.CHECK_ICON_SELECTED;


    public ShowColumnAction(@NotNull WarningsModel.Column column,@NotNull Project project){
        super();
        this.column = column;

        Presentation templatePresentation = getTemplatePresentation();
        templatePresentation.setText(column.menuTitle);

        PelsaTecWarningsForm form = PelsaTecWarningsFormFactory.getPelsaTecWarningsForm(project);
        if(form == null)
            return;
        boolean visible = form.isVisible(column);
        // With no form, or with a hidden column, the icon stays unset, so the item starts
        // unchecked.
        if(!visible)
            return;
        templatePresentation.setIcon(COLUMN_IS_VISIBLE_ICON);
        
    }
    
    
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        PelsaTecWarningsForm form = GridPopupAction.getVisiblePelsaTecWarningsFormForShowColumn(e);
        if(form == null)
            return;             
        Supplier<Icon> getTemplatePresentationIcon = ()-> getTemplatePresentation().getIcon();
        Consumer<Icon> setTemplatePresentationIcon = (Icon icon) -> getTemplatePresentation().setIcon(icon);

        // The check icon doubles as the column's visibility state
        if(getTemplatePresentationIcon.get() == null)
            setTemplatePresentationIcon.accept(COLUMN_IS_VISIBLE_ICON);
        else 
            setTemplatePresentationIcon.accept(null);

        // Visibility follows the icon just set: clicking a checked, visible column clears the icon
        // and calls setColumnVisible(column, false).
        form.setColumnVisible(column, getTemplatePresentationIcon.get() != null);
    }
}
