/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): how a highlighted range looks.
 */
package com.intellij.openapi.editor.markup;

import java.awt.Color;

import org.jetbrains.annotations.Nullable;

public record TextAttributes(@Nullable Color getForegroundColor, @Nullable Color getBackgroundColor,
                             @Nullable Color getEffectColor, @Nullable EffectType getEffectType, int getFontType) {
}
