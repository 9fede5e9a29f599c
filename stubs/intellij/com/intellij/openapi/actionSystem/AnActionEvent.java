/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): one showing or performing of an action.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
    @Nullable
    private final Project mProject;
    @NotNull
    private final String mPlace;
    @NotNull
    private final Presentation mPresentation;
    @NotNull
    private final DataContext mDataContext;

    public AnActionEvent(@Nullable Project project, @NotNull String place, @NotNull Presentation presentation,
                         @NotNull DataContext dataContext) {
        mProject = project;
        mPlace = place;
        mPresentation = presentation;
        mDataContext = dataContext;
    }

    @Nullable
    public Project getProject() {
        // Set by the constructor here; IntelliJ reads the project from the data context instead.
        return mProject;
    }

    @NotNull
    public String getPlace() {
        return mPlace;
    }

    @NotNull
    public Presentation getPresentation() {
        return mPresentation;
    }

    @Nullable
    public <T> T getData(@NotNull DataKey<T> key) {
        return key.getData(mDataContext);
    }
}
