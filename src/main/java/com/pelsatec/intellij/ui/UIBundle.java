package com.pelsatec.intellij.ui;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The plugin's UI texts, read from UIBundle.properties beside this class. A text that callers
 * pass through String.format holds its placeholders.
 */
public final class UIBundle {
    /**
     * getBundle resolves UIBundle.properties from this class's package; if no such file is found,
     * loading this class fails with MissingResourceException.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(UIBundle.class.getName());

    private UIBundle() {
    }

    @NotNull
    public static String message(@NotNull String key) {
        // A key absent from the properties file throws MissingResourceException rather than
        // returning null.
        return BUNDLE.getString(key);
    }
}
