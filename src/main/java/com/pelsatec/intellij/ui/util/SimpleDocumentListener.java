/*
 * Adapts one Runnable to Swing's DocumentListener by running it on every insertion, removal and
 * attribute change of a watched document, so a caller reacts to any edit through a single
 * callback.
 */
package com.pelsatec.intellij.ui.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

public class SimpleDocumentListener implements DocumentListener {
    @NotNull
    private final Runnable mRunnable;

    public SimpleDocumentListener(@NotNull Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        mRunnable.run();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        mRunnable.run();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        mRunnable.run();
    }
}
