/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a text editor of one document, a Swing text area.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.markup.MarkupModel;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

public class Editor {
    @NotNull
    private final Document mDocument;
    @NotNull
    private final JTextArea mTextArea;
    @NotNull
    private final JScrollPane mComponent;
    @NotNull
    private final MarkupModel mMarkupModel;

    public Editor(@NotNull Document document) {
        mDocument = document;
        mTextArea = new JTextArea(document.getSwingDocument());
        mTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, mTextArea.getFont().getSize()));
        mComponent = new JScrollPane(mTextArea);
        mMarkupModel = new MarkupModel(mTextArea);
    }

    @NotNull
    public Document getDocument() {
        return mDocument;
    }

    /**
     * The text area itself, which takes the keys.
     */
    @NotNull
    public JComponent getContentComponent() {
        return mTextArea;
    }

    /**
     * The text area in its scroll pane, the part to put in a window.
     */
    @NotNull
    public JComponent getComponent() {
        return mComponent;
    }

    @NotNull
    public MarkupModel getMarkupModel() {
        return mMarkupModel;
    }

    /**
     * Puts the caret on the 0-based line and column (kept inside the line) and shows it.
     */
    public void moveCaretTo(int line, int column) {
        int safeLine = Math.max(0, Math.min(line, mDocument.getLineCount() - 1));
        int start = mDocument.getLineStartOffset(safeLine);
        mTextArea.setCaretPosition(Math.min(start + Math.max(column, 0), mDocument.getLineEndOffset(safeLine)));
    }

    public void moveCaretToOffset(int offset) {
        mTextArea.setCaretPosition(Math.max(0, Math.min(offset, mTextArea.getDocument().getLength())));
    }
}
