/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): how an action shows in a menu or toolbar.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * Changes tell no listeners here, unlike IntelliJ, which fires a property change for each.
 */
public class Presentation implements Cloneable {
    @Nullable
    private String mText;
    @Nullable
    private String mDescription;
    @Nullable
    private Icon mIcon;
    private boolean mEnabled = true;
    private boolean mVisible = true;

    @Nullable
    public String getText() {
        return mText;
    }

    public void setText(@Nullable String text) {
        mText = text;
    }

    /**
     * Menus here show no mnemonics, so the text is kept as given either way.
     */
    public void setText(@Nullable String text, boolean mayContainMnemonic) {
        setText(text);
    }

    @Nullable
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(@Nullable String description) {
        mDescription = description;
    }

    @Nullable
    public Icon getIcon() {
        return mIcon;
    }

    public void setIcon(@Nullable Icon icon) {
        mIcon = icon;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setEnabledAndVisible(boolean enabled) {
        setEnabled(enabled);
        setVisible(enabled);
    }

    @Override
    public Presentation clone() {
        try {
            return (Presentation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
