/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the highlighters of an editor, painted over its text.
 */
package com.intellij.openapi.editor.markup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

public class MarkupModel {
    @NotNull
    private final JTextComponent mText;

    public MarkupModel(@NotNull JTextComponent text) {
        mText = text;
    }

    /**
     * Paints the range's background and, for BOXED, a box in the effect colour around it. The
     * layer only orders highlighters in the IDE; here the later one paints on top.
     */
    @NotNull
    public RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer,
                                                @NotNull TextAttributes attributes,
                                                @NotNull HighlighterTargetArea targetArea) {
        // Foreground colour and font type are never drawn here, unlike IntelliJ, which applies
        // both to the text.
        Highlighter.HighlightPainter painter = (Graphics g, int p0, int p1, Shape bounds, JTextComponent c) -> {
            try {
                Rectangle start = c.modelToView2D(p0).getBounds();
                Rectangle area = start.union(c.modelToView2D(p1).getBounds());
                if (area.height > start.height)
                    area = new Rectangle(bounds.getBounds().x, area.y, bounds.getBounds().width, area.height);
                if (attributes.getBackgroundColor() != null) {
                    g.setColor(attributes.getBackgroundColor());
                    g.fillRect(area.x, area.y, area.width, area.height);
                }
                Color effect = attributes.getEffectColor();
                if (effect != null && attributes.getEffectType() == EffectType.BOXED) {
                    g.setColor(effect);
                    g.drawRect(area.x, area.y, Math.max(area.width, 1), area.height - 1);
                }
            } catch (BadLocationException ignored) {
            }
        };
        try {
            return new RangeHighlighter(mText.getHighlighter().addHighlight(startOffset, endOffset, painter));
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    public void removeHighlighter(@NotNull RangeHighlighter highlighter) {
        mText.getHighlighter().removeHighlight(highlighter.getTag());
    }
}
