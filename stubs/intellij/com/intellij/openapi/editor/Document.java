/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a document, the text of a file as an editor shows
 * it, kept in a Swing document so that editors and code change the same text.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import org.jetbrains.annotations.NotNull;

public class Document {
    @NotNull
    private final PlainDocument mText = new PlainDocument();
    @NotNull
    private final List<DocumentListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mModified;

    /**
     * Text with '\n' line ends; every later change, from code or from an editor, is told to the
     * listeners before it is made and marks the document modified.
     */
    public Document(@NotNull String text) {
        setText(text);
        mText.setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
                beforeChange();
                fb.insertString(offset, string, attr);
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                beforeChange();
                fb.remove(offset, length);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                beforeChange();
                fb.replace(offset, length, text, attrs);
            }
        });
    }

    private void beforeChange() {
        // This event carries no offset or text, and no listener is called after the change, unlike
        // IntelliJ, which gives both and calls documentChanged.
        DocumentEvent event = new DocumentEvent();
        mListeners.forEach(listener -> listener.beforeDocumentChange(event));
        mModified = true;
    }

    /**
     * Replaces the whole text without telling the listeners (a reload from disk).
     */
    public void setText(@NotNull String text) {
        DocumentFilter filter = mText.getDocumentFilter();
        mText.setDocumentFilter(null);
        try {
            mText.replace(0, mText.getLength(), text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        } finally {
            mText.setDocumentFilter(filter);
        }
        mModified = false;
    }

    @NotNull
    public javax.swing.text.Document getSwingDocument() {
        return mText;
    }

    public boolean isModified() {
        return mModified;
    }

    public void setModified(boolean modified) {
        mModified = modified;
    }

    public void addDocumentListener(@NotNull DocumentListener listener) {
        mListeners.add(listener);
    }

    public void removeDocumentListener(@NotNull DocumentListener listener) {
        mListeners.remove(listener);
    }

    public int getLineCount() {
        return mText.getDefaultRootElement().getElementCount();
    }

    public int getLineStartOffset(int line) {
        return line(line).getStartOffset();
    }

    /**
     * The offset of the line's end, before its line break.
     */
    public int getLineEndOffset(int line) {
        return line(line).getEndOffset() - 1;
    }

    @NotNull
    private Element line(int line) {
        if (line < 0 || line >= getLineCount())
            throw new IndexOutOfBoundsException("Wrong line: " + line + ". Available lines count: " + getLineCount());
        return mText.getDefaultRootElement().getElement(line);
    }

    @NotNull
    public String getText() {
        return getText(new TextRange(0, mText.getLength()));
    }

    @NotNull
    public String getText(@NotNull TextRange range) {
        try {
            return mText.getText(range.getStartOffset(), range.getEndOffset() - range.getStartOffset());
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    public void insertString(int offset, @NotNull CharSequence s) {
        replaceString(offset, offset, s);
    }

    public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
        try {
            // No write action is required here, unlike IntelliJ, which rejects a document change
            // made outside one.
            mText.replace(startOffset, endOffset - startOffset, s.toString(), null);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }
}
